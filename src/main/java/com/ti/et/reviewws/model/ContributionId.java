/*
 * Identifies one contribution by participant and index; the participant is serialized as its
 * display ID and looked up again when read back.
 */
package com.ti.et.reviewws.model;

import com.ti.education.nspirejdk.activity.model.IContributionId;
import com.ti.et.assessment.Participant;
import com.ti.et.assessment.PersonParticipant;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ContributionId implements IContributionId
{
	private static final long serialVersionUID = -3642889630297457914L;
	private final int index;
	private transient Participant participant;
	/**
	 * Computed once from the index and display ID, so index 3 with ID "s1" hashes the string
	 * "3|s1"; as a non-transient field it survives serialization unchanged.
	 */
	private final int hashCode;

	public ContributionId(Participant participant, int index)
	{
		this.participant = participant;
		this.index = index;
		this.hashCode = new String(index + "|" + participant.getDisplayID()).hashCode();
	}

	public int getIndex()
	{
		return index;
	}

	public Participant getParticipant()
	{
		return participant;
	}

	@Override
	public boolean equals(Object o)
	{
		boolean isEqual = false;
		if (o instanceof ContributionId)
		{
			ContributionId other = (ContributionId)o;
			isEqual = (other != null && participant.equals(other.getParticipant()) && other.getIndex() == index);
		}
        return isEqual;
	}

	@Override
	public int hashCode()
	{
		return hashCode;
	}

	private void readObject(ObjectInputStream is) throws IOException, ClassNotFoundException
	{
		is.defaultReadObject();
		// Reads back the display ID that writeObject writes after the default fields, in the same
		// order, and resolves it to a participant through PersonParticipant.
		participant = PersonParticipant.findPersonParticipant((String)is.readObject());
	}

	private void writeObject(ObjectOutputStream os) throws IOException
	{
		os.defaultWriteObject();	
		os.writeObject(participant.getDisplayID());
	}

	public void clear() {
		participant = null;		
	}
}
