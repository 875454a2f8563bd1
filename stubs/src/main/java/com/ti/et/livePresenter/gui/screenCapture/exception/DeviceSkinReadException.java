/* Stand-in for Live Presenter's handheld picture error (the maker's code, not available): the handheld's frame picture could not be read. */
package com.ti.et.livePresenter.gui.screenCapture.exception;

public class DeviceSkinReadException extends Exception {

    private static final long serialVersionUID = 1L;

    public DeviceSkinReadException(String message, Throwable cause) {
        super(message, cause);
    }
}
