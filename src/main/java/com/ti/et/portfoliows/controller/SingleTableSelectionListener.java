/*
 * Callback contract for receiving single-table selection events from SingleTableSelectionIterator.
 */
package com.ti.et.portfoliows.controller;

public interface SingleTableSelectionListener {
	public void singleTableSelected(SingleTableSelectedEvent event);
}
