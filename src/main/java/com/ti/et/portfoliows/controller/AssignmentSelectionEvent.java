package com.ti.et.portfoliows.controller;

import java.awt.AWTEvent;

/**
 * Class containing an event of selecting a Portfolio Assignment Item in a panel. 
 */
public class AssignmentSelectionEvent extends AWTEvent {
	/**
	 * Serial ID field
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Selectable object
	 */
	private final IAssignmentSelectable mSelectable;
	
	/**
	 * if the assignments selection is different from the one in the model
	 */
	private boolean mSelectionChanged;

	/**
	 * Main Constructor
	 * 
	 * @param source Source that controls this action
	 * @param id Id attached to this action
	 * @param selectable the selected item
	 */
	public AssignmentSelectionEvent(final Object source, final int id, final IAssignmentSelectable selectable) {
		super(source, id);
		mSelectable = selectable;
	}

	/**
	 * Return the selected item
	 * 
	 * @return current selectable item
	 */
	public IAssignmentSelectable getSelectable() {
		return mSelectable;
	}

	public boolean isSelectionChanged() {
		return mSelectionChanged;
	}
}
