/* Stand-in for the host's stored class membership (Navigator host, not available): one person of one class. */
package com.ti.eps.nav.host.model.database;

import java.io.Serializable;

public class ClassPeriodUser implements Serializable {
    private static final long serialVersionUID = 1L;

    private final int classPeriodID;
    private final int userID;

    public ClassPeriodUser(int classPeriodID, int userID) {
        this.classPeriodID = classPeriodID;
        this.userID = userID;
    }

    public int getClassPeriodID() {
        return classPeriodID;
    }

    public int getUserID() {
        return userID;
    }
}
