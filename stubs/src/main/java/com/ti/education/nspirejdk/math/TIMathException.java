/* Stand-in for the Nspire JDK's math error (host plug-in API, not available): an expression the engine cannot evaluate. */
package com.ti.education.nspirejdk.math;

public class TIMathException extends Exception {

    private static final long serialVersionUID = 1L;

    public TIMathException(String message) {
        super(message);
    }
}
