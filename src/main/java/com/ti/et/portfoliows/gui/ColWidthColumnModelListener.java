/*
 * Column model listener that gives every newly added column the shared event column width from
 * StudentPortfolioTable and ignores all other column changes.
 */
package com.ti.et.portfoliows.gui;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ListenerSubscriber;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

class ColWidthColumnModelListener implements TableColumnModelListener, ListenerSubscriber{

	private TableColumnModel tcm;
	
	public ColWidthColumnModelListener(TableColumnModel tcm) {
		this.tcm = tcm;
		setupListenerSubscriber(Application.getINSTANCE().getListenerSubscriberManager().getSubscribers("portfolio"));
	}
	
	public void columnAdded(TableColumnModelEvent e) {
		// Reads the column from the model that raised the event, so the width is set on whichever
		// model the listener is attached to.
		int colIdx = e.getToIndex();
		
		/* On Add
		 * 
		 * Set this column to event column width
		 */
		TableColumnModel tcm = (TableColumnModel) e.getSource();
		TableColumn col = tcm.getColumn(colIdx);
		col.setPreferredWidth(StudentPortfolioTable.eventColumnWidth);
		
	}
	public void columnMarginChanged(ChangeEvent e) {
	}
	public void columnMoved(TableColumnModelEvent e) {
	}
	public void columnRemoved(TableColumnModelEvent e) {
	}
	public void columnSelectionChanged(ListSelectionEvent e) {
	}
	public void registerListeners() {
	}
	/**
	 * Detaches from the model passed to the constructor and drops the reference; call it at most
	 * once, since the field is null afterwards.
	 */
	public void unRegisterListeners() {
		tcm.removeColumnModelListener(this);
		tcm = null;
	}
}
