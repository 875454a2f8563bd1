/* Stand-in for the host's roster element (Navigator host, not available): the common part of classes and people in the roster. */
package com.ti.eps.nav.host.model.roster;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class RosterElement implements Serializable {
    private static final long serialVersionUID = 1L;

    private int actionToTake;
    private int type;
    private boolean deleted;
    private transient String dataChanged;

    public int getActionToTake() {
        return actionToTake;
    }

    public void setActionToTake(int actionToTake) {
        this.actionToTake = actionToTake;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public String getDataChanged() {
        return dataChanged;
    }

    public void setDataChanged(String dataChanged) {
        this.dataChanged = dataChanged;
    }

    /** The elements this one belongs to (the classes of a person). */
    public List<? extends RosterElement> getParents() {
        return new ArrayList<RosterElement>();
    }

    /** The elements that belong to this one (the people of a class). */
    public List<? extends RosterElement> getChildren() {
        return new ArrayList<RosterElement>();
    }
}
