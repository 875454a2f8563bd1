/* Stand-in for the host program's JTIMenu (the maker's code, not available): only the members that this tree calls. */
package com.ti.education.utils.gui;

public class JTIMenu {
}
