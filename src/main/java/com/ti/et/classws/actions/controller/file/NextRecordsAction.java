package com.ti.et.classws.actions.controller.file;

import com.ti.et.classws.actions.controller.ClassBaseAbstractAction;
import com.ti.et.classws.gui.classrecord.ClassHistoryPanel;
import com.ti.et.classws.gui.classrecord.ClassQueueHistoryTable;
import com.ti.et.phoenix.app.Application;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

public class NextRecordsAction extends ClassBaseAbstractAction
{
    private static final long serialVersionUID = 1L;
    private static final Logger LOG = Logger.getLogger(NextRecordsAction.class.getName());

    /** the last scroller position */
    private int lastScrollPosition = 0;

    /** segments still missing from the table; negative once none remain */
    private float missingSegments = 0;

    /**
     * Page Next Records Constructor
     */
    public NextRecordsAction(final IResourceManagement resourceMgmnt, final String actionName)
    {
        super(resourceMgmnt, actionName);
    }

    /**
     * Loads the next segment into the table and restores the selection and
     * scroll position.
     */
    public void actionPerformed(final ActionEvent arg0)
    {
        LOG.finest("NextRecordsAction - starting actionPerformed()");
        final ClassHistoryPanel historyPanel = (ClassHistoryPanel) Application.getINSTANCE().getAppDelegateManager().getDelegate("classroom").getPerspective().getPanel(
                    "classhistorypanel");

        if (historyPanel != null)
            try
            {
                final ClassQueueHistoryTable classQueueHistoryTable = historyPanel.getClassQueueHistoryTable();
                if (classQueueHistoryTable != null)
                {
                    // persist selection and remove it
                    final int selectedRows[] = classQueueHistoryTable.getSelectedRows();
                    // show loading next records spinner
                    historyPanel.setSpinnerNextRecordsVisible(true);
                    // persist last position
                    this.lastScrollPosition = historyPanel.getScrollerValue();
                    classQueueHistoryTable.removeTableSelection();

                    // load new segment
                    this.missingSegments = classQueueHistoryTable.populateSegment();

                    // restore last position
                    historyPanel.setScrollerValue(this.lastScrollPosition);
                    classQueueHistoryTable.reestablishTableSelection(selectedRows);
                    // hide loading next records spinner
                    historyPanel.setSpinnerNextRecordsVisible(false);

                    if (this.missingSegments < 0)
                        // Disable Paging functionality
                        historyPanel.setNavigatorPanelVisible(false, true);
                }
            }
            catch (final Exception e)
            {
                LOG
                    .log(
                        Level.SEVERE,
                        "Error loading next records",
                        e);
            }

        LOG.finest("NextRecordsAction - finishing actionPerformed(), Segments Missing: " + this.missingSegments);
    }
}
