/*
 * Builds the toolbar strip above the contribution table: a show-responses check box in the centre
 * and, on the east edge, an options split button. The button's dropdown holds toggle and plain
 * items for actions that are fetched by key from the ActivityTableExtension. init runs once from
 * the constructor and must create the split button before addMenuActions fills it. Afterwards the
 * owning table drives the toolbar through the IContributionTableToolbar methods, which enable the
 * options menu, show or hide the time-column item and report the focus order.
 */
package com.ti.et.reviewws.view;

import com.jidesoft.swing.JideSplitButton;
import com.jidesoft.utils.ActionSupportForJDK5;
import com.ti.education.nspirejdk.utils.UIUtils;
import com.ti.education.utils.gui.JTIMenuItem;
import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.app.actions.view.JTIToggleButtonMenuItem;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.utils.GuiUtils;
import com.ti.et.reviewws.ReviewWSAPI;
import com.ti.et.reviewws.contributionListPlugin.ActivityTableExtension;
import com.ti.et.reviewws.contributionListPlugin.view.IContributionTableToolbar;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class ContributionsToolbar extends JPanel implements
		IContributionTableToolbar {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Source of every action wired into this toolbar; each control looks its action up here by
	 * key.
	 */
	private ActivityTableExtension activityExtension;
	
	private IApplication mApp;
	
	private JCheckBox checkShowResponses;
	private JideSplitButton optionsSplitButton;
	
	/**
	 * Kept as a field, unlike the other menu items, so setTimeColumnButtonVisible can hide it
	 * later; it is assigned during construction.
	 */
	private JTIToggleButtonMenuItem timeColumnMenuItem = null;
	
	public ContributionsToolbar(ActivityTableExtension ae) {
		this.mApp = ReviewWSAPI.getApplication();
		activityExtension = ae;
		init();
	}
	
	private void init() {
		setLayout(new BorderLayout());
		setName(UIUtils.getUIObjectName("cpane", mApp.getResourceManager().lookupMessage("action.review.contributionTableOptions.name")));
		
		// The check box adds itself to the panel, and with BorderLayout and no constraint it lands
		// in CENTER. The same show-responses action also backs a toggle item in the options menu,
		// so both controls act on one Action object.
		checkShowResponses = createCheckBox(activityExtension.getAction("action.review.showResponses"));
		optionsSplitButton = createJideSplitButton("action.review.contributionTableOptions");
		
		addMenuActions();

		add(optionsSplitButton,BorderLayout.EAST);
		
	}
	
	@Override
	public Vector<Component> getFocusTraversalOrder() {
		Vector<Component> order = new Vector<Component>();
		order.add(checkShowResponses);
		// A disabled split button is left out so keyboard traversal skips it; the check box is
		// always first.
		if (optionsSplitButton.isEnabled()) {
			order.add(optionsSplitButton);
		}
		return order;
	}
	
	@Override
	public void setTimeColumnButtonVisible(boolean visible) {
		timeColumnMenuItem.setVisible(visible);
	}
	
	private void addMenuActions() {
		// Created ahead of the other items but added third in the column group, after the name and
		// response column items.
		timeColumnMenuItem = createToggleMenuItemFromAction(activityExtension.getAction("action.review.showTimeColumn"));
		optionsSplitButton.add(createToggleMenuItemFromAction(activityExtension.getAction("action.review.showResponses")));
		optionsSplitButton.addSeparator();
		optionsSplitButton.add(createToggleMenuItemFromAction(activityExtension.getAction("action.review.showNameColumn")));
		optionsSplitButton.add(createToggleMenuItemFromAction(activityExtension.getAction("action.review.showResponseColumn")));
		optionsSplitButton.add(timeColumnMenuItem);
		optionsSplitButton.addSeparator();
		optionsSplitButton.add(getMenuItem(activityExtension.getAction("action.review.selectAll")));
		optionsSplitButton.add(getMenuItem(activityExtension.getAction("action.review.showSelected")));
		optionsSplitButton.add(getMenuItem(activityExtension.getAction("action.review.hideSelected")));
		optionsSplitButton.addSeparator();
		optionsSplitButton.add(getMenuItem(activityExtension.getAction("action.review.markCorrect")));
		optionsSplitButton.add(getMenuItem(activityExtension.getAction("action.review.markIncorrect")));
	}
	
	private JTIMenuItem getMenuItem(MasterBaseAbstractAction ma) {
		return GuiUtils.createMenuItem(ma);		
	}

	@Override
	public void setOptionMenuEnabled(boolean enabled) {
		optionsSplitButton.setEnabled(enabled);
	}
	
	/**
	 * Resource keys are built by suffixing the base key: "action.review.contributionTableOptions"
	 * gives ".smallIcon" for the icon, ".text" for the tooltip and ".name" for the component name.
	 * Always-dropdown makes a click on any part of the button open the menu.
	 */
	private JideSplitButton createJideSplitButton(String actionKey) {		
		JideSplitButton btn = new JideSplitButton(mApp.getResourceManager().getImageIcon(actionKey + ".smallIcon"));
		btn.setToolTipText(mApp.getResourceManager().lookupMessage(actionKey + ".text"));
		btn.setName(UIUtils.getUIObjectName("cpane", mApp.getResourceManager().lookupMessage(actionKey + ".name"))); 
		btn.setAlwaysDropdown(true);
		
		return btn;		
	}
	
	private JTIToggleButtonMenuItem createToggleMenuItemFromAction(Action action) {
		// The cast throws ClassCastException for an action that is not a MasterBaseAbstractAction.
		JTIToggleButtonMenuItem item = new JTIToggleButtonMenuItem(
				(MasterBaseAbstractAction) action);
		ActionSupportForJDK5.install(item);
		return item;
	}
	
	private JCheckBox createCheckBox(Action action) {

		JCheckBox checkBox = new JCheckBox(action);
		checkBox.setText((String) action.getValue(Action.NAME));
		// The action must carry an "ObjectName" value; a missing one makes toString throw
		// NullPointerException.
		UIUtils.setComponentName(checkBox, action.getValue("ObjectName").toString());
		checkBox.setOpaque(false);
		checkBox.setFocusPainted(true);
		checkBox.setMargin(new Insets(4, 4, 4, 4));
		checkBox.validate();
		add(checkBox);
		ActionSupportForJDK5.install(checkBox);
		return checkBox;
		
	}
	
}
