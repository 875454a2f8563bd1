/* Stand-in for the host program's TreeWrapper (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.myfilesws.leftpanel;

public class TreeWrapper {
}
