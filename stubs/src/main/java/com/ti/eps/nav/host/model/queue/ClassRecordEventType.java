/* Stand-in for the host's class record item types (Navigator host, not available): each with the action code the
 * class record uses and the event type code the data store keeps. */
package com.ti.eps.nav.host.model.queue;

public enum ClassRecordEventType {
    SEND_FILE(0, "SF"),
    COLLECT_FILE(1, "CF"),
    DELETE_FILE(2, "DF"),
    TRANSFER_TOOL_SEND(3, "TT"),
    QUICK_POLL(5, "QP"),
    SCREEN_CAPTURE(11, "SC"),
    UNPROMPTED_COLLECT(12, "UN"),
    ACTIVITY(13, "AC"),
    DELETE_ALL_FILES(15, "DA");

    private final int action;
    private final String dbEventType;

    ClassRecordEventType(int action, String dbEventType) {
        this.action = action;
        this.dbEventType = dbEventType;
    }

    /** The action code of the class record (0 send, 1 collect, 2 delete, 5 quick poll, 12 unprompted...). */
    public int getAction() {
        return action;
    }

    /** The event type code kept in the data store ("SF", "CF", "QP"...). */
    public String getDBEventType() {
        return dbEventType;
    }

    public static ClassRecordEventType getClassRecordEventTypeByDBEventType(String dbEventType) {
        for (ClassRecordEventType type : values()) {
            if (type.dbEventType.equals(dbEventType)) {
                return type;
            }
        }
        return null;
    }

    public static ClassRecordEventType getClassRecordEventTypeByAction(int action) {
        for (ClassRecordEventType type : values()) {
            if (type.action == action) {
                return type;
            }
        }
        return null;
    }
}
