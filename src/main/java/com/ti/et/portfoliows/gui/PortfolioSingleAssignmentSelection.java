/*
 * Holds a table selection for PortfolioSelection callers: the working column's index and event,
 * the selected row indices and the items in the selected cells. The list and array are stored as
 * passed in, not copied, so they stay shared with the caller. clear() therefore empties the
 * caller's list too.
 */
package com.ti.et.portfoliows.gui;

import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.et.portfoliows.model.PortfolioItem;

import java.util.List;

/**
 * Model class used to store references to some objects and information drawn
 * from those objects.
 *
 *
 */
public class PortfolioSingleAssignmentSelection
implements PortfolioSelection {
	
    /** Event of the working column. */
    private final ClassQueueHistoryElement workingColumnEvent;

    /** List of selected items. */
    private final List<PortfolioItem> selectedCellItems;

    /** Working column index */
    private final int workingColumn;
    /**
     * Row indices exactly as given; later changes to the caller's array show here.
     */
    private final int[] selectedRows;

    public PortfolioSingleAssignmentSelection( final ClassQueueHistoryElement workingColumnEvent, 
    										   final List<PortfolioItem> selectedCellItems, 
    										   final int workingColumn,
    										   final int[] selectedRows
    									  	 )
    {
        this.workingColumnEvent = workingColumnEvent;
        this.selectedCellItems  = selectedCellItems;
        this.workingColumn		= workingColumn;                
        this.selectedRows = selectedRows;
    }
    
    @Override
    public ClassQueueHistoryElement getWorkingColumnEvent() {
		return workingColumnEvent;
	}

	@Override
	public List<PortfolioItem> getSelectedCellItems() {
		return selectedCellItems;
	}

	@Override
	public int getWorkingColumn() {
		return workingColumn;
	}

	@Override
	public int[] getSelectedRows() {
		return selectedRows;
	}

	@Override
	public void clear()
    {
    	// Empties only the item list; the rows, the column and the event stay as they were.
    	this.selectedCellItems.clear();
    }
}
