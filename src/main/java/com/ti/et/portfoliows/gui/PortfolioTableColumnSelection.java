/*
 * Column-level selection in the portfolio table. It adds no state or behaviour to the shared base,
 * so only its type distinguishes a column pick from a cell pick.
 */
package com.ti.et.portfoliows.gui;

import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.et.portfoliows.model.PortfolioItem;

import java.util.List;

public class PortfolioTableColumnSelection extends PortfolioTableSelection {
    public PortfolioTableColumnSelection(ClassQueueHistoryElement workingColumnEvent, int workingColumn,
            List<PortfolioItem> selectedCellItems, int[] selectedRows) {
        super(workingColumnEvent, workingColumn, selectedCellItems, selectedRows);
    }

}
