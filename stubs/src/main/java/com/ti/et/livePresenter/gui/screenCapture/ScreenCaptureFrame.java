/* Stand-in for the host program's ScreenCaptureFrame (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.livePresenter.gui.screenCapture;

public class ScreenCaptureFrame {
}
