/* Stand-in for the host program's WorkspaceTooltipsPanel (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.commonui;

public class WorkspaceTooltipsPanel {
}
