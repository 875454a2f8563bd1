package com.ti.et.reviewws.contributionListPlugin;

import com.ti.education.nspirejdk.activity.model.IContributionId;
import com.ti.education.nspirejdk.activity.model.IParticipant;

import java.util.ArrayList;

import javax.swing.DefaultListSelectionModel;

/***************************************************
 *	class implementing the list Selection model for
 *  the Contribution list
 * 
 ***************************************************/
class ContributionSelectionModel extends DefaultListSelectionModel {
	
    private static final long serialVersionUID = 1L;
    
    private MySortableTableModelDecorator myTableModel;

	public ContributionSelectionModel(MySortableTableModelDecorator tableModel) {
		myTableModel = tableModel;
	}

	/**
	 *  Clears the current selection and selects the rows of the given
	 *  contributions and participants
	 *
	 *@param  contributionIds  the ArrayList of the list of contributions to select
	 *@param  participants  the ArrayList of the list of participants to select
	 */
	public void setSelectedContributions(ArrayList<IContributionId> contributionIds, ArrayList<IParticipant> participants) {
		
		clearSelection();
		for (IContributionId id : contributionIds) {
			int rowIndx = (myTableModel).getRowIndexForContributionId(id);
			if (rowIndx >= 0) {
				addSelectionInterval(rowIndx, rowIndx);
			}
		}
		for (IParticipant participant : participants) {
			int rowIndx = (myTableModel).getRowIndexForParticipantDisplayId(participant.getDisplayID());
			if (rowIndx >= 0) {
				addSelectionInterval(rowIndx, rowIndx);
			}
		}
	}
}
