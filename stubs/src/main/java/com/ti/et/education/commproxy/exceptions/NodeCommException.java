/* Stand-in for the handheld network's communication error (Navigator host, not available). */
package com.ti.et.education.commproxy.exceptions;

public class NodeCommException extends Exception {

    private static final long serialVersionUID = 1L;

    public NodeCommException(String message) {
        super(message);
    }
}
