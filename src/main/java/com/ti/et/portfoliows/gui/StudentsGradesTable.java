/*
 * Holds the score grid of a student portfolio view: selection is kept to one column at a time, and
 * during user input (while isMaster() is true) selection changes are also applied to the linked
 * header table. Every cell is edited with one shared score editor that accepts values from 0 to
 * 100, and each cell's tooltip shows its item's event type. The header viewport must be a
 * PortfolioTable, because changeSelection and selectColumn cast it to that type.
 */
package com.ti.et.portfoliows.gui;

import com.ti.et.portfoliows.PortfolioApplication;
import com.ti.et.portfoliows.model.AbstractPortfolioItem;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

class StudentsGradesTable extends SyncPortfolioTable {
    private static final long serialVersionUID = 1L;
    final private StudentPortfolioTableCellEditor	portfolioTableCellEditor;
    final private PortfolioApplication mApp;
    private int workingColumn;

    public StudentsGradesTable(final PortfolioApplication anApp, final TableModel model) {
	super(model);
	this.mApp = anApp;
	// This single editor instance is returned for every cell, so the 0 to 100 bounds apply to all
	// columns.
	this.portfolioTableCellEditor = new StudentPortfolioTableCellEditor(mApp, 0, 100);
	setTransferHandler(null);
    }

    @Override
    public void setCustomHeaderViewPort(final Component vp) {
	if (vp instanceof PortfolioTable) {
	    super.setCustomHeaderViewPort(vp);
	} else {
	    throw new IllegalArgumentException("The students grades table only accepts a portfolio table as customHeaderViewPort");
	}
    }
    
    @Override
    protected void configureEnclosingScrollPane() {
	super.configureEnclosingScrollPane();
    }

    @Override
    public void changeSelection(final int rowIndex, final int columnIndex, final boolean toggle, final boolean extend) {
	boolean tempExtend = extend;

	// Moving to another column clears the old selection and turns off extend, so a shift-click
	// cannot stretch a selection across columns. workingColumn starts at 0, so the first click in
	// column 0 keeps the existing selection.
	if (workingColumn != columnIndex) {
	    workingColumn = columnIndex;
	    getSelectionModel().clearSelection();
	    if (extend) {
		tempExtend = !extend;
	    }
	}
	super.changeSelection(rowIndex, columnIndex, toggle, tempExtend);
	// isMaster() is true only while this table handles a user key event or mouse press or release,
	// so changes that were themselves mirrored are not sent back.
	if ((isSingleColumnSelectionModeEnabled()) && (isMaster())) {
	    ((PortfolioTable) customHeaderViewPort).changeSelection(rowIndex, columnIndex, toggle, tempExtend);
	}
	
	// Forces the column selection back to just the clicked column, whatever the superclass
	// selected.
	setColumnSelectionInterval(columnIndex, columnIndex);
    }

    @Override
    public void selectColumn(final int column) {
	super.selectColumn(column);
	if (isMaster())
	    ((PortfolioTable) customHeaderViewPort).selectColumn(column);
    }

    @Override
    public void clearSelection() {
	super.clearSelection();
    }
    
    @Override
    public void setColumnModel(final TableColumnModel tableColumnModel) {
	 tableColumnModel.addColumnModelListener(new ColWidthColumnModelListener(tableColumnModel));
	 super.setColumnModel(tableColumnModel);
    }
    
    public String getToolTipText(final MouseEvent e){
    	final Point p =  e.getPoint();
        
        final int row = rowAtPoint(p);
        final int column = columnAtPoint(p);
        
        return getToolTipText4Cell(row, column);
    }
    
    public String getToolTipText4Cell(final int row, final int column) {
	String tooltip = null;
	
	final int index = convertColumnIndexToModel(column);
	// rowAtPoint and columnAtPoint return -1 outside the cells, so the value is skipped and no
	// tooltip is shown.
	final Object value = row < 0 || column < 0 ? null : getValueAt(row, index);
		
	if(value instanceof AbstractPortfolioItem) {
		tooltip =  ((AbstractPortfolioItem)value).getEventTypeString();
	}
 	
	return tooltip;
    }

    @Override
    public TableCellEditor getCellEditor(int row, int column) {
	return portfolioTableCellEditor;
    }

}
