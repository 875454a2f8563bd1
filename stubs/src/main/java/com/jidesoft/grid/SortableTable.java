/* Stand-in for JIDE's SortableTable (commercial JIDE Grids, not served): a JTable over a SortableTableModel; a header click sorts. */
package com.jidesoft.grid;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class SortableTable extends JideTable implements SortListener {

    private static final long serialVersionUID = 1L;

    // no initializers: these are set while JTable's constructor runs
    private MouseListener headerClickListener;
    private boolean hideSortOrderNumber;
    private int[] selectedActualRows;

    public SortableTable(TableModel model) {
        super(wrap(model));
    }

    private static TableModel wrap(TableModel model) {
        return model instanceof SortableTableModel ? model : new SortableTableModel(model);
    }

    @Override
    public void setModel(TableModel model) {
        TableModel old = getModel();
        if (old instanceof SortableTableModel) {
            ((SortableTableModel) old).removeSortListener(this);
        }
        TableModel wrapped = wrap(model);
        super.setModel(wrapped);
        ((SortableTableModel) wrapped).addSortListener(this);
    }

    public SortableTableModel getSortableTableModel() {
        return (SortableTableModel) getModel();
    }

    /** The row of the wrapped model shown at the given view row. */
    public int getActualRowAt(int row) {
        return getSortableTableModel().getActualRowAt(row);
    }

    /** The view row that shows the given row of the wrapped model. */
    public int getSortedRowAt(int actualRow) {
        return getSortableTableModel().getSortedRowAt(actualRow);
    }

    public void setShowSortOrderNumber(boolean show) {
        hideSortOrderNumber = !show;
        if (getTableHeader() != null) {
            getTableHeader().repaint();
        }
    }

    @Override
    public void setTableHeader(JTableHeader header) {
        JTableHeader old = getTableHeader();
        if (headerClickListener == null) {
            headerClickListener = new HeaderClickListener();
        }
        if (old != null) {
            old.removeMouseListener(headerClickListener);
        }
        super.setTableHeader(header);
        if (header != null) {
            header.addMouseListener(headerClickListener);
            TableCellRenderer r = header.getDefaultRenderer();
            if (r != null && !(r instanceof SortArrowRenderer)) {
                header.setDefaultRenderer(new SortArrowRenderer(r));
            }
        }
    }

    // keep the selection on the same model rows across a sort
    public void sortChanging(SortEvent event) {
        int[] rows = getSelectedRows();
        selectedActualRows = new int[rows.length];
        for (int i = 0; i < rows.length; i++) {
            selectedActualRows[i] = getActualRowAt(rows[i]);
        }
    }

    public void sortChanged(SortEvent event) {
        int[] rows = selectedActualRows;
        selectedActualRows = null;
        if (rows == null || rows.length == 0) {
            return;
        }
        getSelectionModel().setValueIsAdjusting(true);
        try {
            clearSelection();
            for (int actual : rows) {
                int v = getSortedRowAt(actual);
                if (v >= 0 && v < getRowCount()) {
                    addRowSelectionInterval(v, v);
                }
            }
        } finally {
            getSelectionModel().setValueIsAdjusting(false);
        }
    }

    private class HeaderClickListener extends MouseAdapter {
        @Override
        public void mouseClicked(MouseEvent e) {
            JTableHeader header = getTableHeader();
            if (header == null || !SwingUtilities.isLeftMouseButton(e) || !isEnabled()) {
                return;
            }
            int viewColumn = header.columnAtPoint(e.getPoint());
            if (viewColumn < 0) {
                return;
            }
            if (isEditing()) {
                getCellEditor().stopCellEditing();
            }
            getSortableTableModel().toggleSortOrder(convertColumnIndexToModel(viewColumn));
            header.repaint();
        }
    }

    /** Puts an arrow on the header of a sorted column (and its rank when several are sorted). */
    private class SortArrowRenderer implements TableCellRenderer {
        private final TableCellRenderer delegate;

        SortArrowRenderer(TableCellRenderer delegate) {
            this.delegate = delegate;
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            Component c = delegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            if (c instanceof JLabel && table != null && column >= 0) {
                SortableTableModel m = getSortableTableModel();
                int modelColumn = table.convertColumnIndexToModel(column);
                if (m.isColumnSorted(modelColumn)) {
                    JLabel label = (JLabel) c;
                    Icon icon = UIManager.getIcon(m.isColumnAscending(modelColumn)
                            ? "Table.ascendingSortIcon" : "Table.descendingSortIcon");
                    label.setIcon(icon);
                    label.setHorizontalTextPosition(JLabel.LEADING);
                    int rank = m.getColumnSortRank(modelColumn);
                    if (!hideSortOrderNumber && rank > 0) {
                        label.setText(label.getText() + " (" + (rank + 1) + ")");
                    }
                } else {
                    Icon icon = ((JLabel) c).getIcon();
                    if (icon != null && (icon == UIManager.getIcon("Table.ascendingSortIcon")
                            || icon == UIManager.getIcon("Table.descendingSortIcon"))) {
                        ((JLabel) c).setIcon(null);
                    }
                }
            }
            return c;
        }
    }
}
