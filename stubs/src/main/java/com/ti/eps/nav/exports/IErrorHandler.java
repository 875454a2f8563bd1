/* Stand-in for the host program's IErrorHandler (the maker's code, not available): only the members that this tree calls. */
package com.ti.eps.nav.exports;

public interface IErrorHandler {
}
