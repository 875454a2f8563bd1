package com.ti.et.portfoliows.gui;

import com.ti.et.portfoliows.gui.utilities.CustomHeaderViewportTable;
import com.ti.et.portfoliows.utils.PortfolioGuiUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Specialized subclass of <code>JTable</code> which makes displaying
 * <code>PortfolioItem</code>s, among other things, a bit easier.
 * 
 */
public class PortfolioTable extends CustomHeaderViewportTable {

    private static final long serialVersionUID = 1L;
    private final StudentPortfolioTableTextRenderer portfolioTableTextRenderer = new StudentPortfolioTableTextRenderer();
    private static final double SHADE_1PCT = .95;
    private static final int FIRST_ROW_INDEX = 0;
    private static final int FIRST_COLUMN_INDEX = 0;
    private final Color shade1 = new Color(
											Math.max(
														(int) (this.getBackground()
																.getRed() * SHADE_1PCT),
														0),
											Math.max(
														(int) (this.getBackground()
																.getGreen() * SHADE_1PCT),
														0),
											Math.max(
														(int) (this.getBackground()
																.getBlue() * SHADE_1PCT),
														0)
											);
    
    private static final int TOOL_TIP_POS_OFFSET = 10;
    private Point toolTipTablePoint = new Point();
    private Point toolTipPoint = new Point();

    /**
     * Constructs a <code>PortfolioTable</code>.
     * 
     * @param model
     *            the <code>TableModel</code> for the table
     */
    public PortfolioTable(TableModel model) {
        super(model);

        setShowGrid(true);
        setIntercellSpacing(new Dimension(1, 0));
        setGridColor(this.shade1);

        setFont(PortfolioGuiUtils.deriveFont(getFont()));

        getTableHeader().setFont(getFont());

        this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        getTableHeader().setReorderingAllowed(false);
    }

    @Override
    public void setName(String name) {
        super.setName(name);
        getTableHeader().setName(name + ".header");
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        return this.portfolioTableTextRenderer;
    }

    /**
     * Call
     * <code>StudentPortfolioTableTextRenderer.setTextAlignment(int)</code>.
     * 
     * @param alignment
     *            the alignment to use
     */
    public void setTextAlignment(int alignment) {
        this.portfolioTableTextRenderer
                .setTextAlignment(alignment);
    }

    /**
     * Call
     * <code>StudentPortfolioTableTextRenderer.setIconAlignment(int)</code>.
     * 
     * @param alignment
     *            the alignment to use
     */
    public void setIconAlignment(int alignment) {
        this.portfolioTableTextRenderer
                .setIconAlignment(alignment);
    }

    /**
     * Sets the color for even row cells.
     *  
     */
    public void setEvenRowColor(Color evenRowColor) {
        this.portfolioTableTextRenderer
                .setEvenRowColor(evenRowColor);
    }

    /**
     * Sets the color for odd row cells.
     *  
     */
    public void setOddRowColor(Color oddRowColor) {
        this.portfolioTableTextRenderer
                .setOddRowColor(oddRowColor);
    }

    /**
     * Sets a multiple cell selection mode in which rows and columns may not be
     * selected by clicking on their heading components.
     * 
     *  
     */
    public void setMultipleCellSelectionMode() {
        if (!getCellSelectionEnabled()
                || getSelectionModel().getSelectionMode() != ListSelectionModel.MULTIPLE_INTERVAL_SELECTION) {

            setCellSelectionEnabled(true);
            setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            getColumnModel().getSelectionModel().setSelectionMode(
                    ListSelectionModel.SINGLE_SELECTION);
        }
    }

    /**
     * Sets a single cell selection mode in which only a single cell may be
     * selected at a time and rows and columns may not be selected by clicking
     * on their heading components.
     * 
     *  
     */
    public void setSingleCellSelectionMode() {

        if (!getCellSelectionEnabled()
                || getSelectionModel().getSelectionMode() != ListSelectionModel.SINGLE_SELECTION) {

            setCellSelectionEnabled(true);
            setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            getColumnModel().getSelectionModel().setSelectionMode(
                    ListSelectionModel.SINGLE_SELECTION);
        }
    }

    /**
     * Sets a single column selection mode in which only one column may be
     * selected at a time.
     * 
     *  
     */
    public void setSingleColumnSelectionMode() {
        if (!isSingleColumnSelectionModeEnabled()) {
            setRowSelectionAllowed(false);
            setColumnSelectionAllowed(true);
            setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        }
    }

