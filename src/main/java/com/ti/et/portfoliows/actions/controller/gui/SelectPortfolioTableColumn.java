/*
 * Selects a whole column in the student portfolio table that fired the latest portfolio selection
 * event. The column is the selection's working column. The action is enabled only when that event
 * exists, the portfolio panel is shown and the selection is a PortfolioTableCellSelection.
 */
package com.ti.et.portfoliows.actions.controller.gui;

import com.ti.et.phoenix.app.IApplication;
import com.ti.et.portfoliows.controller.PortfolioBaseAbstractAction;
import com.ti.et.portfoliows.gui.PortfolioSelectionEvent;
import com.ti.et.portfoliows.gui.PortfolioTableCellSelection;
import com.ti.et.portfoliows.gui.StudentPortfolioTable;

import java.awt.event.ActionEvent;

public class SelectPortfolioTableColumn extends PortfolioBaseAbstractAction {

    private static final long serialVersionUID = 1L;

    public SelectPortfolioTableColumn(final IApplication application, final String id) {
        super(application, id);
        updateEnableState();
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.AbstractAction#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(final ActionEvent pActionEvent) {
        if (isEnabled()) {
            final PortfolioSelectionEvent event = getPortfolioSelectionEvent();
            // The enabled check stands in for a null test on the event. It relies on
            // updateEnableState having run for the current event.
            final int columnIndex = event.getSelection().getWorkingColumn();
            // The event's source is assumed to be the StudentPortfolioTable that raised it; the
            // column is selected on that same table.
            final StudentPortfolioTable studentPortfolioTable = (StudentPortfolioTable) event.getSource();
            studentPortfolioTable.selectColumn(columnIndex);
        }
    }

    @Override
    public void updateEnableState() {
        final PortfolioSelectionEvent event = getPortfolioSelectionEvent();
        boolean selected = false;
        // The instanceof test also rules out a null selection, so getSelection() is safe to
        // dereference in actionPerformed while the action is enabled.
        if ((null != event) && (event.isPortfolioPanelShown()) && (event.getSelection() instanceof PortfolioTableCellSelection)) {
            selected = true;
        }
        setEnabled(selected);
    }
}
