/*
 * A checkable menu item whose check mark follows three event sources: assignment selection and
 * assignment removal from the portfolio listener registries, and class-period selection from the
 * navigation selection manager. registerListeners and unRegisterListeners add the item to and
 * remove it from all three in matching pairs. Each handler recomputes the check mark from the
 * current event or selection rather than toggling it, so the last event received decides the
 * state.
 */
package com.ti.et.portfoliows.gui;

import com.ti.eps.nav.host.gui.selection.ClassPeriodSelection;
import com.ti.eps.nav.host.gui.selection.PersonSelection;
import com.ti.eps.nav.host.gui.selection.SelectionEvent;
import com.ti.eps.nav.host.gui.selection.SelectionListener;
import com.ti.eps.nav.host.model.database.ClassEvent;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.app.ListenerSubscriber;
import com.ti.et.portfoliows.PortfolioApplication;
import com.ti.et.portfoliows.controller.AssignmentRemovedEvent;
import com.ti.et.portfoliows.controller.AssignmentRemovedListener;
import com.ti.et.portfoliows.controller.AssignmentSelectionEvent;
import com.ti.et.portfoliows.controller.AssignmentSelectionListener;
import com.ti.et.portfoliows.utils.PortfolioGuiUtils;
import com.ti.et.portfoliows.view.PortfolioAssignmentsPanel;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;

public class AssignmentSelectionMark extends JCheckBoxMenuItem implements
		AssignmentSelectionListener, SelectionListener, AssignmentRemovedListener, ListenerSubscriber{

	private static final long serialVersionUID = 2794150857518143358L;
	private final IApplication mApp;
	private static final Logger LOG = Logger.getLogger(AssignmentSelectionMark.class.getName());
	
	/**
	 * The app must be a PortfolioApplication, since the listener methods cast it; the component
	 * name is built from the "menu" prefix and the action's ObjectName value.
	 */
	public AssignmentSelectionMark(final IApplication app, Action action) {
		super(action);
		mApp = app;
		setName(PortfolioGuiUtils.getUIObjectName("menu", (String)action.getValue("ObjectName")));
		setupListenerSubscriber(mApp.getParentApp().getListenerSubscriberManager().getSubscribers("portfolio"));
	}

	/* (non-Javadoc)
	 * @see com.ti.et.phoenix.app.ListenerSubscriber#registerListeners()
	 */
	public void registerListeners() {
		((PortfolioApplication)mApp).getPortfolioListenersController().getAssignmentSelectionIterator().addAssigmentsSelectionListeners(this);
		((PortfolioApplication)mApp).getPortfolioListenersController().getAssignmentRemovedIterator().addAssigmentsRemovedListeners(this);
		NavCompLocator.getInstance().getAppSelectionManager().addSelectionListener(this);
	}
	
	/* (non-Javadoc)
	 * @see com.ti.et.phoenix.app.ListenerSubscriber#unRegisterListeners()
	 */
	public void unRegisterListeners() {
			((PortfolioApplication)mApp).getPortfolioListenersController().getAssignmentSelectionIterator().removeAssigmentsPanelSelectionListeners(this);
			((PortfolioApplication)mApp).getPortfolioListenersController().getAssignmentRemovedIterator().removeAssigmentsRemovedListeners(this);
			NavCompLocator.getInstance().getAppSelectionManager().removeSelectionListener(this);
	}

	public void assignmentsSelectionChanged(AssignmentSelectionEvent e) {
		
		// Checked only when the selectable's type equals 1 and the event reports no selection
		// change; every other combination unchecks the item.
		if (e.getSelectable().getType() == 1  && !e.isSelectionChanged()){
			setSelected(true);
		}else{
			setSelected(false);
		}
	}

	public void selectionChanged(SelectionEvent event) {
		
		// Reacts only to class-period selections that are not also person selections; other
		// selection kinds leave the check mark unchanged.
		if (event.getSelection() instanceof ClassPeriodSelection && (!(event.getSelection() instanceof PersonSelection))){
			boolean selected = false;
			ClassPeriod cp = event.getSelectionManager().getSelectedClassPeriod();
    		List<ClassEvent> list = null;
    		
    		// With no class period, or a null event list from the holder, selected stays false.
    		if(cp == null){
    			LOG.log(Level.WARNING,"There is no class period selected.");
    		}else{
    			list = ((PortfolioApplication)mApp).getClassEventHolder().getClassEvents(cp);
    			if(list != null){
    				// Unchecked only when the period has neither class events nor students; for
    				// example, an empty event list with two students still checks the item.
    				if (list.isEmpty() && cp.getStudents().size() <= 0){
    					selected = false;	
    				}else{
    					selected = true;
    				}		
    			}
    		}
			setSelected(selected);
		}
	}

	public void assignmentRemoved(AssignmentRemovedEvent e) {
		
		boolean selected = false;
		
		// A removal raised by the assignments panel is judged by its tree selection: a non-root
		// node, or the root with at least one child, keeps the item checked, while no selected
		// node or a childless root unchecks it.
		if(e.getSource() instanceof PortfolioAssignmentsPanel){
			
			PortfolioAssignmentsPanel panel = (PortfolioAssignmentsPanel)e.getSource();

			if(panel != null && panel.getSelectedNode() != null && ((panel.getSelectedNode().isRoot() && panel.getSelectedNode().getChildCount() > 0) || (!panel.getSelectedNode().isRoot()))){
				selected = true;
			}
		}else{
			// Removals from any other source fall back to the current class period, checking the
			// item when that period exists and has at least one student.
			ClassPeriod cp = NavCompLocator.getInstance().getAppSelectionManager().getSelectedClassPeriod();
			
			if(cp != null && cp.getStudents().size() > 0){
				selected = true;
			}
		}
		
		setSelected(selected);
		
	}

}
