/*
 * Shows, for one assessment item, each student's chosen answers as text, and fills a CORRECT
 * summary row with that item's correct answers. getValue maps the student's response answer ids
 * through the analysis model to answer models and joins them with the model's static string
 * helper. Editing is a no-op.
 */
package com.ti.et.portfoliows.table.column.results;

import com.ti.et.assessment.AnswerModel;
import com.ti.et.assessment.AssessmentAnalysisModel;
import com.ti.et.assessment.ItemId;
import com.ti.et.assessment.Participant;
import com.ti.et.assessment.StudentItemResponseModel;
import com.ti.et.assessment.StudentResultsModel;
import com.ti.et.portfoliows.table.ResultsColumnData;

public class StudentAnswerColumn extends ResultsColumnData {

	public static final SummaryRowType ROW_CORRECT = new SummaryRowType("CORRECT");
	private final AssessmentAnalysisModel aam;

	private ItemId itemId = null;

	public StudentAnswerColumn(AssessmentAnalysisModel aam, ItemId itemId) {
		// The item id's string form becomes the column label.
		this(itemId.toString(), aam, itemId);
	}

	public StudentAnswerColumn(String columnLabel, AssessmentAnalysisModel aam, ItemId itemId) {
		super(columnLabel, aam);
		this.aam = aam;
		setItemId(itemId);
	}

	public void setItemId(ItemId itemId) {
		this.itemId = itemId;
	}

	public ItemId getItemId() {
		return this.itemId;
	}

	/** {@inheritDoc} */
	public Object getValue(StudentResultsModel srm) {

		ItemId itemId = getItemId();
		String studentAnswerString = null;
		// A missing item id or a missing results model gives null, shown as an empty cell, while a
		// response with no answers gives an empty string.
		if (itemId != null) {
			if (srm != null) {
				StudentItemResponseModel sirm = srm.getStudentItemResponse(itemId);
				AnswerModel[] studentAnswers = aam.getAnswerModels(sirm.getAnswerIds());
				if (null != studentAnswers && studentAnswers.length > 0) {
					studentAnswerString = AssessmentAnalysisModel.getAnswerStringFromAnswers(studentAnswers);
				} else {
					studentAnswerString = "";
				}
			}
		}
		return studentAnswerString;
	}

	/** {@inheritDoc} */
	@Override
	public Class<?> getColumnClass() {
		return String.class;
	}

	@Override
	public void setValue(Participant participant, Object columnData) {
	}

	/** {@inheritDoc} */
	@Override
	protected Object getSummaryRowValue(SummaryRowType rowType, Object superSumObject) {
		Object sumObj = super.getSummaryRowValue(rowType, superSumObject);

		ItemId itemId = getItemId();

		// The parent's summary value takes priority; this column fills only the CORRECT row, and
		// only when an item id is set.
		if (sumObj == null && itemId != null) {
			if (ROW_CORRECT.equals(rowType)) {
				AnswerModel[] correctAnswers = aam.getAnswerModels(aam.getCorrectAnswers(itemId));
				sumObj = AssessmentAnalysisModel.getAnswerStringFromAnswers(correctAnswers);

				if (null != superSumObject) {
					// Header text is joined as a string after the correct answers, so "B" with
					// header "x" becomes "Bx".
					sumObj = sumObj + superSumObject.toString();
				}
			}
		}

		return sumObj;
	}
}
