/*
 * An AWT event for a review document being opened; it holds the current DocController and the
 * previous one, both fixed in the constructor and exposed through plain getters.
 */
package com.ti.et.reviewws.controller;

import com.ti.et.phoenix.document.controller.DocController;

import java.awt.AWTEvent;

public class ReviewDocumentOpenedEvent extends AWTEvent {

	/**
	 * Variable for serializable usage.
	 */
	private static final long serialVersionUID = -2142635690836937929L;
	private DocController mCurrentDocController;
	private DocController mLastDocController;

	/**
	 * Constructor
	 */
	public ReviewDocumentOpenedEvent(Object source, int id,DocController currentDocController, DocController lastDocController) {
		// Source and id go to AWTEvent, where listeners read the sender and event type.
		super(source, id);
		mCurrentDocController = currentDocController;
		mLastDocController = lastDocController;
	}

	/**
	 * @return the mCurrentDocController
	 */
	public DocController getmCurrentDocController() {
		return mCurrentDocController;
	}

	/**
	 * @return the mLastDocController
	 */
	public DocController getmLastDocController() {
		return mLastDocController;
	}
}
