package com.ti.et.portfoliows.controller;

/**
 * Listener interface for AssignmentSelection event
 */
public interface AssignmentSelectionListener {
	/**
	 * This method is called when the AssignmentSelection event has been fired.
	 * 
	 * @param event Current event object
	 */
	void assignmentsSelectionChanged(final AssignmentSelectionEvent event);
}
