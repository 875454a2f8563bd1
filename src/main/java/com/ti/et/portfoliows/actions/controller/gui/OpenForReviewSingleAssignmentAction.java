package com.ti.et.portfoliows.actions.controller.gui;

import com.ti.et.phoenix.app.IApplication;
import com.ti.et.portfoliows.actions.controller.file.OpenForReviewAction;
import com.ti.et.portfoliows.gui.PortfolioSingleAssignmentSelectionEvent;

/**
 * The OpenForReviewAction class.
 * 
 * 
 * This is the action for the Open for Review button..
 */
public class OpenForReviewSingleAssignmentAction extends OpenForReviewAction {

	/** id */
	private static final long serialVersionUID = -6170052648010329225L;

	/**
	 * Instantiates a new open for review action.
	 * 
	 * @param app
	 *            the app reference
	 * @param actionName
	 *            the action name
	 */
	public OpenForReviewSingleAssignmentAction(final IApplication app, final String actionName) {
		super(app, actionName);
		updateEnableState();
	}
	
	/**
	 * 
	 * @see com.ti.et.portfoliows.controller.PortfolioBaseAbstractAction#updateEnableState()
	 */
	public void updateEnableState() {
		if (getPortfolioSelectionEvent() instanceof PortfolioSingleAssignmentSelectionEvent) {
			PortfolioSingleAssignmentSelectionEvent event = (PortfolioSingleAssignmentSelectionEvent) getPortfolioSelectionEvent();
			setEnabled(event.getShouldEnable());
		} else {
			super.updateEnableState();
		}
	}
}
