package com.ti.et.portfoliows.controller;

/**
 * Listener interface for AssignmentScoreChanged event
 */
public interface AssignmentScoreChangedListener {
	
	/**
	 * This method is called when the AssignmentScoreChanged event has been fired.
	 */
	void assignmentScoreChanged(AssignmentScoreChangedEvent event);
}
