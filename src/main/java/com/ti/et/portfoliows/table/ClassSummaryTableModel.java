/*
 * Builds a class summary results table for one assessment, column by column. It starts with a
 * student column and one score column per item, followed by extra points, total, raw percentage
 * and final percentage columns. Each column gets a header row (a maximum or a fixed label) and a
 * footer row (an average), and the extended footer row is hidden. When the analysis model reports
 * a new item, a score column for it is inserted among the item columns. Every column reports
 * String as its cell class.
 */
package com.ti.et.portfoliows.table;

import com.ti.eps.nav.host.model.queue.ClassRecordEvent;
import com.ti.et.assessment.AnalysisModelEvent;
import com.ti.et.assessment.AssessmentAnalysisModel;
import com.ti.et.assessment.ItemId;
import com.ti.et.assessment.ItemModel;
import com.ti.et.portfoliows.table.column.results.StudentAssessmentExtraPointsColumn;
import com.ti.et.portfoliows.table.column.results.StudentAssessmentFinalScoreColumn;
import com.ti.et.portfoliows.table.column.results.StudentAssessmentPercentageScoreColumn;
import com.ti.et.portfoliows.table.column.results.StudentAssessmentTotalColumn;
import com.ti.et.portfoliows.table.column.results.StudentExtendedItemScoreColumn;
import com.ti.et.portfoliows.table.column.results.StudentIdColumn;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.util.Iterator;

public class ClassSummaryTableModel extends ResultsColumnDataTableModel {

	private static final long serialVersionUID = 1L;

	
	private final IResourceManagement mResourceManagement;
	/**
	 * Class record event that every item, extra points, raw and final column is built with; it is
	 * shared with subclasses.
	 */
	protected ClassRecordEvent mCre;

	public ClassSummaryTableModel(AssessmentAnalysisModel aam, ClassRecordEvent cre, IResourceManagement resourceManagement) {
		super(aam);
		this.mResourceManagement = resourceManagement;
		setFooterRowIncluded(true);
		setHeaderRowIncluded(true);
		
		// Hide extended footers
		setExtendedFooterRowIncluded(false);
		
		// This must be set before initColumns runs, because the columns built there read mCre;
		// moving it after the call would give them a null event.
		mCre = cre;
		
		initColumns();
	}

	public void itemModelAdded(AnalysisModelEvent e) {
		super.itemModelAdded(e);
		addColumn(e.getItemModel());
	}

	public void itemModelRemoved(AnalysisModelEvent e) {
		super.itemModelRemoved(e);
		removeColumn(e.getItemModel());
	}

	private void addColumn(ItemModel itemModel) {
		// New item columns go before the last three summary columns
		int addAtIndex = getColumnCount() - 3; 
		StudentExtendedItemScoreColumn c = new StudentExtendedItemScoreColumn(aam.getQuestionNum(itemModel), aam, mCre, itemModel.getItemId());
		c.setHeaderRow(StudentExtendedItemScoreColumn.ROW_MAX);
		c.setFooterRow(StudentExtendedItemScoreColumn.ROW_AVERAGE);
		// Columns added after construction also set an extended footer row, but the constructor
		// has turned extended footers off for this table.
		c.setExtendedFooterRow(StudentExtendedItemScoreColumn.EXCLUDED);
		addColumn(c, addAtIndex);
	}

	private void removeColumn(ItemModel itemModel) {
	}

	public Class<?> getColumnClass(int columnIndex) {
		return String.class;
	}
	
	public void initColumns() {
		String studentFileName = aam.getAssessmentFileName();
		StudentIdColumn studentNameColumn = new StudentIdColumn(studentFileName, aam); 
		
		// The student column's header and footer hold fixed text taken from the resource messages,
		// not computed values.
		studentNameColumn.setHeaderRow(StudentIdColumn.ROW_FIXED, mResourceManagement.lookupMessage("singleAssignment.row.totalPossiblePoints"));
		studentNameColumn.setFooterRow(StudentIdColumn.ROW_FIXED, mResourceManagement.lookupMessage("singleAssignment.row.average"));
		
		addColumn(studentNameColumn);
		
		// One score column is built per item model, in the order the analysis model returns them,
		// and each is labelled with that item's question number.
		for (Iterator iter = aam.getItemModels().iterator(); iter.hasNext();) {
			StudentExtendedItemScoreColumn itemColumn;

			ItemId itemId = ((ItemModel) iter.next()).getItemId();
			// The item model is looked up again by its id before its question number is read.
			ItemModel itemModel = aam.getItemModel(itemId);
			itemColumn = new StudentExtendedItemScoreColumn(aam.getQuestionNum(itemModel), aam, mCre, itemId);
				itemColumn.setHeaderRow(StudentExtendedItemScoreColumn.ROW_MAX);
				itemColumn.setFooterRow(StudentExtendedItemScoreColumn.ROW_AVERAGE);
				
			addColumn(itemColumn);
		}

		// The four summary columns are added last, in a fixed order: extra points, total, raw,
		// final; addColumn(ItemModel) relies on this count.
		String extraPoints = mResourceManagement.lookupMessage("singleAssignment.column.extraPoints");
		StudentAssessmentExtraPointsColumn extraPointsColumn = new StudentAssessmentExtraPointsColumn(extraPoints, aam, mCre);
			extraPointsColumn.setHeaderRow(StudentAssessmentExtraPointsColumn.ROW_EX_MAX);
			extraPointsColumn.setFooterRow(StudentAssessmentExtraPointsColumn.ROW_AVERAGE);
		addColumn(extraPointsColumn);
		
		String scoreColumnId = mResourceManagement.lookupMessage("singleAssignment.column.total");
		StudentAssessmentTotalColumn scoreColumn = new StudentAssessmentTotalColumn(scoreColumnId, aam);
			scoreColumn.setHeaderRow(StudentAssessmentTotalColumn.ROW_MAX);
			scoreColumn.setFooterRow(StudentAssessmentTotalColumn.ROW_AVERAGE);
		addColumn(scoreColumn);
		
		String rawColumnId = mResourceManagement.lookupMessage("singleAssignment.column.raw");
		StudentAssessmentPercentageScoreColumn rawScoreColumn = new StudentAssessmentPercentageScoreColumn(rawColumnId, aam, mCre, mResourceManagement);
			rawScoreColumn.setHeaderRow(StudentAssessmentPercentageScoreColumn.ROW_RAW);
			rawScoreColumn.setFooterRow(StudentAssessmentPercentageScoreColumn.ROW_AVERAGE);
		addColumn(rawScoreColumn);
		
		String finalColumnId = mResourceManagement.lookupMessage("singleAssignment.column.final"); 
		StudentAssessmentFinalScoreColumn finalScoreColumn = new StudentAssessmentFinalScoreColumn(finalColumnId, aam, mCre, mResourceManagement);
			// The final column takes its header and footer row constants from
			// StudentAssessmentPercentageScoreColumn.
			finalScoreColumn.setHeaderRow(StudentAssessmentPercentageScoreColumn.ROW_FINAL);
			finalScoreColumn.setFooterRow(StudentAssessmentPercentageScoreColumn.ROW_AVERAGE_FINAL);
		addColumn(finalScoreColumn);

	}
	
	@Deprecated
    public void printTable() {
    }

}
