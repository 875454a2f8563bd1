/*
 * Presents an array of row objects as a Swing table whose cells come from a list of ColumnData
 * columns, with an optional header row before the data and optional footer and extended-footer
 * rows after it, and also exposes the same rows as a combo-box list. Sorting never reorders the
 * rows array; it rebuilds the rowOrder permutation, and every view index is turned into a data
 * index through that permutation after stepping past the header row. Cell values are memoized per
 * column, and every fire method wipes that memo, so any change to rows, columns or values must be
 * followed by one of those events. An inner selection model stores selected rows as objects rather
 * than indices, so a selection stays on the same rows after a re-sort and its indices are
 * recomputed from the current order.
 */
package com.ti.et.portfoliows.table;

import com.ti.eps.content.dataModel.analysis.ColumnData;
import com.ti.et.assessment.ItemId;
import com.ti.et.assessment.StudentItemResponseModel;
import com.ti.et.assessment.StudentResultsModel;
import com.ti.et.portfoliows.table.column.results.StudentIconColumn;
import com.ti.et.portfoliows.table.column.results.StudentItemScoreColumn;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ComboBoxModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * Table rows are laid out as header, data in sorted order, footer, then extended footer; with five
 * data rows and all three summary rows included, getRowCount is 8, the header is row 0, data rows
 * are 1 to 5, the footer is 6 and the extended footer is 7.
 */
public class ColumnDataTableModel extends AbstractTableModel implements ComboBoxModel<Object>
{

    private static final long serialVersionUID = 1L;

    /**
     * Column definitions in display order; each supplies cell values, summary-row values,
     * editability and the comparison used for sorting.
     */
    protected ColumnData[] columns = new ColumnData[0];

    /**
     * One Vector per column holding memoized cell values, indexed by table row plus one and sized
     * by initCache to getRowCount() + 1.
     */
    private Vector[] cache = new Vector[0];

    /**
     * Data objects in insertion order; sorting never permutes this array.
     */
    protected Object[] rows = new Object[0];

    /**
     * Permutation from sorted position to index in rows: rowOrder[i] is the rows index shown at
     * data position i, and it is the identity when no sort column is set.
     */
    protected int[] rowOrder = new int[0];

    /**
     * Index of the sort column, or -1 for no sort.
     */
    private int sortColumn = -1;

    private boolean sortAsc = true;

    private boolean headerRowIncluded = true;

    private boolean footerRowIncluded = true;

    private boolean extendedFooterRowIncluded = true;

    /**
     * Current combo-box selection, as set by setSelectedItem or moved by removeRow.
     */
    private Object selectedItem = null;

    /**
     * Leaves rowOrder empty; subclasses supply rows through setRows, which builds it.
     */
    protected ColumnDataTableModel()
    {
        rows = new Object[0];
    }

    public ColumnDataTableModel(Object[] rows)
    {
        this.rows = rows;
        // Without this, rowOrder would stay empty and every data row lookup would fail.
        initRowOrder();
    }

    public void addColumn(ColumnData column)
    {
        // Integer.MAX_VALUE is clamped to the column count below, so the column is appended.
        addColumn(column, Integer.MAX_VALUE);
    }

    public void addColumn(ColumnData column, int location)
    {
        synchronized (this)
        {
            int numCol = columns.length;
            // Locations past the end append; with three columns, location 1 keeps column 0, puts
            // the new column at 1 and shifts old columns 1 and 2 to 2 and 3.
            location = Math.min(location, numCol);
            ColumnData[] newCols = new ColumnData[numCol + 1];
            if (location > 0)
                System.arraycopy(columns, 0, newCols, 0, location);
            newCols[location] = column;
            int loc = location + 1;
            if (location < numCol)
                System.arraycopy(columns, location, newCols, loc, numCol - location);
            columns = newCols;
        }
        // Fired outside the lock; this also runs initCache, which gives the new column its cache
        // vector before getValueAt reads it.
        fireTableStructureChanged();
    }

    public void removeColumn(int colIndex)
    {
        synchronized (this)
        {
            // skip invalid indices, the structure change is still fired
            int numCol = columns.length;
            if (colIndex >= 0 && colIndex < numCol)
            {
                ColumnData[] newCols = new ColumnData[numCol - 1];
                if (colIndex > 0)
                    System.arraycopy(columns, 0, newCols, 0, colIndex);

                // With four columns and colIndex 1, column 0 is copied as is and columns 2 and 3
                // move down to 1 and 2.
                int colIndexPlus1 = colIndex + 1;
                if (colIndexPlus1 < numCol)
                    System.arraycopy(columns, colIndexPlus1, newCols, colIndex, numCol - colIndexPlus1);

                columns = newCols;
            }
        }
        fireTableStructureChanged();
    }

    /**
     * Returns null for an index at or past the end, which sort checks for when the sort column no
     * longer exists; a negative index still throws.
     */
    public ColumnData getColumn(int colIndex)
    {
        ColumnData column = null;
        if (colIndex < columns.length)
            column = columns[colIndex];
        return column;
    }

