package com.ti.et.reviewws.actions.controller;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.reviewws.ReviewApplication;
import com.ti.et.reviewws.ReviewWSAPI;
import com.ti.et.reviewws.model.ReviewDocument;
import com.ti.et.reviewws.view.ReviewFocusManager;

import java.awt.event.ActionEvent;

/**
 * Sends the class record event of the focused review document to the portfolio save call of the
 * review workspace API. The action starts disabled. The focused controller's document is cast to
 * ReviewDocument, since the class record event is only available on that type.
 */
public class SaveToPortfolioAction extends MasterBaseAbstractAction {

	private static final long serialVersionUID = 1L;
	private ReviewApplication mApp;

	public SaveToPortfolioAction(IResourceManagement resourceManager,
			String IDOfActionItem, ReviewApplication app) {
		super(resourceManager, IDOfActionItem);
		mApp = app;
		setEnabled(false);
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {

		DocController docController = ((ReviewFocusManager) mApp.getFocusManager()).getCurrentDocController();
		ReviewDocument reviewDocument = (ReviewDocument)docController.getDocument();
		ReviewWSAPI.saveToPortfolio(reviewDocument.getClassRecordEvent());
	}
}
