/*
 * A split pane that shows either the portfolio panel or a tooltip pane, depending on the class
 * period currently selected in the activity selection manager. populate() rebuilds that content.
 * It runs again when the selected class period changes, when the perspective switches to this
 * application's own perspective, and when an assignment is removed. registerListeners and
 * unRegisterListeners attach and detach the same three listeners, so they are meant to be called
 * as a pair.
 */
package com.ti.et.portfoliows.view;

import com.jidesoft.swing.JideSplitPane;
import com.ti.eps.nav.host.gui.selection.SelectionEvent;
import com.ti.eps.nav.host.gui.selection.SelectionListener;
import com.ti.eps.nav.host.gui.selection.SelectionManager;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.assessment.PersonParticipant;
import com.ti.et.commonui.WorkspaceTooltipsPanel;
import com.ti.et.framework.PerspectiveChangeListener;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.app.ListenerSubscriber;
import com.ti.et.portfoliows.PortfolioApplication;
import com.ti.et.portfoliows.controller.AssignmentRemovedEvent;
import com.ti.et.portfoliows.controller.AssignmentRemovedListener;
import com.ti.et.portfoliows.controller.PortfolioActionManager;
import com.ti.et.portfoliows.gui.PortfolioPanel;

import javax.swing.JPanel;

public class PortfolioWorkingArea extends JideSplitPane implements SelectionListener, PerspectiveChangeListener, AssignmentRemovedListener, ListenerSubscriber {

	private static final long serialVersionUID = 1L;
	private PortfolioPanel mPortfolioPanel;
	private final WorkspaceTooltipsPanel mTooltipsPanel;
	/**
	 * The class period that populate last displayed, or null when nothing was selected;
	 * classPeriodSelectionChanged compares against it to skip redundant rebuilds.
	 */
	private ClassPeriod classPeriod;
	private final IApplication mApp;
	public static final double[] DEFAULT_PROPORTIONS = new double[] { 0.4 };

	public PortfolioWorkingArea(PortfolioApplication app) {
		super(0);
		mApp = app;

		this.setProportionalLayout(true);
		this.setDragResizable(true);
		this.setContinuousLayout(true);
		this.setDividersVisible();
		this.setShowGripper(true);
		// Hooks this view into the subscribers registered under the "portfolio" key of the
		// application's listener subscriber manager.
		this.setupListenerSubscriber(((Application)Application.getINSTANCE()).getListenerSubscriberManager().getSubscribers("portfolio"));

		mTooltipsPanel = new WorkspaceTooltipsPanel(app, "portfolio.tooltip.background",
				"portfolio.tooltip.image", "portfolio.tooltip.text");

		mPortfolioPanel = new PortfolioPanel(app);

	}

	/**
	 * Tears the view down: it removes all children, empties the panel's maps and the participant
	 * registry, and drops the panel, so getPortfolioPanel returns null afterwards.
	 */
	public void clear() {
		removeAll();
		mPortfolioPanel.clearPortfolioPanelMaps();
		mPortfolioPanel.removeAll();
		mTooltipsPanel.removeAll();
		classPeriod = null;
		mPortfolioPanel = null;
		PersonParticipant.clearParticipants();
	}

	public void registerListeners() {
		((PortfolioApplication)mApp).getPortfolioListenersController().getAssignmentRemovedIterator().addAssigmentsRemovedListeners(
				this);
		mApp.getMainFrame().getPerspectiveManager().addPerspectiveChangeListener(this);
		NavCompLocator.getInstance().getAppSelectionManager().addSelectionListener(this);
	}

	@Override
	public void unRegisterListeners() {
		((PortfolioApplication)mApp).getPortfolioListenersController().getAssignmentRemovedIterator().removeAssigmentsRemovedListeners(
				this);
		mApp.getMainFrame().getPerspectiveManager().removePerspectiveChangeListener(this);
		NavCompLocator.getInstance().getAppSelectionManager().removeSelectionListener(this);
	}

	public PortfolioPanel getPortfolioPanel() {
		return mPortfolioPanel;
	}

	public void populate() {
		// Removing all children first keeps the pane holding exactly the one component added
		// below.
		removeAll();
		JPanel comp = null;
		// The selection is always read here, not passed in, so every trigger shows the same
		// current class.
		ClassPeriod selectedClassPeriod = SelectionManager.getActivitySelectionManager().getSelectedClassPeriod();

		if (selectedClassPeriod == null) {
			classPeriod = null;
			comp = mTooltipsPanel.getContentPane();
			((PortfolioActionManager) mApp.getActionManager()).updateEmptyClassActions();
		} else {
			classPeriod = selectedClassPeriod;
			// The tooltip pane appears only when the class has neither events nor students; for
			// example, a class with no events but three students still shows the portfolio panel.
			if (((PortfolioApplication)mApp).getClassEventHolder().getClassEvents(selectedClassPeriod).isEmpty()
					&& selectedClassPeriod.getStudents().size() <= 0) {
				comp = mTooltipsPanel.getContentPane();
				((PortfolioActionManager) mApp.getActionManager()).updateEmptyClassActions();
			} else {
				comp = mPortfolioPanel;
			}
		}
		add(comp);
		// The children have changed since the last layout, so the pane must be revalidated and
		// repainted to show the new component.
		this.validate();
		this.repaint();
	}

	public void selectionChanged(SelectionEvent selectionevent) {
		classPeriodSelectionChanged(selectionevent.getSelectionManager().getSelectedClassPeriod());
	}

	private void classPeriodSelectionChanged(ClassPeriod selectedClassPeriod) {
		// This is a reference comparison, so only a different ClassPeriod object triggers a
		// rebuild.
		if (classPeriod != selectedClassPeriod) {
			populate();
		}
	}

	public void perspectiveChanged(String oldName, String newName) {
		// Repopulates only when the new perspective is this application's, which refreshes content
		// when the user returns to it.
		if (newName.equals(mApp.getPerspective().getKey())) {
			populate();
		}
	}

	@Override
	public void assignmentRemoved(AssignmentRemovedEvent event) {
		this.populate();
	}
}
