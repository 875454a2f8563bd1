package com.ti.et.reviewws.model;

import com.ti.education.nspirejdk.activity.model.ITeacherContribution;
import com.ti.et.assessment.Participant;

import java.util.Date;

/**
 * <i>Description:</i><br>
 * A TeacherContribution is a contribution from the teacher.
 */
public class TeacherContribution extends Contribution implements
        ITeacherContribution {

    boolean supportsCorrectness = false;

    /**
     * Constructor
     * 
     * @param participant
     * @param id
     * @param contribution
     */
    public TeacherContribution(Participant participant,
                                int id,
                                String contribution) {
        super(participant, id, contribution);
    }

    /**
     * Constructor
     * 
     * @param participant
     * @param id
     * @param contribution
     * @param isCorrect
     * @param timestamp
     */
    public TeacherContribution(Participant participant,
                                int id,
                                String contribution,
                                boolean isCorrect,
                                Date timestamp) {
        super(participant, id, contribution, isCorrect, timestamp);
    }

    /**
     * @see com.ti.education.nspirejdk.activity.model.ITeacherContribution#setSupportsCorrectness(boolean)
     */
    public void setSupportsCorrectness(boolean supportsCorrectness) {
        this.supportsCorrectness = supportsCorrectness;
    }

    /**
     * @see com.ti.education.nspirejdk.activity.model.ITeacherContribution#getSupportsCorrectness()
     */
    public boolean getSupportsCorrectness() {
        return supportsCorrectness;
    }

    /**
     * @see com.ti.et.reviewws.model.Contribution#clear()
     */
    public void clear() {
        super.clear();
    }
}
