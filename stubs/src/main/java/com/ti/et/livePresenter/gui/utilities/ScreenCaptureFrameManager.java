/* Stand-in for the host program's ScreenCaptureFrameManager (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.livePresenter.gui.utilities;

public class ScreenCaptureFrameManager {
}
