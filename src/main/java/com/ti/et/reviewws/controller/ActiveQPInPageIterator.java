package com.ti.et.reviewws.controller;

import java.util.Vector;

/**
 * This class manages and broadcasts ActiveQPInPageEvents to all of the
 * ActiveQPInPageListeners
 */

public class ActiveQPInPageIterator 
{
	public Vector<ActiveQPInPageListener> activeQPInPageListeners;

	/**
	 * Constructor
	 */
	public ActiveQPInPageIterator()
	{
		activeQPInPageListeners = new Vector<ActiveQPInPageListener>();

	}
	
	/**
	 * Add page listener.
	 * 
	 * @param activeQpListener
	 *            page Listener to add
	 */
	public void addActiveQPInPageListener(ActiveQPInPageListener activeQpListener)
	{
		activeQPInPageListeners.add(activeQpListener);
	}

	/**
	 * Remove page listener.
	 * 
	 * @param activeQPInPageListeners
	 *            the page listener to remove.
	 */
	public void removeActiveQPInPageListener(
			ActiveQPInPageListener activeQPInPageListeners)
	{
		this.activeQPInPageListeners.remove(activeQPInPageListeners);
	}
	/**
	 * Creates and broadcasts ActiveQP page events to all listeners
	 */
	public void fireActiveQPInPageEvent(boolean qpInPage)
	{
		fireActiveQPInPageListener(new ActiveQPInPageEvent("ActiveQP Event", 0, qpInPage));
	}
	/**
	 * Broadcast event to all listeners.
	 * 
	 * @param activeQPEvent
	 *            This event to be broadcasted.
	 */
	private void fireActiveQPInPageListener(ActiveQPInPageEvent activeQPEvent)
	{
		Object[] listeners;

		listeners = this.activeQPInPageListeners.toArray();

		if (listeners != null)
		{
			for (int idx = 0; idx < listeners.length; idx++)
			{
				if (listeners[idx] instanceof ActiveQPInPageListener)
				{
					ActiveQPInPageListener tmpListener = (ActiveQPInPageListener)listeners[idx];
					tmpListener.activeQPInPage(activeQPEvent);
				}
			}
		}
	}

}
