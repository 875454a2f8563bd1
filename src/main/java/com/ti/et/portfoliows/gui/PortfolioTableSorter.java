/*
 * Sorts the portfolio table one column at a time and keeps its header icons in step with the sort.
 * A sort request updates the directive list, clears the cached sort state and fires a table data
 * change. It then notifies every statically registered listener and redraws ascending/descending
 * icons on an angled header, with overflow columns going to a footer header. Both angled headers
 * and the sortable header renderer must be wired in from outside before the icons can show.
 */
package com.ti.et.portfoliows.gui;

import com.ti.et.portfoliows.PortfolioApplication;
import com.ti.et.portfoliows.gui.utilities.AngledTextTableFooterHeader;
import com.ti.et.portfoliows.gui.utilities.AngledTextTableHeader;
import com.ti.et.portfoliows.model.PortfolioTableModel;

import java.awt.Component;
import java.awt.Image;
import java.awt.event.MouseListener;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * This class overrides TableSorter functionality and assigns header icons for
 * dynamic columns.
 */
public class PortfolioTableSorter extends RosterSorter {
    private static final long serialVersionUID = 1L;

    private final ImageIcon ASCENDING_ICON;
    private final ImageIcon DESCENDING_ICON;

    private PortfolioApplication mApp;
    /**
     * Static, so every sorter instance shares this one list, and each sort change on any sorter
     * notifies all registered listeners.
     */
    private static List<PortfolioSortStatusChangedListener> listeners = new LinkedList<PortfolioSortStatusChangedListener>();
    private AngledTextTableHeader angledTextTableHeader;
    private AngledTextTableFooterHeader angledTextTableFooterHeader;

    /**
     * Adds a listener to this class
     */
    public static void addPortfolioSortStatusChangedListener(PortfolioSortStatusChangedListener listener) {
        listeners.add(listener);
    }

    /**
     * Removes a listener to this class
     */
    public static void removePortfolioSortStatusChangedListener(PortfolioSortStatusChangedListener listener) {
        listeners.remove(listener);
    }

    /**
     * @param tableModel class model that contains our Class List and its data that can be sorted
     */
    public PortfolioTableSorter(PortfolioTableModel tableModel, PortfolioApplication mApp) {
        super(tableModel);
        // Passes the model's count of class event info rows to the base as its number of top
        // unsorted rows.
        setNumTopUnsortedRows(tableModel.getNumberOfClassEventInfoRows());
        this.mApp = mApp;
        // Icons are loaded once per sorter through the application's resource manager, so the
        // application passed in must be non-null.
        ASCENDING_ICON = this.mApp.getResourceManager().createImageIcon("sortAscending12.png");
        DESCENDING_ICON = this.mApp.getResourceManager().createImageIcon("sortDescending12.png");
    }

    /**
     * Sets the header for the table but deliberately overrides <tt>super</tt>
     * by doing nothing. <br>
     * The correct implementation is in
     * {@link #setFixedHeader(javax.swing.table.JTableHeader)}
     */
    @Override
    @Deprecated
    public void setTableHeader(JTableHeader tableHeader) {
    }

    /**
     * Sets the header for the table <br>
     * The implementation purposefully calls <tt>super</tt> which does not care
     * which header is set
     *
     * @param tableHeader the header for the table
     * @see #setTableHeader(javax.swing.table.JTableHeader)
     */
    public void setFixedHeader(JTableHeader tableHeader) {
        super.setTableHeader(tableHeader);
    }



    public void setAngledTextTableHeader(AngledTextTableHeader angledTextTableHeader) {
        this.angledTextTableHeader = angledTextTableHeader;
    }

    public void setAngledTextTableFooterHeader(AngledTextTableFooterHeader angledTextTableFooterHeader) {
        this.angledTextTableFooterHeader = angledTextTableFooterHeader;
    }

    /**
     * Sets a new mouse listener for table header
     */
    public void setTableHeaderMouseListener(MouseListener mouseListener) {
        // Does nothing until a header exists and a non-null listener is supplied. The previously
        // stored listener is detached first so the header never carries both.
        if (null != mouseListener && null != tableHeader) {
            tableHeader.removeMouseListener(this.mouseListener);
            this.mouseListener = mouseListener;
            tableHeader.addMouseListener(this.mouseListener);
        }
    }

    /**
     * Change sorting status for specified column and sort
     */
    @Override
    public void setSortingStatus(int column, int status) {
        TableSorter.Directive directive = getDirective(column);
        // Removes only this column's existing directive, so passing NOT_SORTED unsorts just this
        // column.
        if (directive != EMPTY_DIRECTIVE) {
            sortingColumns.remove(directive);
        }
        if (status != NOT_SORTED) {
            // Any other status discards every other directive, so at most one column is ever
            // sorted.
            sortingColumns.clear();
            sortingColumns.add(new TableSorter.Directive(column, status));
        }
        sortingStatusChanged();
    }

