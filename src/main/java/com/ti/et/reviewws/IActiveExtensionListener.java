/*
 * Callback interface that is told which activity extension has become active.
 */
package com.ti.et.reviewws;

import com.ti.education.nspirejdk.activity.IActivityExtension;

public interface IActiveExtensionListener {
	
	public void activeExtensionChanged(IActivityExtension activeExtension);
}
