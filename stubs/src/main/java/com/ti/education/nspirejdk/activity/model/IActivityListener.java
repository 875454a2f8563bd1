/* Stand-in for the Nspire JDK's activity listener (host plug-in API, not available): told of changes in an activity model. */
package com.ti.education.nspirejdk.activity.model;

import java.util.Set;

public interface IActivityListener {

    void contributionReceived(IContribution contribution);

    void contributionRemoved(IContribution contribution);

    void contributionIdHidden(IContributionId contributionId);

    void contributionIdShown(IContributionId contributionId);

    void resetContributions();

    void selectedContributionsChanged(Set<IContributionId> selectedIds);

    void correctnessChanged();
}
