package com.ti.et.portfoliows.gui;

/**
 * 
 * Listener to listen for changes that have been made to a <code>PortfolioTableSorter</code>,
 * for example columns changing their arrow indicator.
 * 
 *  
 */
public interface PortfolioSortStatusChangedListener {
    /**
     * When the <code>PortfolioTableSorter</code> has had its sort direction or
     * sort column change, this will be fired.
     *  
     */
    public void sortStatusChanged(PortfolioTableSorter sorter);
}
