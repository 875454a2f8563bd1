/* Stand-in for the host program's LivePresenter (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.livePresenter.actions;

public class LivePresenter {
}
