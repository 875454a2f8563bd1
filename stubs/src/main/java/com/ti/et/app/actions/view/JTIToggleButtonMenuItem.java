/* Stand-in for the host program's JTIToggleButtonMenuItem (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.app.actions.view;

public class JTIToggleButtonMenuItem {
}
