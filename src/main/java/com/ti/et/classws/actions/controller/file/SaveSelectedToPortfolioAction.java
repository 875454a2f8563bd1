/*
 * Saves the class record items selected in the classroom history panel to the portfolio, one item
 * at a time, and keeps the action enabled only while every selected item can be saved. Both
 * actionPerformed and updateEnableState read the selection through getSelectedItems and test each
 * item with isSaveable. Saving itself goes through ClassEventSaveToPortfolioHandler. An item whose
 * event users repeat gets an error dialog instead of being saved. A cancel inside the handler
 * stops the items that remain.
 */
package com.ti.et.classws.actions.controller.file;

import com.ti.eps.nav.host.model.database.EventUser;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.et.classws.actions.controller.ClassBaseAbstractAction;
import com.ti.et.classws.gui.classrecord.ClassHistoryPanel;
import com.ti.et.framework.IPerspective;
import com.ti.et.phoenix.app.Application;
import com.ti.et.portfoliows.PortfolioApplication;
import com.ti.et.portfoliows.gui.ClassEventSaveToPortfolioHandler;
import com.ti.et.portfoliows.gui.SaveToPortfolioErrorDialog;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * File > Save Selected to Portfolio: saves each selected class record item (collected
 * files and quick polls not in the portfolio yet) to the portfolio, asking for a new
 * or an existing column.
 */
public class SaveSelectedToPortfolioAction extends ClassBaseAbstractAction
{
    private static final long serialVersionUID = 1L;

    private static final Logger LOG = Logger.getLogger(SaveSelectedToPortfolioAction.class.getName());

    /** Class record actions that can be saved to the portfolio: collect files and quick poll. */
    private static final int COLLECT_ACTION = 1;
    private static final int QUICK_POLL_ACTION = 5;

    public SaveSelectedToPortfolioAction(final IResourceManagement resourceMgmnt, final String actionName)
    {
        super(resourceMgmnt, actionName);
    }

    @Override
    public void actionPerformed(final ActionEvent e)
    {
        // The portfolio delegate is looked up once, before the loop, and is used only by the error
        // dialog.
        final PortfolioApplication portfolioApp = (PortfolioApplication) Application.getINSTANCE()
                .getAppDelegateManager().getDelegate("portfolio");
        for (final ClassQueueHistoryElement item : getSelectedItems())
        {
            // Skipping an item does not end the loop, so the rest of the selection is still
            // processed.
            if (!isSaveable(item))
            {
                continue;
            }
            try
            {
                final List<EventUser> repeatedEventUsers =
                        ClassEventSaveToPortfolioHandler.getMultipleEventUsersForUsers(item);
                // A non-empty list blocks only this item. The dialog lists those users, and the
                // loop moves on to the next item.
                if (!repeatedEventUsers.isEmpty())
                {
                    new SaveToPortfolioErrorDialog(repeatedEventUsers, portfolioApp).show();
                    continue;
                }
                ClassEventSaveToPortfolioHandler.saveClassEvent2Portfolio(item, true,
                        Application.getINSTANCE().getMainFrame());
                // A cancel in the handler ends the whole batch and leaves the later items unsaved.
                if (ClassEventSaveToPortfolioHandler.isCanceled())
                {
                    break;
                }
            }
            catch (final IllegalArgumentException ex)
            {
                // Only this item is lost to the exception. It is logged, and the loop continues.
                LOG.log(Level.WARNING, "Class record item not saved to the portfolio", ex);
            }
        }
        // Recomputed because saving may change which of the selected items still pass isSaveable.
        updateEnableState();
    }

    /**
     * Enables the action when the selected class record items can all be saved.
     */
    public void updateEnabled()
    {
        updateEnableState();
    }

    @Override
    public void updateEnableState()
    {
        final ClassQueueHistoryElement[] items = getSelectedItems();
        // An empty selection disables the action, and any one unsaveable item also disables it.
        // For example, a collect item plus an item that already has a portfolio name gives false.
        boolean enabled = items.length > 0;
        for (final ClassQueueHistoryElement item : items)
        {
            enabled &= isSaveable(item);
        }
        setEnabled(enabled);
    }

    private static boolean isSaveable(final ClassQueueHistoryElement item)
    {
        // All three conditions must hold: a non-null item, no portfolio name yet, and action code
        // COLLECT_ACTION or QUICK_POLL_ACTION.
        return item != null && item.getPortfolioName() == null
                && (item.getAction() == COLLECT_ACTION || item.getAction() == QUICK_POLL_ACTION);
    }

    private static ClassQueueHistoryElement[] getSelectedItems()
    {
        final IPerspective classPerspective = Application.getINSTANCE().getMainFrame().getPerspectiveManager()
                .getPerspective("classroom");
        // Without the classroom perspective or its history panel, the result is an empty array,
        // which disables the action and makes actionPerformed do nothing.
        if (classPerspective != null && classPerspective.getPanel("classhistorypanel") != null)
        {
            return ((ClassHistoryPanel) classPerspective.getPanel("classhistorypanel"))
                    .getSelectedClassHistoryRecords();
        }
        return new ClassQueueHistoryElement[0];
    }
}
