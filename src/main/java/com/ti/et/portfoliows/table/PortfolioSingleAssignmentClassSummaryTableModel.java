/*
 * Adds per-cell edit rules to the class summary table, along with a map of event users keyed by
 * user id and a full refresh when the name format changes. Callers mark whole columns or rows as
 * non-editable. isCellEditable combines those marks with the header, footer and extended footer
 * rules, and with whether the row's participant has student results in the analysis model.
 * clearTableModel empties the user map and both index sets along with the base table data.
 */
package com.ti.et.portfoliows.table;

import com.ti.eps.content.dataModel.analysis.ColumnData;
import com.ti.eps.nav.host.actionSupport.INameFormatListener;
import com.ti.eps.nav.host.actionSupport.NameFormat;
import com.ti.eps.nav.host.model.database.EventUser;
import com.ti.eps.nav.host.model.queue.ClassRecordEvent;
import com.ti.et.assessment.AssessmentAnalysisModel;
import com.ti.et.assessment.Participant;
import com.ti.et.assessment.StudentResultsModel;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class PortfolioSingleAssignmentClassSummaryTableModel extends ClassSummaryTableModel implements INameFormatListener {
	
	private static final long serialVersionUID = -4057764218446057239L;
	private final Set<Integer> nonEditableColumns = new TreeSet<Integer>();
	private final Set<Integer> nonEditableRows = new TreeSet<Integer>();
	private final Map<Integer, EventUser> eventUsersMap;
    
	public PortfolioSingleAssignmentClassSummaryTableModel(AssessmentAnalysisModel aam, ClassRecordEvent cre, IResourceManagement resourceManagement, List<EventUser> usersList) { 
		super(aam, cre, resourceManagement);
		// The column set starts with -1, which matches no valid column index, so no real column is
		// blocked at first.
		nonEditableColumns.add(-1);
		eventUsersMap = new HashMap<Integer, EventUser>();
		
		// If two users share an id, the later one in the list replaces the earlier one.
		for(EventUser user : usersList){
			eventUsersMap.put(user.getUserID(), user);
		}
	}
	
	@Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
		super.setValueAt(value, rowIndex, columnIndex);
    }

	/**
	 * @param rowIndex The row to be evaluated
	 * @return true if the given rowIndex has a SRM, false if it has not
	 */
	public boolean assignmentHasSRM(int rowIndex){
		// Each element of the row array is a Participant, and rowIndex indexes into it directly.
		Object[] rows = (Object[]) this.rows;
		AssessmentAnalysisModel aam = this.aam;
		aam.getStudentResultsModels();
		
		boolean assignmentHasStudent = false;
		// Linear scan: returns true at the first results model whose participant id equals the
		// row's participant id, and false when there are no results or none match.
		for (StudentResultsModel srm : (Collection<StudentResultsModel>) (Collection) aam.getStudentResultsModels()) {
			Participant p = (Participant) rows[rowIndex];
			// Check the SRM presence for the given row
			if (srm.getParticipantId() == p.getId()) {
				assignmentHasStudent = true;
				break;
			} else {
				assignmentHasStudent = false;
			}
		}
				
		return assignmentHasStudent;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// The column is cast before the row checks, so a bad columnIndex fails even for a negative
		// row.
		ColumnData c = (ColumnData) columns[columnIndex];
		boolean editable = true;
		
		int summaryRowIndex = 0;
		if (rowIndex >= 0) { 
			if (columnIndex==0) {
				// The first column is never editable
				editable = false;
			} else if ( isHeaderRow(rowIndex) ) {
				editable = c.isHeaderEditable();
			} else if ( isFooterRow(rowIndex) ) {
				editable = false;
			} else if ( isExtendedFooterRow(rowIndex) ) {
				editable = c.isExtendedFooterEditable();
			} else {
				// rowIndex corresponds to a row in the row objects array
			    if ( nonEditableColumns.contains(columnIndex) || nonEditableRows.contains(rowIndex)) {
			    	if ( columnIndex == (getColumnCount() - 1) ) {
			    		// The last column stays editable in a non editable row or column
		    			editable = true;
			    	} else if ( columnIndex == (getColumnCount() - 4) ) {
			    		editable = assignmentHasSRM(rowIndex);
			    	} else if( ( columnIndex == (getColumnCount() - 2) ) || ( columnIndex == (getColumnCount() - 3) ) ) {
			    		editable = false;
			    	} else {
			    		editable = assignmentHasSRM(rowIndex);
			    	}
			    }
			}
		} else {
			editable = false;
		}
		return editable;
	}
	
	public void addNonEditableColumn(int colIdx){
		nonEditableColumns.add(colIdx);
	}

	public void removeNonEditableColumn(int colIdx){
		nonEditableColumns.remove(colIdx);
	}

	public void fillNonEditableRows(Set<Integer> rows){
		for(int rowIdx:rows){
			nonEditableRows.add(rowIdx);
		}
	}

	public void addNonEditableRow(int rowIdx){
		nonEditableRows.add(rowIdx);
	}
	
	public void removeNonEditableRow(int rowIdx){
		nonEditableRows.remove(rowIdx);
	}
	
	/**
	 * Returns the live set, not a copy, so any change the caller makes alters the edit rules.
	 */
	public Set<Integer> getNonEditableRowIndices(){
		return nonEditableRows;
	}
	
	/**
	 * A row counts as having info exactly when it is not marked non-editable.
	 */
	public boolean hasInfo(int rowIdx) {
		return !nonEditableRows.contains(rowIdx);
	}
	
	public EventUser getRowEventUser(int rowIdx) {
		int participantId = -1;
		// Any exception while reading the row's results model leaves the id at -1, so the lookup
		// returns null unless a user has id -1.
		try {
			 if (this.getResultsModel(rowIdx) != null)
				participantId = this.getResultsModel(rowIdx).getParticipantId();
		} catch (Exception e) {
			participantId = -1;
		}
		return eventUsersMap.get(participantId);
	}
	
	@Override
	public void nameFormatChanged(NameFormat nameFormat) {
		// Fires a full data change so every cell that shows names is redrawn in the new format.
		fireTableDataChanged();
	}
	
	@Override
	public void clearTableModel() {
		super.clearTableModel();
		eventUsersMap.clear();
		nonEditableColumns.clear();
		nonEditableRows.clear();
	}
}
