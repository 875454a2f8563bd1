package com.ti.et.portfoliows.controller;

import java.util.Vector;

/**
 * Class containing AssignmentRemoved listeners
 */
public class AssignmentRemovedIterator {
	public final Vector<AssignmentRemovedListener> assignmentRemovedListener = new Vector<AssignmentRemovedListener>();

	public void addAssigmentsRemovedListeners(AssignmentRemovedListener arl) {
		assignmentRemovedListener.add(arl);
	}
	
	/**
	 * Remove listener from list
	 */

	public void removeAssigmentsRemovedListeners(AssignmentRemovedListener arl) {
		assignmentRemovedListener.remove(arl);
	}


	/**
	 * Method that fires the event listeners
	 * 
	 * @param event Current event object
	 */
	public void fireAssignmentRemovedListener(AssignmentRemovedEvent event) {
		final Object[] objects = assignmentRemovedListener.toArray();

		if (objects != null) {
			for (int i = 0; i < objects.length; i++) {
				if (objects[i] instanceof AssignmentRemovedListener) {
					final AssignmentRemovedListener iterator = (AssignmentRemovedListener) objects[i];
					iterator.assignmentRemoved(event);
				}
			}
		}
	}

	/**
	 * Reset the list
	 */
	public void clear() {
		assignmentRemovedListener.removeAllElements();
	}
}
