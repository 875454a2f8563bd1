package com.ti.et.reviewws.controller;

import java.util.Vector;

/**
 * Keeps the ReviewDocumentListenerInterface listeners and sends them the events
 * of the review documents.
 */
public class ReviewDocumentListenerIterator
{
	private final Vector<ReviewDocumentListenerInterface> reviewDocumentListeners =
		new Vector<ReviewDocumentListenerInterface>();

	public void addReviewDocumentListener(ReviewDocumentListenerInterface listener)
	{
		if (listener != null && !reviewDocumentListeners.contains(listener))
		{
			reviewDocumentListeners.add(listener);
		}
	}

	public void removeReviewDocumentListener(ReviewDocumentListenerInterface listener)
	{
		reviewDocumentListeners.remove(listener);
	}

	/**
	 * Tells every listener that a document was opened for review.
	 */
	public void fireReviewDocumentOpened(ReviewDocumentOpenedEvent event)
	{
		Object[] listeners = reviewDocumentListeners.toArray();
		for (int idx = 0; idx < listeners.length; idx++)
		{
			((ReviewDocumentListenerInterface) listeners[idx]).reviewDocumentOpened(event);
		}
	}
}
