/* Stand-in for the host program's ChainedDataFilter (the maker's code, not available): only the members that this tree calls. */
package com.ti.education.nspirejdk.activity.model.filter;

public class ChainedDataFilter {
}
