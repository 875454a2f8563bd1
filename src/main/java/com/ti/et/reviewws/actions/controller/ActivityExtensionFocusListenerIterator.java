package com.ti.et.reviewws.actions.controller;

import java.util.ArrayList;
import java.util.List;

/**
 * An iterator responsible for propagating the event to each Activity Extension
 * that has a listener subscribed.
 * 
 */
public class ActivityExtensionFocusListenerIterator
{
	final private List<IActivityExtensionFocusListener> focusListeners = new ArrayList<IActivityExtensionFocusListener>();

	/**
	 * Add a listener to the list.
	 * 
	 * @param listener
	 *            the listener to add
	 */
	public void addPanelFocusGainedListener(IActivityExtensionFocusListener listener)
	{
		focusListeners.add(listener);
	}

	/**
	 * Remove a listener from the list.
	 * 
	 * @param listener
	 *            the listener to remove
	 */
	public void removePanelFocusGainedListener(IActivityExtensionFocusListener listener)
	{
		focusListeners.remove(listener);
	}

	/**
	 * Fire a typed event to all the listeners.
	 * 
	 * @param evt
	 *            the event to fire
	 */
	public void firePanelFocusGainedListener(ActivityExtensionFocusGainedEvent evt)
	{
		Object[] objs = focusListeners.toArray();
		if (objs != null)
		{
			for (int i = 0; i < objs.length; i++)
			{
				if (objs[i] instanceof IActivityExtensionFocusListener)
				{
					((IActivityExtensionFocusListener) objs[i]).activityExtensionFocusGained(evt.getActivityExtension());
				}
			}
		}
	}
}
