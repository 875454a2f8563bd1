/*
 * Presents an assessment analysis model as table rows and keeps the table in step with that
 * model's change events. Each constructor stores the model, optionally subscribes through the
 * "portfolio" subscriber group, and then sets the rows. Events about student results or analysis
 * data re-sort the rows before firing a data change, while item events only fire.
 * registerListeners and unRegisterListeners attach to and detach from the stored model, so
 * unRegisterListeners must run before clearTableModel drops that model.
 */
package com.ti.et.portfoliows.table;

import com.ti.eps.content.dataModel.analysis.ColumnData;
import com.ti.et.assessment.AnalysisModelEvent;
import com.ti.et.assessment.AnalysisModelListener;
import com.ti.et.assessment.AssessmentAnalysisModel;
import com.ti.et.assessment.Participant;
import com.ti.et.assessment.StudentResultsModel;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ListenerSubscriber;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ResultsColumnDataTableModel extends ColumnDataTableModel implements AnalysisModelListener,
        ListenerSubscriber {
	private static final long serialVersionUID = 1L;

	protected AssessmentAnalysisModel aam;

	public ResultsColumnDataTableModel(AssessmentAnalysisModel aam) {
		this(aam, true);
	}

	/**
	 * Builds rows from the model's participants; the boolean decides only whether subscription
	 * happens, and rows are set either way.
	 */
	public ResultsColumnDataTableModel(AssessmentAnalysisModel aam, boolean subscribe) {
		this.aam = aam;
		if (subscribe) {
			setupListenerSubscriber(Application.getINSTANCE().getListenerSubscriberManager().getSubscribers("portfolio"));
		}
		setRows(this.aam.getParticipants());
	}
	
	/**
	 * Here the rows are StudentResultsModel objects, not the model's participants, and only those
	 * not flagged as excluded are kept; the third flag is not read.
	 */
	public ResultsColumnDataTableModel(AssessmentAnalysisModel aam, boolean subscribe, boolean unexcluded) {
		this.aam = aam;
		if (subscribe) {
			setupListenerSubscriber(Application.getINSTANCE().getListenerSubscriberManager().getSubscribers("portfolio"));
		}
		setRows(getUnExcludedStudents(this.aam.getStudentResultsModels()).toArray());
	}

	public AssessmentAnalysisModel getAssessmentAnalysisModel() {
		return aam;
	}

	/**
	 * Returns the StudentResultsModel from the row of the table.
	 * 
	 * @param row
	 *            row
	 * @return StudentResultsModel
	 */
	public StudentResultsModel getResultsModel(int row) {
		// Casts the row object to Participant and asks the analysis model for that participant's
		// results.
		return aam.getStudentResultsModel((Participant) getRow(row));
	}

	/** {@inheritDoc} */
	public void itemModelAdded(AnalysisModelEvent ame) {
		fireTableDataChanged();
	}

	/** {@inheritDoc} */
	public void itemModelRemoved(AnalysisModelEvent ame) {
		fireTableDataChanged();
	}

	/** {@inheritDoc} */
	public void studentResultsModelAdded(AnalysisModelEvent ame) {
		// Sorting runs before the change event, so views repaint with rows already in the new
		// order.
		sort();
		fireTableDataChanged();
	}

	/** {@inheritDoc} */
	public void studentResultsModelRemoved(AnalysisModelEvent ame) {
		sort();
		fireTableDataChanged();
	}

	public void analysisDataChanged(AnalysisModelEvent ame) {
		sort();
		fireTableDataChanged();
	}

	public void assignmentChanged(AnalysisModelEvent ame) {
		sort();
		fireTableDataChanged();

	}

	/** {@inheritDoc} */
	@Override
	public void addColumn(ColumnData columnData, int column) {
		// Only ResultsColumnData columns are accepted; any other type is rejected with a
		// ClassCastException naming its class.
		if (columnData instanceof ResultsColumnData) {
			super.addColumn(columnData, column);
		} else {
			throw new ClassCastException("column parameter of type " + columnData.getClass().getName()
					+ " must be an ResultsColumnData object");
		}
	}
	
	/**
	 * Keeps iteration order; an empty collection yields an empty list, and a null collection
	 * throws on iterator().
	 */
	private List<StudentResultsModel> getUnExcludedStudents(Collection<StudentResultsModel> studentResultsModels) {
		Iterator<StudentResultsModel> iter = studentResultsModels.iterator();
		List<StudentResultsModel> unexcludedlist = new ArrayList<StudentResultsModel>();
		while (iter.hasNext()) {
			StudentResultsModel srm = iter.next();
			if(!srm.isExcluded()) {
				unexcludedlist.add(srm);
			}
		}
		return unexcludedlist;
	
	}

	public void clearTableModel() {
		super.clearTableModel();
		// After this, getResultsModel and the register and unregister methods throw
		// NullPointerException, since they call the cleared model.
		aam = null;
	}

	/** {@inheritDoc} */
	public void registerListeners() {
		aam.addAnalysisModelListener(this);
	}

	/** {@inheritDoc} */
	public void unRegisterListeners() {
		aam.removeAnalysisModelListener(this);
	}
}
