/*
 * Blank separator column: each cell is an empty string, the column class is MarginColumn itself,
 * editing is refused and written values are ignored.
 */
package com.ti.et.portfoliows.table.column.results;

import com.ti.et.assessment.AssessmentAnalysisModel;
import com.ti.et.assessment.Participant;
import com.ti.et.assessment.StudentResultsModel;
import com.ti.et.portfoliows.table.ResultsColumnData;

/**
 * An empty, read-only column used as a visual separator in the data table.
 */
public class MarginColumn extends ResultsColumnData {

	public MarginColumn(String columnLabel, AssessmentAnalysisModel aam) {
		super(columnLabel, aam);
	}

	public Object getValue(StudentResultsModel srm) {
		return "";
	}

	/** {@inheritDoc} */
	@Override
	public Class<?> getColumnClass() {
		return MarginColumn.class;
	}

	@Override
	public boolean isCellEditable(Object columnData) {
		return false;
	}

	@Override
	public void setValue(Participant participant, Object value) {
	}
}
