package com.ti.et.reviewws.actions.controller;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.reviewws.ReviewApplication;
import com.ti.et.reviewws.view.ReviewFocusManager;

import java.awt.event.ActionEvent;

/**
 * Action that closes document in left documents pane based on currently active
 * user selection. No document selection no action
 * 
 * 
 */
public class CloseDocumentAction extends MasterBaseAbstractAction
{

	private static final long serialVersionUID = 1L;
	private final ReviewApplication mApp;
	private boolean processingClose = false;
        
	public CloseDocumentAction(IResourceManagement resourceManager, String title, ReviewApplication mApp)
	{
		super(resourceManager, title);
		this.mApp = mApp;
		setEnabled(false);
	}
        
	public void actionPerformed(ActionEvent e)
	{
		if (!processingClose)
		{
			// Active doc controller and document in left documents pane
			DocController mCurrentDocController = ((ReviewFocusManager) mApp.getFocusManager())
					.getCurrentDocController();
			if (mCurrentDocController != null)
			{
				processingClose = true;
				mCurrentDocController.close();
				processingClose = false;

			}
		}
	}

}
