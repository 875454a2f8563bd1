/*
 * Shows whether each student is excluded from the analysis as an editable checkbox, and writes
 * changes back to the student's results model.
 */
package com.ti.et.portfoliows.table.column.results;

import com.ti.et.assessment.AssessmentAnalysisModel;
import com.ti.et.assessment.Participant;
import com.ti.et.assessment.StudentResultsModel;
import com.ti.et.portfoliows.table.ResultsColumnData;

public class StudentExcludedColumn extends ResultsColumnData {

	private final AssessmentAnalysisModel aam;

	public StudentExcludedColumn(String columnLabel, AssessmentAnalysisModel aam) {
		super(columnLabel, aam);
		this.aam = aam;
	}

	/** {@inheritDoc} */
	public Object getValue(StudentResultsModel srm) {
		// Without a results model the cell is null, so it is left blank rather than showing false.
		Boolean studentIsExcluded = null;
		if(srm != null){
			// set the flag, based on the excluded status.
			studentIsExcluded = srm.isExcluded();
		} 
		
		return studentIsExcluded;
	}

	/** {@inheritDoc} */
	@Override
	public Class<?> getColumnClass() {
		return Boolean.class;
	}

	/** {@inheritDoc} */
	public boolean isCellEditable(Object value) {
		return true;
	}

	/** {@inheritDoc} */
	@Override
	public void setValue(Participant participant, Object columnData) {
		final StudentResultsModel srm = getStudentResultsModel(participant);
		
		// An edit for a participant with no results model is dropped; otherwise the change event
		// lets listening tables re-sort and refresh.
		if(srm != null){
			srm.setExcluded((Boolean)columnData);	
			aam.fireAnalysisDataChanged();
		}

		
		
	}
}
