/*
 * Moves from a selected student portfolio cell to that student's row in the single-assignment
 * grading view. actionPerformed first selects the current class record event's assignment node in
 * the left panel's tree. If the working area shows a PortfolioSingleAssignmentTable with a center
 * table, it then selects the row of the first selected item's user and notifies the table's
 * listeners. updateEnableState enables the action only when the portfolio panel is shown and
 * exactly one cell item is selected. The perspective is read once, at construction, and reused by
 * every call.
 */
package com.ti.et.portfoliows.actions.controller.gui;

import com.ti.eps.nav.host.model.database.EventUser;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.portfoliows.PortfolioApplication;
import com.ti.et.portfoliows.controller.PortfolioBaseAbstractAction;
import com.ti.et.portfoliows.gui.PortfolioSelectionEvent;
import com.ti.et.portfoliows.model.AssignmentStudentPortfolioItem;
import com.ti.et.portfoliows.table.PortfolioSingleAssignmentTable;
import com.ti.et.portfoliows.view.PortfolioAssignmentsPanel;
import com.ti.et.portfoliows.view.PortfolioPerspective;
import com.ti.et.portfoliows.view.PortfolioWorkingArea;

import java.awt.event.ActionEvent;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * 
 * @see PortfolioBaseAbstractAction
 */
public class PreviewAndGradeAction extends PortfolioBaseAbstractAction {

	private static final long serialVersionUID = -3871328502629921806L;
	
	private final PortfolioPerspective myPerspective;

	/**
	 * Base Constructor
	 * @param app
	 * @param txt
	 */
	public PreviewAndGradeAction(final IApplication app, final String txt) {
		super(app, txt);
		// Both casts require app to be a PortfolioApplication whose perspective is a
		// PortfolioPerspective, otherwise construction fails with ClassCastException.
		myPerspective = (PortfolioPerspective) ((PortfolioApplication) app).getPerspective();
	}

	/**
	 * The OnAction handler.
	 * 
	 * @param e
	 *            the actionEvent
	 */
	public void actionPerformed(ActionEvent e) {
		PortfolioSelectionEvent event = getPortfolioSelectionEvent();

		int eventID = getCurrentClassRecordEvent().getClassEventID();

		PortfolioAssignmentsPanel portfolioPanel = (PortfolioAssignmentsPanel) myPerspective.getLeftPanel();
		// The assignment's tree node is looked up by the class event ID of the current record.
		DefaultMutableTreeNode eventRecordNode = portfolioPanel.getNodeByAssignmentId(eventID);
		
		/** Construct a tree path using the node */
		TreePath eventRecordTreePath = new TreePath(eventRecordNode.getPath());
		
		/** Set the Selection on the tree */
		portfolioPanel.getAssignmentsTree().setSelectionPath(eventRecordTreePath);

		PortfolioWorkingArea workingArea = myPerspective.getPanelArea();
		// Index 0 is the single selected cell that updateEnableState requires before the action
		// can be enabled.
		EventUser eventUser = ((AssignmentStudentPortfolioItem) event.getSelection().getSelectedCellItems().get(0)).getEventUser();
		
		if ((workingArea.getPortfolioPanel().getCurrentTable() instanceof PortfolioSingleAssignmentTable)) {
			PortfolioSingleAssignmentTable newTable = (PortfolioSingleAssignmentTable) workingArea.getPortfolioPanel().getCurrentTable();
			
			if (newTable.getCenterTable() != null) {
				// Maps the user ID to a row index in the student names table, which the center
				// table is addressed by here.
				int row = newTable.getEventUserRowFromStudentNamesTable(eventUser.getUserID());
				// Clearing first means only the cell selected next remains selected.
				newTable.clearAllSelections();
				// The two false flags replace the selection with row, column 0 instead of toggling
				// or extending it.
				newTable.getCenterTable().changeSelection(row, 0, false, false);
				// Listeners are told explicitly that this selection came from code, so views tied
				// to the table follow the new row.
				newTable.getListenersHolder().fireProgrammaticSelectionChange(newTable.getCenterTable(), row, 0);
			}
		}
	}

	/**
	 * Update the enabled state of the action.
	 */
	public void updateEnableState() {
		PortfolioSelectionEvent event = getPortfolioSelectionEvent();
		// The action stays disabled unless every condition below holds.
		boolean enabled = false;
		if (null != event && event.isPortfolioPanelShown()) {
			// Exactly one item is required, since actionPerformed reads only the first item.
			if (null != event.getSelection().getSelectedCellItems() && event.getSelection().getSelectedCellItems().size() == 1) {
				event.getSelection().getSelectedCellItems().get(0);
				enabled = true;
			}
		}

		setEnabled(enabled);
	}
}
