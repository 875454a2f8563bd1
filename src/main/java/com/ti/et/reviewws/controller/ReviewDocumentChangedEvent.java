/*
 * An AWT event pairing the current and previous DocController at a document change, so listeners
 * can act on both; both references are set once in the constructor and only read afterwards.
 */
package com.ti.et.reviewws.controller;

import com.ti.et.phoenix.document.controller.DocController;

import java.awt.AWTEvent;

/**
 * Document Changed event for Review Workspace.
 */
public class ReviewDocumentChangedEvent extends AWTEvent {

	private static final long serialVersionUID = -5305657570047877798L;
	private DocController mCurrentDocController;
	private DocController mLastDocController;

	/**
	 * Stores both controllers as given, without checks.
	 */
	public ReviewDocumentChangedEvent(Object source, int id,DocController currentDocController, DocController lastDocController) {
		super(source, id);
		this.mCurrentDocController = currentDocController;
		this.mLastDocController = lastDocController;
	}
	
	public DocController getmCurrentDocController() {
		return mCurrentDocController;
	}

	public DocController getmLastDocController() {
		return mLastDocController;
	}

}
