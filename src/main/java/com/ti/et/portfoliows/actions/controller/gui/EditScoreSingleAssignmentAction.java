/*
 * Lets the user edit a score in the single-assignment table: the action listens to that table's
 * selection changes, enables itself only when the current selection event is a single-assignment
 * event whose current cell is editable, and when triggered starts editing that cell and gives its
 * editor the focus.
 */
package com.ti.et.portfoliows.actions.controller.gui;

import com.ti.et.phoenix.app.IApplication;
import com.ti.et.portfoliows.controller.PortfolioBaseAbstractAction;
import com.ti.et.portfoliows.gui.PortfolioSingleAssignmentSelectionEvent;
import com.ti.et.portfoliows.table.PortfolioSingleAssignmentTable;

import java.awt.event.ActionEvent;

/**
 * 
 * @see PortfolioBaseAbstractAction
 */
public class EditScoreSingleAssignmentAction extends PortfolioBaseAbstractAction {

	private static final long serialVersionUID = -2789039735620303104L;

	/**
	 * Base Constructor
	 * @param app
	 * @param txt
	 */
	public EditScoreSingleAssignmentAction(final IApplication app, final String txt) {
		super(app, txt);
		// Sets the initial enabled state; with no selection event yet, the instanceof check fails
		// and the action starts disabled.
		updateEnableState();
	}

	/**
	 * 
	 * @see com.ti.et.portfoliows.controller.PortfolioBaseAbstractAction#registerListeners()
	 */
	public void registerListeners() {
		super.registerListeners();
		// Registers with the table class so that selection changes reach this action;
		// unRegisterListeners removes it again.
		PortfolioSingleAssignmentTable.addPortfolioSelectionChangedListener(this);
	}

	/**
	 * 
	 * @see com.ti.et.portfoliows.controller.PortfolioBaseAbstractAction#unRegisterListeners()
	 */
	public void unRegisterListeners() {
		super.unRegisterListeners();
		PortfolioSingleAssignmentTable.removePortfolioSelectionChangedListener(this);
	}

	/**
	 * The OnAction handler.
	 *
	 * @param e the actionEvent
	*/
	public void actionPerformed(ActionEvent e) {
		editCell();
	}

	/**
	 * Edit the current cell if it is editable.
	 */
	public void editCell() {

		// The cast expects the same event type that updateEnableState requires before enabling the
		// action.
		PortfolioSingleAssignmentSelectionEvent event = (PortfolioSingleAssignmentSelectionEvent) getPortfolioSelectionEvent();

		if (event.getActualTable().isCellEditable(event.getCurrentRow(), event.getCurrentColumn())) {
			event.getActualTable().editCellAt(event.getCurrentRow(), event.getCurrentColumn());
			// Focus moves to the editor that editCellAt has just set up, so typing goes straight
			// into the cell.
			event.getActualTable().getEditorComponent().requestFocus();
		}
	}

	/**
	 * Update the enabled state of the action.
	 */
	public void updateEnableState() {

		if (getPortfolioSelectionEvent() instanceof PortfolioSingleAssignmentSelectionEvent) {
			PortfolioSingleAssignmentSelectionEvent event = (PortfolioSingleAssignmentSelectionEvent) getPortfolioSelectionEvent();

			if (event.getActualTable().isCellEditable(event.getCurrentRow(), event.getCurrentColumn())) {
				setEnabled(true);
			} else {
				setEnabled(false);
			}
		} else {
			setEnabled(false);
		}
	}
}
