package com.ti.et.classws.gui.dialogs;

/**
 * Class for encapsulating DataViewerRow to change the default toString()
 */
class StudentName {
	private final DataViewerRow dvrOwner;
	
	public StudentName(DataViewerRow dvrOwner) {
		this.dvrOwner = dvrOwner;
	}
	
	public String toString() {
		return dvrOwner.getStudentString();
	}	
}
