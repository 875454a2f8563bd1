/* Stand-in for the host program's ManageHHUtils (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.app.managehh.utils;

public class ManageHHUtils {
}
