/* Stand-in for the host program's NavNetNodeInfo (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.navnetcommproxy;

public class NavNetNodeInfo {
}
