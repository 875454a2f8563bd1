package com.ti.et.reviewws.controller;

/**
 * Data interface for all Doc Listeners to implement.
 */
public interface ReviewDocumentListenerInterface
{
	/**
	 * Called when document changes occur.
	 * 
	 * @param dce
	 *            The events triggered when document changes occur.
	 */
	public void reviewDocumentChanged(ReviewDocumentChangedEvent dce);

	public void reviewDocumentOpened(ReviewDocumentOpenedEvent dce);

	public void reviewDocumentClosed(ReviewDocumentClosedEvent dce);
}
