/* Stand-in for the host's stored class record participant (Navigator host, not available): one student of a class record item, with file and score. */
package com.ti.eps.nav.host.model.database;

import java.io.Serializable;
import java.sql.Timestamp;

public class EventUser implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    private int eventUserID;
    private int classEventID;
    private int userID;
    private Integer submittedResourceID;
    private String submittedResourceName;
    private Timestamp submitted;
    /** Points the student got (null: none yet). */
    private Double points;
    /** Score set by the teacher as a fraction of 1 (null: not overridden). */
    private Double overriddenScore;
    private int state;
    private Timestamp deleted;

    public EventUser() {
    }

    public int getEventUserID() {
        return eventUserID;
    }

    public void setEventUserID(int eventUserID) {
        this.eventUserID = eventUserID;
    }

    public int getClassEventID() {
        return classEventID;
    }

    public void setClassEventID(int classEventID) {
        this.classEventID = classEventID;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public Integer getSubmittedResourceID() {
        return submittedResourceID;
    }

    public void setSubmittedResourceID(Integer submittedResourceID) {
        this.submittedResourceID = submittedResourceID;
    }

    public String getSubmittedResourceName() {
        return submittedResourceName;
    }

    public void setSubmittedResourceName(String submittedResourceName) {
        this.submittedResourceName = submittedResourceName;
    }

    /** When the student's file came in (null: none yet). */
    public Timestamp getUpdated() {
        return submitted;
    }

    /** True when the event user has a stored file. */
    public boolean hasValidResourceInfo() {
        return submittedResourceID != null && submittedResourceID.intValue() > 0 && submittedResourceName != null;
    }

    public Timestamp getSubmitted() {
        return submitted;
    }

    public void setSubmitted(Timestamp submitted) {
        this.submitted = submitted;
    }

    public Double getPoints() {
        return points;
    }

    public void setPoints(Double points) {
        this.points = points;
    }

    public Double getOverriddenScore() {
        return overriddenScore;
    }

    public void setOverriddenScore(Double overriddenScore) {
        this.overriddenScore = overriddenScore;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /** When the student's item was deleted (it stays for the record); null while it is not deleted. */
    public Timestamp getDeleted() {
        return deleted;
    }

    public void setDeleted(Timestamp deleted) {
        this.deleted = deleted;
    }

    @Override
    public EventUser clone() {
        try {
            return (EventUser) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o == this || o instanceof EventUser && eventUserID != 0 && ((EventUser) o).eventUserID == eventUserID;
    }

    @Override
    public int hashCode() {
        return eventUserID != 0 ? eventUserID : System.identityHashCode(this);
    }

    @Override
    public String toString() {
        return "EventUser[" + eventUserID + " event " + classEventID + " user " + userID + "]";
    }
}
