package com.ti.et.reviewws.actions.controller;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.reviewws.ReviewApplication;

import java.awt.event.ActionEvent;

/**
 * Action that closes a tile in the activity grid viewer; created disabled.
 * 
 */
public class CloseTileAction extends MasterBaseAbstractAction
{
	/**
	 * Keep Serializable happy
	 */
	private static final long serialVersionUID = 1L;
	private ReviewApplication mApp;

	public CloseTileAction(IResourceManagement resourceManager, String title, ReviewApplication mApp)
	{
		super(resourceManager, title);
		setEnabled(false);
		this.mApp = mApp;
	}

	public void actionPerformed(ActionEvent e)
	{
		mApp.getActivityGridViewer().closeTile();
	}

}
