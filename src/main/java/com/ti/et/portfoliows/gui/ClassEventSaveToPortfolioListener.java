/*
 * Callback receiving the queue history element of a class event saved to the portfolio.
 */
package com.ti.et.portfoliows.gui;

import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;

interface ClassEventSaveToPortfolioListener{

	public void classEventSavedToPortfolio(final ClassQueueHistoryElement elem);
}
