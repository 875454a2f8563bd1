/*
 * Opens selected class-history records in the review workspace. updateEnableState reads the
 * selection from the "classroom" perspective's history panel and stores it in a field. It enables
 * the action only when at least one record is selected and every record has action 1 or 5.
 * actionPerformed shows a wait cursor while it takes the history model's multiple-selection list,
 * checks each element with ReviewWSAPI and opens the valid ones under "classroom". A progress
 * window is shown during this and always disposed at the end.
 */
package com.ti.et.classws.actions.controller.file;

import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryModel;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.classws.actions.controller.ClassBaseAbstractAction;
import com.ti.et.classws.gui.classrecord.ClassHistoryPanel;
import com.ti.et.framework.IPerspective;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.gui.ProgressBarWindow;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.reviewws.ReviewWSAPI;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.logging.Logger;

public class OpenInReviewWorkspaceAction extends ClassBaseAbstractAction
{
    /**
     * Kept so that progress messages can be looked up by key.
     */
    private IResourceManagement resourceManagement;
    private static final long serialVersionUID = 1L;

    /**
     * Selection stored by the last updateEnableState call; actionPerformed works from the history
     * model's selection instead.
     */
    private ClassQueueHistoryElement[] classRecordItems;

    private static final Logger LOG = Logger.getLogger(OpenInReviewWorkspaceAction.class.getName());

    private static final String OPEN_IN_REVIEW_PROGRESS_BAR_TEXT = "action.classws.file.openInReviewWorkspace.progressBar.text";

    public OpenInReviewWorkspaceAction(final IResourceManagement resourceMgmnt, final String actionName)
    {
        super(resourceMgmnt, actionName);
        this.resourceManagement = resourceMgmnt;
        this.putValue("LargeIcon", NavCompLocator.getInstance().getGui().createImageIcon("seatingChart16.png"));
    }

    public void actionPerformed(final ActionEvent e)
    {
        // The helper catches its own exceptions, so the default cursor below is restored even when
        // opening fails.
        NavCompLocator.getInstance().getAppUtils().getAppFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        addClassQueueHistoryElementsToAAT();
        NavCompLocator.getInstance().getAppUtils().getAppFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Opens each selected history element that is valid for review in the
     * review workspace, showing a progress bar meanwhile.
     */
    @SuppressWarnings("unchecked")
    private void addClassQueueHistoryElementsToAAT()
    {
        final ClassQueueHistoryModel navClassQueueHistoryModel = NavCompLocator.getInstance().getHostModelManager().getClassQueueHistoryModel();
        // Each element from this list is checked again with ReviewWSAPI, so elements not valid for
        // review are skipped rather than stopping the loop.
        final ArrayList<ClassQueueHistoryElement> multipleSelectedHistoryElement = navClassQueueHistoryModel.getMultipleSelectedHistoryElement();
        final ProgressBarWindow progressBarWindow = new ProgressBarWindow(((Application) Application.getINSTANCE()).getMainFrame(),
                0,
                false);
        int progressBarLoopCount = 0;
        try
        {
            progressBarWindow.updateImmediately(0, resourceManagement.lookupMessage(OPEN_IN_REVIEW_PROGRESS_BAR_TEXT));

            for (final ClassQueueHistoryElement classQueueHistoryElement : multipleSelectedHistoryElement)
            {
                // The counter is passed before it is incremented; three elements report progress
                // 0, 1 and 2 after the initial 0.
                progressBarWindow.updateImmediately(progressBarLoopCount++, resourceManagement.lookupMessage(OPEN_IN_REVIEW_PROGRESS_BAR_TEXT));
                if (ReviewWSAPI.isValidForOpenInReviewWS(classQueueHistoryElement, false))
                    ReviewWSAPI.openForReview(classQueueHistoryElement, "classroom");
            }
        }
        catch (final Exception e)
        {
            // The first failure stops the remaining elements, and only the exception message is
            // logged.
            LOG.warning("Problem in open in Review from ClassWS " + e.getMessage());
        }
        finally
        {
            // Disposed in finally, so the window closes after success or failure.
            progressBarWindow.dispose();
        }
    }

    public void updateEnableState()
    {
        boolean enabled = false;
        final IPerspective classPerspective = ((Application) Application.getINSTANCE()).getMainFrame().getPerspectiveManager()
                .getPerspective("classroom");
        if (classPerspective != null && classPerspective.getPanel("classhistorypanel") != null)
        {

            this.classRecordItems = ((ClassHistoryPanel) classPerspective.getPanel("classhistorypanel"))
                    .getSelectedClassHistoryRecords();
            // An empty selection leaves the action disabled.
            if (this.classRecordItems.length > 0)
            {
                enabled = true;
                Object item;
                for (int i = 0; i < this.classRecordItems.length; i++)
                {
                    item = this.classRecordItems[i];
                    // Records with actions 1 and 5 enable the action; adding a record with any
                    // other action, such as 2, disables it.
                    if ((((ClassQueueHistoryElement) item).getAction() != 1)
                            && (((ClassQueueHistoryElement) item).getAction() != 5))
                    {
                        enabled = false;
                        break;
                    }
                }
            }
        }

        this.setEnabled(enabled);
    }

}
