package com.ti.et.reviewws.contributionListPlugin;

import com.ti.education.nspirejdk.activity.model.IContribution;
import com.ti.education.nspirejdk.activity.model.IContributionId;
import com.ti.education.nspirejdk.activity.model.IParticipant;

import java.util.HashSet;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** 
 * Contribution Selection Listener class.
 * This class  captures the selection events of the contribution list.  It 
 * provides an indication when a contribution or a student(participant) is 
 * selected.
 */
public class ContributionSelectionListener implements ListSelectionListener{
	
	private ActivityContributionTable myTable;
	private ActivityTableExtension myParent;
	boolean bListening = true;
	
	public ContributionSelectionListener(ActivityContributionTable table, ActivityTableExtension parent){
		
       	this.myTable = table;
       	this.myParent = parent;
       	
	}
	
	/**
	 *  Implements the valueChanged method of the ListSelectionListener
	 *  interface to capture the selection events. A set of contributions and 
	 *  participants is created for all the selected contributions.
	 *   
	 *@param  e 	The ListSelectionEvent
	 */
	public void valueChanged(ListSelectionEvent e) {
		ListSelectionModel lsm = (ListSelectionModel)e.getSource();
		
   		if(e.getValueIsAdjusting() == false && bListening)
		{
   			HashSet<IContributionId> contributionIdSet = new HashSet<IContributionId>();
   			HashSet<IParticipant> participantSet = new HashSet<IParticipant>();

   			if(lsm == myTable.getSelectionModel())
   			{
     			if(myTable.getSelectedRows().length > 0)
   				{
   					int minIndx = lsm.getMinSelectionIndex();
   					int maxIndx = lsm.getMaxSelectionIndex();
   					for(int i=minIndx; i<=maxIndx; i++) {
   						if (lsm.isSelectedIndex(i)) {
   							IContribution tempContribution = (IContribution)myTable.getModel().getValueAt(i,ActivityContributionTableModel.RESPONSE_COL_INDX); 
   							if(!tempContribution.isEmptyContribution()) {
   								contributionIdSet.add(tempContribution.getId());
   							} else {
   								participantSet.add(tempContribution.getParticipant());
   							}
   						}
   					}
   					myParent.announceSelected(contributionIdSet);
   					myParent.announceSelectedUncontributedParticipants(participantSet);
   				}
   			}
   			myParent.enableContributionActions();
		}
   		else
   		{
   			myParent.enableContributionActions();
   		}
	}
	
	public void suspendListening() {
		bListening = false;
	}
	
	public void resumeListening() {
		bListening = true;
	}	

}
