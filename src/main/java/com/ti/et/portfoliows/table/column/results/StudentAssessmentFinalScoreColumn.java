/*
 * Shows each student's final score as a Percentage and lets a cell edit override it. An edit
 * writes the override into the analysis model, creating a results model if needed, copies it to
 * the roster student's class record, then fires an analysis-data change and saves the file.
 * Summary rows and sorting come from the percentage score column.
 */
package com.ti.et.portfoliows.table.column.results;

import com.ti.eps.nav.host.model.queue.ClassRecordEvent;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.assessment.AssessmentAnalysisModel;
import com.ti.et.assessment.AssessmentAnalysisTool;
import com.ti.et.assessment.Participant;
import com.ti.et.assessment.StudentResultsModel;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.util.Percentage;

public class StudentAssessmentFinalScoreColumn extends StudentAssessmentPercentageScoreColumn {

	public StudentAssessmentFinalScoreColumn(String columnLabel, AssessmentAnalysisModel aam, ClassRecordEvent crevent, IResourceManagement rm) {
		super(columnLabel, aam, crevent, rm);
	}

	/** {@inheritDoc} */
	public Object getValue(StudentResultsModel srm) {

		Percentage sumObj;
		if (srm == null) {
			sumObj = new Percentage(0.0d);
		} else {
			sumObj = srm.getStudentAssessmentFinalScore(aam);
		}
		return sumObj;
	}

	/** {@inheritDoc} */
	@Override
	public void setValue(Participant participant, Object columnData) {
		StudentResultsModel studentResultsModel = getStudentResultsModel(participant);

		// A participant with no results yet gets a new model, added to the analysis model and
		// marked fresh, so the override has somewhere to live.
		if(studentResultsModel == null){
			studentResultsModel = new StudentResultsModel(participant.getId());
			aam.addStudentResultsModel(studentResultsModel);
			studentResultsModel.setFreshSRM(true);
		}
		studentResultsModel.setOverridenFinalScore(columnData);

		Student student = NavCompLocator.getInstance().getHostModelManager().getRoster().getStudentByUserId(participant.getId());
		
		// Participants with no matching roster student keep the override only in the analysis
		// model; the value must be a Number for the class-record update.
		if (student != null) {
			mCre.setOverriddenScore(student, ((Number) columnData).doubleValue());
		}

		aam.fireAnalysisDataChanged();
		AssessmentAnalysisTool.saveAnalysisFile(mCre, aam, false);
	}
}
