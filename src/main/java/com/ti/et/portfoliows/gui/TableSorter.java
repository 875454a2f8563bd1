package com.ti.et.portfoliows.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * A table model that shows the rows of another table model sorted by one or more
 * columns. A click on a column of the table header cycles the sort of that column
 * (ascending, descending, not sorted); a ctrl-click cancels all sorting. The first
 * rows given by setNumTopUnsortedRows stay on top, unsorted.
 */
public class TableSorter extends AbstractTableModel {

    private static final long serialVersionUID = 1L;

    public static final int DESCENDING = -1;
    public static final int NOT_SORTED = 0;
    public static final int ASCENDING = 1;

    protected static final Directive EMPTY_DIRECTIVE = new Directive(-1, NOT_SORTED);

    protected TableModel tableModel;
    protected JTableHeader tableHeader;
    protected MouseListener mouseListener = new HeaderMouseListener();
    protected List<Directive> sortingColumns = new ArrayList<Directive>();
    /** Gives the look of the default header renderer to subclasses' renderers. */
    protected JTable dummyTable = new JTable();

    private final TableModelListener tableModelListener = new SourceModelListener();
    private int[] viewToModel;
    private int[] modelToView;
    private int numTopUnsortedRows;
    private boolean cancellingSort;

    public TableSorter() {
    }

    public TableSorter(TableModel tableModel) {
        setTableModel(tableModel);
    }

    public TableSorter(TableModel tableModel, JTableHeader tableHeader) {
        setTableModel(tableModel);
        setTableHeader(tableHeader);
    }

    public TableModel getTableModel() {
        return tableModel;
    }

    public void setTableModel(TableModel tableModel) {
        if (this.tableModel != null) {
            this.tableModel.removeTableModelListener(tableModelListener);
        }
        this.tableModel = tableModel;
        if (this.tableModel != null) {
            this.tableModel.addTableModelListener(tableModelListener);
        }
        clearSortingState();
        fireTableStructureChanged();
    }

    public JTableHeader getTableHeader() {
        return tableHeader;
    }

    /**
     * Sorts on clicks on this header and shows the sort of each column in it.
     */
    public void setTableHeader(JTableHeader tableHeader) {
        if (this.tableHeader != null) {
            this.tableHeader.removeMouseListener(mouseListener);
            TableCellRenderer renderer = this.tableHeader.getDefaultRenderer();
            if (renderer instanceof SortableHeaderRenderer) {
                this.tableHeader.setDefaultRenderer(((SortableHeaderRenderer) renderer).delegate);
            }
        }
        this.tableHeader = tableHeader;
        if (this.tableHeader != null) {
            this.tableHeader.addMouseListener(mouseListener);
            this.tableHeader.setDefaultRenderer(getSortableHeaderRenderer());
        }
    }

    /** The renderer set on the table header: the header's renderer with the sort icon. */
    protected TableCellRenderer getSortableHeaderRenderer() {
        return new SortableHeaderRenderer(tableHeader.getDefaultRenderer());
    }

    /** The number of first rows that are never sorted. */
    public void setNumTopUnsortedRows(int numTopUnsortedRows) {
        this.numTopUnsortedRows = Math.max(0, numTopUnsortedRows);
        clearSortingState();
        fireTableDataChanged();
    }

    public boolean isSorting() {
        return !sortingColumns.isEmpty();
    }

    /** True while the sort is being cancelled (ctrl-click, or the columns of the model changed). */
    public boolean isCancellingSort() {
        return cancellingSort;
    }

    protected Directive getDirective(int column) {
        for (Directive directive : sortingColumns) {
            if (directive.column == column) {
                return directive;
            }
        }
        return EMPTY_DIRECTIVE;
    }

    /** ASCENDING, DESCENDING or NOT_SORTED. */
    public int getSortingStatus(int column) {
        return getDirective(column).direction;
    }

