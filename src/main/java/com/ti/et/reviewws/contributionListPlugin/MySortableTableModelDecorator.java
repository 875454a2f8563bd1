package com.ti.et.reviewws.contributionListPlugin;

import com.ti.education.nspirejdk.activity.model.IContribution;
import com.ti.education.nspirejdk.activity.model.IContributionId;
import com.ti.education.nspirejdk.activity.model.IParticipant;
import com.ti.eps.pxconnect.gui.deviceExplorer.SortableTableModelDecorator;
import com.ti.et.reviewws.ReviewWSAPI;

/**
 * this is a wrapper around the sorting table model. row lookups are
 * delegated to the wrapped table model and converted to view rows.
 * 
 */
class MySortableTableModelDecorator extends SortableTableModelDecorator {

	private static final long serialVersionUID = 1L;
	public static final String KEY_SORTED_COLUMN = "Sorted_Column";
	public static final String KEY_COLUMN_ASCENDING = "Sorted_Column_Ascending";
	private ActivityContributionTableModel theTableModel;
	private Boolean lastSortedColumAscending = null;
	
	public MySortableTableModelDecorator(ActivityContributionTableModel theTableModel){
		super(theTableModel);

		this.theTableModel = theTableModel;
	}

	/*
	 * BECAUSE THIS CLASS MAINTAINS SORT STATE, ALL RETURN VALUES THAT
	 * INVOLVE CHANGING VIEW ROWS MUST REFER TO THE VIEW ROW AND NOT THE MODEL ROW!
	 */

	public int updateRowForContribution(IContribution contribution)
	{
		int row = this.theTableModel.updateRowForContribution(contribution);


		if( row >= 0 )
			row = viewIndex( row );
		else
			return -1;


		return row;

	}

	public int updateRowForStudent(IParticipant participant, IContribution contribution)
	{
		int row = this.theTableModel.updateRowForStudent(participant, contribution);


		if( row >= 0 )
			row = viewIndex( row );
		else
			return -1;


		return row;

	}


	// this function must return a view row!
	public int addRow(IContribution contribution)
	{
		return viewIndex( this.theTableModel.addRow(contribution) );
	}

	public int getRowIndexForContributionId(IContributionId id)
	{
		int row = this.theTableModel.getRowIndexForContributionId(id);


		if( row >= 0 )
			row = viewIndex( row );
		else
			return -1;



		return row;
	}

	public int getRowIndexForParticipantDisplayId(String id)
	{
		int row =this.theTableModel.getRowIndexForParticipantDisplayId(id);


		if( row >= 0 )
			row = viewIndex( row );
		else
			return -1;


		return row;

	}

	public void removeRowByContributionId(IContributionId id)
	{
		// this removes the actual row from the table
		this.theTableModel.removeRowByContributionId(id);
	}

	public void removeAllRows()
	{
		this.theTableModel.removeAllRows();
	}


	public int getColumnWidths(int col)
	{
		return theTableModel.getColumnWidths(col);
	}

	public boolean isColumnResizable(int col)
	{
		return this.theTableModel.isColumnResizable(col);
	}


	public void enableFireTableChanged(boolean value)
	{
		this.theTableModel.setFireTableChanged(value);
	}


	public int getLastSortedColumn() {
		int s = getSortedColumn();
		if(s <= 0)
		{
			// use the sort order that the user left off with
			s = ReviewWSAPI.getApplication().getUserPropertyManager().getInteger(KEY_SORTED_COLUMN, -1);
			if (s < 0)
				s = 1;
		}

		return s;
	}

	public boolean isLastSortedColumnAscending()
	{

		if(lastSortedColumAscending == null)
		{
			String ascending = ReviewWSAPI.getApplication().getUserPropertyManager().getUserProperty(KEY_COLUMN_ASCENDING);
			Boolean isAscending = (ascending == null) ? false : Boolean.valueOf(ascending).booleanValue();
			lastSortedColumAscending = isAscending;
		}
		return lastSortedColumAscending;
	}

	public void setLastSortedColumAscending(boolean isAscending)
	{
		lastSortedColumAscending = isAscending;
	}
}