    @Override
    public Object getValueAt(int rowIndex, int colIndex)
    {
        // A cached null counts as a miss, so cells whose value is null are recomputed on every
        // call.
        Object value = getCacheValue(rowIndex, colIndex);
        if (value == null)
        {
            int sortedRowIndex;
            ColumnData column = columns[colIndex];
            if (isHeaderRow(rowIndex))
                value = column.getHeaderValue();
            else if (isFooterRow(rowIndex))
                value = column.getFooterValue();
            else if (isExtendedFooterRow(rowIndex))
                value = column.getExtendedFooterValue();
            else
            {
                // View row to data position: with a header, view row 3 is data position 2, and
                // rowOrder[2] then gives the index in rows. Rows past the data range yield null.
                sortedRowIndex = rowIndex;
                if (headerRowIncluded)
                    sortedRowIndex--;
                if (sortedRowIndex < rows.length)
                {
                    int unsortedRowIndex = rowOrder[sortedRowIndex];
                    value = column.getValue(rows[unsortedRowIndex]);
                }
            }
            if (value != null)
                setCacheValue(rowIndex, colIndex, value);
        }
        return value;
    }

    @Override
    public int getColumnCount()
    {
        return columns.length;
    }

    @Override
    public int getRowCount()
    {
        int rc = rows.length;
        if (headerRowIncluded)
            rc++;
        if (footerRowIncluded)
            rc++;
        if (extendedFooterRowIncluded)
            rc++;

        return rc;
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int colIndex)
    {
        // Summary rows write to the column's own header or footer values; data rows write through
        // getRow, which maps the sorted view index to the underlying object. The rows are not
        // re-sorted after the write.
        ColumnData column = columns[colIndex];
        if (isHeaderRow(rowIndex))
            column.setHeaderValue(value);
        else if (isFooterRow(rowIndex))
            column.setFooterValue(value);
        else if (isExtendedFooterRow(rowIndex))
            column.setExtendedFooterValue(value);
        else
        {
            Object row = getRow(rowIndex);
            column.setValue(row, value);
        }
        // This clears the whole cache, not only this cell, so the next read picks up the new
        // value.
        fireTableCellUpdated(rowIndex, colIndex);
    }

    @Override
    public boolean isCellEditable(int rowIndex, int colIndex)
    {
        boolean flag = false;
        int testing = 0;
        ColumnData column = columns[colIndex];
        // A negative row is never editable; otherwise the summary row's own flag or the column's
        // per-row rule decides.
        if (rowIndex < 0)
            flag = false;
        else
        {
            if (isHeaderRow(rowIndex))
                flag = column.isHeaderEditable();
            else if (isFooterRow(rowIndex))
                flag = column.isFooterEditable();
            else if (isExtendedFooterRow(rowIndex))
                flag = column.isExtendedFooterEditable();
            else
                flag = column.isCellEditable(getRow(rowIndex));
        }
        return flag;
    }

    /**
     * Checks to see if the cell in the results table, at the index specified is disabled or not
     * 
     * @param rowIndex Index of the row within the view's row table
     * @param colIndex Index of the column within the table model
     * @return Whether or not the cell that is at the specified <code> rowIndex </code> and <code> colIndex </code> is
     *         disabled or not.
     */
    public boolean isCellDisabled(int rowIndex, int colIndex)
    {
        boolean flag = false;
        int testing = 0;
        ColumnData column = columns[colIndex];
        if (rowIndex < 0)
            flag = false;
        else
            flag = column.isCellDisabled(getRow(rowIndex));

        return flag;
    }

    /**
     * Determines if a question has an answer based upon the results found in the table model.
     * 
     * @param rowIndex A <code> int </code> representing the row index in the table. This value CAN be based upon the
     *            current sort of the model.
     * @param colIndex A <code> int </code> representing the column index in the table.
     * @return A <code> boolean </code> value where: <code> true </code> indicating the model HAS a result based upon the
     *         rowIndex and colIndex; <code> false </code> indicating the model DOES NOT have a result based upon the
     *         rowIndex and colIndex.
     */
    public boolean doesQuestionHaveAnswer(int rowIndex, int colIndex)
    {
        boolean hasResponse = false;
        StudentResultsModel resultsModel = null;
        StudentItemResponseModel studentItemResponse = null;
        ItemId itemId = null;
        StudentItemScoreColumn itemColumn = null;

        // A result is looked up only for item-score columns on data rows; any other column, a
        // summary row, a missing results model or a missing item response all give false.
        if (getColumn(colIndex) instanceof StudentItemScoreColumn && isAValidCell(rowIndex, colIndex))
        {
            itemColumn = (StudentItemScoreColumn) getColumn(colIndex);
            itemId = itemColumn.getItemId();
            resultsModel = itemColumn.getStudentResultsModel(getRow(rowIndex));
            if (resultsModel != null)
                studentItemResponse = resultsModel.getStudentItemResponse(itemId);
        }

        if (studentItemResponse != null)
            hasResponse = studentItemResponse.hasResponse();

        return hasResponse;
    }

