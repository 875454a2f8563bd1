/* Stand-in for the host program's AppStatusBar (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.phoenix.statusBar;

public class AppStatusBar {
}
