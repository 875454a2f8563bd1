/*
 * Shows each student's percentage score and supplies summary rows for the average percentage, the
 * average final score, and localized RAW and FINAL labels. The summary lookup asks the inherited
 * default first and fills a row only when that returns null. Sorting compares percent strings
 * numerically, so the column orders by value rather than by text.
 */
package com.ti.et.portfoliows.table.column.results;

import com.ti.eps.nav.host.model.queue.ClassRecordEvent;
import com.ti.et.assessment.AssessmentAnalysisModel;
import com.ti.et.assessment.Participant;
import com.ti.et.assessment.StudentResultsModel;
import com.ti.et.portfoliows.table.ResultsColumnData;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.util.Percentage;

public class StudentAssessmentPercentageScoreColumn extends ResultsColumnData {

	private final IResourceManagement mResourceManagement;
	public static final SummaryRowType ROW_AVERAGE = new SummaryRowType("AVERAGE");
	public static final SummaryRowType ROW_RAW = new SummaryRowType("RAW");
	public static final SummaryRowType ROW_FINAL = new SummaryRowType("FINAL");
	public static final SummaryRowType ROW_AVERAGE_FINAL = new SummaryRowType("AVERAGE FINAL");

	protected final AssessmentAnalysisModel aam;

	public StudentAssessmentPercentageScoreColumn(String columnLabel, AssessmentAnalysisModel aam, ClassRecordEvent itemId, IResourceManagement resourceManagement) {
		super(columnLabel, aam, itemId);
		this.aam = aam;
		this.mResourceManagement = resourceManagement;
	}

	/** {@inheritDoc} */
	public Object getValue(StudentResultsModel srm) {

		Percentage sumObj;
		if (srm == null) {
			sumObj = new Percentage(0.0d);
		} else {
			sumObj = srm.getStudentAssessmentPercentageScore(aam);
		}
		return sumObj;
	}

	/** {@inheritDoc} */
	@Override
	public Class<?> getColumnClass() {
		return Percentage.class;
	}

	/** {@inheritDoc} */
	@Override
	public void setValue(Participant participant, Object columnData) {
	}

	/**
	 * Return the summary row value from the default implementation
	 * 
	 * @param rowType
	 * @param headerObject
	 * @return the default summary row value
	 */
	protected Object getSummaryRowValueParent(SummaryRowType rowType, Object headerObject) {
		return super.getSummaryRowValue(rowType, headerObject);
	}

	/** {@inheritDoc} */
	@Override
	protected Object getSummaryRowValue(SummaryRowType rowType, Object headerObject) {

		Object superSumObject = getSummaryRowValueParent(rowType, headerObject);
		Object sumObj = superSumObject;
		if (superSumObject == null) {
			// Average rows append any header text, so an average shown as "72%" with header "*"
			// becomes "72%*".
			if (ROW_AVERAGE.equals(rowType)) {
				Percentage percentage = aam.getAverageStudentAssessmentPercentageScore();
				sumObj = percentage.toString(true);
				if (null != headerObject) {
					sumObj = sumObj + headerObject.toString();
				}
			} else if (ROW_RAW.equals(rowType)) {
				// RAW and FINAL rows hold labels looked up by key, not numbers.
				sumObj = mResourceManagement.lookupMessage("singleAssignment.row.raw");
			} else if (ROW_FINAL.equals(rowType)) {
				sumObj = mResourceManagement.lookupMessage("singleAssignment.row.final");
			} else if (ROW_AVERAGE_FINAL.equals(rowType)) {
				sumObj = new Percentage(aam.getAverageStudentAssessmentFinalScore());
				if (null != headerObject) {
					sumObj = sumObj + headerObject.toString();
				}
			}
		}

		return sumObj;
	}

	/** {@inheritDoc} */
	@Override
	public int compare(Object o1, Object o2) {

		int results = super.compare(o1, o2);

		if (null == o1 || null == o2) {
			results = super.compare(o1, o2);
		} else {
			final String string1 = o1.toString();
			final String string2 = o2.toString();
			// A percent sign counts only past the first character, and the last character is
			// dropped before parsing, so both strings must end with it.
			final boolean percentage1 = string1.indexOf('%') > 0;
			final boolean percentage2 = string2.indexOf('%') > 0;

			// We don't want to attempt to compare if either of these do not
			// contain a percentage in it.
			if (percentage1 && percentage2) {
				// For example "85.5%" and "9%" parse to 85.5 and 9 and compare as 1, whereas plain
				// text order would put "9%" first.
				final double number1 = Double.parseDouble(string1.substring(0, string1.length() - 1));
				final double number2 = Double.parseDouble(string2.substring(0, string2.length() - 1));

				// Pairs that are not both percentages keep the inherited comparison.
				results = number1 < number2 ? -1 : number1 > number2 ? 1 : 0;
			}
		}

		return results;
	}
}
