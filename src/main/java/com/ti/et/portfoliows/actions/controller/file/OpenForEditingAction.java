/*
 * Opens portfolio documents for editing, choosing the path by which component has focus. With a
 * tree focused, it asks the nav datastore for the event users of the current class record event,
 * limited to the application's user IDs, and opens each submitted user's portfolio file. With a
 * labeled panel focused, it launches the selected items one at a time on a worker thread, and each
 * launch runs on the Swing event thread while a progress window advances. Cell selection enables
 * the action when any selected item can launch its original; node and single selection enable it
 * when any listed user has a submitted resource.
 */
package com.ti.et.portfoliows.actions.controller.file;

import com.ti.eps.nav.host.ErrorUtils;
import com.ti.eps.nav.host.model.database.EventUser;
import com.ti.eps.nav.host.model.database.NavDatastoreException;
import com.ti.eps.nav.host.model.portfolio.PortfolioFolderNotFoundException;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.queue.ClassRecordEvent;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.gui.ProgressBarWindow;
import com.ti.et.portfoliows.PortfolioApplication;
import com.ti.et.portfoliows.controller.PortfolioBaseAbstractAction;
import com.ti.et.portfoliows.gui.LabeledPanel;
import com.ti.et.portfoliows.gui.PortfolioSelectionEvent;
import com.ti.et.portfoliows.model.PortfolioItem;
import com.ti.et.portfoliows.table.PortfolioSingleAssignmentTable;
import com.ti.et.portfoliows.utils.PortfolioGuiUtils;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

/**
 * This class represents the Action for opening files for editing from the portfolio.
 * 
 */
public class OpenForEditingAction extends PortfolioBaseAbstractAction {
    private static final Logger LOG = Logger.getLogger(OpenForEditingAction.class.getName());
    private static final long serialVersionUID = -7905622662443673725L;

    /**
     * Set once by casting the constructor's application, so constructing the action with anything
     * other than a PortfolioApplication throws ClassCastException.
     */
    private final PortfolioApplication mApp;

    public OpenForEditingAction(IApplication app, String id) {
        super(app, id);
        mApp = (PortfolioApplication) app;
        // Computes the initial enabled state from the current portfolio selection, so the action
        // starts disabled unless a launchable item is already selected.
        updateEnableState();
    }


    /** Add action listeners. */
    @Override
    public void registerListeners() {
        super.registerListeners();
        // The table keeps its listener list statically, so each registration here must be paired
        // with the removal in unRegisterListeners or the action stays subscribed.
        PortfolioSingleAssignmentTable.addPortfolioSelectionChangedListener(this);
    }


    /** Remove application listeners. */
    @Override
    public void unRegisterListeners() {
        super.unRegisterListeners();
        PortfolioSingleAssignmentTable.removePortfolioSelectionChangedListener(this);
    }


