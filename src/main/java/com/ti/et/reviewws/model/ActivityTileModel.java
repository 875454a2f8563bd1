/*
 * Presents one tile's view of an ActivityGuidModel: nearly every query and edit goes straight to
 * that model, while this class adds its own set of excluded participants. Events from the guid
 * model arrive at an inner listener registered in the constructor, which relays them to this
 * tile's listeners and drops received or removed contributions from excluded participants.
 * Contribution queries run the exclusion filter, and a caller's filter is chained after the tile's
 * own filters. Including or excluding a participant triggers a reset so views rebuild from the
 * filtered set. clear() detaches from the guid model and drops all state, after which calls that
 * reach the guid model fail with NullPointerException.
 */
package com.ti.et.reviewws.model;

import com.ti.education.nspirejdk.IMathRenderer;
import com.ti.education.nspirejdk.INspireEditor;
import com.ti.education.nspirejdk.IPointEditor;
import com.ti.education.nspirejdk.IWindowSettings;
import com.ti.education.nspirejdk.activity.model.IActivityListener;
import com.ti.education.nspirejdk.activity.model.IActivityModel;
import com.ti.education.nspirejdk.activity.model.IContribution;
import com.ti.education.nspirejdk.activity.model.IContributionId;
import com.ti.education.nspirejdk.activity.model.IParticipant;
import com.ti.education.nspirejdk.activity.model.ITeacherContribution;
import com.ti.education.nspirejdk.activity.model.filter.ChainedDataFilter;
import com.ti.education.nspirejdk.activity.model.filter.IContributionFilter;
import com.ti.et.assessment.Participant;

import java.awt.Image;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import javax.swing.JComponent;

public class ActivityTileModel implements IActivityModel{
	
	private static final Logger LOGGER = Logger.getLogger(ActivityTileModel.class.getName());
	
	/**
	 * Shared source of contributions, correctness and selection state; this tile holds none of
	 * that state itself and only filters and relays it.
	 */
	private ActivityGuidModel guidModel;
    /**
     * Mutable set behind both the exclusion filter and the event relay; membership relies on
     * Participant's equals and hashCode.
     */
    private Set<Participant> excludedParticipants = new HashSet<Participant>();
    /**
     * Unmodifiable view over excludedParticipants, so callers of getExcludedParticipants see later
     * changes but cannot alter the set.
     */
    private Set<Participant> roExcludedParticipants; 
    private IContributionFilter excludedParticipantsFilter;
    /**
     * Holds the exclusion filter added in the constructor and serves as the starting chain for
     * getContributions(filter).
     */
    private final List<IContributionFilter> filters = new ArrayList<IContributionFilter>();
    /**
     * Tile-level listeners that the inner ActivityListener forwards to; this list is separate from
     * the guid model's own listener list.
     */
    private List<IActivityListener> listeners = new ArrayList<IActivityListener>();
    private ActivityListener activityListener;
    
    /**
     * The filter and the relay listener are created before the guid model registration, so the
     * model never receives a null listener, and the relay gets events as soon as the constructor
     * returns.
     */
    public ActivityTileModel(ActivityGuidModel guidModel){
    	this.excludedParticipantsFilter = new ExcludedParticipantsFilter();
    	this.activityListener = new ActivityListener();
    	this.roExcludedParticipants = Collections.unmodifiableSet(this.excludedParticipants);
		this.guidModel = guidModel;
		this.guidModel.addActivityListener(this.activityListener);
		this.filters.add(this.excludedParticipantsFilter);
	}
    
