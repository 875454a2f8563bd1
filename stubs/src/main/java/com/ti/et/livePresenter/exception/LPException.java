/* Stand-in for the host program's LPException (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.livePresenter.exception;

public class LPException {
}
