/* Stand-in for the host's stored class session (Navigator host, not available): when a class was begun and ended. */
package com.ti.eps.nav.host.model.database;

import java.io.Serializable;
import java.sql.Timestamp;

public class ClassSession implements Serializable {
    private static final long serialVersionUID = 1L;

    private int classSessionID;
    private final int classPeriodID;
    private final Timestamp start;
    private Timestamp end;

    public ClassSession(int classPeriodID, Timestamp start) {
        this.classPeriodID = classPeriodID;
        this.start = start;
    }

    public int getClassSessionID() {
        return classSessionID;
    }

    public void setClassSessionID(int classSessionID) {
        this.classSessionID = classSessionID;
    }

    public int getClassPeriodID() {
        return classPeriodID;
    }

    public Timestamp getStart() {
        return start;
    }

    public void setEnd(Timestamp end) {
        this.end = end;
    }
}
