/*
 * Lets callers toggle the toolbar's time column button and option menu, and read its focus
 * traversal order.
 */
package com.ti.et.reviewws.contributionListPlugin.view;

import java.awt.Component;
import java.util.Vector;

/**
 * Access to the contribution table toolbar.
 */

public interface IContributionTableToolbar
{
	public void setTimeColumnButtonVisible(boolean visible);
	public void setOptionMenuEnabled(boolean enabled);
	public Vector<Component> getFocusTraversalOrder();

}
