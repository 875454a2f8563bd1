/* Stand-in for the host program's GeneralComparator (the maker's code, not available): only the members that this tree calls. */
package com.ti.education.nspirejdk.activity.comparators;

public class GeneralComparator {
}
