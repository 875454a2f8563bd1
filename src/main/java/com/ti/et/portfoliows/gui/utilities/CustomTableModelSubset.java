package com.ti.et.portfoliows.gui.utilities;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ListenerSubscriber;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Enforces sub-table model capabilities. This is a window into the larger actual model object which only exposes the cells of interest.
 */
public class CustomTableModelSubset extends AbstractTableModel implements ListenerSubscriber {
	/** Generated serial UID. */
	private static final long serialVersionUID = 7086730328632717476L;

	/** The source table model for this {@link CustomTableModelSubset}. */
	private TableModel sourceTableModel;
	/** listener monitoring {@link #sourceTableModel} table model for changes. */
	private TableModelListenerFwder sourceTableModelListener;
	/** Row 0 of this subset in the source model's index. Recalculated from {@link #row0FromEnd} when that is set. */ 
	private RowIndex row0;
	/** Column 0 of this subset in the source model's index. Recalculated from {@link #column0FromEnd} when that is set. */
	private ColumnIndex column0;
	/** The last row of this subset in the source model's index. */
	private RowIndex rowN;
	/** The last column of this subset in the source model's index. */
	private ColumnIndex columnN;
	/** Wheter row 0 is relative to the end of the model and is this number of indexes from the end. */
	private Integer row0FromEnd;
	/** Wheter column 0 is relative to the end of the model and is this number of indexes from the end. */
	private Integer column0FromEnd;
	/** Integer representing the number of indexes we're going forward from the valid row 0 (if {@link #isRowOffsetRelativeToLastRow} is false) or backward from the last row (otherwise). */
	private int rowOffset;
	/** Integer representing the number of indexes we're going forward from the valid column 0 (if {@link #isColumnOffsetRelativeToLastColumn} is false) or backward from the last column (otherwise). */
	private int columnOffset;
	/** Boolean determining whether the row we're interested in is the count of this number of items back from the last row. */
	private boolean isRowOffsetRelativeToLastRow;
	/** Boolean determining whether the column we're interested in is the count of this number of items back from the last column. */
	private boolean isColumnOffsetRelativeToLastColumn;
	/** The name of this table model subset. */
	private String name;
	/**
	 * Sub-model to the given source table model.
	 * 
	 * @param sourceTableModel
	 * @param row0Value the first row of the subset (inclusive).
	 * @param column0Value the first column of the subset (inclusive).
	 */
	public CustomTableModelSubset(
			TableModel sourceTableModel,
			int row0Value,
			int column0Value) {
		this(sourceTableModel, row0Value, false, column0Value, false, 0, true, 0, true);
	}

