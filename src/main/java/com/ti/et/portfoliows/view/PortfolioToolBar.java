/*
 * Fills the portfolio toolbar with buttons for registered actions. The constructor stores the
 * application, its action manager and resources, and sets a preferred size on non-Mac platforms;
 * init then appends the controls in a fixed order: redistribute, separator, undo, redo, cut, copy,
 * paste, separator, an export split button, separator, shared handheld items, separator,
 * student-format items, and quick poll. Each call to init appends another full set.
 */
package com.ti.et.portfoliows.view;

import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideSplitButton;
import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.phoenix.app.controller.IActionManager;
import com.ti.et.phoenix.toolpalette.PhxToolBar;
import com.ti.et.phoenix.utils.GuiUtils;
import com.ti.et.platformManagement.implementation.PlatformManagementFactory;
import com.ti.et.portfoliows.PortfolioApplication;
import com.ti.et.portfoliows.utils.PortfolioGuiUtils;
import com.ti.et.resourceManagement.exports.IResourceManagement;

public class PortfolioToolBar extends PhxToolBar {

	private static final long serialVersionUID = 1L;

	private IActionManager mActionManager;

	private final PortfolioApplication mApp;
	private final IResourceManagement resourceManagement;

	public PortfolioToolBar(PortfolioApplication app) {
		super(app.getResourceManager().lookupMessage("jToolBar.portfolio.name"));
		this.mApp = app;
		this.mActionManager = this.mApp.getActionManager();
		this.resourceManagement = app.getResourceManager();
		if(!PlatformManagementFactory.isMac())
		  this.setPreferredSize(defualtToolBarDimension);
	}

	public void init() {

		// Fetched again so the buttons use the action manager the application holds when init
		// runs.
		this.mActionManager = this.mApp.getActionManager();

		JideButton jideButton1 = new JideButton();
		// This button takes its icon from a resource key, while the edit buttons below use their
		// action's toolbar icon.
		jideButton1 = this.addJideButton(this.mActionManager.getAction("action.portfolio.redistributeToClass"));
		jideButton1.setIcon(resourceManagement.getImageIcon("action.portfolio.redistributeToClass.mediumIcon"));
		jideButton1.setName(resourceManagement.lookupMessage("action.portfolio.redistributeToClass.name"));
		// A mnemonic of 0 means no keyboard mnemonic is shown for the button.
		jideButton1.setMnemonic(0);

		this.addSeparator();

		JideButton jideButton3 = this.addJideButton(this.mActionManager.getAction("action.portfolio.undo"));
		jideButton3.setIcon(this.mActionManager.getAction("action.portfolio.undo").getToolBarIcon());
		jideButton3.setName(resourceManagement.lookupMessage("action.portfolio.undo.name"));
		jideButton3.setMnemonic(0);

		JideButton jideButton4 = this.addJideButton(this.mActionManager.getAction("action.portfolio.redo"));
		jideButton4.setIcon(this.mActionManager.getAction("action.portfolio.redo").getToolBarIcon());
		jideButton4.setName(resourceManagement.lookupMessage("action.portfolio.redo.name"));
		jideButton4.setMnemonic(0);

		JideButton jideButton5 = this.addJideButton(this.mActionManager.getAction("action.portfolio.cut"));
		jideButton5.setIcon(this.mActionManager.getAction("action.portfolio.cut").getToolBarIcon());
		jideButton5.setName(resourceManagement.lookupMessage("action.portfolio.cut.name"));
		jideButton5.setMnemonic(0);

		JideButton jideButton6 = this.addJideButton(this.mActionManager.getAction("action.portfolio.copy"));
		jideButton6.setIcon(this.mActionManager.getAction("action.portfolio.copy").getToolBarIcon());
		jideButton6.setName(resourceManagement.lookupMessage("action.portfolio.copy.name"));
		jideButton6.setMnemonic(0);

		JideButton jideButton7 = this.addJideButton(this.mActionManager.getAction("action.portfolio.paste"));
		jideButton7.setIcon(this.mActionManager.getAction("action.portfolio.paste").getToolBarIcon());
		jideButton7.setName(resourceManagement.lookupMessage("action.portfolio.paste.name"));
		jideButton7.setMnemonic(0);


		this.addSeparator();

		// The split button's main action is exportData; with always-dropdown set, a click opens
		// its menu of export and custom export instead of firing that action.
		MasterBaseAbstractAction importAction = mActionManager.getAction("action.portfolio.exportData");
		JideSplitButton button = new JideSplitButton(importAction);
		// The component name comes from the "butn" prefix and the action's ObjectName value, which
		// must be a String or the cast throws.
		button.setName(PortfolioGuiUtils.getUIObjectName("butn", (String)importAction.getValue("ObjectName")));
		button.setIcon(resourceManagement.createImageIcon(resourceManagement.lookupMessage("action.portfolio.exportData.mediumIcon")));
		// Text is cleared so only the icon shows; the tooltip carries the label.
		button.setText(null);
		button.setToolTipText(mApp.getResourceManager().lookupMessage("action.portfolio.exportData.text"));
		button.setAlwaysDropdown(true);
		button.add(GuiUtils.createMenuItem(mActionManager.getAction("action.portfolio.export")));
		button.add(GuiUtils.createMenuItem(mActionManager.getAction("action.portfolio.customExport")));

		this.add(button);

		this.addSeparator();
		// The main frame's application toolbar appends its shared handheld-capture items into this
		// toolbar.
		mApp.getMainFrame().getAppToolBar().addAppToolBarItems(this, this.mActionManager.getAction("action.captureSelectedHandheld"));

		this.addSeparator();
		mApp.getMainFrame().getAppToolBar().addAppToolBarStudentFormat(this, mApp.getName());

		// Quick Poll button
		JideButton quickPollButon;
		quickPollButon = this.addJideButton(this.mActionManager.getAction("action.navigatorws.file.quickPoll"));
		quickPollButon.setIcon(this.mActionManager.getAction("action.navigatorws.file.quickPoll").getToolBarIcon());
		// Unlike the other buttons, the quick poll name comes from the action itself rather than a
		// resource lookup.
		quickPollButon.setName(this.mActionManager.getAction("action.navigatorws.file.quickPoll").getName());
		quickPollButon.setMnemonic(0);
	}
}
