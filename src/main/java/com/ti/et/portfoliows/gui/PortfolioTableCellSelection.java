/*
 * Value object for a cell-level selection in the portfolio table. It carries the same selection
 * data as its base plus one flag that says whether the Actions cell was among the selected cells.
 */
package com.ti.et.portfoliows.gui;

import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.et.portfoliows.model.PortfolioItem;

import java.util.List;

public class PortfolioTableCellSelection extends PortfolioTableSelection {
    /**
     * Fixed at construction; nothing in this class changes it afterwards.
     */
    private final boolean isActionsCellSelected;

    public PortfolioTableCellSelection(ClassQueueHistoryElement workingColumnEvent, int workingColumn,
            List<PortfolioItem> selectedCellItems, int[] selectedRows, boolean isActionsCellSelected) {
        super(workingColumnEvent, workingColumn, selectedCellItems, selectedRows);
        this.isActionsCellSelected = isActionsCellSelected;
    }

    /**
     * @return true if the Actions Cell has been selected
     */
    public boolean isActionsCellSelected() {
        return isActionsCellSelected;
    }
}
