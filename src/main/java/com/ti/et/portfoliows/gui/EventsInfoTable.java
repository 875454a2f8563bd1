/*
 * Table that attaches a width-tracking listener to each column model it is given. It shows a
 * localized date tooltip for the timestamp cells in row 2 and turns off toggle selection in row 0.
 */
package com.ti.et.portfoliows.gui;

import com.ti.et.portfoliows.utils.LocaleUtils;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.sql.Timestamp;
import java.util.Date;

import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

class EventsInfoTable extends SyncPortfolioTable {

	private static final long serialVersionUID = 1L;

	public EventsInfoTable(final TableModel model) {
		super(model);
	}

	public void setColumnModel(TableColumnModel columnModel) {

		// The listener is added before super.setColumnModel, so it is already in place when the
		// table adopts the model.
		TableColumnModelListener tListener = new ColWidthColumnModelListener(columnModel);
		columnModel.addColumnModelListener(tListener);

		super.setColumnModel(columnModel);
	}

	public String getToolTipText(MouseEvent e) {
		String tip = null;
		Point p = e.getPoint();
		int rowIndex = rowAtPoint(p);
		int colIndex = columnAtPoint(p);
		int realColumnIndex = convertColumnIndexToModel(colIndex);
		
		/*
		 * Row 2 holds timestamps; show them as a localized date tooltip
		 */
		if (rowIndex == 2 && colIndex >= 0 && getValueAt(rowIndex, realColumnIndex) != null)
		{
			// The cast throws ClassCastException if the row 2 cell holds anything other than a
			// Timestamp.
			Timestamp o = (Timestamp)getValueAt(rowIndex, realColumnIndex);
			Date date = new Date(o.getTime());
			tip = LocaleUtils.getLocalizedMonthDayOfWeekDate(date);
		}
		return tip;
	}

	/**
	 * Selecting in the first row never toggles the selection.
	 */
	public void changeSelection(int rowIndex, int columnIndex,
			boolean toggle, boolean extend) {

		// In row 0 a ctrl-click selects the cell instead of toggling it.
		if (rowIndex == 0) {
			toggle = false;
		}
		super.changeSelection(rowIndex, columnIndex, toggle, extend);
	}

}
