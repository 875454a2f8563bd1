/* Stand-in for the host program's DeviceSkinLoadException (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.livePresenter.gui.screenCapture.exception;

public class DeviceSkinLoadException {
}
