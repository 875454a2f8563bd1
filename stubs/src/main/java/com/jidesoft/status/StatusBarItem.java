/* Stand-in for the host program's StatusBarItem (the maker's code, not available): only the members that this tree calls. */
package com.jidesoft.status;

public class StatusBarItem {
}
