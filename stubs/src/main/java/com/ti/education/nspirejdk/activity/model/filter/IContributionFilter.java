/* Stand-in for the Nspire JDK's contribution filter (host plug-in API, not available): keeps some of the given contributions. */
package com.ti.education.nspirejdk.activity.model.filter;

import com.ti.education.nspirejdk.activity.model.IContribution;

import java.util.Collection;

public interface IContributionFilter {

    Collection<IContribution> filterContributions(Collection<IContribution> contributions);
}
