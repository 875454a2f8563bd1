/* Stand-in for the host program's ClassDropDownMenu (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.app.nav.view;

public class ClassDropDownMenu {
}
