/*
 * Descending variant of the portfolio column sort: it passes direction -1 to the table's
 * sortColumn.
 */
package com.ti.et.portfoliows.actions.controller.gui;

import com.ti.et.phoenix.app.IApplication;

public class SortDescendingPortfolioColumnAction extends SortPortfolioColumnAction {

    private static final long serialVersionUID = 1L;

    public SortDescendingPortfolioColumnAction(final IApplication application, final String id) {
        super(application, id);
        updateEnableState();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ti.et.portfoliows.actions.controller.gui.SortPortfolioColumnAction#getDirective()
     */
    @Override
    public int getDirective() {
        // This value is handed unchanged to StudentPortfolioTable.sortColumn as the direction.
        return -1;
    }
}
