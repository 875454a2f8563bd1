/* Stand-in for the host program's JTIMenuItem (the maker's code, not available): only the members that this tree calls. */
package com.ti.education.utils.gui;

public class JTIMenuItem {
}
