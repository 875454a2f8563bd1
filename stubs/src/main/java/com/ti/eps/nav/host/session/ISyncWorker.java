/* Stand-in for the host program's ISyncWorker (the maker's code, not available): only the members that this tree calls. */
package com.ti.eps.nav.host.session;

public class ISyncWorker {
}
