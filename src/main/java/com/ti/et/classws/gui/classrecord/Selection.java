package com.ti.et.classws.gui.classrecord;

/**
 * Defines a selection of items.
 * 
 * 
 */
public interface Selection {
	/**
	 * Validate selection.
	 */
	public void validateSelection();
	
	/**
	 * Copy.
	 * 
	 * @return true, if successful
	 */
	public boolean copy();
	
	/**
	 * Copy to.
	 * 
	 * @param classPeriod the class period
	 * 
	 * @return true, if successful
	 */
	public boolean copyTo(String classPeriod);
	
	/**
	 * Move to.
	 * 
	 * @param classPeriod the class period
	 * 
	 * @return true, if successful
	 */
	public boolean moveTo(String classPeriod);
	
	/**
	 * Cut.
	 * 
	 * @return true, if successful
	 */
	public boolean cut();
	
	/**
	 * Paste.
	 * 
	 * @return true, if successful
	 */
	public boolean paste();
	
	/**
	 * Delete.
	 * 
	 * @return true, if successful
	 */
	public boolean delete();

	/**
	 * Checks if is able to cut.
	 * 
	 * @return true, if is able to cut
	 */
	public boolean isAbleToCut();
	
	/**
	 * Checks if is able to copy.
	 * 
	 * @return true, if is able to copy
	 */
	public boolean isAbleToCopy();
	
	/**
	 * Checks if is able to paste.
	 * 
	 * @return true, if is able to paste
	 */
	public boolean isAbleToPaste();
	
	/**
	 * Checks if is able to delete.
	 * 
	 * @return true, if is able to delete
	 */
	public boolean isAbleToDelete();

	/**
	 * Contains.
	 * 
	 * @param item the item
	 * 
	 * @return true, if successful
	 */
	public boolean contains(Object item);

	/**
	 * Gets the number of items.
	 * 
	 * @return the number of items
	 */
	public int getNumberOfItems();
	
	/**
	 * Gets the items.
	 * 
	 * @return the items
	 */
	public Object[] getItems();
}
