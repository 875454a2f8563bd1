package com.ti.et.reviewws.actions.controller;

import com.ti.education.nspirejdk.activity.IActivityExtension;

/**
 * Event listener for the feature of Activity extenions whereby updates of the active
 * extension's current page are notified to the extension.
 */
public interface IActivityExtensionFocusListener
{
	/**
	 * Notify the ext that it is the active extension. At this point, it
	 * can decide to change the page number it displays.
	 * @param ext
	 */
	public void activityExtensionFocusGained(IActivityExtension ext);


}
