/*
 * Keeps contributions that are not ITeacherContribution instances but whose participant equals
 * PersonParticipant.getTeacher(). It returns ordinary contributions made by the teacher, which is
 * the complement of what TeacherContributionFilter keeps. They come back in a new list, in input
 * order.
 */
package com.ti.et.reviewws.model;

import com.ti.education.nspirejdk.activity.model.IContribution;
import com.ti.education.nspirejdk.activity.model.ITeacherContribution;
import com.ti.education.nspirejdk.activity.model.filter.IContributionFilter;
import com.ti.et.assessment.PersonParticipant;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * <i>Description:</i><br>
 * Contribution filter to show the teacher normal contributions
 */
class TeacherNormalContributionFilter implements IContributionFilter {

    /**
     * Constructor of the class
     */
    public TeacherNormalContributionFilter(){
    }
    /**
     *
     * @see com.ti.education.nspirejdk.activity.model.filter.IContributionFilter
     *      #filterContributions()
     */
    public Collection<IContribution>
           filterContributions(Collection<IContribution> contributions) {

        List <IContribution> filteredContributions = new ArrayList <IContribution>();

        for (IContribution contribution:contributions){
            // Teacher-typed contributions are skipped first, so the participant check runs only on
            // the rest.
            if(! (contribution instanceof ITeacherContribution)) {
                // getTeacher() is called again for each remaining contribution, and equals is
                // called on that contribution's participant.
                if (contribution.getParticipant().equals(PersonParticipant.getTeacher())){
                    filteredContributions.add(contribution);
                }
            }

        }

        return filteredContributions;
    }
}
