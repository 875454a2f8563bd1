/* Stand-in for the host's class session logger (the maker's code, not available): writes class activities to java.util.logging. */
package com.ti.et.logManagement;

import java.util.logging.Logger;

public final class SessionLogger {

    /** Activities: saved to portfolio (SP) and quick polls by type. */
    public enum ACTIVITY_TYPE {
        SP, QP, QP_MC, QP_OR, QP_EQ, QP_CP, QP_LS, QP_CE, QP_EX, QP_IL, QP_IP
    }

    private static final Logger LOG = Logger.getLogger(SessionLogger.class.getName());
    private static final SessionLogger INSTANCE = new SessionLogger();

    private long totalQPTime;

    private SessionLogger() {
    }

    public static SessionLogger getInstance() {
        return INSTANCE;
    }

    /** Adds the length of a quick poll (milliseconds) to the session's quick poll time. */
    public synchronized void addQPTime(long millis) {
        totalQPTime += millis;
        LOG.info("Quick poll time: " + millis + " ms (session total " + totalQPTime + " ms)");
    }

    public void logActivity(ACTIVITY_TYPE type, String description, long startTime, int numStudents) {
        LOG.info("Activity " + type + " \"" + description + "\" started " + new java.util.Date(startTime)
                + (numStudents >= 0 ? ", students: " + numStudents : ""));
    }
}
