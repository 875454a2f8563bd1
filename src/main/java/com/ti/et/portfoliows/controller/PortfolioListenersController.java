/*
 * Holds one shared registry each for assignment-removed, assignment-selection and
 * single-table-selection listeners. The getters always return the same instances, so components
 * subscribing through any getter share one registry.
 */
package com.ti.et.portfoliows.controller;

public class PortfolioListenersController {

	private final AssignmentRemovedIterator assignmentRemovedIterator = new AssignmentRemovedIterator();
	private final AssignmentSelectionIterator mAssignmentsSelectionIterator = new AssignmentSelectionIterator();
	private final SingleTableSelectionIterator mSingleTableSelectionIterator = new SingleTableSelectionIterator();
	
	public AssignmentRemovedIterator getAssignmentRemovedIterator() {
		return assignmentRemovedIterator;
	}

	public AssignmentSelectionIterator getAssignmentSelectionIterator() {
		return mAssignmentsSelectionIterator;
	}
	
	public SingleTableSelectionIterator getSingleTableSelectionIterator() {
		return mSingleTableSelectionIterator;
	}
	
	/**
	 * Empties all three registries at once; the registry objects are final and keep accepting new
	 * listeners afterwards.
	 */
	public void clearListeners(){
		assignmentRemovedIterator.clear();
		mAssignmentsSelectionIterator.clear();
		mSingleTableSelectionIterator.clear();
	}
	
}
