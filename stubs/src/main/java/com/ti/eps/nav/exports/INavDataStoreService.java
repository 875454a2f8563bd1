/* Stand-in for the host program's INavDataStoreService (the maker's code, not available): only the members that this tree calls. */
package com.ti.eps.nav.exports;

public interface INavDataStoreService {
}
