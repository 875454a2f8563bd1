/*
 * Keeps a list of assignment selection listeners and passes each selection event to them, in the
 * order they were added. Listeners are added and removed through the two methods, and clear
 * empties the list.
 */
package com.ti.et.portfoliows.controller;

import java.util.Vector;

/**
 * Class containing AssignmentSelection listeners
 */
public class AssignmentSelectionIterator{
	public final Vector<AssignmentSelectionListener> assignmentSelectionListener = new Vector<AssignmentSelectionListener>();

	public void addAssigmentsSelectionListeners(AssignmentSelectionListener arl) {
		assignmentSelectionListener.add(arl);
	}
	
	/**
	 * Remove listener from list
	 */

	public void removeAssigmentsPanelSelectionListeners(AssignmentSelectionListener arl) {
		assignmentSelectionListener.remove(arl);
	}


	/**
	 * Method that fires the event listeners
	 * 
	 * @param event Current event object
	 */
	public void fireAssignmentSelectionListener(AssignmentSelectionEvent event) {
		// Copying to an array first means listeners added or removed during delivery do not change
		// the current pass.
		final Object[] objects = assignmentSelectionListener.toArray();

		if (objects != null) {
			for (int i = 0; i < objects.length; i++) {
				if (objects[i] instanceof AssignmentSelectionListener) {
					final AssignmentSelectionListener iterator = (AssignmentSelectionListener) objects[i];
					// Listeners are called one after another on the caller's thread, and an
					// exception from one stops delivery to the rest.
					iterator.assignmentsSelectionChanged(event);
				}
			}
		}
	}

	/**
	 * Reset the list
	 */
	public void clear() {
		assignmentSelectionListener.removeAllElements();
	}
}
