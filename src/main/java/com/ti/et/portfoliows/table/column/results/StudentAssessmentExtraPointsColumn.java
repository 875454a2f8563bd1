/*
 * Supplies a results-table column of per-student extra points backed by an analysis model. Cell
 * reads come from each student's results model and default to 0.0 when none exists. Header and
 * cell edits write into the model, fire its change event, then save the analysis file. Summary
 * rows defer to the superclass first and compute average or maximum only when it returns null.
 */
package com.ti.et.portfoliows.table.column.results;

import com.ti.eps.nav.host.model.queue.ClassRecordEvent;
import com.ti.et.assessment.AssessmentAnalysisModel;
import com.ti.et.assessment.AssessmentAnalysisTool;
import com.ti.et.assessment.Participant;
import com.ti.et.assessment.StudentResultsModel;
import com.ti.et.portfoliows.table.ResultsColumnData;

public class StudentAssessmentExtraPointsColumn extends ResultsColumnData {

	public static final SummaryRowType ROW_AVERAGE = new SummaryRowType("AVERAGE");
	public static final SummaryRowType ROW_EX_MAX = new SummaryRowType("EX_MAX");

	private final AssessmentAnalysisModel aam;

	/**
	 * Holds the last header value; the EX_MAX row shows it only while the model has no stored
	 * assessment extra points.
	 */
	public double maxExtraPoints = 0;
	

	public StudentAssessmentExtraPointsColumn(String columnLabel, AssessmentAnalysisModel aam, ClassRecordEvent itemId) {
		super(columnLabel, aam, itemId);
		this.aam = aam;
	}

	/** {@inheritDoc} */
	public Object getValue(StudentResultsModel srm) {

		Double sumObj;
		// A missing results model reads as 0.0 rather than null.
		if (srm == null) {
			sumObj = 0.0d;
		} else {
			sumObj = srm.getStudentExtraPoints();
		}
		return sumObj;
	}

	@Override
	public void setHeaderValue(Object value) {
		// The value must be a Double; any other type fails the cast, and null fails on unboxing
		// into the primitive field.
		maxExtraPoints = (Double) value;
		aam.setAssessmentExtraPoints(maxExtraPoints);
		aam.fireAnalysisDataChanged();
		AssessmentAnalysisTool.saveAnalysisFile(mCre, aam, false);
	}

	/** {@inheritDoc} */
	@Override
	public void setValue(Participant participant, Object columnData) {
		StudentResultsModel studentResultsModel = getStudentResultsModel(participant);

		// A student without a results model gets a new one, registered with the model and flagged
		// fresh, before the points are stored.
		if(studentResultsModel == null){
			studentResultsModel = new StudentResultsModel(participant.getId());
			aam.addStudentResultsModel(studentResultsModel);
			studentResultsModel.setFreshSRM(true);
		}
		studentResultsModel.setStudentExtraPoints((Double) columnData);
		aam.fireAnalysisDataChanged();
		AssessmentAnalysisTool.saveAnalysisFile(mCre, aam, false);
	}

	/** {@inheritDoc} */
	@Override
	public Class<?> getColumnClass() {
		return Double.class;
	}

	/** {@inheritDoc} */
	@Override
	protected Object getSummaryRowValue(SummaryRowType rowType, Object headerObject) {
		Object superSumObject = super.getSummaryRowValue(rowType, headerObject);
		Object sumObj = superSumObject;
		if (superSumObject == null) {
			if (ROW_AVERAGE.equals(rowType)) {
				sumObj = aam.getAverageStudentAssessmentExtraPoints();
			
				if (null != headerObject) {
					// This is string concatenation, so an average of 2.5 with header "/10" yields
					// the text "2.5/10".
					sumObj = sumObj + headerObject.toString();
				}
			} else if(ROW_EX_MAX.equals(rowType)) {
				// The model's stored value wins; the header field is only a fallback.
				if(aam.getAssessmentExtraPoints() == null) {
					sumObj = maxExtraPoints;
				} else {
					sumObj = aam.getAssessmentExtraPoints();
				}
			}
		
		}

		return sumObj;
	}
}
