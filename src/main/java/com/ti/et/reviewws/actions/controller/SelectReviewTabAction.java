/*
 * Selects one fixed tab of the review workspace toolbox.
 */
package com.ti.et.reviewws.actions.controller;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.reviewws.ReviewApplication;
import com.ti.et.reviewws.view.ReviewPerspective;

import java.awt.event.ActionEvent;

/**
 * Action to select a tab on the Review Workspace Toolbox
 *
 *
 */
public class SelectReviewTabAction extends MasterBaseAbstractAction
{
	private static final long serialVersionUID = 1L;
	private ReviewApplication mApp;

	/**
	 * Tab index fixed at construction and passed unchanged to the toolbox.
	 */
	private int myTabIndex;

	public SelectReviewTabAction(ReviewApplication app, String id, int tabIndx)
	{
		super(app.getResourceManager(), id);
		mApp = app;
		myTabIndex = tabIndx;
	}

	public void actionPerformed(ActionEvent e)
	{
		ReviewPerspective perspective = ((ReviewPerspective) mApp.getPerspective());

		// With no perspective or toolbox available, the action does nothing.
		if (perspective != null && perspective.getToolBox() != null)
		{
			perspective.getToolBox().setSelectedTab(myTabIndex);
		}
	}
}
