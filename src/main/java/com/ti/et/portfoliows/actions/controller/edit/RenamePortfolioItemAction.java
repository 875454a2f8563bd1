/*
 * Renames the portfolio column of the current class record event and updates the views that show
 * its name. renameItem renames the column through ClassEventSaveToPortfolioHandler, then relabels
 * the matching assignments-panel node with the element's portfolio name. It then refreshes the
 * header of a shown single-assignment table. actionPerformed runs this only while the action is
 * enabled. The enabled state needs a current class record event, and a table selection must be a
 * column or include the actions cell.
 */
package com.ti.et.portfoliows.actions.controller.edit;

import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.portfoliows.controller.PortfolioBaseAbstractAction;
import com.ti.et.portfoliows.gui.ClassEventSaveToPortfolioHandler;
import com.ti.et.portfoliows.gui.PortfolioPanel;
import com.ti.et.portfoliows.gui.PortfolioSelection;
import com.ti.et.portfoliows.gui.PortfolioSelectionEvent;
import com.ti.et.portfoliows.gui.PortfolioTableCellSelection;
import com.ti.et.portfoliows.gui.PortfolioTableColumnSelection;
import com.ti.et.portfoliows.model.PortfolioAssignmentNode;
import com.ti.et.portfoliows.table.PortfolioSingleAssignmentTable;
import com.ti.et.portfoliows.view.PortfolioAssignmentsPanel;
import com.ti.et.portfoliows.view.PortfolioPerspective;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

public class RenamePortfolioItemAction extends PortfolioBaseAbstractAction {
	
	private static final long serialVersionUID = 1L;
	private final IApplication mApp;
	private final IResourceManagement mResourceManagement;

	public RenamePortfolioItemAction(IApplication app, String displayName) {
		super(app, displayName);
		mApp = app;
		mResourceManagement = app.getResourceManager();
		// Sets the initial enabled state from the selection present at construction.
		updateEnableState();	
	}

	@Override
    public void actionPerformed(ActionEvent e) {
        // The enabled check guards calls that arrive while the action is disabled.
        if (isEnabled()) {
            ClassQueueHistoryElement element = (ClassQueueHistoryElement) getCurrentClassRecordEvent();
            if (element != null) {
                renameItem(element);
            }	
        }
	}
	
	public void renameItem(ClassQueueHistoryElement element) {
        if (null != element) {
            // Rename the class event's portfolio column
            ClassEventSaveToPortfolioHandler.renameClassEventPortfolioColumn(element);
            // Rename assignments panel node name
            PortfolioAssignmentsPanel apPanel = ((PortfolioAssignmentsPanel) (Object) mApp.getPerspective().getPanel(mResourceManagement.lookupMessage("app.panel.assignments.name")));
            if (null != apPanel) {
                // The node is looked up by the element's class event ID; a missing node means no
                // tree label changes.
                PortfolioAssignmentNode poAsNode = (PortfolioAssignmentNode) apPanel.getNodeByAssignmentId(element.getClassEventID());
                if (null != poAsNode) {
                    apPanel.changeUserObject(poAsNode, element.getPortfolioName());
                }
            }
            // Update the table header if a single assignment table is shown
            PortfolioPanel poPanel = ((PortfolioPerspective) mApp.getPerspective()).getPanelArea().getPortfolioPanel();
            if ((poPanel.getCurrentTable() instanceof PortfolioSingleAssignmentTable)) {
                PortfolioSingleAssignmentTable singleTable = (PortfolioSingleAssignmentTable) poPanel.getCurrentTable();
                singleTable.updateTopLeftHeader();
		}
        }
	}

	@Override
	public void updateEnableState() {
		PortfolioSelectionEvent evt = getPortfolioSelectionEvent();
		boolean bEnable = false;
		if (null != evt) {
			if (evt.isPortfolioPanelShown()) {
				PortfolioSelection selection = evt.getSelection();
				// Without a current class record event there is nothing to rename, so the action
				// stays disabled.
				if (null != getCurrentClassRecordEvent()) {
					if (selection instanceof PortfolioTableColumnSelection) {
						bEnable = true;
					} else {
						// Any selection that is not a column is cast to a cell selection, and
						// renaming is enabled only when the actions cell is selected.
						bEnable = ((PortfolioTableCellSelection) selection).isActionsCellSelected();
					}
				}
			}
		}
		setEnabled(bEnable);
	}
	
	@Override
	public void updateStateNodeSelection() {
        boolean enable = false;

        ClassQueueHistoryElement element = (ClassQueueHistoryElement) getCurrentClassRecordEvent();
        // On a node selection the action is enabled whenever a current class record event exists.
        if (element != null) {
            enable = true;
        }

        setEnabled(enable);
	}

	@Override
	public void updateStateSingleSelection() {
		// Single selections use the same rule as node selections.
		updateStateNodeSelection();
	}
	
}
