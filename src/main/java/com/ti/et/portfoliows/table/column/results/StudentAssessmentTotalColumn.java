/*
 * Shows each student's raw assessment score as a Double, read only, with AVERAGE and MAX summary
 * rows taken from the analysis model.
 */
package com.ti.et.portfoliows.table.column.results;

import com.ti.et.assessment.AssessmentAnalysisModel;
import com.ti.et.assessment.Participant;
import com.ti.et.assessment.StudentResultsModel;
import com.ti.et.portfoliows.table.ResultsColumnData;

public class StudentAssessmentTotalColumn extends ResultsColumnData {

	private final AssessmentAnalysisModel aam;
	public static final SummaryRowType ROW_AVERAGE = new SummaryRowType("AVERAGE");
	public static final SummaryRowType ROW_MAX = new SummaryRowType("MAX");

	
	public StudentAssessmentTotalColumn(String columnLabel, AssessmentAnalysisModel aam) {
		super(columnLabel, aam);
		this.aam = aam;
	}

	/** {@inheritDoc} */
	public Object getValue(StudentResultsModel srm) {

		// A missing results model shows 0.0 rather than an empty cell.
		Double sumObj;
		if (srm == null) {
			sumObj = 0.0d;
		} else {
			sumObj = srm.getStudentAssessmentScore(aam);
		}
		return sumObj;
	}

	/** {@inheritDoc} */
	@Override
	public Class<?> getColumnClass() {
		return Double.class;
	}

	/** {@inheritDoc} */
	@Override
	public void setValue(Participant participant, Object columnData) {
	}

	/** {@inheritDoc} */
	@Override
	protected Object getSummaryRowValue(SummaryRowType rowType, Object headerObject) {
		Object superSumObject = super.getSummaryRowValue(rowType, headerObject);
		Object sumObj = superSumObject;
		// Both rows fill only when the inherited summary value is null, and header text is
		// concatenated after the number, so 40.0 with header " max" becomes "40.0 max".
		if (superSumObject == null) {
			if (ROW_AVERAGE.equals(rowType)) {
				sumObj = aam.getAverageStudentAssessmentScore();
			
				if (null != headerObject) {
					sumObj = sumObj + headerObject.toString();
				}
			} else if(ROW_MAX.equals(rowType)) {
				sumObj = aam.getMaximumAssessmentScore();
				
				if (null != headerObject) {
					sumObj = sumObj + headerObject.toString();
				}
			}
		
		}

		return sumObj;
	}
}
