/* Stand-in for the host program's GenericUIUtils (the maker's code, not available): only the members that this tree calls. */
package com.ti.education.utils.gui;

public class GenericUIUtils {
}