    /**
     * @param columnIndex 0-based column number in rendered table
     */
    public void sortColumn(int columnIndex) {
        if (columnIndex < 0 || columnIndex >= tableModel.getColumnCount()) {
            throw new IllegalArgumentException("Invalid Column number");
        }
        // Cycles the column through the three status values. A current status of 0 gives (0+5)%3-1
        // = 1, 1 gives 6%3-1 = -1, and -1 gives 4%3-1 = 0, then it repeats.
        setSortingStatus(columnIndex, (getSortingStatus(columnIndex)+1+4)%3-1);
    }

    /**
     * Clear sorted state reset to default sorted columns and sort the table
     */
    @Override
    protected void sortingStatusChanged() {
        // The order matters: stale sort state is dropped before views re-read the rows, and
        // listeners and header icons are updated only after the data change has been fired.
        clearSortingState();
        fireTableDataChanged();

        fireSortStatusChanged();
        updateTableHeader();
    }

    /**
     * Sets custom images in the Table Header
     */
    @Override
    protected void updateTableHeader() {
        super.updateTableHeader();
        if (null != angledTextTableHeader) {
            // Starts at 1, so model column 0 never gets a custom icon.
            for (int j = 1; j < getTableModel().getColumnCount(); j++) {
                int status = getSortingStatus(j);
                ImageIcon image = null;
                switch (status) {
                case TableSorter.NOT_SORTED:
                    break;
                case TableSorter.DESCENDING:
                    image = DESCENDING_ICON;
                    break;
                case TableSorter.ASCENDING:
                    image = ASCENDING_ICON;
                    break;
                }
                Image personalImage = null;
                if (null != image) {
                    personalImage = image.getImage();
                }
                int numberHeaderColumns = angledTextTableHeader.getColumnModel().getColumnCount();
                // Maps model column j to a header slot. With 3 header columns, j=2 goes to header
                // index 1, and j=4 goes to footer index 0 (4-(3+1)).
                if (j <= numberHeaderColumns) {
                    angledTextTableHeader.setImageForColumn(personalImage, j - 1, true);
                } else {
                    // Used without a null check, so the footer header must be set whenever the
                    // angled header is, and whenever the model has more columns than the header.
                    angledTextTableFooterHeader.setImageForColumn(personalImage, j - (numberHeaderColumns+1), true);
                }
            }

            angledTextTableHeader.invalidate();
            angledTextTableFooterHeader.invalidate();
        }
    }

    /**
     * @return ClassQueueEventID corresponding to the given column
     */
    public int getColumnClassEvenID(int column) {
        // Casts the base model, so the model must still be a PortfolioTableModel as given to the
        // constructor.
        return ((PortfolioTableModel) tableModel).getColumnEventID(column);
    }

    private void fireSortStatusChanged() {
        // Listeners must not register or unregister from inside sortStatusChanged, because the
        // for-each over the LinkedList would throw ConcurrentModificationException.
        for (PortfolioSortStatusChangedListener listener : listeners) {
            listener.sortStatusChanged(this);
        }
    }

    class StudentsInfoHeaderRenderer extends DefaultTableCellRenderer {
        private static final long serialVersionUID = 1L;

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
                                                       int column) {
            JLabel l = null;
            Component c = null;

            try {
                // Borrows the default header look from dummyTable's header renderer. If that call
                // throws anything, dummyTable is replaced with a fresh JTable and the call is
                // retried once; a second failure propagates.
                c = dummyTable.getTableHeader().getDefaultRenderer()
                              .getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            } catch (Exception e) {
                dummyTable = new JTable();
                c = dummyTable.getTableHeader().getDefaultRenderer()
                              .getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            }

            if (c instanceof JLabel) {
                l = (JLabel) c;
                l.setHorizontalTextPosition(LEFT);
                l.setVerticalAlignment(BOTTOM);

                // Converts the view index to the model index, so a column the user has dragged
                // elsewhere still shows its own sort icon.
                int modelColumn = table.convertColumnIndexToModel(column);
                l.setIcon(PortfolioTableSorter.this.getHeaderRendererIcon(modelColumn, l.getFont().getSize()));
                l.setBackground(StudentPortfolioTable.PORTFOLIO_BCKGND_DARK_GREY);
            }

            return c;
        }
    }

    @Override
    protected TableCellRenderer getSortableHeaderRenderer() {
        // A new renderer instance is built on each call.
        return new StudentsInfoHeaderRenderer();
    }

    @Override
    public Icon getHeaderRendererIcon(int column, int size) {
        // Delegates unchanged to the base. The header renderer calls it with the model column and
        // the label's font size.
        return super.getHeaderRendererIcon(column, size);
    }
}
