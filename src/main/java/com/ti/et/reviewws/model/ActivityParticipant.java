/*
 * Minimal participant identified solely by its display ID: equality, hashing, ordering and
 * toString all use that string, it is never a teacher, and it reports no displayable name.
 */
package com.ti.et.reviewws.model;

import com.ti.education.nspirejdk.activity.model.IParticipant;

public class ActivityParticipant implements IParticipant
{
	private String displayID = null;
	
	public ActivityParticipant(String displayID)
	{
		this.displayID = displayID;
	}
	
	public String getDisplayableName() {
		return null;
	}

	public String getDisplayID() {
		return displayID;
	}

	public boolean isTeacher() {
		return false;
	}

    /**
     * Orders by display ID text, so "s10" sorts before "s2"; any argument that is not an
     * IParticipant throws RuntimeException.
     */
    public int compareTo(Object obj) {
        if (obj instanceof IParticipant)
        {
            IParticipant otherParticipant = (IParticipant)obj;
                return this.displayID.compareTo(otherParticipant.getDisplayID());
        }
        else
        {
            throw new RuntimeException("Can only compare Participants to other Participants");
        }
    }

    @Override
    public boolean equals(Object obj)
    {
    	if(obj == null)
    	{
    		return false;
    	}
    	// Any IParticipant with the same display ID counts as equal, not just an
    	// ActivityParticipant, and hashCode stays consistent with this by hashing that same
    	// string.
    	if((obj instanceof IParticipant))
    	{
    		return this.getDisplayID().equals(((IParticipant)obj).getDisplayID());    		
    	}
    	else
    	{
    		return false;
    	}
    }
    
    @Override
    public int hashCode()
    {
    	return this.getDisplayID().hashCode();
    }
    
    @Override
    public String toString()
   {
    	return getDisplayID();
   }
}