    /**
     * Resets every listener the guid model returns rather than this tile's own list; a full reset
     * suits an exclusion change, which can hide or reveal many contributions at once.
     */
    private void fireGroupParticipantsChanged(){
        for(IActivityListener al: guidModel.getActivityListeners()){
            al.resetContributions();
        }
    }
    
    
    /**
     * Does nothing, with no log or event, when p is not excluded; otherwise it removes p and
     * resets listeners so p's contributions can show again.
     */
    public void includeParticipant(Participant p)
    {
        if(excludedParticipants.contains(p))
        {
        	LOGGER.info("Including participant "+p);
            excludedParticipants.remove(p);
            fireGroupParticipantsChanged();
        }
    }

    
    /**
     * Mirror of includeParticipant: excluding the same participant twice fires only the first
     * time.
     */
    public void excludeParticipant(Participant p)
    {
    	if(!excludedParticipants.contains(p))
    	{
    		LOGGER.info("Excluding participant "+p);
    		excludedParticipants.add(p);
    		fireGroupParticipantsChanged();
    	}
    }
    
    
    public Set<Participant> getExcludedParticipants() {
    	return roExcludedParticipants;
    }
    
    
	public void addActivityListener(IActivityListener listener) {
		this.listeners.add(listener);		
	}

	
	public List<String> getContributionFormats() {
		return this.guidModel.getContributionFormats();
	}

	
	/**
	 * Returns only contributions from participants who are not excluded, by handing the exclusion
	 * filter to the guid model.
	 */
	public Set<IContribution> getContributions() {	
		return guidModel.getContributions(this.excludedParticipantsFilter);
	}

	
    
   
	public Set<IContributionId> getHiddenContributionIds() {
		return guidModel.getHiddenContributionIds();
	}

	
	public Set<IContributionId> getSelectedContributionIds() {
		return guidModel.getSelectedContributionIds();
	}

	
	public void hideContributionId(IContributionId contributionId) {
		guidModel.hideContributionId(contributionId);
	}

	
	/**
	 * The null check lets this run after clear(), which nulls the list, without throwing.
	 */
	public void removeActivityListener(IActivityListener listener) {
		if(this.listeners != null)
		{
			this.listeners.remove(listener);		
		}
	}

	
	public void setHiddenContributionIds(Set<IContributionId> hiddenIds) {}

	
	public void setSelectedContributionIds(Set<IContributionId> selectedIds) {
		guidModel.setSelectedContributionIds(selectedIds);		
	}

	
	public void showContributionId(IContributionId contributionId) {
		guidModel.showContributionId(contributionId);
	}

	

	
	
	
	
	/**
	 * Relays every guid-model event to this tile's listeners in registration order; only
	 * contributionReceived and contributionRemoved are filtered, so hide, show, selection,
	 * correctness and reset events pass through even for excluded participants.
	 */
	private class ActivityListener implements IActivityListener
	{
		public void contributionIdHidden(IContributionId contributionId) {
			for(IActivityListener listener: listeners)
			{
				listener.contributionIdHidden(contributionId);
			}			
		}

		
		public void contributionIdShown(IContributionId contributionId) {
			for(IActivityListener listener: listeners)
			{
				listener.contributionIdShown(contributionId);
			}
		}

		
		public void contributionReceived(IContribution contribution) {
			// A contribution from an excluded participant is dropped here, so tile listeners never
			// see it arrive; it can reappear later through the reset that includeParticipant
			// fires.
			if(!excludedParticipants.contains(contribution.getParticipant()))
			{
				for(IActivityListener listener: listeners)
				{
					listener.contributionReceived(contribution);
				}
			}								
		}

		
		public void contributionRemoved(IContribution contribution) {
			if(!excludedParticipants.contains(contribution.getParticipant()))
			{
				for(IActivityListener listener: listeners)
				{
					listener.contributionRemoved(contribution);
				}
			}			
		}

		
		public void resetContributions() {
			for(IActivityListener listener: listeners)
			{
				listener.resetContributions();
			}				
		}

		
		public void selectedContributionsChanged(Set<IContributionId> newSelectedIds) {
			for(IActivityListener listener: listeners)
			{
				listener.selectedContributionsChanged(newSelectedIds);
			}			
		}


		public void correctnessChanged() {
			for(IActivityListener listener: listeners)
			{
				listener.correctnessChanged();
			}			
		}				
	}
	
	/**
	 * Builds a new list of the contributions whose participant is not excluded, keeping input
	 * order; for example, with s2 excluded, contributions from s1, s2 and s3 yield those from s1
	 * and s3, and empty input gives an empty list.
	 */
	private class ExcludedParticipantsFilter implements IContributionFilter
	{
		
		public Collection<IContribution> filterContributions(Collection<IContribution> contributions) {
			List<IContribution> filteredList = new ArrayList<IContribution>();
			for(IContribution contribution : contributions){
				if(!excludedParticipants.contains(contribution.getParticipant())){
					filteredList.add(contribution);					
				}
			}
			return filteredList;
		}
		
	}

	

	public Set<IContribution> getContributions(
			IContributionFilter contributionFilter) {
		
		// chain the given filter after the model's own filters without keeping it
		List<IContributionFilter> chain = new ArrayList<IContributionFilter>(this.filters);
		chain.add(contributionFilter);
		ChainedDataFilter chainedFilter = new ChainedDataFilter(chain);
		return this.guidModel.getContributions(chainedFilter);
	}

