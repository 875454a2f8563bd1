/* Stand-in for the host's class record item states (Navigator host, not available); getCode() is the state number
 * of ClassQueueHistoryElement.getState(). */
package com.ti.eps.nav.host.model.queue;

public enum ClassRecordEventState {
    /** Done with every student. */
    COMPLETE(0),
    /** Going on in the class in session. */
    ACTIVE(1),
    /** Stopped before it was done (the class ended). */
    INACTIVE(2);

    private final int code;

    ClassRecordEventState(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