    /**
     * This method is utilized to detemine whether the given cell, by row index and column index is valid within the
     * context of the table model. Really just a method to help with clarity and for stadardizing the rules of a valid
     * cell.
     * 
     * @param rowIndex a <code> int </code> value where the value represents the index of the row in the table where the
     *            value exists
     * @param colIndex a <code> int </code> value where the value represents the index of the column in the table where
     *            the value exists
     * @return A <code> boolean </code> value where: <code> true </code> indicates the cell at the specified row and
     *         column location IS valid; <code> false </code> indicates the cell at the specified row and column
     *         location, IS NOT valid
     */
    public boolean isAValidCell(int rowIndex, int colIndex)
    {
        boolean valid = false;
        // Valid means a data row outside any StudentIconColumn; bounds are not checked here.
        if (!isExtendedFooterRow(rowIndex) && !isHeaderRow(rowIndex) && !isFooterRow(rowIndex)
                && !(getColumn(colIndex) instanceof StudentIconColumn))
            valid = true;

        return valid;
    }

    @Override
    public String getColumnName(int colIndex)
    {
        return columns[colIndex].getColumnName();
    }

    @Override
    public Class<?> getColumnClass(int colIndex)
    {
        return columns[colIndex].getColumnClass();
    }

    public void setSortColumn(int colIndex)
    {
        // Unsortable columns ignore the request and keep the current order.
        if (!columns[colIndex].isSortable())
            return;

        // Choosing the already sorted column flips the direction, and any other column starts
        // ascending: if column 2 is sorted ascending, calling with 2 gives descending, and then
        // calling with 3 gives ascending on column 3.
        boolean asc = sortAsc;
        if (sortColumn == colIndex)
            asc = !asc;
        else
            asc = true;

        setSortColumn(colIndex, asc);
    }

    public void setSortColumn(int colIndex, boolean asc)
    {
        // An index past the end only clears the sort column; rowOrder keeps its last sorted state
        // and no event fires until the next sort or change.
        if (colIndex >= columns.length)
        {
            sortColumn = -1;
        }
        else
        {
            sortAsc = asc;
            sortColumn = colIndex;
            sort();
            fireTableDataChanged();
        }
    }

    public int getSortColumn()
    {
        return sortColumn;
    }

    public boolean isSortAscending()
    {
        return sortAsc;
    }

    public boolean isHeaderRowIncluded()
    {
        return headerRowIncluded;
    }

    public void setHeaderRowIncluded(boolean flag)
    {
        // Fires nothing and leaves the cache as is, so cached values still sit at the old row
        // positions until a fire method runs.
        headerRowIncluded = flag;
    }

    public boolean isFooterRowIncluded()
    {
        return footerRowIncluded;
    }

    public void setFooterRowIncluded(boolean flag)
    {
        footerRowIncluded = flag;
    }

    public void setExtendedFooterRowIncluded(boolean flag)
    {
        extendedFooterRowIncluded = flag;
    }

    public boolean isSummaryRow(int rowIndex)
    {
        return (isHeaderRow(rowIndex) || isFooterRow(rowIndex) || isExtendedFooterRow(rowIndex));
    }

    public boolean isHeaderRow(int rowIndex)
    {
        // Row 0 is the header only when the header is included; otherwise row 0 is the first data
        // row.
        return (headerRowIncluded && rowIndex == 0);
    }

    public boolean isFooterRow(int rowIndex)
    {
        // The footer sits directly above the extended footer when that row is included, and is the
        // last row otherwise.
        if (extendedFooterRowIncluded)
            return (footerRowIncluded && rowIndex == getRowCount() - 2);
        else
            return (footerRowIncluded && rowIndex == getRowCount() - 1);

    }

    public boolean isExtendedFooterRow(int rowIndex)
    {
        return extendedFooterRowIncluded && rowIndex == getRowCount() - 1;
    }

    protected void setRows(Object[] rows)
    {
        // Replaces the data, resets the order to identity and re-applies any current sort; no
        // event is fired here.
        this.rows = rows;
        initRowOrder();
        if (sortColumn >= 0)
            sort();
    }

    /**
     * Static, so all instances of this model share one lock for row changes, while column changes
     * lock on the instance.
     */
    private static final Object LOCK = new Object();

