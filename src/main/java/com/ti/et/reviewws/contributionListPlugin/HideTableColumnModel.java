package com.ti.et.reviewws.contributionListPlugin;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * Column model that keeps track of all its columns, including hidden ones,
 * and moves shown columns back to their model index position.
 * We have two concepts of index: the model index and the index in the table column model.
 */
public class HideTableColumnModel extends DefaultTableColumnModel {
	private static final long serialVersionUID = 1L;
	private List<TableColumn> allTableColumns = new ArrayList<TableColumn>();;

	public HideTableColumnModel() {
		super();
	}

	public void setColumnVisible(int columnId, boolean columnVisible)
	{
		TableColumn column = getColumnByModelIndex(columnId);
		if (!columnVisible)
		{
			super.removeColumn(column);
		} else {
			if (!isColumnVisible(columnId)) {
				super.addColumn(column);
			}
			updateColumnLocations();
		}
	}

	private void updateColumnLocations() {
		for (int i = 0; i < allTableColumns.size(); i++) {
			TableColumn tc =  allTableColumns.get(i);
			if (isColumnVisible(tc.getModelIndex())) {
				// the column count adjusts based on what is hidden
				// so just want to make sure we don't go past the column count
				if (tc.getModelIndex() < getColumnCount()) {
					super.moveColumn(getVisibleColumnIndexByModelIndex(tc.getModelIndex()), tc.getModelIndex());					
				} else {
					super.moveColumn(getVisibleColumnIndexByModelIndex(tc.getModelIndex()), getColumnCount()-1);					
				}
			}
		}
	}

	public void setAllColumnsVisible() {
		for (int i = 0; i < allTableColumns.size(); i++) {
			setColumnVisible(i, true);
		}
	}

	public TableColumn getColumnByModelIndex(int modelIndex)
	{
		for (int i = 0; i < allTableColumns.size(); i++) {
			TableColumn tc =  allTableColumns.get(i);
			if (tc.getModelIndex() == modelIndex) {
				return tc;
			}
		}
		return null;
	}
	
	public int getVisibleColumnIndexByModelIndex(int modelIndex) {
		TableColumn c = getColumnByModelIndex(modelIndex);
		return getColumnIndex(c.getHeaderValue());
	}
	
	@Override
	public TableColumn getColumn(int index) {
		return super.getColumn(index);
	}

	// number of columns, including hidden ones
	public int getTotalColumnCount() {
		return allTableColumns.size();
	}
	
	@Override
	public int getColumnCount() {
		return super.getColumnCount();
	}

	public boolean isColumnVisible(int columnId) {
		return tableColumns.indexOf(getColumnByModelIndex(columnId)) >= 0;
	}

	public void addColumn(TableColumn aColumn) {
		super.addColumn(aColumn);
		allTableColumns.add(aColumn);
	}
	
	public void removeColumn(TableColumn column) {
		super.removeColumn(column);
		int index = allTableColumns.indexOf(column);
		if (index != -1) {
			allTableColumns.remove(index);
		}
	}

	public Enumeration<TableColumn> getColumns() {
		return super.getColumns();
	}	

	public int getColumnIndex(Object identifier) {
		return super.getColumnIndex(identifier);
	}
}