	public void addCorrect(Set<IContributionId> ids) {
		guidModel.addCorrect(ids);
	}

	public boolean canAddCorrect(Set<IContributionId> ids) {
		
		return guidModel.canAddCorrect(ids);
	}

	public boolean canRemoveCorrect(Set<IContributionId> ids) {
		return guidModel.canRemoveCorrect(ids);
	}

	public String getItemText() {		
		return guidModel.getItemText();
	}

	public Boolean isCorrect(IContributionId id) {
		return guidModel.isCorrect(id);
	}

	public void removeCorrect(Set<IContributionId> ids) {
		guidModel.removeCorrect(ids);
	}

	public ITeacherContribution addTeacherContribution(String teacherText) {
		return guidModel.addTeacherContribution(teacherText);
	}

	public void removeTeacherContribution(ITeacherContribution tc) {
		guidModel.removeTeacherContribution(tc);
	}
	
	/**
	 * Non-interface method.
	 * @param teacherContributions the teacher contributions to remove
	 */
	public void removeTeacherContributions(Set<ITeacherContribution> teacherContributions) {
		guidModel.removeTeacherContributions(teacherContributions);
	}

	public Set<IContribution> getTeacherContributions() {
		return guidModel.getTeacherContributions();
	}

	public List<String> getChoices() {
		return guidModel.getChoices();
	}

	public List<String> getChoiceContributions() {
		return guidModel.getChoiceContributions();
	}

	public List<String> getCorrectContributionStrings() {
		return guidModel.getCorrectContributionStrings();
	}

	public Set<IParticipant> getParticipants() {
		return guidModel.getParticipants();
	}

	public IMathRenderer getMathRenderer() {		
		return guidModel.getMathRenderer();
	}

	public Image getGraphBackgroundImage(IWindowSettings ws) {		
		return guidModel.getGraphBackgroundImage(ws);
	}

	public IWindowSettings getGraphWindowSettings() {
		return guidModel.getGraphWindowSettings();
	}
	
	public boolean isMonitoring() {
		return guidModel.isMonitoring();
	}

	public int getStudentsThatRespond() {
		return guidModel.getStudentsThatRespond();
	}

	public int getStudentWithFinalResponse() {
		return guidModel.getStudentWithFinalResponse();
	}

	@Deprecated
	public INspireEditor getMathEditor(boolean multiline) {		
		return guidModel.getMathEditor(multiline);
	}

	@Deprecated
	public INspireEditor getRichTextEditor(boolean hasSketchArea) {		
		return guidModel.getRichTextEditor(hasSketchArea);
	}
	
	public INspireEditor getMathEditor(JComponent parent, boolean multiline) {		
		return guidModel.getMathEditor(parent, multiline);
	}

	public IPointEditor getCoordinatePointEditor(JComponent parent) {
		return guidModel.getCoordinatePointEditor(parent);
	}

	public INspireEditor getRichTextEditor(JComponent subpanel, boolean hasSketchArea) {
		return guidModel.getRichTextEditor(subpanel, hasSketchArea);
	}
	
	public Set<IParticipant> getStudentsThatRespondedSet() {
		return guidModel.getStudentsThatRespondedSet();
	}

	public Set<IParticipant> getStudentsAndTeacherThatRespondedSet() {
		return guidModel.getStudentsAndTeacherThatRespondedSet();
	}

	public Set<IParticipant> getStudentsWithFinalResponseSet() {
		return guidModel.getStudentsWithFinalResponseSet();
	}	

	public boolean isQP()
	{
		return guidModel.isQP();
	}

	public IContribution getParticipantFirstContribution(IParticipant participant) {
		return guidModel.getParticipantFirstContribution(participant);
	}
	
	/**
	 * Empties the listener and filter lists before nulling them, then unregisters the relay; the
	 * unregister must come before guidModel and activityListener are nulled, because it needs both
	 * references.
	 */
	public void clear()
	{
		this.listeners.clear();
		this.filters.clear();
		this.excludedParticipants = null;
		this.listeners = null;
		this.roExcludedParticipants = null;
		this.guidModel.removeActivityListener(this.activityListener); //Remove listener associated with this TileModel
		this.excludedParticipantsFilter = null;
		this.activityListener = null;
		this.guidModel = null;
	}

}
