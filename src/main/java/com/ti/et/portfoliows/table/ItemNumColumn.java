package com.ti.et.portfoliows.table;

import com.ti.eps.content.dataModel.analysis.ColumnData;
import com.ti.et.assessment.AssessmentAnalysisModel;
import com.ti.et.assessment.ItemId;
import com.ti.et.assessment.ItemModel;

/**
 * This class represents a column in a table that displays the number of an item in the test.
 * This information is not strictly within a single StudentItemResponseModel row.
 * 
 * @see AnalysisModel, StudentItemResponseModel, AssessmentAnalysisModel
 */
public class ItemNumColumn extends ResponseColumnData {
	
	public static final ColumnData.SummaryRowType ROW_NUM_SCORED = new ColumnData.SummaryRowType("NumScored");

	private final AssessmentAnalysisModel aam;

	public ItemNumColumn(String columnId, AssessmentAnalysisModel aam) {
		super (columnId, aam);
		this.aam = aam;
	}

	/**
	 * Get the column value for a given row object.
	 * @param rowObject the row object for which to get the value.
	 * @return the value for this object in this column.
	 */
	public Object getValue(Object rowObject) {
		ItemModel itemModel = (ItemModel)rowObject;
		Object itemNum = ( itemModel == null ? null
				: aam.getQuestionNum(aam.getItemModel(itemModel.getItemId())));
		return itemNum;
	}

	/**
	 * @return Class of column value
	 */
	public Class<?> getColumnClass() {
		return ItemId.class;
	}

	/**
	 * @param summaryRowType the type of summary row for which information is desired.
	 * @param rowObject the row object for which to get the value.
	 * @return the value for this object in this column.
	 */
	protected Object getSummaryRowValue(ColumnData.SummaryRowType summaryRowType, Object rowObject) {
		String value = (String)super.getSummaryRowValue(summaryRowType, rowObject);
		if (value == null) {
			if (ROW_NUM_SCORED.equals(summaryRowType)) {
				int num = aam.getNumberOfScoredItems();
				value = Integer.toString(num);
				if (rowObject != null) {
					value = value + rowObject;
				}
			}
		}
		return value;
	}

	public void setValue(Object rowObject, Object value) {
		// Does nothing; the column contains no settable value
	}

	/**
	 * Determine if there is a cell in the column that shows some kind of "student doesn't have a file" indication.
	 * @param rowObject the row object for which cell may be disabled.
	 * @return true if there is a "student doesn't have a file in this assessment" cell.
	 */
	public boolean doesCellHasAStudentWithNoFile(Object rowObject) {
		return (rowObject == null);
	}

	/**
	 * @return The AssessmentAnalysisModel of this Column
	 */
	public AssessmentAnalysisModel getAssessmentAnalysisModel() {
		return this.aam;
	}
}