	/**
	 * Sub-model to the given source table model.
	 * 
	 * @param sourceTableModel
	 * @param row0Value the starting point of the first row in the subset.
	 * @param isRow0FromEnd whether {@code row0Value} represents the number of rows in the model from the furthest row in the model.
	 * @param column0Value the starting point of the first column in the subset.
	 * @param isColumn0FromEnd whether {@code column0Value} represents the number of columns in the model from the furthest row in the model.
	 * @param rowOffset the offset of the last row of this subset, from {@code row0Value} or back from the last row of the model.
	 * @param isRowOffsetRelativeToLastRow
	 * @param columnOffset the offset of the last column of this subset, from {@code column0Value} or back from the last column of the model.
	 * @param isColumnOffsetRelativeToLastColumn
	 */
	public CustomTableModelSubset(
			TableModel sourceTableModel,
			int row0Value,
			boolean isRow0FromEnd,
			int column0Value,
			boolean isColumn0FromEnd,
			int rowOffset,
			boolean isRowOffsetRelativeToLastRow,
			int columnOffset,
			boolean isColumnOffsetRelativeToLastColumn) {
		if (null != sourceTableModel &&
				columnOffset >= 0 &&
				column0Value >= 0 &&
				rowOffset >= 0 &&
				row0Value >= 0) {
			this.sourceTableModel = sourceTableModel;
			if (isRow0FromEnd) {
				this.row0FromEnd = row0Value;
			} else {
				this.row0 = new RowIndex(this.sourceTableModel, row0Value, false);
			}
			if (isColumn0FromEnd) {
				this.column0FromEnd = column0Value;
			} else {
				this.column0 = new ColumnIndex(this.sourceTableModel, column0Value, false);
			}
			this.rowOffset = rowOffset;
			this.columnOffset = columnOffset;
			this.isRowOffsetRelativeToLastRow = isRowOffsetRelativeToLastRow;
			this.isColumnOffsetRelativeToLastColumn = isColumnOffsetRelativeToLastColumn;
			this.calculateIndixes();
			setupListenerSubscriber(Application.getINSTANCE()
					.getListenerSubscriberManager().getSubscribers("portfolio"));
		} else {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * @return the name of this table model subset, as set via {@link CustomTableModelSubset#setName(String)}.
	 */
	String getName() {
		return this.name;
	}
	
	/**
	 * Sets the name of this table model subset.
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**@return the source {@link TableModel} pointed to by this {@link CustomTableModelSubset}. */
	protected TableModel getSourceTableModel() {
		return sourceTableModel;
	}

	/**
     * For the ranges to always be valid, the indixes must be calculated.
     */
	protected void calculateIndixes() {
		// If one is null, then we should have an offset from the end.
		if (this.row0FromEnd != null) {
			this.row0 = new RowIndex(this.sourceTableModel, this.sourceTableModel.getRowCount() - this.row0FromEnd, false);
		}
		if (this.column0FromEnd != null) {
			this.column0 = new ColumnIndex(this.sourceTableModel, this.sourceTableModel.getColumnCount() - this.column0FromEnd, false);
		}

		int rowStart = this.row0.getPointInSourceModel();
		int columnStart = this.column0.getPointInSourceModel();

		int rowEnd = this.isRowOffsetRelativeToLastRow ? this.rowOffset : rowStart + this.rowOffset;
		int columnEnd = this.isColumnOffsetRelativeToLastColumn ? this.columnOffset : columnStart + this.columnOffset;

		this.rowN = new RowIndex(this.sourceTableModel, rowEnd, this.isRowOffsetRelativeToLastRow);
		this.columnN = new ColumnIndex(this.sourceTableModel, columnEnd, this.isColumnOffsetRelativeToLastColumn);
	}

	/**
	 * A sample validation reason: if we have transposed variables, then these will make the span of the set of points negative.
	 * 
	 * @param last
	 * @param first
	 * @param sourceModelLength
	 * @return true if the input points are valid.
	 */
	boolean isValidSetOfPoints(
			int last,
			int first,
			int sourceModelLength) {
		boolean isValid = false;
		if (sourceModelLength > 0 &&
				first >= 0 &&
				last >= 0 &&
				last >= first &&
				last - first <= sourceModelLength) {
			isValid = true;
		}
		return isValid;
	}

	@Override
	public int getColumnCount() {
		int columnCount = 0;
		if (null != this.column0 && null != this.columnN) {
			int column0Val = this.column0.toSourceTableModelValue();
			int columnNVal = this.columnN.toSourceTableModelValue();
			if (this.isValidSetOfPoints(columnNVal, column0Val, this.sourceTableModel.getColumnCount())) {
				// both are inclusive
				columnCount = columnNVal - column0Val + 1;
			}
		}
		return columnCount;
	}

	@Override
	public int getRowCount() {
		int row0Val = this.row0.toSourceTableModelValue();
		int rowNVal = this.rowN.toSourceTableModelValue();
		int rowCount = 0;
		if (isValidSetOfPoints(rowNVal, row0Val, this.sourceTableModel.getRowCount())) {
			// both are inclusive
			rowCount = rowNVal - row0Val + 1;
		}
		return rowCount;
	}

	@Override
	public Object getValueAt(
			int viewRow,
			int viewColumn) {
		return this.sourceTableModel.getValueAt(this.getSourceModelRowIndex(viewRow), this.getSourceModelColumnIndex(viewColumn));
	}

	@Override
	public String getColumnName(int viewColumn) {
		return this.sourceTableModel.getColumnName(this.getSourceModelColumnIndex(viewColumn));
	}

	@Override
	public Class<?> getColumnClass(int viewColumn) {
		return this.sourceTableModel.getColumnClass(this.getSourceModelColumnIndex(viewColumn));
	}

	@Override
	public void setValueAt(
			Object aValue,
			int viewRow,
			int viewColumn) {
		this.sourceTableModel.setValueAt(aValue, this.getSourceModelRowIndex(viewRow), this.getSourceModelColumnIndex(viewColumn));
	}

	/**
	 * @param viewRow - the row as seen in the view model.
	 * @return the row index as seen in {@link #sourceTableModel}.
	 */
	private int getSourceModelRowIndex(int viewRow) {
		return viewRow + this.row0.toSourceTableModelValue();
	}

	/**
	 * @param viewColumn - the column index as seen in this model.
	 * @return the column index as seen in {@link #sourceTableModel}.
	 */
	private int getSourceModelColumnIndex(int viewColumn) {
		return viewColumn + this.column0.toSourceTableModelValue();
	}
	
	/** 
	 * Registers listeners for this sub table by monitoring the source table model in {@link #sourceTableModelListener}.
	 */
	public void registerListeners() {
		this.sourceTableModelListener = new TableModelListenerFwder(this);
		this.sourceTableModel.addTableModelListener(this.sourceTableModelListener);
	}

	/**
	 * Removes listeners from the source {@link TableModel}.
	 * @pre {@link #registerListeners()} is called
	 */
	@Override
	public void unRegisterListeners() {
		this.sourceTableModel.removeTableModelListener(this.sourceTableModelListener);
	}
}
