/*
 * Base for actions that sort one column of the student portfolio table. The column is the working
 * column of the latest portfolio selection event, and the table is that event's source. Subclasses
 * supply only the sort direction through getDirective. The action is enabled only when the event
 * exists, the portfolio panel is shown and a working column is set.
 */
package com.ti.et.portfoliows.actions.controller.gui;

import com.ti.et.phoenix.app.IApplication;
import com.ti.et.portfoliows.controller.PortfolioBaseAbstractAction;
import com.ti.et.portfoliows.gui.PortfolioSelectionEvent;
import com.ti.et.portfoliows.gui.StudentPortfolioTable;

import java.awt.event.ActionEvent;

abstract class SortPortfolioColumnAction extends PortfolioBaseAbstractAction {

    private static final long serialVersionUID = -9008851336089796353L;

    /**
     * Constructor.
     * 
     * @param application
     * @param id
     */
    public SortPortfolioColumnAction(final IApplication application, final String id) {
        super(application, id);
        updateEnableState();
    }

    /**
     * {@inheritDoc}
     * 
     * @see javax.swing.AbstractAction#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(final ActionEvent pActionEvent) {
        if (isEnabled()) {
            final PortfolioSelectionEvent event = getPortfolioSelectionEvent();
            final int direction = getDirective();
            // The enabled check guards against a null event here, which holds only if
            // updateEnableState ran for the current selection.
            final int columnIndex = event.getSelection().getWorkingColumn(); // this is the column number that has been clicked on
            final StudentPortfolioTable studentPortfolioTable = (StudentPortfolioTable) event.getSource();
            studentPortfolioTable.sortColumn(columnIndex, direction);
        }
    }

    @Override
    public void updateEnableState() {
        final PortfolioSelectionEvent event = getPortfolioSelectionEvent();
        boolean selected = false;
        // A working column of -1 means no column is chosen. getSelection() is dereferenced without
        // a null check, so a shown panel is expected to carry a selection.
        if ((null != event) && (event.isPortfolioPanelShown()) && (event.getSelection().getWorkingColumn() != -1)) {
            selected = true;
        }
        setEnabled(selected);
    }

    /**
     * The returned value goes straight to sortColumn as the direction; the descending subclass
     * returns -1.
     */
    public abstract int getDirective();
}
