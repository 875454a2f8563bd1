package com.ti.et.classws.gui.classrecord;

import java.util.EventObject;

/**
 * SelectionEvent is the event emitted when selection occurs in the Class Record view.
 * 
 * 
 */
public class SelectionEvent extends EventObject {
	
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;
	
	/** The selection. */
	private Selection selection;

	/**
	 * Instantiates a new selection event.
	 * 
	 * @param source the source
	 * @param selection the selection
	 */
	public SelectionEvent(Object source, Selection selection) {
		super(source);
		
		this.selection = selection;
	}

	/**
	 * Gets the selection.
	 * 
	 * @return the selection
	 */
	public Selection getSelection() {
		return selection;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return "SelectionEvent [selection=" + selection + "]";
	}
}
