/* Stand-in for the host's assessment engine: someone who takes part in an assessment (a student, or the teacher). */
package com.ti.et.assessment;

import com.ti.education.nspirejdk.activity.model.IParticipant;

import java.io.Serializable;

public abstract class Participant implements IParticipant, Serializable {

    private static final long serialVersionUID = 1L;

    /** The roster user ID of the participant. */
    public abstract int getId();

    /** The participant's identifier in the network: the user name. */
    public abstract String getDisplayID();

    public abstract String getDisplayableName();

    public boolean isTeacher() {
        return false;
    }

    public int compareTo(Object o) {
        if (!(o instanceof IParticipant)) {
            throw new ClassCastException("Can only compare Participants to other Participants");
        }
        String other = ((IParticipant) o).getDisplayableName();
        String mine = getDisplayableName();
        int result = String.valueOf(mine).compareToIgnoreCase(String.valueOf(other));
        return result != 0 ? result : getDisplayID().compareTo(((IParticipant) o).getDisplayID());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof IParticipant && getDisplayID() != null
                && getDisplayID().equals(((IParticipant) o).getDisplayID());
    }

    @Override
    public int hashCode() {
        return getDisplayID() == null ? 0 : getDisplayID().hashCode();
    }

    @Override
    public String toString() {
        return getDisplayableName();
    }
}
