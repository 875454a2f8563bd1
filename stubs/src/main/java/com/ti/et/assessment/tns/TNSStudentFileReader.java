/* Stand-in for the host program's TNSStudentFileReader (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.assessment.tns;

public class TNSStudentFileReader {
}
