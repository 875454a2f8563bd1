/* Stand-in for the host program's ScreenCaptureAction (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.app.nav.actions;

public class ScreenCaptureAction {
}
