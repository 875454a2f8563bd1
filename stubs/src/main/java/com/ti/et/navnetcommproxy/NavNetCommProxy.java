/* Stand-in for the host program's NavNetCommProxy (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.navnetcommproxy;

public class NavNetCommProxy {
}
