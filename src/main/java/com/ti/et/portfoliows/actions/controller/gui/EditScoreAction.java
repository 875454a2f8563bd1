package com.ti.et.portfoliows.actions.controller.gui;

import com.ti.et.phoenix.app.IApplication;
import com.ti.et.portfoliows.controller.PortfolioBaseAbstractAction;
import com.ti.et.portfoliows.gui.PortfolioSelectionEvent;
import com.ti.et.portfoliows.gui.StudentPortfolioTable;

import java.awt.event.ActionEvent;

/**
 * The EditScoreAction class.
 * 
 * 
 * This is the action associated to Edit Scorebutton.
 */
public class EditScoreAction extends PortfolioBaseAbstractAction {

	private static final long serialVersionUID = -6891279687736819633L;

	/**
	 * Instantiates a new edit score action.
	 * 
	 * @param app
	 *            the app reference
	 * @param actionName
	 *            the name of the action
	 */
	public EditScoreAction(final IApplication app, final String actionName) {
		super(app, actionName);
	}

	/**
	 * 
	 * @see com.ti.et.portfoliows.controller.PortfolioBaseAbstractAction#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		if (isEnabled()) {
			PortfolioSelectionEvent event = getPortfolioSelectionEvent();
			int column = event.getSelection().getWorkingColumn();

			int[] rows = event.getSelection().getSelectedRows();

			StudentPortfolioTable table = (StudentPortfolioTable) getPortfolioSelectionEvent().getSource();
			table.editCell(rows[0], column);
		}
	}

	/**
	 * 
	 * @see com.ti.et.portfoliows.controller.PortfolioBaseAbstractAction#updateEnableState()
	 */
	public void updateEnableState() {
		PortfolioSelectionEvent event = getPortfolioSelectionEvent();
		boolean enabled = false;
		if (null != event && event.isPortfolioPanelShown()) {
			if (null != event.getSelection().getSelectedCellItems() && event.getSelection().getSelectedCellItems().size() == 1) {
				enabled = true;
			}
		}

		setEnabled(enabled);
	}
}
