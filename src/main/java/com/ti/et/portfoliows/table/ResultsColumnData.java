package com.ti.et.portfoliows.table;

import com.ti.eps.content.dataModel.analysis.AbstractColumnData;
import com.ti.eps.content.dataModel.analysis.ColumnData;
import com.ti.eps.nav.host.model.queue.ClassRecordEvent;
import com.ti.et.assessment.AssessmentAnalysisModel;
import com.ti.et.assessment.Participant;
import com.ti.et.assessment.StudentResultsModel;
import com.ti.et.portfoliows.table.column.results.StudentAssessmentExtraPointsColumn;

/**
 * This abstract class represents the data displayed in some recognized column of a student results table.
 * The data in each column of a student response table comes from a different table model. In this hierarchy
 * ColumnData implementors take into account the differences of the table data models.
 *
 * @see AnalysisModel, StudentItemResponseModel, AssessmentAnalysisModel
 */
public abstract class ResultsColumnData extends AbstractColumnData implements ColumnData {
	
	private AssessmentAnalysisModel aam;
	protected ClassRecordEvent mCre;

	public ResultsColumnData(String columnId, AssessmentAnalysisModel aam) {
		super (columnId);
		this.aam = aam;
	}

	public ResultsColumnData(String columnId, AssessmentAnalysisModel aam, ClassRecordEvent cre) {
		this(columnId, aam);
		mCre = cre;
	}
	
	/**
	 * Get the column value for a given row object.
	 * @param rowObject the row object for which to get the value.
	 * @return the value for this object in this column.
	 */
	public Object getValue(Object rowObject) {
		Object value = null;
		StudentResultsModel srm = getStudentResultsModel(rowObject);
		if (srm != null) {
			value = getValue(srm);
		}
		return value;
	}
	
	/**
	 * Get the column value for a given row object.
	 * @param srm the StudentResultsModel object for which to get the value.
	 * @return the value for this object in this column.
	 */
	public abstract Object getValue(StudentResultsModel srm);
	
	public final void setValue(Object rowObject, Object value) {
		setValue((Participant) rowObject, value);
	}
	
	public abstract void setValue(Participant participant, Object value);
	
	public boolean isCellDisabled(Object rowObject) {
		boolean isCellDisabled = false;
		StudentResultsModel srm = getStudentResultsModel(rowObject);
		if (srm == null) {
			isCellDisabled = true;
		} else {
			isCellDisabled = srm.isExcluded();
		}
		return isCellDisabled;
	}
	
	/**
	 * Determine if there is a cell in the column that shows some kind of "student doesn't have a file" indication.
	 * @param rowObject the row object for which cell may be disabled.
	 * @return true if there is a "student doesn't have a file in this assessment" cell.
	 */
	public boolean doesCellHasAStudentWithNoFile(Object rowObject) {
		return (getStudentResultsModel(rowObject) == null);
	}
	
	/**
	 * Only ROW_EX_MAX editable
	 */
	protected boolean isSummaryRowEditable(SummaryRowType summaryRowType) {
		// Is only editable for ROW_EX_MAX
		boolean isEditable = false;
		if (StudentAssessmentExtraPointsColumn.ROW_EX_MAX.equals(summaryRowType)) {
			isEditable = true;
		}
		return isEditable;
	}

	/**
	 * @param rowObject must be either the StudentResultsModel or Participant for the given row.
	 * @return StudentResultsModel of the given row object.
	 */
	public StudentResultsModel getStudentResultsModel(Object rowObject) {
		StudentResultsModel srm;
		if (rowObject instanceof StudentResultsModel) {
			srm = (StudentResultsModel) rowObject;
		} else if (rowObject instanceof Participant) {
			srm = aam.getStudentResultsModel((Participant) rowObject);
		} else {
			srm = null;
		}
		return srm;
	}

}
