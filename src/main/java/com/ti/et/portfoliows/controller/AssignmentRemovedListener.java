package com.ti.et.portfoliows.controller;

/**
 * Listener interface for AssignmentRemoved event
 */
public interface AssignmentRemovedListener {
	
	/**
	 * This method is called when the AssignmentRemoved event has been fired.
	 */
	void assignmentRemoved(AssignmentRemovedEvent event);
}
