package com.ti.et.portfoliows.gui.utilities;

import com.ti.et.portfoliows.model.AssignmentStudentPortfolioItem;

import javax.swing.table.TableModel;

/*
 * This class is a custom subset table model that only allows empty cells and
 * subscores to become editable.
 */
public class StudentGradesModelSubset extends CustomTableModelSubset {
	private static final long serialVersionUID = 5990771236881447571L;

	/**
	 * 
	 * @param sourceTableModel
	 * @param row0Value
	 * @param column0Value
	 */
	public StudentGradesModelSubset(
			TableModel sourceTableModel,
			int row0Value,
			int column0Value) {
		super(sourceTableModel, row0Value, column0Value);
	}

	/**
	 * 
	 * @param sourceTableModel
	 * @param row0Value
	 * @param isRow0FromEnd
	 * @param column0Value
	 * @param isColumn0FromEnd
	 * @param rowOffset
	 * @param isRowOffsetRelativeToLastRow
	 * @param columnOffset
	 * @param isColumnOffsetRelativeToLastColumn
	 */
	public StudentGradesModelSubset(
			TableModel sourceTableModel,
			int row0Value,
			boolean isRow0FromEnd,
			int column0Value,
			boolean isColumn0FromEnd,
			int rowOffset,
			boolean isRowOffsetRelativeToLastRow,
			int columnOffset,
			boolean isColumnOffsetRelativeToLastColumn) {
		super(
				sourceTableModel,
				row0Value,
				isRow0FromEnd,
				column0Value,
				isColumn0FromEnd,
				rowOffset,
				isRowOffsetRelativeToLastRow,
				columnOffset,
				isColumnOffsetRelativeToLastColumn);
	}

	@Override
	public boolean isCellEditable(
			int rowIndex,
			int colIndex) {
		Object value = getValueAt(rowIndex, colIndex);
		return value == null || value instanceof AssignmentStudentPortfolioItem;
	}

}
