/* Stand-in for the host program's NavOneHomeFactory (the maker's code, not available): only the members that this tree calls. */
package com.ti.eps.nav.integration;

public class NavOneHomeFactory {
}
