/* Stand-in for the host program's GenericActivityTypeConverter (the maker's code, not available): only the members that this tree calls. */
package com.ti.education.nspirejdk.activity.datatypes;

public class GenericActivityTypeConverter {
}
