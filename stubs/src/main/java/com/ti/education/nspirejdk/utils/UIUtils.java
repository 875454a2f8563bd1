/* Stand-in for the host program's UIUtils (the maker's code, not available): only the members that this tree calls. */
package com.ti.education.nspirejdk.utils;

public class UIUtils {
}
