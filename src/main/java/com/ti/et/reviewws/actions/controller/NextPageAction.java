/*
 * Moves the focused document forward one page and keeps the action enabled only while a next page
 * exists. The constructor registers the action as a document listener and starts it disabled. Open
 * and change events load the event controller's document into mDoc and recompute the enabled
 * state, and a close with no windows left clears it. clear undoes the constructor's registration.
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
 * Go to the next page of the current document
 *
 */
public class NextPageAction extends MasterBaseAbstractAction implements DocumentListenerInterface
{
	private static final long serialVersionUID = 1L;
	private ReviewApplication mApp;
	/**
	 * Null until an open or change event supplies a document, and reset to null when the last
	 * window closes.
	 */
	private Document mDoc = null;

	public NextPageAction(ReviewApplication app, String buddyActionKey)
	{
		super(app.getResourceManager(), buddyActionKey);
		mApp = app;
		mApp.focusManager().getDocumentListenerIterator().addDocumentListenerInterface(this);
		setEnabled(false);
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		if((mDoc != null) && (hasNextPage()))
			mDoc.goToCard(getNextPageNumber());
		// Re-evaluated after the move from the page id the document now reports, and also when no
		// move was made.
		setEnabled(hasNextPage());
	}

	private int getNextPageNumber()
	{
		int nextPageNum = -1;
		if (mDoc != null)
		{
			// Example: page 4 of 5 gives 5, which is within the count; page 5 of 5 gives 6, which
			// exceeds it, so -1 is returned and hasNextPage sees no next page.
			int nextPageCanidate = mDoc.getRelativePageId() + 1;
			if(nextPageCanidate <= mDoc.getNumberOfPages())
				nextPageNum = nextPageCanidate;
		}
		return nextPageNum;
	}

	public void updateAction(DocController docController)
	{
		// A null controller keeps the previous document, but the enabled state is still recomputed
		// below.
		if (docController != null)
		{
			mDoc = docController.getDocument();
		}
		setEnabled(hasNextPage());
	}

	private boolean hasNextPage()
	{
		boolean retval = false;
		if (mDoc != null)
		{
			if(getNextPageNumber() > 0)
				retval = true;
			//otherwise, we are already at last page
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
		// While other windows remain open, mDoc and the enabled state are left as they are.
		if(mApp.getWindowCount() == 0)
		{
			mDoc = null;
			setEnabled(false);
		}
	}

	public void clear()
	{
		mApp.focusManager().getDocumentListenerIterator().removeDocumentListenerInterface(this);
	}

}
