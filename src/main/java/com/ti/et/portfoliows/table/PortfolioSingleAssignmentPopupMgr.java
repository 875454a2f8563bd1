/*
 * Holds one shared pair of context menus for the single-assignment table, built lazily from the
 * action manager's action map. getTablePopup creates the instance on its first call, under the
 * class lock. It returns either the student menu (open for editing, open for review) or the score
 * menu, which puts edit score first. clearInstance empties the map and both menus and drops the
 * instance, so the next call builds them again.
 */
package com.ti.et.portfoliows.table;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.app.actions.view.JTIPopupMenu;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.portfoliows.controller.PortfolioActionManager;

import java.util.Map;

import javax.swing.JPopupMenu;

public final class PortfolioSingleAssignmentPopupMgr {
	private final JPopupMenu   scorePopup;
	private final JPopupMenu   studentPopup;
		
	private static PortfolioSingleAssignmentPopupMgr mgr;	

	private final Map<String, MasterBaseAbstractAction> actionsMap ;
	
	private PortfolioSingleAssignmentPopupMgr(IApplication application) {
		// This is the action manager's own map, not a copy, so clearInstance clears it for the
		// manager as well.
		actionsMap = ((PortfolioActionManager)application.getActionManager()).actionsMap;
		studentPopup = new JTIPopupMenu();
		scorePopup   = new JTIPopupMenu();
		fillPopups ();
		
	}

	private void fillPopups() {
		scorePopup.add(actionsMap.get("action.portfolio.editScoreSingleAssignment"));
		scorePopup.add(actionsMap.get("action.portfolio.openForEditing"));
		scorePopup.add(actionsMap.get("action.portfolio.openForReview"));
		
		studentPopup.add(actionsMap.get("action.portfolio.openForEditing"));
		studentPopup.add(actionsMap.get("action.portfolio.openForReview"));
	}

	public static JPopupMenu getTablePopup(boolean isStudentPopup,IApplication application) {
		synchronized (PortfolioSingleAssignmentPopupMgr.class) {
			if  (mgr == null)
				mgr = new PortfolioSingleAssignmentPopupMgr(application); 
		}
		// After the first call the application argument is ignored, and the menus come from
		// whichever application built the instance.
		return (isStudentPopup ? mgr.studentPopup:mgr.scorePopup);
	}

	public static void clearInstance() {
		synchronized (PortfolioSingleAssignmentPopupMgr.class) {
			if ( mgr != null ){
				mgr.actionsMap.clear();
				mgr.scorePopup.removeAll();
				mgr.studentPopup.removeAll();
				mgr = null;
			}
			
		}
	}
}
