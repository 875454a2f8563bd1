package com.ti.et.portfoliows.gui.utilities;

import javax.swing.JSplitPane;

/*
 * This class is a custom split pane that has a maximum and minimum allowed divider location.
 * Since this element is a subclass of JSplitPane, standard JSplitPane behavior is present
 * when this custom object is utilized.
 * 
 * This object has a minimum and maximum bound set up out of the box.
 */
public class CustomMaxMinDivderLocationSplitPane extends JSplitPane {

	private static final long serialVersionUID = 1L;
	
	private int max = Integer.MAX_VALUE;
	private int min = 0;
	
	/**
	 * 
	 * Standard class constructor.
	 * 
	 * @param newOrientation
	 */
	public CustomMaxMinDivderLocationSplitPane(int newOrientation) {
		super(newOrientation);
	}
	
	/**
	 * Sets the maximum allowable divider location.
	 * 
	 * By default, the max value is Integer.MAX_VALUE
	 * 
	 * @param max
	 */
	public void setMaxDividerLocation(int max) {
		this.max = max;
	}
	
	/**
	 * Sets the minimum allowable divider location.
	 * 
	 * By default, the minimum value is 0.
	 * 
	 * @param min
	 */
	public void setMinDividerLocation(int min) {
		this.min = min;
	}
	
	/**
	 * This method sets the location of this split pane's divider if possible. 
	 * 
	 * The location will not be set if the new divider location is under the minimum of over the
	 * maximum of allowed location.
	 * 
	 * If the new location is valid, then the super's setDividerLocation will be utilized. 
	 */
	@Override
	public void setDividerLocation(int location) {
		if(location>=this.min&&location<=this.max) {
			super.setDividerLocation(location);
		}
	}
}
