/* Stand-in for the host program's IActivityTypeConverter (the maker's code, not available): only the members that this tree calls. */
package com.ti.education.nspirejdk.activity;

public class IActivityTypeConverter {
}
