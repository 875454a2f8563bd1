/* Stand-in for Live Presenter's error (the maker's code, not available): an error with a code telling whether the handheld or the connection failed. */
package com.ti.et.livePresenter.exception;

public class LPException extends Exception {

    private static final long serialVersionUID = 1L;

    /** Code of errors that have no specific handling. */
    public static final String NOT_SUPPORTED_CODE = "LP_NOT_SUPPORTED";
    /** Prefix of the codes of errors of the handheld itself (its screen could not be read). */
    public static final String DEVICE_CODE_PREFIX = "LP_DEVICE_";

    private final String errorCode;

    public LPException(String message, String errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public static boolean isDeviceException(String errorCode) {
        return errorCode != null && errorCode.startsWith(DEVICE_CODE_PREFIX);
    }
}
