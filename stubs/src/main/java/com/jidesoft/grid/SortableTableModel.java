/* Stand-in for JIDE's SortableTableModel (commercial JIDE Grids, not served): a sorting view over another TableModel, with SortListeners. */
package com.jidesoft.grid;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class SortableTableModel extends AbstractTableModel implements TableModelListener {

    private static final long serialVersionUID = 1L;

    private static final Collator COLLATOR = Collator.getInstance();

    private final TableModel model;
    /** Sort keys, most significant first. */
    private final List<int[]> sortKeys = new ArrayList<int[]>();
    /** View row to model row; null while unsorted. */
    private int[] viewToModel;
    private int[] modelToView;

    public SortableTableModel(TableModel model) {
        this.model = model;
        model.addTableModelListener(this);
    }

    public TableModel getActualModel() {
        return model;
    }

    // ---- TableModel ----

    public int getRowCount() {
        return model.getRowCount();
    }

    public int getColumnCount() {
        return model.getColumnCount();
    }

    @Override
    public String getColumnName(int column) {
        return model.getColumnName(column);
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return model.getColumnClass(column);
    }

    public Object getValueAt(int row, int column) {
        return model.getValueAt(getActualRowAt(row), column);
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        model.setValueAt(value, getActualRowAt(row), column);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return model.isCellEditable(getActualRowAt(row), column);
    }

    // ---- row mapping ----

    /** The model row shown at the given view row. */
    public int getActualRowAt(int row) {
        ensureMapping();
        if (viewToModel == null || row < 0 || row >= viewToModel.length) {
            return row;
        }
        return viewToModel[row];
    }

    /** The view row that shows the given model row. */
    public int getSortedRowAt(int actualRow) {
        ensureMapping();
        if (modelToView == null || actualRow < 0 || actualRow >= modelToView.length) {
            return actualRow;
        }
        return modelToView[actualRow];
    }

    // ---- sorting ----

    public boolean isColumnSorted(int column) {
        return findKey(column) != null;
    }

    public boolean isColumnAscending(int column) {
        int[] key = findKey(column);
        return key == null || key[1] == 1;
    }

    public int getColumnSortRank(int column) {
        for (int i = 0; i < sortKeys.size(); i++) {
            if (sortKeys.get(i)[0] == column) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Sorts on a column. With reset, any other sorting is dropped first; otherwise the column
     * is added (or updated) as a further key.
     */
    public void sortColumn(int column, boolean reset, boolean ascending) {
        fireSortChanging(column, ascending);
        if (reset) {
            sortKeys.clear();
        }
        int[] key = findKey(column);
        if (key == null) {
            sortKeys.add(new int[] {column, ascending ? 1 : 0});
        } else {
            key[1] = ascending ? 1 : 0;
        }
        resortAndNotify();
        fireSortChanged(column, ascending);
    }

    public void sortColumn(int column) {
        sortColumn(column, true, true);
    }

    public void unsortColumn(int column) {
        fireSortChanging(column, true);
        for (Iterator<int[]> it = sortKeys.iterator(); it.hasNext();) {
            if (it.next()[0] == column) {
                it.remove();
            }
        }
        resortAndNotify();
        fireSortChanged(column, true);
    }

    public void reset() {
        fireSortChanging(-1, true);
        sortKeys.clear();
        resortAndNotify();
        fireSortChanged(-1, true);
    }

    /** What a header click does: ascending, then descending, then unsorted. */
    public void toggleSortOrder(int column) {
        if (!isColumnSorted(column)) {
            sortColumn(column, true, true);
        } else if (isColumnAscending(column)) {
            sortColumn(column, true, false);
        } else {
            unsortColumn(column);
        }
    }

    public void addSortListener(SortListener l) {
        listenerList.add(SortListener.class, l);
    }

    public void removeSortListener(SortListener l) {
        listenerList.remove(SortListener.class, l);
    }

    public SortListener[] getSortListeners() {
        return listenerList.getListeners(SortListener.class);
    }

    private void fireSortChanging(int column, boolean ascending) {
        SortEvent e = new SortEvent(this, column, ascending);
        for (SortListener l : getSortListeners()) {
            l.sortChanging(e);
        }
    }

    private void fireSortChanged(int column, boolean ascending) {
        SortEvent e = new SortEvent(this, column, ascending);
        for (SortListener l : getSortListeners()) {
            l.sortChanged(e);
        }
    }

    private int[] findKey(int column) {
        for (int[] key : sortKeys) {
            if (key[0] == column) {
                return key;
            }
        }
        return null;
    }

    private void ensureMapping() {
        if (viewToModel != null && viewToModel.length != model.getRowCount()) {
            resort();
        }
    }

    private void resortAndNotify() {
        resort();
        fireTableDataChanged();
    }

    private void resort() {
        int columns = model.getColumnCount();
        for (Iterator<int[]> it = sortKeys.iterator(); it.hasNext();) {
            if (it.next()[0] >= columns) {
                it.remove();
            }
        }
        if (sortKeys.isEmpty()) {
            viewToModel = null;
            modelToView = null;
            return;
        }
        int rows = model.getRowCount();
        Integer[] order = new Integer[rows];
        for (int i = 0; i < rows; i++) {
            order[i] = i;
        }
        Arrays.sort(order, (a, b) -> compareRows(a, b));
        viewToModel = new int[rows];
        modelToView = new int[rows];
        for (int v = 0; v < rows; v++) {
            viewToModel[v] = order[v];
            modelToView[order[v]] = v;
        }
    }

    private int compareRows(int a, int b) {
        for (int[] key : sortKeys) {
            int c = compareValues(model.getValueAt(a, key[0]), model.getValueAt(b, key[0]));
            if (c != 0) {
                return key[1] == 1 ? c : -c;
            }
        }
        return Integer.compare(a, b);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compareValues(Object a, Object b) {
        if (a == b) {
            return 0;
        }
        if (a == null) {
            return -1;
        }
        if (b == null) {
            return 1;
        }
        if (a instanceof String && b instanceof String) {
            return COLLATOR.compare(a, b);
        }
        if (a.getClass() == b.getClass() && a instanceof Comparable) {
            return ((Comparable) a).compareTo(b);
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Number) {
            return -1;
        }
        if (b instanceof Number) {
            return 1;
        }
        return COLLATOR.compare(a.toString(), b.toString());
    }

    // ---- changes in the wrapped model ----

    public void tableChanged(TableModelEvent e) {
        if (e == null || e.getFirstRow() == TableModelEvent.HEADER_ROW) {
            resort();
            fireTableStructureChanged();
            return;
        }
        if (sortKeys.isEmpty()) {
            viewToModel = null;
            modelToView = null;
            fireTableChanged(new TableModelEvent(this, e.getFirstRow(), e.getLastRow(), e.getColumn(), e.getType()));
            return;
        }
        int[] before = viewToModel == null ? null : viewToModel.clone();
        resort();
        if (e.getType() == TableModelEvent.UPDATE && e.getLastRow() != Integer.MAX_VALUE
                && Arrays.equals(before, viewToModel)) {
            for (int r = e.getFirstRow(); r <= e.getLastRow(); r++) {
                int v = getSortedRowAt(r);
                fireTableChanged(new TableModelEvent(this, v, v, e.getColumn(), TableModelEvent.UPDATE));
            }
        } else {
            fireTableDataChanged();
        }
    }
}