    public void removeRow(int rowIndex)
    {
        synchronized (LOCK)
        {
            // rowIndex is an index into the unsorted rows array; this converts it to its current
            // view index for the selection check and the deletion event.
            int sortedRowIndex = getSortedRowIndex(rowIndex);
            int numRows = rows.length;
            if (getElementAt(sortedRowIndex) == selectedItem)
            {
                // When the removed object is the combo selection, the selection moves to the next
                // row if it was the first data row, to null if it was the only row, and otherwise
                // to the row above.
                if (sortedRowIndex == (headerRowIncluded ? 1 : 0))
                    setSelectedItem(numRows == 1 ? null : getElementAt(sortedRowIndex + 1));
                else
                    setSelectedItem(getElementAt(sortedRowIndex - 1));
            }

            Object[] newRows = new Object[numRows - 1];
            if (rowIndex > 0)
                System.arraycopy(rows, 0, newRows, 0, rowIndex);

            int rowIndexPlus1 = rowIndex + 1;
            if (rowIndexPlus1 < numRows)
                System.arraycopy(rows, rowIndexPlus1, newRows, rowIndex, numRows - (rowIndexPlus1));

            rows = newRows;
            // The order must be rebuilt before firing, since listeners read rows through rowOrder,
            // which still has the old length.
            sort();
            fireTableRowDeleted(sortedRowIndex);
        }
    }

    /**
     * location is an index into the unsorted rows array, from 0 to rows.length; after the re-sort
     * the inserted event uses the view index where the new object landed.
     */
    public void addRow(int location, Object row)
    {
        synchronized (LOCK)
        {
            int numRows = rows.length;
            Object[] newRows = new Object[numRows + 1];
            int newLocation = location;
            if (newLocation > 0)
                System.arraycopy(rows, 0, newRows, 0, newLocation);
            newRows[newLocation] = row;
            if (newLocation < numRows)
                System.arraycopy(rows, newLocation, newRows, newLocation + 1, numRows - newLocation);

            rows = newRows;

            sort();

            // With a header and a sort that puts the new object first, getSortedRowIndex returns
            // 1, and that is the row announced to listeners.
            fireTableRowInserted(getSortedRowIndex(location));
        }
    }

    public Object getRow(int rowIndex)
    {
        // Only data rows map into rowOrder: header row 0 becomes -1 and footer rows land past its
        // end, so both throw.
        rowIndex = getUnsortedRowIndex(rowIndex);
        return rows[rowIndex];
    }

    protected void initRowOrder()
    {
        rowOrder = new int[rows.length];
        for (int i = 0; i < rows.length; i++)
            rowOrder[i] = i;
    }

    /**
     * Sentinels that stand for the three summary rows in the selection model, which has no data
     * object for them.
     */
    private static final Object HEADER = "Header";

    private static final Object FOOTER = "Footer";

    private static final Object EXT_FOOTER = "Extended Footer";

    /**
     * Maps a selection object back to a view index: sentinels to their fixed rows, and data
     * objects by identity, not equals, to their sorted view index; null or an object no longer in
     * rows gives -1.
     */
    public int getRowIndex(Object row)
    {
        int rowIndex = -1;
        if (row == null)
            return rowIndex;
        if (row.equals(HEADER))
            rowIndex = 0;
        else if (row.equals(FOOTER))
        {
            if (extendedFooterRowIncluded)
                rowIndex = getRowCount() - 2;
            else
                rowIndex = getRowCount() - 1;
        }
        else if (row.equals(EXT_FOOTER))
        {
            rowIndex = getRowCount() - 1;
        }
        else
        {
            for (int i = 0; i < rows.length; i++)
                if (rows[i] == row)
                {
                    rowIndex = getSortedRowIndex(i);
                    break;
                }
        }
        return rowIndex;
    }

    public void sort()
    {
        // Every sort starts from the identity order, so rows with equal values keep their order in
        // the rows array.
        initRowOrder();
        if (sortColumn >= 0)
        {
            ColumnData column = getColumn(sortColumn);
            if (column != null)
            {
                // Bubble sort over rowOrder: each pass compares neighbouring positions by the sort
                // column's values and swaps them, and the loop stops after a pass with no swap.
                // For values 3, 1, 2 ascending, the first pass gives 1, 3, 2 and then 1, 2, 3, and
                // the second pass makes no swap and ends the sort.
                int value = rowOrder.length;
                while (value-- >= 0)
                {
                    boolean swapped = false;
                    for (int a = 0; a < value; a++)
                    {
                        int rowIndexA = rowOrder[a];
                        int rowIndexB = rowOrder[a + 1];
                        Object objA = rows[rowIndexA];
                        Object objB = rows[rowIndexB];
                        Object valueA = column.getValue(objA);
                        Object valueB = column.getValue(objB);

                        // Item ids in an ItemNumColumn are compared by their question numbers from
                        // the assessment analysis model, not by the ids themselves.
                        if (column instanceof ItemNumColumn && valueA instanceof ItemId && valueB instanceof ItemId)
                        {
                            valueA = ((ItemNumColumn) column).getAssessmentAnalysisModel().getQuestionNum(
                                (ItemId) valueA);
                            valueB = ((ItemNumColumn) column).getAssessmentAnalysisModel().getQuestionNum(
                                (ItemId) valueB);
                        }

                        if (column instanceof ItemNumColumn && valueA instanceof ItemId && valueB instanceof ItemId)
                        {
                            valueA = ((ItemNumColumn) column).getAssessmentAnalysisModel().getQuestionNum(
                                (ItemId) valueA);
                            valueB = ((ItemNumColumn) column).getAssessmentAnalysisModel().getQuestionNum(
                                (ItemId) valueB);
                        }

                        // String values in an ItemNumColumn compare as integers, so "10" sorts
                        // after "9"; a non-numeric string throws NumberFormatException.
                        if (column instanceof ItemNumColumn && valueA instanceof String && valueB instanceof String)
                        {
                            valueA = Integer.valueOf(valueA.toString());
                            valueB = Integer.valueOf(valueB.toString());
                        }

                        // Only strictly out-of-order pairs swap, so equal values never move past
                        // each other.
                        if (sortAsc && column.compare(valueA, valueB) > 0 || !sortAsc
                                && column.compare(valueA, valueB) < 0)
                        {
                            rowOrder[a] = rowIndexB;
                            rowOrder[a + 1] = rowIndexA;
                            swapped = true;
                        }
                    }
                    if (!swapped)
                        break;
                }
            }
        }
    }

