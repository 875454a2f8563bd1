/*
 * Saves the document of the currently focused controller through a save-file dialog.
 */
package com.ti.et.reviewws.actions.controller;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.SaveDocumentHandler;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.reviewws.ReviewApplication;
import com.ti.et.reviewws.view.ReviewFocusManager;

import java.awt.event.ActionEvent;

/**
 * Starts disabled, and does nothing when no document controller has focus.
 */
public class SaveQPasTNSAction extends MasterBaseAbstractAction {

	private static final long serialVersionUID = 1L;
	private ReviewApplication mApp;

	public SaveQPasTNSAction(IResourceManagement resourceManager,
			String IDOfActionItem, ReviewApplication app) {
		super(resourceManager, IDOfActionItem);
		mApp = app;
		setEnabled(false);
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		DocController docController = ((ReviewFocusManager) mApp.getFocusManager()).getCurrentDocController();
		if (docController != null) {
			SaveDocumentHandler handler = new SaveDocumentHandler(docController.getDocument());
			// The document is written only when the dialog returns true; otherwise nothing is
			// saved.
			if (handler.showFileSaveDialog()) {
				handler.saveAsDocument(false, null);
			}
		}
	}
}
