/* Stand-in for the host's stored class record event (Navigator host, not available): one class record item, kept in the data store. */
package com.ti.eps.nav.host.model.database;

import java.io.Serializable;
import java.sql.Timestamp;

public class ClassEvent implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    private int classEventID;
    private int classSessionID;
    private int classPeriodID;
    private int userID;
    /** "SF" send file, "CF" collect file, "QP" quick poll, "SC" screen capture, "TT" transfer tool send, "DF" delete file... */
    private String eventType = "";
    private Timestamp start;
    private Timestamp end;
    private Integer primaryResourceID;
    private String primaryResourceName;
    private Integer analysisResourceID;
    private Integer reviewSettingsResourceID;
    private String portfolioName;
    private Double points;
    private int state;
    private int action;
    private int version;
    private boolean inHistory = true;
    private String eventData;

    public ClassEvent() {
    }

    public int getClassEventID() {
        return classEventID;
    }

    public void setClassEventID(int classEventID) {
        this.classEventID = classEventID;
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

    public void setClassPeriodID(int classPeriodID) {
        this.classPeriodID = classPeriodID;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType == null ? "" : eventType;
    }

    public Timestamp getStart() {
        return start;
    }

    public void setStart(Timestamp start) {
        this.start = start;
    }

    public void setEnd(Timestamp end) {
        this.end = end;
    }

    public Integer getPrimaryResourceID() {
        return primaryResourceID;
    }

    public void setPrimaryResourceID(Integer primaryResourceID) {
        this.primaryResourceID = primaryResourceID;
    }

    public String getPrimaryResourceName() {
        return primaryResourceName == null ? "" : primaryResourceName;
    }

    public void setPrimaryResourceName(String primaryResourceName) {
        this.primaryResourceName = primaryResourceName;
    }

    public Integer getAnalysisResourceID() {
        return analysisResourceID;
    }

    public void setAnalysisResourceID(Integer analysisResourceID) {
        this.analysisResourceID = analysisResourceID;
    }

    public Integer getReviewSettingsResourceID() {
        return reviewSettingsResourceID;
    }

    public void setReviewSettingsResourceID(Integer reviewSettingsResourceID) {
        this.reviewSettingsResourceID = reviewSettingsResourceID;
    }

    /** The portfolio column name, null while the item is not in the portfolio. */
    public String getPortfolioName() {
        return portfolioName;
    }

    public void setPortfolioName(String portfolioName) {
        this.portfolioName = portfolioName;
    }

    /** The maximum points of the item (null: not scored). */
    public Double getPoints() {
        return points;
    }

    public void setPoints(Double points) {
        this.points = points;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /** False once the item was removed from the class record (it may stay in the portfolio). */
    public boolean isInHistory() {
        return inHistory;
    }

    public void setInHistory(boolean inHistory) {
        this.inHistory = inHistory;
    }

    /** Free text the class record keeps with the item (e.g. the handheld folder). */
    public String getEventData() {
        return eventData;
    }

    public void setEventData(String eventData) {
        this.eventData = eventData;
    }

    @Override
    public ClassEvent clone() {
        try {
            return (ClassEvent) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ClassEvent && ((ClassEvent) o).classEventID == classEventID && classEventID != 0
                || o == this;
    }

    @Override
    public int hashCode() {
        return classEventID;
    }

    @Override
    public String toString() {
        return "ClassEvent[" + classEventID + " " + eventType + " " + getPrimaryResourceName() + "]";
    }
}
