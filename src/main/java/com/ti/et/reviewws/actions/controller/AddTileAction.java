package com.ti.et.reviewws.actions.controller;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.reviewws.ReviewApplication;

import java.awt.event.ActionEvent;

/**
 * Action for adding a tile; created disabled.
 * 
 */
public class AddTileAction extends MasterBaseAbstractAction
{
	/**
	 * Keep Serializable happy
	 */
	private static final long serialVersionUID = 1L;
	private ReviewApplication mApp;

	public AddTileAction(IResourceManagement resourceManager, String title, ReviewApplication mApp)
	{
		super(resourceManager, title);
		setEnabled(false);
		this.mApp = mApp;
	}

        /**
         * This action does nothing when performed.
         * @param e 
         */
	public void actionPerformed(ActionEvent e)
	{
	}

	public ReviewApplication getmApp()
	{
		return mApp;
	}
}
