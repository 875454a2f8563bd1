/*
 * Backs the check-box table of the export wizard. Each row pairs one PortfolioItemGroup with a
 * Boolean held in a parallel list. Only the column at ExportWizard.CHECKBOX_COLUMN_INDEX is
 * editable; any other column index shows the group itself.
 */
package com.ti.et.portfoliows.gui;

import com.ti.et.portfoliows.model.PortfolioItemGroup;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model of the custom export wizard: one row per assignment, a check box
 * (unchecked at first) and the assignment itself.
 */
public class ClassPeriodsTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	private final List<PortfolioItemGroup> assignments;
	private final List<Boolean> checked = new ArrayList<Boolean>();

	public ClassPeriodsTableModel(List<PortfolioItemGroup> assignments) {
		// A copy of the list, so the rows stay fixed however the caller's list changes later; null
		// gives an empty table.
		this.assignments = assignments != null ? new ArrayList<PortfolioItemGroup>(assignments)
				: new ArrayList<PortfolioItemGroup>();
		// Keeps checked the same length as assignments, since both are indexed by the same row.
		for (int i = 0; i < this.assignments.size(); i++) {
			checked.add(Boolean.FALSE);
		}
	}

	public int getRowCount() {
		return assignments.size();
	}

	public int getColumnCount() {
		return 2;
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return column == ExportWizard.CHECKBOX_COLUMN_INDEX ? Boolean.class : PortfolioItemGroup.class;
	}

	public Object getValueAt(int row, int column) {
		return column == ExportWizard.CHECKBOX_COLUMN_INDEX ? checked.get(row) : assignments.get(row);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return column == ExportWizard.CHECKBOX_COLUMN_INDEX;
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		// Values that are not Boolean, null included, are ignored, so checked never holds null.
		if (column == ExportWizard.CHECKBOX_COLUMN_INDEX && value instanceof Boolean) {
			checked.set(row, (Boolean) value);
			fireTableCellUpdated(row, column);
		}
	}
}
