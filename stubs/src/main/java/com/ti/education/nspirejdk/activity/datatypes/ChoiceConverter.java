/* Stand-in for the host program's ChoiceConverter (the maker's code, not available): only the members that this tree calls. */
package com.ti.education.nspirejdk.activity.datatypes;

public class ChoiceConverter {
}
