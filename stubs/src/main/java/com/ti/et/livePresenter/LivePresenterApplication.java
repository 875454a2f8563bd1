/* Stand-in for the host program's LivePresenterApplication (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.livePresenter;

public class LivePresenterApplication {
}
