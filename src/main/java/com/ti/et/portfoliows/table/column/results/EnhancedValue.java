package com.ti.et.portfoliows.table.column.results;

import com.ti.et.assessment.ItemModel;

/**
 * The Number view comes only from numericData; value is what is shown when no number has been set.
 */
public class EnhancedValue extends Number implements Comparable<Object> {

	private static final long serialVersionUID = -2723857994190833027L;

	private final Object value;

	private Double numericData = null;

	private boolean isExcluded = false;

	private boolean doesTheFileExist = false;
	
	private boolean hasResponse = false;

	private boolean hasOverrideScored = false;

	private ItemModel.ItemType itemType;

	public EnhancedValue(Object value) {
		this.value = value;
	}

	/**
	 * @param hasOverrideScored
	 *            true if the student has an override score.
	 */
	public void setHasOverrideScore(boolean hasOverrideScored) {
		this.hasOverrideScored = hasOverrideScored;
	}

	/**
	 * @param isExcluded
	 *            the isExcluded to set
	 */
	public void setExcluded(boolean isExcluded) {
		this.isExcluded = isExcluded;
	}

	/**
	 * @param result
	 *            true, uses this value to determine how an object's file link
	 *            gets rendered.
	 * @deprecated use setResponseExistance instead.
	 */
	@Deprecated
	public void setFileExistance(boolean result) {
		this.doesTheFileExist = result;
	}

	/**
	 * @param hasResponse
	 *            set to true if they gave a response for the item.
	 */
	public void setResponseExistance(boolean hasResponse) {
		this.hasResponse = hasResponse;
	}

	/**
	 * @param itemType
	 *            the itemType to set
	 */
	public void setItemType(ItemModel.ItemType itemType) {
		this.itemType = itemType;
	}

	public void setNumericData(Double numericData) {
		// Null or NaN is ignored, so an earlier number is kept, or the value stays without one.
		if(numericData == null || numericData.isNaN()) {
			return;
		}
		this.numericData = numericData;
	}

	/**
	 * @return isExcluded
	 */
	public boolean isExcluded() {
		return isExcluded;
	}

	/**
	 * @return doesTheFileExist
	 * @deprecated use hasResponse instead.
	 */
	@Deprecated
	public boolean doesFileExist() {
		return doesTheFileExist;
	}

	public boolean hasResponse() {
		return this.hasResponse;
	}

	/**
	 * @return returns true if the student has an override score. returns false
	 *         otherwise.
	 */
	public boolean hasOverriddenScore() {
		return hasOverrideScored;
	}

	/**
	 * @return numericData
	 */
	public Double getNumericData() {
		return numericData;
	}

	/**
	 * @return value
	 */
	public Object getValue() {
		return value;
	}

	/**
	 * @return itemType
	 */
	public ItemModel.ItemType getItemType() {
		return itemType;
	}
	@Override
	public String toString() {
		String stringValue = null;
		// Numeric data, when present, is shown in preference to the raw value.
		if(numericData == null) {
			stringValue = value.toString();
		} else {
			stringValue = getNumericData().toString();
		};	
		return stringValue;
	}

	
	/** {@inheritDoc} */
	@Override
	public double doubleValue() {
		// Missing numeric data reads as NaN; intValue and longValue then give 0, since casting NaN
		// to an integer type yields 0.
		return numericData == null ? Double.NaN : numericData;
	}

	/** {@inheritDoc} */
	@Override
	public long longValue() {
		return (long) doubleValue();
	}

	/** {@inheritDoc} */
	@Override
	public int intValue() {
		return (int) doubleValue();
	}

	/** {@inheritDoc} */
	@Override
	public float floatValue() {
		return (float) doubleValue();
	}

	/** {@inheritDoc} */
	public int compareTo(Object o) {
		int compare = 0;
		
		// Anything that is not a Number is compared as if it were 0.
		Double compareTo = 0D;
		if(o instanceof Number) {
			compareTo = ((Number) o).doubleValue();
		}
		
		double own = doubleValue();
		if(own < compareTo) {
			compare = -1;
		} else if(own > compareTo) {
			compare = 1;
		} else if(Double.isNaN(own) != Double.isNaN(compareTo)) {
			compare = Double.isNaN(own) ? 1 : -1;
		}
		
		return compare;
	}
}