    protected int getUnsortedRowIndex(int sortedRowIndex)
    {
        if (headerRowIncluded)
            sortedRowIndex--;
        // Inverse of getSortedRowIndex for data rows: with a header, view row 1 is data position
        // 0, and rowOrder then gives the rows index.
        return rowOrder[sortedRowIndex];
    }

    protected int getSortedRowIndex(int unsortedRowIndex)
    {
        // Linear search through rowOrder, so each call can cost a full pass over the rows; the
        // found position is shifted by one when a header row precedes the data.
        for (int i = 0; i < rowOrder.length; i++)
            if (rowOrder[i] == unsortedRowIndex)
            {
                if (headerRowIncluded)
                    return i + 1;
                return i;
            }

        StringBuffer rowOrderStr = new StringBuffer();

        for(int i = 0; i < rowOrder.length; i++)
        {
            rowOrderStr.append(i);
            rowOrderStr.append(':');
            rowOrderStr.append(rowOrder[i]);
            rowOrderStr.append(' ');
        }

        StringBuffer rowStr = new StringBuffer();

        for(int i = 0; i < rows.length; i++)
        {
            rowStr.append(i);
            rowStr.append(':');
            rowStr.append(rows[i]);
            rowStr.append(' ');
        }

        // An index not found in rowOrder, such as one past the end of rows, ends in this exception
        // carrying that index.
        throw new ArrayIndexOutOfBoundsException(unsortedRowIndex);
    }

    @Override
    public void setSelectedItem(Object anItem)
    {
        selectedItem = anItem;
        // Notifies list listeners only; table listeners are not told.
        fireContentsChanged();
    }

    @Override
    public Object getSelectedItem()
    {
        return selectedItem;
    }

    @Override
    public int getSize()
    {
        // The list size counts summary rows as well as data rows.
        return getRowCount();
    }

    @Override
    public Object getElementAt(int index)
    {
        return getRow(index);
    }

    @Override
    public void addListDataListener(ListDataListener l)
    {
        // Uses the listener list inherited from AbstractTableModel; list and table listeners are
        // kept apart by the class they are registered under.
        listenerList.add(ListDataListener.class, l);
    }

    @Override
    public void removeListDataListener(ListDataListener l)
    {
        listenerList.remove(ListDataListener.class, l);
    }

    @Override
    public void fireTableRowsDeleted(int firstRow, int lastRow)
    {
        // Deletions go one row at a time from the last to the first, so each event's index still
        // refers to the rows before it; negative indices stop the loop.
        for (int i = lastRow; i >= firstRow && i >= 0; i--)
            fireTableRowDeleted(i);
    }

    public void fireTableRowDeleted(int row)
    {
        initCache();
        super.fireTableRowsDeleted(row, row);

        // EventListenerList stores class and listener in pairs, so the loop steps by two from the
        // end, and the event is created only once a list listener is found.
        Object[] listeners = listenerList.getListenerList();
        ListDataEvent e = null;
        for (int i = listeners.length - 2; i >= 0; i -= 2)
            if (listeners[i] == ListDataListener.class)
            {
                if (e == null)
                    e = new ListDataEvent(this, ListDataEvent.INTERVAL_REMOVED, row, row);
                ((ListDataListener) listeners[i + 1]).intervalRemoved(e);
            }
    }

    @Override
    public void fireTableRowsInserted(int firstRow, int lastRow)
    {
        // Inserts are announced in ascending order; a negative firstRow announces nothing.
        for (int i = firstRow; i >= 0 && i <= lastRow; i++)
            fireTableRowInserted(i);
    }

