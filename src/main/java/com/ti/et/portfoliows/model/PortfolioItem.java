package com.ti.et.portfoliows.model;

/**
 * The <code>PortfolioItem</code> interface represents any artifact that is possible to display
 * in the Portfolio table.
 **/
public interface PortfolioItem<T> extends Comparable<T>
 {

	/** String used when a score cannot be computed */
	String NO_SCORE = "---";
	
	Object getDisplay();
	
	/** Launch the native file for this portfolio item, if possible */
	void launch();

	void launchOriginal();
	
	/**
	 * Launches the (original) portfolio item.
	 * 
	 * @param viewStudentWork
	 *            {@code true} when a student's work is being viewed;
	 *            {@code false} otherwise
	 */
	void launchOriginal(boolean viewStudentWork);
	
	/** Returns whether original file for this portfolio item can be viewed */
	boolean canLaunchOriginal();
	
	/** Returns whether the a file can be imported to the collect folder for this portfolio item */
	boolean canImportFile();
	
	boolean canRemove();
	
}
