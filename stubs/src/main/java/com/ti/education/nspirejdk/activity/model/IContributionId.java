/* Stand-in for the Nspire JDK's contribution id (host plug-in API, not available): a participant and the index of the contribution. */
package com.ti.education.nspirejdk.activity.model;

import java.io.Serializable;

public interface IContributionId extends Serializable {

    int getIndex();

    IParticipant getParticipant();

    void clear();
}
