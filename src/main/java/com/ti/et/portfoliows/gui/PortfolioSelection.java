/*
 * Describes the current portfolio selection: a working column with its queue history event, the
 * selected rows, and the portfolio items in selected cells.
 */
package com.ti.et.portfoliows.gui;

import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.et.portfoliows.model.PortfolioItem;

import java.util.List;

public interface PortfolioSelection
{
    void clear();

    ClassQueueHistoryElement getWorkingColumnEvent();

    List<PortfolioItem> getSelectedCellItems();

    int getWorkingColumn();

    int[] getSelectedRows();
}
