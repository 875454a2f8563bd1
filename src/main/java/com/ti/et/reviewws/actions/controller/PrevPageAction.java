/*
 * Moves the focused document back one page and keeps the action enabled only while a previous page
 * exists. Like its next-page counterpart, it registers itself as a document listener in the
 * constructor, takes its document from open and change events, and drops it when the last window
 * closes. Page ids are treated as starting at 1.
 */
package com.ti.et.reviewws.actions.controller;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentClosedEvent;
import com.ti.et.phoenix.document.controller.DocumentListenerInterface;
import com.ti.et.phoenix.document.controller.DocumentOpenedEvent;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.reviewws.ReviewApplication;

import java.awt.event.ActionEvent;

/**
 * Go to the previous page in the current document
 *
 */
public class PrevPageAction extends MasterBaseAbstractAction implements DocumentListenerInterface
{
	private static final long serialVersionUID = 1L;
	private ReviewApplication mApp;
	/**
	 * Null until an open or change event supplies a document, and reset to null when the last
	 * window closes.
	 */
	private Document mDoc = null;

	public PrevPageAction(ReviewApplication app, String buddyActionKey)
	{
		super(app.getResourceManager(), buddyActionKey);
		mApp = app;
		mApp.focusManager().getDocumentListenerIterator().addDocumentListenerInterface(this);
		setEnabled(false);
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		if((mDoc != null) && (hasPreviousPage()))
			mDoc.goToCard(getPreviousPageNumber());
		// Re-evaluated after the move from the page id the document now reports.
		setEnabled(hasPreviousPage());
	}

	private int getPreviousPageNumber()
	{
		int prevPageNumber = -1;
		if (mDoc != null)
		{
			// No lower bound is applied here; hasPreviousPage decides whether the result is a real
			// page.
			prevPageNumber = mDoc.getRelativePageId() - 1;
		}
		return prevPageNumber;
	}

	public void updateAction(DocController docController)
	{
		if (docController != null)
		{
			mDoc = docController.getDocument();
		}

		setEnabled(hasPreviousPage());
	}

	private boolean hasPreviousPage()
	{
		boolean retval = false;
		if (mDoc != null)
		{
			// Example: on page 2 the candidate is 1, which passes; on page 1 it is 0, so the
			// action disables.
			if(getPreviousPageNumber() >= 1)
				retval = true;
			//If the previous page is less than the first
			//It should be disabled.
		}
		return retval;
	}


	@Override
	public void documentChanged(DocumentChangedEvent e)
	{
		updateAction(e.getCurrentNspireWindow());
	}

	@Override
	public void documentOpened(DocumentOpenedEvent e)
	{
		updateAction(e.getCurrentNspireWindow());
	}

	@Override
	public void documentClosed(DocumentClosedEvent e)
	{
		if(mApp.getWindowCount() == 0)
		{
			mDoc = null;
			setEnabled(false);
		}
	}

	/**
	 * Undoes the listener registration made in the constructor.
	 */
	public void clear()
	{
		mApp.focusManager().getDocumentListenerIterator().removeDocumentListenerInterface(this);
	}

}
