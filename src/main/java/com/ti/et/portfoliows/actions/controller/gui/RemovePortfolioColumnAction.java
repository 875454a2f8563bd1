/*
 * Lets the user remove the portfolio assignment from the selected class queue history element. The
 * element comes from the current class record event. A localized dialog asks for confirmation. On
 * confirmation the element's portfolio name is cleared and its icon refreshed, the saved sort
 * order for that class event is erased, the assessment analysis view for it is closed, and an
 * AssignmentRemovedEvent goes to the portfolio listeners. The action is enabled only when there is
 * a portfolio selection event, the portfolio panel is shown and a class record is current.
 */
package com.ti.et.portfoliows.actions.controller.gui;

import com.ti.eps.nav.host.model.portfolio.PortfolioFolderNotFoundException;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryModel;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.assessment.AssessmentAnalysisTool;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.portfoliows.PortfolioApplication;
import com.ti.et.portfoliows.controller.AssignmentRemovedEvent;
import com.ti.et.portfoliows.controller.PortfolioBaseAbstractAction;
import com.ti.et.portfoliows.gui.PortfolioSelectionEvent;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public class RemovePortfolioColumnAction extends PortfolioBaseAbstractAction {

    private static final Logger LOG         = Logger.getLogger(RemovePortfolioColumnAction.class.getName());
    private static final long   serialVersionUID = 1L;
    private final IResourceManagement mResourceManagement;
    private final IApplication mApp;

    /**
     * Constructor.
     * 
     * @param application
     * @param id
     */
    public RemovePortfolioColumnAction(final IApplication application, final String id) {
        // The superclass constructor runs first, so the two fields below are still null during it;
        // updateEnableState is called again at the end once they are set.
        super(application, id);
        mApp = application;
        mResourceManagement = application.getResourceManager();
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
            // The current class record is assumed to be a ClassQueueHistoryElement; any other type
            // fails here with a ClassCastException.
            final ClassQueueHistoryElement element = (ClassQueueHistoryElement) this.getCurrentClassRecordEvent();
            removeItem(element);
        }
    }

    public void removeItem(final ClassQueueHistoryElement element) {
        if (null != element) {
            final ClassQueueHistoryModel classQueueHistoryModel = NavCompLocator.getInstance().getHostModelManager().getClassQueueHistoryModel();
            // The portfolio name is filled into the localized confirmation text so the dialog says
            // which item will lose its portfolio.
            final String warning = mResourceManagement.getFormattedString("dialog.removeSinglePortfolioItemConfirmation.text", new String[] {
                            element.getPortfolioName() });
            if (removeItemConfirmation(warning)) {
                try {
                    // The wait cursor is reset to the default at the end of removeItem on every
                    // path, including cancel, a null element and the caught exception.
                    mApp.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    // Clearing the portfolio name is what removes the assignment; updateIcon runs
                    // afterwards so the history row shows the new state.
                    element.setPortfolioName(null);
                    classQueueHistoryModel.updateIcon(element);
                    // Setting the class property "PortfolioTableSettings.SortOrder.<classEventID>"
                    // to null for the selected class period drops the saved table sort order for
                    // this assignment.
                    NavCompLocator.getInstance().getPropertyManager().setClassProperty(NavCompLocator.getInstance().getAppSelectionManager().getSelectedClassPeriod(),
                            "PortfolioTableSettings.SortOrder." + element.getClassEventID(), null);
                    AssessmentAnalysisTool.closeAAMForPortfolioWS(element);
                    // The event carries 0 as its id and the removed class event ID, so listeners
                    // can tell which assignment went away.
                    AssignmentRemovedEvent event = new AssignmentRemovedEvent(this, 0, element.getClassEventID());
                    ((PortfolioApplication) mApp).getPortfolioListenersController().getAssignmentRemovedIterator().fireAssignmentRemovedListener(event);
                } catch (final PortfolioFolderNotFoundException e) {
                    // If any step in the try block throws PortfolioFolderNotFoundException, the
                    // steps after it are skipped and the failure is only logged; no message is
                    // shown to the user.
                    LOG.log(Level.SEVERE, e.getMessage(), e);
                }
            }
        }
        mApp.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Prompts the user for confirmation before removing an item, notification, etc.
     * 
     * @param pMessage
     * @return true if the user responds appropriately; false otherwise
     */
    private boolean removeItemConfirmation(final String pMessage) {
        // Add the Remove, cancel buttons to the removal dialog box.
        final Object[] options = { mResourceManagement.lookupMessage("dialog.removePortfolioItemConfirmationDialog.remove"),
                        mResourceManagement.lookupMessage("dialog.removePortfolioItemConfirmationDialog.cancel"), };

        // The option array's order decides the answer: index 0 is Remove and index 1 is Cancel.
        // Cancel is preselected except on the Mac, where a null initial value leaves no default.
        int n = JOptionPane.showOptionDialog(mApp.getMainFrame(), pMessage,
                        mResourceManagement.lookupMessage("dialog.removePortfolioItemConfirmation.title"), JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE, null, options,
                        PlatformManagement.isMac() ? null
                                        : options[1]/* Cancel is the initial choice except on the Mac */);
        // The check for CLOSED_OPTION (-1, when the dialog is dismissed) must come first so
        // options[n] is never read at index -1. For example, n = 0 returns true and n = 1 returns
        // false.
        return (n != JOptionPane.CLOSED_OPTION && (options[n] == options[0]));
    }

    @Override
    public void updateEnableState() {
        final PortfolioSelectionEvent event = getPortfolioSelectionEvent();
        boolean selected = false;
        // All three conditions are needed. A missing event or a hidden portfolio panel keeps the
        // action disabled even if a class record is current.
        if ((null != event) && event.isPortfolioPanelShown() && (null != (ClassQueueHistoryElement) this.getCurrentClassRecordEvent())) {
            selected = true;
        }
        setEnabled(selected);
    }

    @Override
    public void updateStateNodeSelection() {
        // Enabled whenever a class record is selected.
        boolean enabled = false;
        // Unlike updateEnableState, this path ignores whether the portfolio panel is shown; only
        // the current class record matters.
        if (getCurrentClassRecordEvent() != null) {
            enabled = true;
        }
        setEnabled(enabled);
    }
    
    @Override
    public void updateStateSingleSelection(){
        updateStateNodeSelection();
    }
}
