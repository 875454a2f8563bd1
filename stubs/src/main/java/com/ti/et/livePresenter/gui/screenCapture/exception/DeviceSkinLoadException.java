/* Stand-in for Live Presenter's handheld picture error (the maker's code, not available): the handheld's frame picture could not be loaded. */
package com.ti.et.livePresenter.gui.screenCapture.exception;

public class DeviceSkinLoadException extends Exception {

    private static final long serialVersionUID = 1L;

    public DeviceSkinLoadException(String message, Throwable cause) {
        super(message, cause);
    }
}
