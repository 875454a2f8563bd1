/* Stand-in for the host program's ScreenCaptureAlert (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.app.nav.alerts;

public class ScreenCaptureAlert {
}
