/*
 * Keeps a list of score-change listeners and passes each AssignmentScoreChangedEvent to every
 * registered listener in the order they were added.
 */
package com.ti.et.portfoliows.controller;

import java.util.Vector;

/**
 * Class containing AssignmentsScoreChanged listeners
 */
public class AssignmentScoreChangedIterator {
	public final Vector<AssignmentScoreChangedListener> assignmentScoreChangedListeners = new Vector<AssignmentScoreChangedListener>();

	/**
	 * Duplicates are kept, so a listener added twice is notified twice; removal drops only the
	 * first matching entry.
	 */
	public void addAssigmentsScoreChangedListeners(AssignmentScoreChangedListener arl) {
		assignmentScoreChangedListeners.add(arl);
	}
	
	/**
	 * Remove listener from list
	 */

	public void removeAssigmentsScoreChangedListeners(AssignmentScoreChangedListener arl) {
		assignmentScoreChangedListeners.remove(arl);
	}


	/**
	 * Method that fires the event listeners
	 * 
	 * @param event Current event object
	 */
	public void fireAssignmentScoreChangedListener(AssignmentScoreChangedEvent event) {
		// Snapshot copy, so listeners added or removed during notification do not alter this pass.
		final Object[] objects = assignmentScoreChangedListeners.toArray();

		if (objects != null) {
			for (int i = 0; i < objects.length; i++) {
				if (objects[i] instanceof AssignmentScoreChangedListener) {
					final AssignmentScoreChangedListener iterator = (AssignmentScoreChangedListener) objects[i];
					iterator.assignmentScoreChanged(event);
				}
			}
		}
	}

	/**
	 * Reset the list
	 */
	public void clear() {
		assignmentScoreChangedListeners.removeAllElements();
	}
}
