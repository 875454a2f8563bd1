/* Stand-in for the host's stored user session (Navigator host, not available): when a student was logged in during a class session. */
package com.ti.eps.nav.host.model.database;

import java.io.Serializable;
import java.sql.Timestamp;

public class UserSession implements Serializable {
    private static final long serialVersionUID = 1L;

    private int userSessionID;
    private final int classSessionID;
    private final int userID;
    private final Timestamp start;
    private Timestamp end;

    public UserSession(int classSessionID, int userID, Timestamp start) {
        this.classSessionID = classSessionID;
        this.userID = userID;
        this.start = start;
    }

    public int getUserSessionID() {
        return userSessionID;
    }

    public void setUserSessionID(int userSessionID) {
        this.userSessionID = userSessionID;
    }

    public int getClassSessionID() {
        return classSessionID;
    }

    public int getUserID() {
        return userID;
    }

    public Timestamp getStart() {
        return start;
    }

    public void setEnd(Timestamp end) {
        this.end = end;
    }
}
