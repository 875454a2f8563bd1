/*
 * On init, registers a new ActivityTableFactory with NspireJDK as an activity extension, and
 * exposes plain and bold 18-point SansSerif fonts as public constants.
 */
package com.ti.et.reviewws.contributionListPlugin;

import com.ti.education.nspirejdk.IPlugIn;
import com.ti.education.nspirejdk.NspireJDK;

import java.awt.Font;

public class ActivityTablePlugin implements IPlugIn {

	public static final Font defaultCellFont = new Font("SansSerif", Font.PLAIN, 18);
	public static final Font defaultHeaderFont = new Font("SansSerif", Font.BOLD, 18);
	
	/* (non-Javadoc)
	 * @see com.ti.education.nspirejdk.IPlugIn#init()
	 */
	public void init() {
		NspireJDK.registerActivityExtension(new ActivityTableFactory());
	}

}
