/* Stand-in for the host program's MessageUtils (the maker's code, not available): only the members that this tree calls. */
package com.ti.eps.nav.host;

public class MessageUtils {
}
