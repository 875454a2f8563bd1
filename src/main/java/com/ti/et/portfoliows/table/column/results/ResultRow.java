package com.ti.et.portfoliows.table.column.results;

/**
 * <p>
 * ResultRow is a very generic row element.  It is used to store a static
 * piece temporarily information about a row.
 */
public class ResultRow<T> implements Comparable<Object> {
	T data;
	boolean hasStudentFile = false;
	Class<?> dataClass = null;


	public ResultRow(T data) {
		this.data = data;
		if(data != null) {
			dataClass = data.getClass();
		}
	}
	
	public ResultRow(T data, Class<?> clazz) {
		this.data = data;
	}
	
	/**
	 * @param hasStudentFile
	 */
	public void setStudentHasFile(boolean hasStudentFile) {
		this.hasStudentFile = hasStudentFile;
	}
	
	/**
	 * @return hasStudentFile
	 */
	public boolean getStudentHasFile() {
		return hasStudentFile;
	}
	
	/**
	 * 
	 * getter for data
	 * @return data
	 */
	public T getData() {
		return data;
	}
	
	/** {@inheritDoc} */
	@Override
	public String toString() {
		
		// Returns the string of the data object contained in it.
		final String stringOfData = data == null ? super.toString() : data.toString();
		return stringOfData;
	}

	/**
	 * Used to get the raw data class that this container wraps.
	 * 
	 * @return the data class
	 */
	public Class<?> getDataClass() {
		final Class<?> result;
		if(dataClass != null) {
			result = dataClass;
		} else if(data == null){
			result = Object.class;
		} else {
			result = data.getClass();
		}
		return result;
	}

	/** {@inheritDoc} */
	public int compareTo(Object o) {
		return data.toString().compareTo(o.toString());
	}

}
