/* Stand-in for the host program's ErrorUtils (the maker's code, not available): only the members that this tree calls. */
package com.ti.eps.nav.host;

public class ErrorUtils {
}
