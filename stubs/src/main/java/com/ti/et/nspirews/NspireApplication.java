/* Stand-in for the host program's NspireApplication (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.nspirews;

public class NspireApplication {
}
