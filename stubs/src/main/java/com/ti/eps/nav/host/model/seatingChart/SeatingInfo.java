/* Stand-in for the host's seat of a person (Navigator host, not available): the position of a person's icon in a class's seating chart, kept by the seating model. */
package com.ti.eps.nav.host.model.seatingChart;

import com.ti.eps.nav.exports.INavDataStoreService;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;

public class SeatingInfo {
    private final int classPeriodID;
    private final int userID;
    private int x;
    private int y;

    public SeatingInfo(ClassPeriod period, Person person, int x, int y, int classPeriodID, int userID,
            INavDataStoreService dataStore) {
        this.classPeriodID = classPeriodID;
        this.userID = userID;
        this.x = x;
        this.y = y;
    }

    public int getClassPeriodID() {
        return classPeriodID;
    }

    public int getUserID() {
        return userID;
    }

    public int getStudentPositionX() {
        return x;
    }

    public int getStudentPositionY() {
        return y;
    }

    public void setStudentPositionX(int x) {
        this.x = x;
        update();
    }

    public void setStudentPositionY(int y) {
        this.y = y;
        update();
    }

    /** Keeps the position. */
    public void update() {
        ClassSeatingModel.getInstance().store(this);
    }
}
