/*
 * Selects the tree node nearest the pointer on each press and release, and shows the assignment
 * popup menu when the platform reports a popup trigger over a leaf. A press with click count 2
 * over a leaf also runs the open-for-review action from the application's action manager.
 */
package com.ti.et.portfoliows.view;

import com.ti.et.phoenix.app.IApplication;
import com.ti.et.portfoliows.actions.controller.file.OpenForReviewAction;
import com.ti.et.portfoliows.gui.PortfolioPopupFactory;
import com.ti.et.portfoliows.model.PortfolioAssignmentNode;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class PortfolioAssignmentsPopupListener extends MouseAdapter {
	private final IApplication mApp;
	private final JTree mTree;
	
	public PortfolioAssignmentsPopupListener(IApplication app, JTree tree) {
		mApp = app;
		mTree = tree;
	}	

	@Override
	public void mousePressed(MouseEvent e){
		// Selection runs before the double-click check, so the nearest node is already selected
		// when the review action starts.
		handlePopup(e);
		openInAnalysisWorkspace(e);
	}
	// -- open assignment in analysis workspace by double clicking
	private void openInAnalysisWorkspace(MouseEvent event) {

		if (event.getClickCount() == 2) {

			TreePath path = mTree.getClosestPathForLocation(event.getX(),
					event.getY());

			// getClosestPathForLocation returns the nearest row even for a point below the last
			// row, so a double click on empty space can open the last leaf; the cast requires
			// every node to be a PortfolioAssignmentNode.
			if (path != null && ((PortfolioAssignmentNode) path
					.getLastPathComponent()).isLeaf()) {
				
				OpenForReviewAction action = (OpenForReviewAction) mApp.getActionManager().getAction("action.portfolio.openForReview");
				
				if(action!=null) {
					
					action.openForReview();
				}
			}
		}
	}
	
	@Override
	public void mouseReleased(MouseEvent e){
		
		// The popup trigger is tested on both press and release because platforms differ in which
		// event carries it.
		handlePopup(e);
	}
	
	/**
	 * Selects the clicked node and shows the assignment popup menu for leaf nodes
	 */
	public void handlePopup(MouseEvent e){
		
        TreePath path = mTree.getClosestPathForLocation(e.getX(), e.getY());
		
        if(path != null){
        	mTree.getSelectionModel().setSelectionPath(path);
        	
		    if(e.isPopupTrigger() && ((PortfolioAssignmentNode) path.getLastPathComponent()).isLeaf()){
		    	PortfolioPopupFactory.getAssignmentNodePopupMenu(mApp)
		    			.show(e.getComponent(), e.getX(), e.getY());
	        	
		    }
        }
	}
	


}
