/*
 * Holds the student information cells of a portfolio view, using the inherited renderers, and
 * shows each cell's text as its tooltip.
 */
package com.ti.et.portfoliows.gui;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

class StudentsInfoTable extends PortfolioTable {
    private static final long serialVersionUID = 1L;
    
    public StudentsInfoTable(final TableModel model) {
	super(model);	
    }

    @Override
    public TableCellRenderer getCellRenderer(final int rowIndex, final int colIndex) {
	TableCellRenderer cr = super.getCellRenderer(rowIndex, colIndex);
	
	return cr;
    }
    
    public String getToolTipText(final MouseEvent e){
    	
        final Point p =  e.getPoint();
        final int row = rowAtPoint(p);
        final int column = columnAtPoint(p);
        // rowAtPoint and columnAtPoint return -1 when the pointer is outside every cell, so there
        // is no value to read.
        if (row < 0 || column < 0) return null;
        final Object value = getValueAt(row, column);
        return value == null ? null : value.toString();
    }
}
