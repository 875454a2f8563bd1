/*
 * Loads every class-history record into the history table at once, keeping the user's row
 * selection. The panel is found through the "classroom" delegate's perspective. The selected row
 * indices are saved and the selection is cleared. The table is then refilled with
 * populateTableSegment(true) and the saved rows are reselected, with a spinner shown during the
 * reload. Paging controls are hidden at the end.
 */
package com.ti.et.classws.actions.controller.file;

import com.ti.et.classws.actions.controller.ClassBaseAbstractAction;
import com.ti.et.classws.gui.classrecord.ClassHistoryPanel;
import com.ti.et.classws.gui.classrecord.ClassQueueHistoryTable;
import com.ti.et.phoenix.app.Application;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AllRecordsHistoryAction extends ClassBaseAbstractAction
{
    private static final long serialVersionUID = 1L;
    private static final Logger LOG = Logger.getLogger(AllRecordsHistoryAction.class.getName());

    /**
     * All Records Constructor
     */
    public AllRecordsHistoryAction(final IResourceManagement resourceMgmnt, final String actionName)
    {
        super(resourceMgmnt, actionName);
    }

    /**
     * Loads all records.
     */
    public void actionPerformed(final ActionEvent arg0)
    {
        LOG.finest("AllRecordsHistoryAction - starting actionPerformed()");

        final ClassHistoryPanel historyPanel = (ClassHistoryPanel) Application.getINSTANCE().getAppDelegateManager().getDelegate("classroom").getPerspective().getPanel(
                "classhistorypanel");

        // A missing panel makes the action a no-op, apart from the trace logging.
        if (historyPanel != null)
            try
            {
                final ClassQueueHistoryTable classQueueHistoryTable = historyPanel.getClassQueueHistoryTable();
                if (classQueueHistoryTable != null)
                {
                    // persist selection and remove it
                    final int[] selectedRows = classQueueHistoryTable.getSelectedRows();
                    // show loading all records spinner
                    historyPanel.setSpinnerAllRecordsVisible(true);
                    // The saved values are plain row indices, so reestablishTableSelection
                    // reselects by position in the reloaded table.
                    classQueueHistoryTable.removeTableSelection();
                    // load all records
                    classQueueHistoryTable.populateTableSegment(true);
                    classQueueHistoryTable.reestablishTableSelection(selectedRows);
                    // hide loading all records spinner
                    historyPanel.setSpinnerAllRecordsVisible(false);
                    // Disable Paging functionality
                    historyPanel.setNavigatorPanelVisible(false, true);
                }
            }
            catch (final Exception e)
            {
                // Any failure during the reload is logged at SEVERE and not rethrown, so the event
                // handler returns normally.
                LOG.log(Level.SEVERE, "Error in loading all records", e);
            }

        LOG.finest("AllRecordsHistoryAction - finishing actionPerformed()");
    }
}