    /**
     * The status of every column, each as "column,direction" (NOT_SORTED for a column that is not sorted, so that a
     * stored status of a column no longer sorted is cleared), the sorted columns first, most significant first.
     */
    public List<String> getSortingStatus() {
        List<String> status = new ArrayList<String>();
        for (Directive directive : sortingColumns) {
            status.add(directive.column + "," + directive.direction);
        }
        int columns = tableModel == null ? 0 : tableModel.getColumnCount();
        for (int column = 0; column < columns; column++) {
            if (getDirective(column) == EMPTY_DIRECTIVE) {
                status.add(column + "," + NOT_SORTED);
            }
        }
        return status;
    }

    public void setSortingStatus(int column, int status) {
        Directive directive = getDirective(column);
        if (directive != EMPTY_DIRECTIVE) {
            sortingColumns.remove(directive);
        }
        if (status != NOT_SORTED) {
            sortingColumns.add(new Directive(column, status));
        }
        sortingStatusChanged();
    }

    /** Removes every sorted column. */
    protected void cancelSorting() {
        cancellingSort = true;
        try {
            sortingColumns.clear();
            sortingStatusChanged();
        } finally {
            cancellingSort = false;
        }
    }

    protected void sortingStatusChanged() {
        clearSortingState();
        fireTableDataChanged();
        updateTableHeader();
    }

    protected void updateTableHeader() {
        if (tableHeader != null) {
            tableHeader.repaint();
        }
    }

    /** Forgets the row order: it is computed again when next needed. */
    protected void clearSortingState() {
        viewToModel = null;
        modelToView = null;
    }

    /** An arrow showing the sort of the column, null if it is not sorted. */
    public Icon getHeaderRendererIcon(int column, int size) {
        Directive directive = getDirective(column);
        if (directive == EMPTY_DIRECTIVE) {
            return null;
        }
        return new Arrow(directive.direction == DESCENDING, size, sortingColumns.indexOf(directive));
    }

    private int[] getViewToModel() {
        if (viewToModel == null) {
            int rowCount = tableModel == null ? 0 : tableModel.getRowCount();
            Integer[] rows = new Integer[rowCount];
            for (int row = 0; row < rowCount; row++) {
                rows[row] = Integer.valueOf(row);
            }
            int top = Math.min(numTopUnsortedRows, rowCount);
            if (isSorting()) {
                Arrays.sort(rows, top, rowCount, new RowComparator());
            }
            viewToModel = new int[rowCount];
            for (int row = 0; row < rowCount; row++) {
                viewToModel[row] = rows[row].intValue();
            }
        }
        return viewToModel;
    }

    /** The row of the wrapped model shown at this row. */
    public int modelIndex(int viewIndex) {
        int[] rows = getViewToModel();
        return (viewIndex >= 0 && viewIndex < rows.length) ? rows[viewIndex] : viewIndex;
    }

    /** The row at which this row of the wrapped model is shown. */
    public int modelToView(int modelIndex) {
        if (modelToView == null) {
            int[] rows = getViewToModel();
            modelToView = new int[rows.length];
            for (int i = 0; i < rows.length; i++) {
                modelToView[rows[i]] = i;
            }
        }
        return (modelIndex >= 0 && modelIndex < modelToView.length) ? modelToView[modelIndex] : modelIndex;
    }

    public int getRowCount() {
        return tableModel == null ? 0 : tableModel.getRowCount();
    }

    public int getColumnCount() {
        return tableModel == null ? 0 : tableModel.getColumnCount();
    }

    @Override
    public String getColumnName(int column) {
        return tableModel.getColumnName(column);
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return tableModel.getColumnClass(column);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return tableModel.isCellEditable(modelIndex(row), column);
    }

    public Object getValueAt(int row, int column) {
        return tableModel.getValueAt(modelIndex(row), column);
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        tableModel.setValueAt(value, modelIndex(row), column);
    }

    /** A sorted column and its direction. */
    protected static class Directive {
        protected final int column;
        protected final int direction;

        public Directive(int column, int direction) {
            this.column = column;
            this.direction = direction;
        }
    }

    /** Orders rows of the wrapped model by the sorted columns. */
    private class RowComparator implements Comparator<Integer> {
        private final Collator collator = Collator.getInstance();

