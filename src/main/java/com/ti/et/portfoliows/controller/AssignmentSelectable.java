package com.ti.et.portfoliows.controller;

/**
 * Implementation of the interface IAssignmentSelectable
 */
public class AssignmentSelectable implements IAssignmentSelectable{
	/**
	 * Variable containing current id
	 */
	private final int mId;
	
	/**
	 * Variable containing current type see IAssignmentSelectable
	 */
	private final int mType;
	
	private final boolean mSelectionChanged;

	/**
	 * Main Constructor
	 * 
	 * @param id Current id
	 * @param type Type see IAssignmentSelectable
	 */
	public AssignmentSelectable(int id, int type, boolean selectionChanged){
		mId=id;
		mType=type;
		mSelectionChanged=selectionChanged;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public int getId() {
		return mId;
	}

	/**
	 * {@inheritDoc}
	 */
	public int getType() {
		return mType;
	}

	public boolean isSelectionChanged() {
		return mSelectionChanged;
	}
}
