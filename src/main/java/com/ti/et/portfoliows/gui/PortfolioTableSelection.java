/*
 * Holds the state common to table selections: the event behind the working column, that column's
 * number, the selected rows and the selected items. The fields are final, but the list and array
 * are stored and returned exactly as passed in, so the constructor's caller and every getter
 * caller share the same objects.
 */
package com.ti.et.portfoliows.gui;

import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.et.portfoliows.model.PortfolioItem;

import java.util.List;

public abstract class PortfolioTableSelection implements PortfolioSelection {
    private final ClassQueueHistoryElement workingElement;
    private final int workingColumnNumber;
    private final int[] selectedRows;

    private final List<PortfolioItem> selectedElements;

    public PortfolioTableSelection(ClassQueueHistoryElement workingColumnEvent, int workingColumnNumber,
            List<PortfolioItem> selectedCellItems, int[] selectedRows) {
        this.workingElement = workingColumnEvent;
        this.workingColumnNumber = workingColumnNumber;
        this.selectedElements = selectedCellItems;
        this.selectedRows = selectedRows;
    }

    @Override
    public List<PortfolioItem> getSelectedCellItems() {
        return selectedElements;
    }

    @Override
    public ClassQueueHistoryElement getWorkingColumnEvent() {
        return workingElement;
    }

    @Override
    public int getWorkingColumn() {
        return workingColumnNumber;
    }

    @Override
    public int[] getSelectedRows() {
        return selectedRows;
    }

    @Override
    public void clear() {
        // Empties the shared item list in place, so any list already obtained from
        // getSelectedCellItems is emptied as well. The row array and working column keep their old
        // values, so they can still name rows after this call.
        selectedElements.clear();
    }
}