        public int compare(Integer row1, Integer row2) {
            for (Directive directive : sortingColumns) {
                if (directive.column < 0 || directive.column >= tableModel.getColumnCount()) {
                    continue;
                }
                Object o1 = tableModel.getValueAt(row1.intValue(), directive.column);
                Object o2 = tableModel.getValueAt(row2.intValue(), directive.column);
                int comparison;
                if (o1 == null && o2 == null) {
                    comparison = 0;
                } else if (o1 == null) {
                    comparison = -1;
                } else if (o2 == null) {
                    comparison = 1;
                } else {
                    comparison = compareValues(o1, o2);
                }
                if (comparison != 0) {
                    return directive.direction == DESCENDING ? -comparison : comparison;
                }
            }
            return row1.intValue() - row2.intValue();
        }

        @SuppressWarnings({ "unchecked", "rawtypes" })
        private int compareValues(Object o1, Object o2) {
            if (o1 instanceof String || o2 instanceof String || !(o1 instanceof Comparable)
                    || !o1.getClass().isInstance(o2)) {
                return collator.compare(o1.toString(), o2.toString());
            }
            return ((Comparable) o1).compareTo(o2);
        }
    }

    /** Keeps the rows in step with the wrapped model. */
    private class SourceModelListener implements TableModelListener {
        public void tableChanged(TableModelEvent e) {
            clearSortingState();
            if (e == null || e.getFirstRow() == TableModelEvent.HEADER_ROW) {
                // the columns changed: the sort no longer applies
                if (isSorting()) {
                    cancelSorting();
                }
                fireTableChanged(new TableModelEvent(TableSorter.this, TableModelEvent.HEADER_ROW));
            } else if (isSorting() || numTopUnsortedRows > 0) {
                fireTableDataChanged();
            } else {
                fireTableChanged(new TableModelEvent(TableSorter.this, e.getFirstRow(), e.getLastRow(),
                        e.getColumn(), e.getType()));
            }
        }
    }

    /** Cycles the sort of the clicked column; ctrl-click cancels all sorting. */
    private class HeaderMouseListener extends MouseAdapter {
        @Override
        public void mouseClicked(MouseEvent e) {
            JTableHeader header = (JTableHeader) e.getSource();
            TableColumnModel columnModel = header.getColumnModel();
            int viewColumn = columnModel.getColumnIndexAtX(e.getX());
            if (viewColumn < 0) {
                return;
            }
            int column = columnModel.getColumn(viewColumn).getModelIndex();
            if (e.isControlDown()) {
                cancelSorting();
                return;
            }
            int status = getSortingStatus(column);
            // NOT_SORTED -> ASCENDING -> DESCENDING -> NOT_SORTED
            int next = status == NOT_SORTED ? ASCENDING : (status == ASCENDING ? DESCENDING : NOT_SORTED);
            setSortingStatus(column, next);
        }
    }

    /** The header renderer with the sort arrow of the column. */
    private class SortableHeaderRenderer implements TableCellRenderer {
        private final TableCellRenderer delegate;

        SortableHeaderRenderer(TableCellRenderer delegate) {
            this.delegate = delegate;
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            Component c = delegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            if (c instanceof JLabel) {
                JLabel label = (JLabel) c;
                label.setHorizontalTextPosition(JLabel.LEFT);
                int modelColumn = table == null ? column : table.convertColumnIndexToModel(column);
                label.setIcon(getHeaderRendererIcon(modelColumn, label.getFont().getSize()));
            }
            return c;
        }
    }

    /** A small triangle pointing up (ascending) or down (descending); smaller for less significant columns. */
    private static class Arrow implements Icon {
        private final boolean descending;
        private final int size;

        Arrow(boolean descending, int size, int priority) {
            this.descending = descending;
            this.size = Math.max(4, size / 2 - 2 * Math.max(0, priority));
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            Color color = c == null ? Color.GRAY : c.getForeground();
            g.setColor(color);
            int top = y + (getIconHeight() - size / 2) / 2;
            int[] xs = { x, x + size, x + size / 2 };
            int[] ys = descending ? new int[] { top, top, top + size / 2 } : new int[] { top + size / 2, top + size / 2, top };
            g.fillPolygon(xs, ys, 3);
        }

        public int getIconWidth() {
            return size + 2;
        }

        public int getIconHeight() {
            return size;
        }
    }
}
