/*
 * A menu listing the selected class period's class events as checkable items, each wired to a
 * SelectAssignmentAction, with enablement kept in step with class-period selection, assignment
 * selection and assignment removal. getClassEvent is the shared lookup: the constructor and
 * selectionChanged use it to decide enablement, and createMenu uses it to rebuild the item list.
 * Listeners are added to and removed from the two portfolio registries and the navigation
 * selection manager in matching pairs. Each item's check mark reflects the assignments panel's
 * selection only as it was when createMenu ran.
 */
package com.ti.et.portfoliows.gui;

import com.ti.education.utils.gui.JTIMenu;
import com.ti.eps.nav.host.gui.selection.ClassPeriodSelection;
import com.ti.eps.nav.host.gui.selection.PersonSelection;
import com.ti.eps.nav.host.gui.selection.SelectionEvent;
import com.ti.eps.nav.host.gui.selection.SelectionListener;
import com.ti.eps.nav.host.model.database.ClassEvent;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.document.actions.controller.view.MouseOverComponent;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.app.ListenerSubscriber;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.portfoliows.PortfolioApplication;
import com.ti.et.portfoliows.actions.controller.gui.SelectAssignmentAction;
import com.ti.et.portfoliows.controller.AssignmentRemovedEvent;
import com.ti.et.portfoliows.controller.AssignmentRemovedListener;
import com.ti.et.portfoliows.controller.AssignmentSelectionEvent;
import com.ti.et.portfoliows.controller.AssignmentSelectionListener;
import com.ti.et.portfoliows.controller.PortfolioBaseAbstractAction;
import com.ti.et.portfoliows.utils.PortfolioGuiUtils;
import com.ti.et.portfoliows.view.PortfolioAssignmentsPanel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;

public class AssignmentSingleSelectionMark extends JTIMenu implements SelectionListener, 
		AssignmentSelectionListener, AssignmentRemovedListener, ListenerSubscriber {

	private static final long serialVersionUID = 3421587401770084852L;
	
	private final IApplication mApp;

	/**
	 * Text, name, mnemonic and small icon are all looked up from resources under the given prefix
	 * with the .name, .mnemonic and .smallIcon suffixes; the menu starts disabled when no class
	 * events are available for the current selection.
	 */
	public AssignmentSingleSelectionMark(final IApplication app, final String prefix) {
		super(PlatformManagement.isMac(), 
				app.getResourceManager().lookupMessage(prefix), 
				app.getResourceManager().lookupMessage(prefix + ".name"), 
				app.getResourceManager().lookupMnemonic(prefix + ".mnemonic"), 
				app.getResourceManager().createImageIcon(app.getResourceManager().lookupMessage(prefix + ".smallIcon")));
		super.addMouseListener(new MouseOverComponent());
		mApp = app;
		setupListenerSubscriber(mApp.getParentApp().getListenerSubscriberManager().getSubscribers("portfolio"));
		if (getClassEvent() == null){
			setEnabled(false);
		}else{
			setEnabled(true);
		}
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
	
	/**
	 * Returns the class events of the selected class period, or null when no period is selected,
	 * the holder returns null, or the list is empty, so callers never receive an empty list.
	 */
	protected List<ClassEvent> getClassEvent(){
		List<ClassEvent> list = null;
		// Starts as an empty list so that, with no class period selected, the checks below fall
		// through to returning null.
		List<ClassEvent> nullList = new ArrayList<ClassEvent>();
		
		ClassPeriod cp = NavCompLocator.getInstance().getAppSelectionManager().getSelectedClassPeriod();	
		if(cp != null){
			nullList = ((PortfolioApplication)mApp).getClassEventHolder().getClassEvents(cp);	
		}

		if(nullList != null){
			if (!nullList.isEmpty()){
				list = nullList;
			}
		}
		return list;
	}


	public void createMenu() {
		PortfolioAssignmentsPanel panel = (PortfolioAssignmentsPanel)mApp.getPerspective().getPanel(mApp.getResourceManager().lookupMessage("app.panel.assignments.name"));
    	// Clears the old items first so repeated calls rebuild the menu rather than append to it.
    	this.removeAll();
    	
    	List<ClassEvent> list = getClassEvent();

		PortfolioBaseAbstractAction action = null;
		JCheckBoxMenuItem menuItem = null;
		if(list != null){
			int idx = 0;
			for (Iterator<ClassEvent> iterator = list.iterator(); iterator.hasNext();) {
				ClassEvent classEvent = (ClassEvent) iterator.next();
				// The index is incremented before use, so item names carry 1-based suffixes: with
				// ObjectName "x", the first item's name is built from "x1" and the second from
				// "x2".
				idx++;
				action = new SelectAssignmentAction(mApp, "action.portfolio.selectAssignmentNode", classEvent);
				menuItem = new JCheckBoxMenuItem(action);
				menuItem.setName(PortfolioGuiUtils.getUIObjectName("menu", ((String)action.getValue("ObjectName")) + idx));
				// Compares node identity, so an item is checked only when the panel's selected
				// node is the very node found for this event's id.
				if(panel.getSelectedNode() == panel.getNodeByAssignmentId(classEvent.getClassEventID())){
					menuItem.setSelected(true);
				}else{
					menuItem.setSelected(false);
				}
				add(menuItem);
			}
		}
		
	}
	
	public void selectionChanged(SelectionEvent event) {
		
		// Only class-period selections that are not person selections change enablement; since
		// getClassEvent never returns an empty list, enabled ends up true exactly when it returns
		// a list.
		if (event.getSelection() instanceof ClassPeriodSelection && (!(event.getSelection() instanceof PersonSelection))){
			boolean enabled = false;
			List<ClassEvent> list = getClassEvent();
			
			if(list != null){
				if (list.isEmpty()){
					enabled = false;	
				}else{
					enabled = true;
				}		
			}

			setEnabled(enabled);
		}
	}

	public void assignmentsSelectionChanged(AssignmentSelectionEvent e) {
		boolean enabled = false;
		
		// Enabled only for events from the assignments panel with a non-root node selected, or
		// with the root selected while it has children; any other source disables the menu.
		if(e.getSource() instanceof PortfolioAssignmentsPanel){
			
			PortfolioAssignmentsPanel panel = (PortfolioAssignmentsPanel)e.getSource();

			if(panel != null && panel.getSelectedNode() != null && ((panel.getSelectedNode().isRoot() && panel.getSelectedNode().getChildCount() > 0) || (!panel.getSelectedNode().isRoot()))){
				enabled = true;
			}
		}
		
		setEnabled(enabled);
	}

	public void assignmentRemoved(AssignmentRemovedEvent e) {
		boolean enabled = false;

		// Applies the same rule as selection changes, so removing the last assignment under a
		// selected root disables the menu.
		if(e.getSource() instanceof PortfolioAssignmentsPanel){
			PortfolioAssignmentsPanel panel = (PortfolioAssignmentsPanel)e.getSource();
			
			if(panel != null && panel.getSelectedNode() != null && ((panel.getSelectedNode().isRoot() && panel.getSelectedNode().getChildCount() > 0) || (!panel.getSelectedNode().isRoot()))){
				enabled = true;
			}
		}
		
		setEnabled(enabled);
	}

}
