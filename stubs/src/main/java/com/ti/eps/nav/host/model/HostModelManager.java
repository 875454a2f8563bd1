/* Stand-in for the host's model manager (Navigator host, not available): hands out the roster, the seating model and the class record model in use. */
package com.ti.eps.nav.host.model;

import com.ti.eps.nav.host.model.queue.ClassQueueHistoryModel;
import com.ti.eps.nav.host.model.roster.Roster;
import com.ti.eps.nav.host.model.seatingChart.ClassSeatingModel;

public class HostModelManager {
    private static HostModelManager instance;

    private ClassQueueHistoryModel classQueueHistoryModel;

    public static synchronized HostModelManager getInstance() {
        if (instance == null) {
            instance = new HostModelManager();
        }
        return instance;
    }

    public Roster getRoster() {
        return Roster.getInstance();
    }

    public ClassSeatingModel getClassSeatingModel() {
        return ClassSeatingModel.getInstance();
    }

    /** The class record model shown by the Class workspace (set by its class record table), or null. */
    public ClassQueueHistoryModel getClassQueueHistoryModel() {
        return classQueueHistoryModel;
    }

    public void setClassQueueHistoryModel(ClassQueueHistoryModel classQueueHistoryModel) {
        this.classQueueHistoryModel = classQueueHistoryModel;
    }
}