    /**
     * Sets a single row selection mode in which only one row may be
     * selected at a time.
     * 
     *  
     */
    public void setSingleRowSelectionMode() {
        if (!isSingleRowSelectionModeEnabled()) {
            setRowSelectionAllowed(true);
            setColumnSelectionAllowed(false);
            setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        }
    }
    
    /**
     * Gets whether single column selection mode is enabled or not, checking only
     * <code>getColumnSelectionAllowed() && !getRowSelectionAllowed()</code>;
     * the actual <code>SelectionModel.getSelectionMode()</code> is not
     * considered.
     * 
     * @return the appropriate boolean value
     */
    public boolean isSingleColumnSelectionModeEnabled() {
        return getColumnSelectionAllowed() && !getRowSelectionAllowed();
    }

    /**
     * Gets whether single row selection mode is enabled or not, checking only
     * <code>!getColumnSelectionAllowed() && getRowSelectionAllowed()</code>;
     * the actual <code>SelectionModel.getSelectionMode()</code> is not
     * considered.
     * 
     * @return the appropriate boolean value
     */
    public boolean isSingleRowSelectionModeEnabled() {
        return !getColumnSelectionAllowed() && getRowSelectionAllowed();
    }

    /**
     * Sets the selected column. Additionally
     * <code>setSingleColumnSelectionMode()</code> and
     * <code>setRowSelectionInterval(0, 0)</code> (first row) is called.
     * 
     * @param columnIndex
     *            the column to select
     */
    public void selectColumn(int columnIndex) {
        if (columnIndex >= FIRST_COLUMN_INDEX) {
            setSingleColumnSelectionMode();

            if (getColumnCount() > FIRST_COLUMN_INDEX) {
                setColumnSelectionInterval(columnIndex, columnIndex);
            }

            if (getRowCount() > FIRST_COLUMN_INDEX) {
                setRowSelectionInterval(FIRST_ROW_INDEX, FIRST_ROW_INDEX);
            }
        }
    }

    /**
     * Sets the selected row. Additionally
     * <code>setSingleRowSelectionMode()</code> and
     * <code>setColumnSelectionInterval(0, 0)</code> (first column) is called.
     * 
     * @param rowIndex
     *            the row to select
     */
    public void selectRow(int rowIndex) {
        if (rowIndex >= FIRST_ROW_INDEX) {
            setSingleRowSelectionMode();

            if (getColumnCount() > FIRST_COLUMN_INDEX) {
                setColumnSelectionInterval(FIRST_COLUMN_INDEX,
                        FIRST_COLUMN_INDEX);
            }

            if (getRowCount() > FIRST_COLUMN_INDEX) {
                setRowSelectionInterval(rowIndex, rowIndex);
            }
        }
    }

    /**
     * Selects a cell for a given event. This involves setting the selection
     * mode (sinlge or multiple cell) and then selecting the appropriate cell.
     * If the event point row/column is already selected, the selection is
     * left unchanged.
     * 
     * @param event
     *            the <code>MouseEvent</code> that dentoes the row/column to
     *            select
     * @param multipleSelection
     *            whether or not to use multiple cell selection
     */
    public void selectCellForEvent(MouseEvent event, boolean multipleSelection) {
        if (multipleSelection) {
            setMultipleCellSelectionMode();
        } else {
            setSingleCellSelectionMode();
        }

        int rowIndex = rowAtPoint(event.getPoint());
        int colIndex = columnAtPoint(event.getPoint());

        if (!isCellSelected(rowIndex, colIndex)) {
            setRowSelectionInterval(rowIndex, rowIndex);
            setColumnSelectionInterval(colIndex, colIndex);
        }
    }

    @Override
    public String toString() {
        return getName();
    }

    /**
     * Places the tool tip at an offset from the mouse; the position is only
     * updated when the mouse moves to a different cell.
     */
    @Override
    public Point getToolTipLocation(MouseEvent e) {
        Point mousePoint = e.getPoint();
        Point cellPoint = new Point(columnAtPoint(mousePoint),
                rowAtPoint(mousePoint));

        if (!this.toolTipTablePoint.equals(cellPoint)) {
            this.toolTipTablePoint = cellPoint;

            this.toolTipPoint = new Point((int) mousePoint.getX()
                    + TOOL_TIP_POS_OFFSET, (int) mousePoint.getY()
                    + 20);
        }

        return this.toolTipPoint;
    }
    
    @Override
    // Intentionally does nothing.
    public void selectAll(){
    		return;
    }
}
