/* Stand-in for the host program's ClassSession (the maker's code, not available): only the members that this tree calls. */
package com.ti.eps.nav.host.session;

public interface ClassSession {
}
