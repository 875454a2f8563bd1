/* Stand-in for the host's stored class (Navigator host, not available): the stored form of a class. */
package com.ti.eps.nav.host.model.database;

import java.io.Serializable;

public class EntityClassPeriod implements Serializable {
    private static final long serialVersionUID = 1L;

    private final int classPeriodID;
    private final String name;

    public EntityClassPeriod(int classPeriodID, String name) {
        this.classPeriodID = classPeriodID;
        this.name = name;
    }

    public int getClassPeriodID() {
        return classPeriodID;
    }

    public String getName() {
        return name;
    }
}
