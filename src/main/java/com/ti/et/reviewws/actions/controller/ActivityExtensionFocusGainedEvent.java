package com.ti.et.reviewws.actions.controller;

import com.ti.education.nspirejdk.activity.IActivityExtension;

import java.awt.AWTEvent;

/**
 * Event triggered when a Activity Extension receives focus
 * 
 */
public class ActivityExtensionFocusGainedEvent extends AWTEvent
{
	/**
	 * serial version id
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * new Activity Extension
	 */
	private IActivityExtension extension;

	/**
	 * Constructor of the event.
	 * 
	 * @param o
	 *            object that sent out the event
	 * @param extension
	 *            new Extension having focus
	 */
	public ActivityExtensionFocusGainedEvent(Object o, IActivityExtension extension)
	{
		super(o, 0);
		this.extension = extension;
	}

	/**
	 * Access the Activity Extension
	 */
	public IActivityExtension getActivityExtension()
	{
		return extension;
	}
}
