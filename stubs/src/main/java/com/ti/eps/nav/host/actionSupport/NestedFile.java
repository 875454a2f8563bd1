/* Stand-in for the host program's NestedFile (the maker's code, not available): only the members that this tree calls. */
package com.ti.eps.nav.host.actionSupport;

public class NestedFile {
}
