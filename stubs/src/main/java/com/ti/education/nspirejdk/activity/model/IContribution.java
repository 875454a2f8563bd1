/* Stand-in for the Nspire JDK's contribution (host plug-in API, not available): one value a participant gave for a question. */
package com.ti.education.nspirejdk.activity.model;

import java.util.Date;

@SuppressWarnings("rawtypes")
public interface IContribution extends Comparable {

    IContributionId getId();

    IParticipant getParticipant();

    int getIndex();

    String getValue();

    Date getTimestamp();

    boolean getWorkingStatus();

    void setWorkingStatus(boolean workingStatus);

    boolean isEmptyContribution();

    void clear();
}
