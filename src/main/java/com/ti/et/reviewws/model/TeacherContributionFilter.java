/*
 * Picks out, from a collection of contributions, only those whose runtime type implements
 * ITeacherContribution. They are returned in a new list, in the input's iteration order.
 */
package com.ti.et.reviewws.model;

import com.ti.education.nspirejdk.activity.model.IContribution;
import com.ti.education.nspirejdk.activity.model.ITeacherContribution;
import com.ti.education.nspirejdk.activity.model.filter.IContributionFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * <i>Description:</i><br>
 * Contribution filter to show the teacher contributions
 */
class TeacherContributionFilter implements IContributionFilter {

    /**
     *
     * @see com.ti.education.nspirejdk.activity.model.filter.IContributionFilter
     *      #filterContributions()
     */
    public Collection<IContribution>
           filterContributions(Collection<IContribution> contributions) {

        // A new list is built, so the input collection is not modified, and an empty input gives
        // an empty list.
        List <IContribution> filteredContributions = new ArrayList <IContribution>();

        for (IContribution contribution:contributions){
            // Only the type is tested: every other contribution is dropped, whoever its
            // participant is.
            if (contribution instanceof ITeacherContribution){
                filteredContributions.add(contribution);
            }
        }

        return filteredContributions;
    }
}
