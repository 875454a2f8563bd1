/* Stand-in for the host program's AssessmentUtilities (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.assessment.utilities;

public class AssessmentUtilities {
}