    public void fireTableRowInserted(int row)
    {
        initCache();
        super.fireTableRowsInserted(row, row);
        Object[] listeners = listenerList.getListenerList();
        ListDataEvent e = null;
        for (int i = listeners.length - 2; i >= 0; i -= 2)
            if (listeners[i] == ListDataListener.class)
            {
                if (e == null)
                    e = new ListDataEvent(this, ListDataEvent.INTERVAL_ADDED, row, row);
                ((ListDataListener) listeners[i + 1]).intervalAdded(e);
            }
    }

    private void fireContentsChanged()
    {
        Object[] listeners = listenerList.getListenerList();
        ListDataEvent e = null;
        for (int i = listeners.length - 2; i >= 0; i -= 2)
            if (listeners[i] == ListDataListener.class)
            {
                if (e == null)
                    e = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, 0, getRowCount() - 1);
                ((ListDataListener) listeners[i + 1]).contentsChanged(e);
            }
    }

    @Override
    public void fireTableDataChanged()
    {
        // The cache is cleared before listeners run, so any value they read is computed fresh.
        initCache();
        super.fireTableDataChanged();
        fireContentsChanged();
    }

    @Override
    public void fireTableStructureChanged()
    {
        initCache();
        super.fireTableStructureChanged();
        fireContentsChanged();
    }

    @Override
    public void fireTableRowsUpdated(int firstRow, int lastRow)
    {
        initCache();
        super.fireTableRowsUpdated(firstRow, lastRow);
        fireContentsChanged();
    }

    @Override
    public void fireTableCellUpdated(int row, int column)
    {
        initCache();
        super.fireTableCellUpdated(row, column);
        fireContentsChanged();
    }

    protected void initCache()
    {
        // The array only grows, and existing vectors are reused and blanked, with the row count
        // re-read on each call.
        if (cache.length < columns.length)
            cache = new Vector[columns.length];
        // One extra slot because cache indices are row plus one.
        final int size = getRowCount() + 1;
        for (int i = 0; i < columns.length; i++)
            if (cache[i] == null)
            {
                cache[i] = new Vector(size, 1);
                cache[i].setSize(size);
            }
            else
            {
                cache[i].clear();
                cache[i].setSize(size);
            }
    }

    private <T> Object getCacheValue(int row, int col)
    {
        // Shift by one to match the slot layout set up in initCache; a vector shorter than needed
        // reads as a miss.
        row++;
        Vector c = cache[col];
        return c.size() > row ? c.get(row) : null;
    }

    private void setCacheValue(int row, int col, Object value)
    {
        row++;
        Vector c = cache[col];
        final int size = getRowCount() + 1;
        // A vector shorter than the current row count plus one is blanked and resized first, which
        // drops that column's other cached values.
        if (c.size() < size)
        {
            c.clear();
            c.setSize(size);
        }
        c.set(row, value);
    }

    public ListSelectionModel getListSelectionModel()
    {
        // A new selection model on each call; each one keeps its own selection and listeners and
        // shares only this table's rows.
        return new RowSelectionModel();
    }

    /**
     * Selection model that tracks rows by object, using the HEADER, FOOTER and EXT_FOOTER
     * sentinels for summary rows, so a selection follows its rows through sorts, inserts and
     * deletes. Indices are computed on demand from the table's current order, and changed collects
     * the objects whose state moved since the last event that was not adjusting.
     */
    private class RowSelectionModel implements ListSelectionModel
    {

        private Set<Object> selection = new HashSet<Object>();

        /**
         * Objects added or removed since the last completed event; fireSelectionChanged turns them
         * into the event's index range.
         */
        private final Set<Object> changed = new HashSet<Object>();

        private Object anchor = null, lead = null;

        private final ColumnDataTableModel tm = ColumnDataTableModel.this;

        private final EventListenerList listeners = new EventListenerList();

        private int mode = MULTIPLE_INTERVAL_SELECTION;

        private boolean isAdjusting = false;

        private RowSelectionModel()
        {
        }

        /**
         * Returns null for indices outside the table.
         */
        private Object getRowObject(int rowIndex)
        {
            Object row = null;
            if (tm.isHeaderRow(rowIndex))
                row = HEADER;
            else if (tm.isFooterRow(rowIndex))
                row = FOOTER;
            else if (tm.isExtendedFooterRow(rowIndex))
                row = EXT_FOOTER;
            else if (rowIndex >= 0 && rowIndex < tm.getRowCount())
                row = tm.getRow(rowIndex);
            return row;
        }

        @Override
        public void setAnchorSelectionIndex(int rowIndex)
        {
            // Setting the anchor fires nothing; an index at or past the row count clears it.
            if (rowIndex < tm.getRowCount())
                anchor = getRowObject(rowIndex);
            else
                anchor = null;
        }

        @Override
        public void setLeadSelectionIndex(int rowIndex)
        {
            if (rowIndex < tm.getRowCount())
                lead = getRowObject(rowIndex);
            else
                lead = null;
            // Setting the lead may fire an event, so addSelectionInterval and
            // removeSelectionInterval can notify here and again at their end.
            fireSelectionChanged();
        }

        @Override
        public int getMinSelectionIndex()
        {
            int index = -1;
            if (!selection.isEmpty())
                for (int i = 0; i <= tm.getRowCount(); i++)
                {
                    Object row = getRowObject(i);
                    if (selection.contains(row))
                    {
                        index = i;
                        break;
                    }
                }
            return index;
        }

        @Override
        public int getMaxSelectionIndex()
        {
            int index = -1;
            if (!selection.isEmpty())
                for (int i = tm.getRowCount() - 1; i >= 0; i--)
                {
                    Object row = getRowObject(i);
                    if (selection.contains(row))
                    {
                        index = i;
                        break;
                    }
                }
            return index;
        }

        @Override
        public boolean isSelectedIndex(int index)
        {
            Object row = getRowObject(index);
            return selection.contains(row);
        }

        @Override
        public boolean isSelectionEmpty()
        {
            return selection.isEmpty();
        }

        @Override
        public void clearSelection()
        {
            // With an empty selection both bounds are -1, and removeSelectionInterval clamps the
            // range so nothing is removed.
            removeSelectionInterval(getMinSelectionIndex(), getMaxSelectionIndex());
        }

        @Override
        public void setSelectionInterval(int index0, int index1)
        {
            // The old selection counts as changed so the event range covers rows that lose their
            // selection.
            changed.addAll(selection);
            selection.clear();
            addSelectionInterval(index0, index1);
        }

        @Override
        public void addSelectionInterval(int index0, int index1)
        {
            // The old anchor is marked changed so its row is covered by the event when the anchor
            // moves.
            if (anchor != null)
                changed.add(anchor);
            setAnchorSelectionIndex(index0);
            setLeadSelectionIndex(index1);
            int index;
            int min = Math.min(index0, index1);
            int max = Math.max(index0, index1);
            // In single selection only the larger of the two indices is selected; single-interval
            // mode drops the old selection before adding the new range; multiple-interval mode
            // adds to it.
            if (mode == SINGLE_SELECTION)
            {
                changed.addAll(selection);
                selection.clear();
                min = max;
            }
            else if (mode == SINGLE_INTERVAL_SELECTION)
            {
                changed.addAll(selection);
                selection.clear();
            }
            // A range that reaches outside the table selects nothing, but the event still fires.
            if (min >= 0 && max < tm.getRowCount())
            {
                index = min;
                while (index <= max)
                {
                    Object row = getRowObject(index++);
                    selection.add(row);
                    changed.add(row);
                }
            }
            fireSelectionChanged();
        }

        @Override
        public void removeSelectionInterval(int index0, int index1)
        {
            if (anchor != null)
                changed.add(anchor);
            setAnchorSelectionIndex(index0);
            setLeadSelectionIndex(index1);
            int index;
            // The range is clamped to the table, so removing -3 to 2 removes rows 0 to 2.
            int min = Math.max(Math.min(index0, index1), 0);
            int max = Math.min(Math.max(index0, index1), tm.getRowCount() - 1);
            index = min;
            while (index <= max)
            {
                Object row = getRowObject(index++);
                selection.remove(row);
                changed.add(row);
            }
            fireSelectionChanged();
        }

        @Override
        public void insertIndexInterval(int index, int length, boolean before)
        {
            // Nothing is shifted because selections are held by object; listeners are only told
            // that rows from the insertion point to the last selected row may have moved.
            fireSelectionChanged(before ? index : index + 1, getMaxSelectionIndex());
        }

        @Override
        public void removeIndexInterval(int index0, int index1)
        {
            if (selection.isEmpty())
                return;

            // The index arguments are not used; the selection is rebuilt to keep only objects
            // still shown in the table, and each kept row is marked changed because its index may
            // have moved.
            Set s = selection;
            selection = new HashSet(s.size());

            for (int i = 0; i < tm.getRowCount(); i++)
            {
                Object row = null;
                if (tm.isHeaderRow(i))
                    row = HEADER;
                else if (tm.isFooterRow(i))
                    row = FOOTER;
                else if (tm.isExtendedFooterRow(i))
                    row = EXT_FOOTER;
                else
                    row = tm.getRow(i);
                if (row != null && s.contains(row))
                {
                    changed.add(row);
                    selection.add(row);
                }
            }
            fireSelectionChanged();
        }

        @Override
        public void setValueIsAdjusting(boolean isAdjusting)
        {
            // Only a real change fires; turning adjusting off fires the event that finally clears
            // changed.
            if (this.isAdjusting != isAdjusting)
            {
                this.isAdjusting = isAdjusting;
                fireSelectionChanged();
            }
        }

        @Override
        public boolean getValueIsAdjusting()
        {
            return isAdjusting;
        }

        @Override
        public void setSelectionMode(int selectionMode)
        {
            if (selectionMode != MULTIPLE_INTERVAL_SELECTION && selectionMode != SINGLE_SELECTION
                    && selectionMode != SINGLE_INTERVAL_SELECTION)
                throw new IllegalArgumentException("Invalid Selection Mode");
            mode = selectionMode;
        }

        @Override
        public int getSelectionMode()
        {
            return mode;
        }

        @Override
        public void addListSelectionListener(ListSelectionListener l)
        {
            listeners.add(ListSelectionListener.class, l);
        }

        @Override
        public void removeListSelectionListener(ListSelectionListener l)
        {
            listeners.remove(ListSelectionListener.class, l);
        }

        @Override
        public int getAnchorSelectionIndex()
        {
            return tm.getRowIndex(anchor);
        }

        @Override
        public int getLeadSelectionIndex()
        {
            return tm.getRowIndex(lead);
        }

        private void fireSelectionChanged()
        {
            if (changed.isEmpty())
                return;
            int minimum = Integer.MAX_VALUE;
            int maximum = Integer.MIN_VALUE;
            for (Object o : changed)
            {
                // Objects no longer in the table map to -1 and are left out of the range.
                int index = tm.getRowIndex(o);
                if (index >= 0)
                {
                    minimum = Math.min(minimum, index);
                    maximum = Math.max(maximum, index);
                }
            }
            fireSelectionChanged(minimum, maximum);
        }

        private void fireSelectionChanged(int firstIndex, int lastIndex)
        {
            boolean isAdjusting = getValueIsAdjusting();
            Object[] listeners = ColumnDataTableModel.RowSelectionModel.this.listeners.getListenerList();
            ListSelectionEvent e = null;
            for (int i = listeners.length - 2; i >= 0; i -= 2)
                if (listeners[i] == ListSelectionListener.class)
                {
                    if (e == null)
                        e = new ListSelectionEvent(this, firstIndex, lastIndex, isAdjusting);
                    ((ListSelectionListener) listeners[i + 1]).valueChanged(e);
                }
            // While adjusting, changed keeps growing, so the final event covers every row touched
            // during the adjustment.
            if (!isAdjusting)
                changed.clear();
            // Each selection event also fires a contents-changed event to the outer model's list
            // listeners.
            ColumnDataTableModel.this.fireContentsChanged();
        }
    }

    /**
     * Returns 0 for any column.
     */
    public int getColumnType(int colIndex)
    {
        int type = 0;
        return type;
    }

    /**
     * Returns 0 for any index.
     */
    public int getTableIndex(int index)
    {
        int tableIndex = 0;

        return tableIndex;
    }

    public void clearTableModel()
    {
        // After this the model can't be used: getRowCount, getColumnCount and the other accessors
        // dereference these arrays.
        cache = null;
        columns = null;
        rows = null;
    }

    /**
     * Replaces each group made of a backslash, "0el", a space and a brace group with the text
     * inside that brace group, keeping nested brace groups intact. For a\0el {x}b the result is
     * axb, and for \0el {a{b}c} it is a{b}c. A string with no such group comes back unchanged.
     */
    public static String parseRTFString(String RTFString)
    {
        StringBuilder parsedString = new StringBuilder(RTFString);
        /* Find all instances of "\\0el \{*****-**-***-*****}" */
        Pattern pattern = Pattern.compile("\\\\0el \\{([^\\}]*)\\}");
        Matcher matcher = pattern.matcher(RTFString);
        // The first find only tests for a match; reset then lets the loop start again from the
        // beginning.
        if (matcher.find())
        {
            matcher.reset();
            int lastEnd = 0;
            parsedString = new StringBuilder("");
            while (matcher.find())
            {//an instance of \\0el has been found
                parsedString.append(RTFString.substring(lastEnd, matcher.start()));
                // The regex stops at the first closing brace, so opening braces inside the match
                // are counted to know how many closing braces are still owed.
                int openBrackets = 0;
                for (int i = matcher.start(); i < matcher.end(); i++)
                    if (RTFString.charAt(i) == '{')
                        openBrackets++;

                //find the end of the string by looking for the matching }
                loop: for (int i = matcher.end() - 1; i < RTFString.length(); i++)
                    switch (RTFString.charAt(i))
                    {
                        // Scanning starts at the match's own closing brace; for \0el {a{b}c} the
                        // count is 2, that brace brings it to 1, and the brace after c brings it
                        // to 0.
                        case '}':
                            openBrackets--;
                            if (openBrackets == 0)
                            {
                                // The copy starts after the five characters of the marker plus the
                                // opening brace and stops before the closing brace, which lastEnd
                                // then skips.
                                parsedString.append(RTFString.substring(matcher.start() + "\\0el ".length() + 1, i));
                                lastEnd = i + 1;
                                break loop;
                            }
                            break;
                        case '{':
                            openBrackets++;
                            break;
                    }
            }
            // Text after the last group is appended once the loop ends.
            parsedString.append(RTFString.substring(lastEnd));
        }
        return parsedString.toString();
    }
}
