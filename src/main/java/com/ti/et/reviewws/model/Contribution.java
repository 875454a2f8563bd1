package com.ti.et.reviewws.model;

import com.ti.education.nspirejdk.activity.model.IContribution;
import com.ti.education.nspirejdk.activity.model.IContributionId;
import com.ti.et.assessment.Participant;

import java.util.Date;

public class Contribution implements IContribution {

    private Participant participant;
    private Date creationTime;
    private String value;
    private IContributionId id;
    private boolean workingStatus;
	private boolean isEmptyContribution=false;

    /**
     * Creates a contribution without an index and timestamp.  Further processing will
     * need to be performed in order to properly identify this contribution
     * @param participant - the participant who submitted the contribution to be modeled
     */
    public Contribution(Participant participant){
    	// Leaves id, value and timestamp null, so getIndex() gives -1 and compareTo() treats this
    	// contribution as empty.
    	this.participant = participant;
    	isEmptyContribution=true;
    }
    
    /**
     * Creates a contribution which can be uniquely identified.
     * @param participant - the participant who submitted the contribution to be modeled
     * @param index - the unique identifier index for the contribution passed to the model
     * @param value - the value (represented in text form) of the contribution passed to the model
     */
    public Contribution(Participant participant, int index, String value){
    	this(participant, index, value, false);
    }
    
    /**
     * Creates a contribution with the given timestamp, or the current date and time if none is given
     * @param participant - the participant who submitted the contribution to be modeled
     * @param index - the unique identifier index for the contribution passed to the model
     * @param value - the value (represented in text form) of the contribution passed to the model
     * @param workingStatus - the working status of the contribution
     * @param creationTime - the timestamp of the contribution, may be null
     */
    public Contribution(Participant participant, int index, String value, boolean workingStatus, Date creationTime){
    	this(participant, index, value, workingStatus);
    	// A null timestamp keeps the construction time set by the delegated constructor.
    	if(creationTime != null){
    		this.creationTime = creationTime;
    	}
    }
    
    public Contribution(Participant participant, int index, String value, boolean workingStatus){
    	
    	this.id = new ContributionId(participant, index);
    	this.participant = participant;
    	this.value = value;   	
    	// Time of construction, unless the five-argument constructor replaces it.
    	this.creationTime = new Date();
    	setWorkingStatus(workingStatus);
    }
    
    public Date getTimestamp() {
        return this.creationTime;
    }

    public String getValue() {
        return this.value;
    }   
    
    /**
     * Returns -1 when there is no id, as for an empty contribution or after clear().
     */
    public int getIndex() {
    	int index = -1;
    	if(this.id!=null){
    		index = this.id.getIndex();
    	}    	
        return index;
    }
    
    /**
     * Empty contributions sort before all others and equal each other; two non-empty ones compare
     * by value text, case-sensitively, so "B" precedes "a".
     */
    public int compareTo(Object obj) {
    	// Throws ClassCastException if obj is not an IContribution.
    	IContribution otherContribution = (IContribution)obj;
		int result;
		if(otherContribution.isEmptyContribution()&&this.isEmptyContribution())
			result=0;
		else if(otherContribution.isEmptyContribution())
			result=1;
		else if(this.isEmptyContribution())
			result=-1;
		else
		{
			String otherValue = otherContribution.getValue();
			result=this.getValue().compareTo(otherValue);
		}
			return result;
    }

    public Participant getParticipant()
    {
    	return this.participant;
    }

	@Override
	public String toString()
	{
		return getParticipant() + ":" + getIndex() + ":" + getTimestamp() + ":" + getValue();
	}

    @Override
    public IContributionId getId()
    {
        return this.id;
    }

	public boolean getWorkingStatus() {
		return this.workingStatus;
	}
	
	public void setWorkingStatus(boolean workingStatus) {
		this.workingStatus = workingStatus;
	}
	
	public boolean isEmptyContribution() {
		return isEmptyContribution;
	}

	/**
	 * Only participant and id are dropped; value, timestamp and working status remain, so
	 * getIndex() then returns -1.
	 */
	public void clear() {
		this.participant = null;
		if(this.id != null){
			this.id.clear();
		}
		this.id = null;
	}
    
}
