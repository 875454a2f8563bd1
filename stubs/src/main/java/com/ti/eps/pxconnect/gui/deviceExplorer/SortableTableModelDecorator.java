/* Stand-in for the host's sorting table-model decorator (device explorer, not available): one sorted column, chosen by a header click. */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.jidesoft.grid.SortableTableModel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

public class SortableTableModelDecorator extends SortableTableModel {

    private static final long serialVersionUID = 1L;

    private JTable table;
    private final MouseAdapter headerListener = new MouseAdapter() {
        @Override
        public void mouseClicked(MouseEvent e) {
            if (table == null || !SwingUtilities.isLeftMouseButton(e)) {
                return;
            }
            int viewColumn = table.getTableHeader().columnAtPoint(e.getPoint());
            if (viewColumn < 0) {
                return;
            }
            int column = table.convertColumnIndexToModel(viewColumn);
            if (column == getSortedColumn()) {
                setSortingStatus(column, !isSortedDescending());
            } else {
                setSortingStatus(column, false);
            }
            table.getTableHeader().repaint();
        }
    };

    public SortableTableModelDecorator(TableModel model) {
        super(model);
    }

    /** The table whose header clicks sort this model. */
    public void setTable(JTable table) {
        if (this.table != null && this.table.getTableHeader() != null) {
            this.table.getTableHeader().removeMouseListener(headerListener);
        }
        this.table = table;
        JTableHeader header = table == null ? null : table.getTableHeader();
        if (header != null) {
            header.addMouseListener(headerListener);
        }
    }

    public JTable getTable() {
        return table;
    }

    /** Sorts on one column (a negative column unsorts). */
    public void setSortingStatus(int column, boolean descending) {
        if (column < 0 || column >= getColumnCount()) {
            reset();
        } else {
            sortColumn(column, true, !descending);
        }
    }

    /** The sorted column, or -1. */
    public int getSortedColumn() {
        for (int c = 0; c < getColumnCount(); c++) {
            if (isColumnSorted(c)) {
                return c;
            }
        }
        return -1;
    }

    public boolean isSortedDescending() {
        int c = getSortedColumn();
        return c >= 0 && !isColumnAscending(c);
    }

    /** The view row of a row of the wrapped model. */
    public int viewIndex(int modelRow) {
        return getSortedRowAt(modelRow);
    }

    /** The row of the wrapped model at a view row. */
    public int modelIndex(int viewRow) {
        return getActualRowAt(viewRow);
    }
}
