package com.ti.et.portfoliows.table;

import com.ti.eps.content.dataModel.analysis.AbstractColumnData;
import com.ti.et.assessment.AssessmentAnalysisModel;
import com.ti.et.assessment.ItemModel;
import com.ti.et.assessment.StudentItemResponseModel;

/**
 * This abstract class represents the data displayed in some recognized column of a student response table.
 * The data in each column of a student response table comes from a different table model. In this hierarchy
 * ColumnData implementors take into account the differences of the table data models.
 *
 * @see AnalysisModel, StudentItemResponseModel, AssessmentAnalysisModel
 */
public abstract class ResponseColumnData extends AbstractColumnData {
	
	private final AssessmentAnalysisModel aam;

	public ResponseColumnData(String columnId, AssessmentAnalysisModel aam) {
		super (columnId);
		this.aam = aam;
	}

	/**
	 * Get the column value for a given row object.
	 * @param rowObject the row object for which to get the value.
	 * @return the value for this object in this column.
	 */
	public abstract Object getValue(Object rowObject);

	public abstract void setValue(Object rowObject, Object value);
	
	public boolean isCellDisabled(Object rowObject) {
		boolean isCellDisabled = false;
		if (rowObject instanceof StudentItemResponseModel) {
			StudentItemResponseModel sirm = (StudentItemResponseModel) rowObject;
			// Student Item Response Models objects can be included.
			// Here we must disable when the ItemModel is excluded.
			ItemModel im = aam.getItemModel(sirm.getItemId());
			isCellDisabled = im.isExcluded();
		} else if (rowObject instanceof ItemModel) {
			ItemModel im = (ItemModel) rowObject;
			isCellDisabled = im.isExcluded();
		}
		return isCellDisabled;
	}

}
