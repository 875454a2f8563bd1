/* Stand-in for the host's error of the class session's job queue (Navigator host, not available). */
package com.ti.eps.nav.host.model.queue;

public class QueueException extends Exception {

    private static final long serialVersionUID = 1L;

    public QueueException(String message) {
        super(message);
    }

    public QueueException(String message, Throwable cause) {
        super(message, cause);
    }
}
