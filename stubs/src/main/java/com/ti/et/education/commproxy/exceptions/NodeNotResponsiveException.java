/* Stand-in for the handheld network's "handheld does not answer" error (Navigator host, not available). */
package com.ti.et.education.commproxy.exceptions;

public class NodeNotResponsiveException extends Exception {

    private static final long serialVersionUID = 1L;

    public NodeNotResponsiveException(String message) {
        super(message);
    }
}
