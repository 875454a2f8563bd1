package com.ti.et.reviewws.controller;

/**
 * Interface for ActiveQPEvent listeners
 */
public interface ActiveQPInPageListener
{
	/**
	 * Called to inform the listener about ActiveQP page events.
	 * 
	 * @param activeQPInPageEvent
	 *            The event to listen for.
	 */
	public void activeQPInPage(ActiveQPInPageEvent activeQPInPageEvent);
}
