/* Stand-in for the Nspire JDK's chained filter (host plug-in API, not available): applies the given filters one after the other. */
package com.ti.education.nspirejdk.activity.model.filter;

import com.ti.education.nspirejdk.activity.model.IContribution;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ChainedDataFilter implements IContributionFilter {

    private final List<IContributionFilter> filters;

    public ChainedDataFilter(List<IContributionFilter> filters) {
        this.filters = new ArrayList<IContributionFilter>(filters);
    }

    public Collection<IContribution> filterContributions(Collection<IContribution> contributions) {
        Collection<IContribution> result = new ArrayList<IContribution>(contributions);
        for (IContributionFilter filter : filters) {
            if (filter != null) {
                result = filter.filterContributions(result);
            }
        }
        return result;
    }
}
