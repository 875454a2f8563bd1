/*
 * Opens students' submitted work, choosing the path by which component has focus. With a tree
 * focused, it looks up the event users of the current class record event for the application's
 * user IDs. It then extracts each submitted resource to a temporary file, opens it through a
 * delegate application, and switches perspective once if anything opened. With a student portfolio
 * table focused, it launches the original of each launchable selected item. Only a table cell
 * selection containing a launchable item enables the action; node and single selection always
 * disable it.
 */
package com.ti.et.portfoliows.actions.controller.file;

import com.ti.eps.nav.host.model.database.EventUser;
import com.ti.eps.nav.host.model.database.NavDatastoreException;
import com.ti.eps.nav.host.model.queue.ClassRecordEvent;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.portfoliows.PortfolioApplication;
import com.ti.et.portfoliows.controller.PortfolioBaseAbstractAction;
import com.ti.et.portfoliows.gui.PortfolioSelectionEvent;
import com.ti.et.portfoliows.gui.PortfolioTableCellSelection;
import com.ti.et.portfoliows.gui.StudentPortfolioTable;
import com.ti.et.portfoliows.model.AssignmentStudentPortfolioItem;
import com.ti.et.portfoliows.model.PortfolioItem;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JTree;

/**
 * This class represents the Action for opening students submitted work from portfolio ws.
 *
 */
public class OpenSubmittedFileAction extends PortfolioBaseAbstractAction {

    /** A static Logger object used for logging messages from this class. */
    protected static final Logger LOG = Logger.getLogger(OpenSubmittedFileAction.class.getName());
    private static final long serialVersionUID = 1L;

    private final PortfolioApplication mApp;

    /**
     * Create a new OpenSubmittedFileAction instance within the context of the specified application.
     *
     * @param app The application context.
     */
    public OpenSubmittedFileAction(IApplication app, String id) {
        super(app, id);
        // Casting here makes construction fail with ClassCastException when the application is not
        // a PortfolioApplication.
        mApp = (PortfolioApplication) app;
        updateEnableState();
    }


    /**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Focus on any component other than a JTree or a StudentPortfolioTable makes the click do
        // nothing.
        JComponent focusComp = getFocusComponent();

        // Check if student Submitted Work Transcript File has focus.
        if (focusComp instanceof JTree) {
            ClassRecordEvent classRecordEvent = getCurrentClassRecordEvent();

            if (classRecordEvent != null) {
                try {

                    getCurrentClassRecordEvent();

                    List<EventUser> eventUserList = Collections.<EventUser> emptyList();
                    // With no user IDs the datastore is not queried and the list stays empty, so
                    // nothing opens and the perspective stays unchanged.
                    List<Integer> userIDs = mApp.getUserIDHolder().getUserIDs();
                    if (!userIDs.isEmpty()) {
                        eventUserList = NavCompLocator.getInstance().getNavDataStoreService()
                                .getEventUsersByClassEventIDAndUsers(classRecordEvent.getClassEventID(), userIDs);
                    }

                    // Records whether at least one document opened, so the perspective switches
                    // once after the loop and not once per file.
                    boolean opened = false;
                    for (EventUser eventUser : eventUserList) {
                        Integer resourceID = eventUser.getSubmittedResourceID();
                        if (null != resourceID) {
                            try {
                                // Extract Resource to temp file
                                File file = AssignmentStudentPortfolioItem.extractResourceToTempFile(eventUser);
                                // A null extraction result skips that user without setting the
                                // opened flag.
                                if (file != null) {

                                    // The delegate is looked up and cast to NspireApplication for
                                    // each file; a failed lookup or cast is caught below like any
                                    // other per-user error.
                                    NspireApplication naw = (NspireApplication) mApp.getParentApp()
                                            .getAppDelegateManager().getDelegate("nspire");
                                    naw.openDocument(file, true);
                                    if (!opened) {
                                        opened = true;
                                    }
                                }
                            } catch (Exception e1) {
                                // Only the message is logged, without the stack trace, and the
                                // loop continues with the next user.
                                LOG.log(Level.SEVERE, e1.getMessage());
                            }
                        }
                    }

                    if (opened) {
                        mApp.getMainFrame().getPerspectiveManager().switchPerspective("nspire");
                    }

                } catch (NavDatastoreException e1) {
                    // A datastore failure aborts the whole lookup before any file is extracted,
                    // and it is only logged.
                    LOG.log(Level.SEVERE, e1.getMessage(), e1);
                }

            }
        } else if (focusComp instanceof StudentPortfolioTable) {

            openSubmitted(getPortfolioSelectionEvent());

        }
    }

    public void openSubmitted(PortfolioSelectionEvent portfolioSelectionEvent)
    {
        // The cast requires a PortfolioTableCellSelection; any other selection kind throws
        // ClassCastException out of this method.
        PortfolioTableCellSelection portTCS = (PortfolioTableCellSelection) portfolioSelectionEvent.getSelection();
        for (PortfolioItem pi : portTCS.getSelectedCellItems()) {
            if (pi.canLaunchOriginal()) {
                // Items that cannot launch their original are skipped silently.
                pi.launchOriginal(true);
            }
        }
    }

    /**
     * This method is called to determine whether to enabled the OpenSubmittedFile requirement in the Portfolio gui.
     */
    @Override
    public void updateEnableState() {
        PortfolioSelectionEvent portfolioSelectionEvent = getPortfolioSelectionEvent();
        boolean enable = false;

        if (null != portfolioSelectionEvent) {
            if (portfolioSelectionEvent.isPortfolioPanelShown()) {
                // Other selection kinds never enable the action, even with items selected.
                if (portfolioSelectionEvent.getSelection() instanceof PortfolioTableCellSelection) {
                    List selectedCellItems = portfolioSelectionEvent.getSelection().getSelectedCellItems();
                    if (null != selectedCellItems && !portfolioSelectionEvent.getSelection().getSelectedCellItems().isEmpty()) {
                        PortfolioTableCellSelection cgs = (PortfolioTableCellSelection) portfolioSelectionEvent.getSelection();
                        List<PortfolioItem> selectedItemList = cgs.getSelectedCellItems();

                        boolean modelHasItem = false;

                        // modelHasItem becomes true if any selected item can launch its original.
                        // For example, with three items of which only the last can launch, the
                        // action is still enabled.
                        for (Iterator iter = selectedItemList.iterator(); iter.hasNext();) {
                            PortfolioItem portfolioItem = (PortfolioItem) iter.next();
                            if (portfolioItem.canLaunchOriginal()) {
                                modelHasItem = true;
                            }
                        }

                        if (modelHasItem) {
                            enable = true;
                        }
                    }
                }
            }
        }

        setEnabled(enable);
    }

    @Override
    public void updateStateSingleSelection() {
        // Tree selections never enable the action through this path, even though actionPerformed
        // handles a focused JTree.
        setEnabled(false);
    }


    @Override
    public void updateStateNodeSelection() {
        setEnabled(false);
    }
}