    /**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Only a JTree or a LabeledPanel triggers work; with any other focused component the
        // action does nothing.
        JComponent focusComp = getFocusComponent();

        // Check if tree or panel has focus.
        if (focusComp instanceof JTree) {
            ClassRecordEvent classRecordEvent = getCurrentClassRecordEvent();

            if (classRecordEvent != null) {

                try {

                    // Starts from an empty list, so when the application holds no user IDs the
                    // datastore is not queried and the loop opens nothing.
                    List<EventUser> eventUserList = Collections.<EventUser> emptyList();
                    List<Integer> userIDs = mApp.getUserIDHolder().getUserIDs();
                    if (!userIDs.isEmpty()) {
                        eventUserList = NavCompLocator.getInstance().getNavDataStoreService()
                                .getEventUsersByClassEventIDAndUsers(classRecordEvent.getClassEventID(), userIDs);

                    }

                    for (EventUser eventUser : eventUserList) {

                        // Users without a submitted resource have no portfolio file and are
                        // skipped.
                        Integer resourceID = eventUser.getSubmittedResourceID();

                        if (null != resourceID) {

                            try {
                                // The cast requires the current event to be a
                                // ClassQueueHistoryElement; any other ClassRecordEvent subtype
                                // throws ClassCastException out of this method.
                                File portfolioFile =
                                        classRecordEvent == null ? null : ((ClassQueueHistoryElement) classRecordEvent).getPortfolioFile(eventUser);
                                if (null != portfolioFile)
                                {
                                    // Open the file
                                    PortfolioGuiUtils.openFileFromPortfolioWS(portfolioFile, false);
                                }

                            }
                            catch (PortfolioFolderNotFoundException pfnfe)
                            {
                                // A missing portfolio folder is reported to the user, and the loop
                                // continues with the next user.
                                ErrorUtils.showError("error.cantAccessDir", pfnfe.getPath(), pfnfe);
                            }

                        }
                    }


                } catch (NavDatastoreException e1) {
                    // A datastore failure ends the whole lookup and is only logged, so the user
                    // sees no message and no file opens.
                    LOG.log(Level.SEVERE, e1.getMessage(), e1);
                }

            }
        } else if (focusComp instanceof LabeledPanel) {

            PortfolioSelectionEvent portfolioSelectionEvent = getPortfolioSelectionEvent();

            openForEditing(portfolioSelectionEvent);
        }

    }

    public void openForEditing(PortfolioSelectionEvent portfolioSelectionEvent)
    {
        // The list is captured as final so the worker thread below iterates the same items that
        // were counted here.
        final List<PortfolioItem> list = portfolioSelectionEvent.getSelection().getSelectedCellItems();

        final Application app = (Application) Application.getINSTANCE();
        // The perspective switch happens before counting, so it takes place even when no selected
        // item can be launched.
        app.getMainFrame().getPerspectiveManager().switchPerspective("nspire");

        // Counts only launchable items so the progress total matches the launches. For example,
        // three selected items with two launchable give a count of 2, and the bar shows steps 1
        // and 2.
        int selectedCount = 0;
        for (PortfolioItem pi : list) {
            if (pi.canLaunchOriginal()) {
                ++selectedCount;
            }
        }

        final int count = selectedCount;

        final ProgressBarWindow pbw = new ProgressBarWindow(Application.getINSTANCE().getMainFrame(), count, false);

        // A separate thread is needed because invokeAndWait cannot be called from the event
        // dispatch thread. Running it here also means each launch finishes before the next one
        // starts.
        Thread t = new Thread() {

            @Override
            public void run() {
                try {

                    int i = 0;
                    for (final PortfolioItem pi : list) {
                        if (pi.canLaunchOriginal()) {
                            // idx is the 1-based position among launchable items only, which is
                            // what the progress message and the disposal test compare against
                            // count.
                            int n = ++i;
                          final int idx = n;
                            // Blocks the worker until the launch finishes. An interruption or an
                            // InvocationTargetException from this call reaches the outer catch and
                            // skips the remaining items.
                            SwingUtilities.invokeAndWait(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        app.setWaitCursor();
                                        String msg =
                                                mApp.getResourceManager().getFormattedString(
                                                        "action.portfolio.openForEditing.progressMsg", new Object[] {idx, count});
                                        pbw.updateImmediately(idx, msg);
                                        pi.launch();

                                    } catch (Exception e) {
                                        // A failed launch is logged and the loop goes on to the
                                        // next item.
                                        LOG.log(Level.SEVERE, "Exception while opening for editing:", e);
                                    } finally {
                                        // Disposal sits in finally so the window closes after the
                                        // last launchable item even if that launch threw.
                                        if (idx >= count) {
                                            pbw.dispose();
                                        }
                                        app.setDefaultCursor();
                                    }
                                }
                            });
                        }
                    }

                } catch (Exception e) {
                    LOG.log(Level.SEVERE, "Exception in thread while opening for editing:", e);
                }
            }
        };

        t.start();
    }

    /**
     * This method is called to determine whether to enable the Open for Editing requirement in the Portfolio gui.
     */
    @Override
    public void updateEnableState() {
        // Enables the action only when the portfolio panel is shown and at least one selected cell
        // item can launch its original. A null event, a hidden panel, or an empty or null
        // selection leaves it disabled.
        PortfolioSelectionEvent portfolioSelectionEvent = getPortfolioSelectionEvent();
        boolean enable = false;

        if (null != portfolioSelectionEvent) {
            if (portfolioSelectionEvent.isPortfolioPanelShown()) {
                List selectedCellItems = portfolioSelectionEvent.getSelection().getSelectedCellItems();
                if (null != selectedCellItems && portfolioSelectionEvent.getSelection().getSelectedCellItems().size() > 0) {
                    enable = false;
                    for (Iterator<PortfolioItem> iter = portfolioSelectionEvent.getSelection().getSelectedCellItems().iterator(); iter.hasNext();) {
                        PortfolioItem portfolioItem = iter.next();
                        if (portfolioItem.canLaunchOriginal()) {
                            enable = true;
                        }
                    }
                }
            }
        }
        setEnabled(enable);
    }
    
    /**
     * Returns true if any of the current users has a submitted resource for the given <code>ClassRecordEvent</code>.
     * 
     * @param classRecordEvent <code>ClassRecordEvent</code> to check the enable state for.
     * @return true if a submitted resource exists for at least one user.
     */
    public boolean shouldEnableAction(ClassRecordEvent classRecordEvent) {
        // Returns true as soon as any returned event user has a non-null submitted resource ID.
        // With no user IDs, or when the datastore throws, it returns false. Callers check the
        // event for null first, because its class event ID is read when user IDs exist.
        boolean enable = false;
    
        try {
            List<EventUser> eventUserList = Collections.<EventUser> emptyList();
            List<Integer> userIDs = mApp.getUserIDHolder().getUserIDs();
            if (!userIDs.isEmpty()) {
                eventUserList = NavCompLocator.getInstance().getNavDataStoreService()
                        .getEventUsersByClassEventIDAndUsers(classRecordEvent.getClassEventID(), userIDs);

            }

            for (EventUser eventUser : eventUserList) {

                Integer resourceID = eventUser.getSubmittedResourceID();

                if (null != resourceID) {
                    enable = true;
                }
            }
    
        } catch (NavDatastoreException e1) {
            LOG.log(Level.SEVERE, e1.getMessage(), e1);
        }
    
        return enable;
    }

    /**
     * @see com.ti.et.portfoliows.controller.PortfolioBaseAbstractAction#updateStateNodeSelection()
     */
    @Override
    public void updateStateNodeSelection() {
    
        boolean enable = false;
    
        // Node and single selection share the same rule: the action is enabled only when a current
        // event exists and some user has submitted for it.
        ClassRecordEvent classRecordEvent = getCurrentClassRecordEvent();
        if (classRecordEvent != null) {
            enable = shouldEnableAction(classRecordEvent);
        }
    
        setEnabled(enable);
    }

    /**
     * @see com.ti.et.portfoliows.controller.PortfolioBaseAbstractAction#updateStateSingleSelection()
     */
    @Override
    public void updateStateSingleSelection() {
        boolean enable = false;
        ClassRecordEvent classRecordEvent = getCurrentClassRecordEvent();
        if (classRecordEvent != null) {
            enable = shouldEnableAction(classRecordEvent);
        }
    
        setEnabled(enable);
    }
    
}
