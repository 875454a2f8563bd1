/* Stand-in for the host program's NavCompLocator (the maker's code, not available): only the members that this tree calls. */
package com.ti.eps.nav.integration;

public class NavCompLocator {
}
