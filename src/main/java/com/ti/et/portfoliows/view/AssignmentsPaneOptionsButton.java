/*
 * Builds the assignments pane's options split button, set to always drop down, whose menu holds
 * four portfolio actions looked up by key from the application's action manager. The constructor
 * reads the icon and name from the resource manager and must store the action manager before
 * filling the menu.
 */
package com.ti.et.portfoliows.view;

import com.jidesoft.swing.JideSplitButton;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.utils.GuiUtils;
import com.ti.et.portfoliows.PortfolioApplication;
import com.ti.et.portfoliows.controller.PortfolioActionManager;

import java.awt.Dimension;

import javax.swing.JLabel;

/**
 * This class manages the assignment pane options button
 * 
 */
public class AssignmentsPaneOptionsButton extends JideSplitButton {

	private static final long serialVersionUID = 892697652839377780L;

	private final PortfolioApplication mApp;
	private PortfolioActionManager mActionManager;

	public AssignmentsPaneOptionsButton(IApplication pApp) {
		super(pApp.getResourceManager().getImageIcon("app.panel.assignments.optionsButton.icon"));
		// Any IApplication that is not a PortfolioApplication fails here with a
		// ClassCastException.
		mApp = (PortfolioApplication) pApp;
		mActionManager = (PortfolioActionManager) mApp.getActionManager();

		final int lTextAlignment = JLabel.CENTER;		
		setHorizontalAlignment(lTextAlignment);
		// A zero minimum size lets layouts shrink the button fully.
		setMinimumSize(new Dimension(0, 0));

		// Must follow the mActionManager assignment, which fillOptionsMenu reads.
		fillOptionsMenu();
		setAlwaysDropdown(true);
		setName(mApp.getResourceManager().lookupMessage("app.panel.assignments.optionsButton.name"));
	}
	
	private void fillOptionsMenu() {
		
		// Menu items appear in the order of these add calls.
		add(GuiUtils.createMenuItem(mActionManager.getAction("action.portfolio.openForReview")));
		add(GuiUtils.createMenuItem(mActionManager.getAction("action.portfolio.redistributeAssignment")));
		add(GuiUtils.createMenuItem(mActionManager.getAction("action.portfolio.removeAssignment")));
		add(GuiUtils.createMenuItem(mActionManager.getAction("action.portfolio.renameAssignment")));
	}
}
