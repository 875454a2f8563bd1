/* Stand-in for the host program's ResUtilsConfigurator (the maker's code, not available): only the members that this tree calls. */
package com.ti.eps.nav.integration;

public class ResUtilsConfigurator {
}
