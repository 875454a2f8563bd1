package com.ti.et.classws.gui.classrecord;

/**
 * SelectionListener is an interface for notification of selection events in the Class Record view.
 *  
 */
public interface SelectionListener {
	
	/**
	 * Selection changed.
	 * 
	 * @param event the event
	 */
	void selectionChanged(SelectionEvent event);
}
