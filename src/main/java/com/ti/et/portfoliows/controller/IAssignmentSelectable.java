package com.ti.et.portfoliows.controller;

/**
 * Interface allowing access to the selection currently done by the user
 */
public interface IAssignmentSelectable {
	/**
	 * Type of a parent assignment selection
	 */
	public final static int PARENT_ASSIGNMENT = 1;
	
	/**
	 * Type of a single assignment selection
	 */
	public final static int SINGLE_ASSIGNMENT = 2;
	
	/**
	 * @return the type of assignment
	 */
	public int getType();
	
	/**
	 * @return the assignment id
	 */
	public int getId();
}
