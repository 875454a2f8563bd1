/*
 * Builds the context popup menus for the portfolio views from actions registered in the
 * application's action manager. Each public builder creates a new JTIPopupMenu on every call and
 * adds actions looked up by string id through the shared getAction helper. Menu order follows the
 * order of the add calls.
 */
package com.ti.et.portfoliows.gui;

import com.ti.et.app.actions.view.JTIPopupMenu;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.portfoliows.controller.PortfolioBaseAbstractAction;

import javax.swing.JPopupMenu;

public class PortfolioPopupFactory
{
    /**
     * Row menu: review and edit entries, then column selection and sorting, then per-item
     * operations, with separators between the groups.
     */
    public static JPopupMenu getPortfolioActionsRowPopupMenu(IApplication mApp)
    {
        JPopupMenu popup = new JTIPopupMenu();
        popup.add(getAction(mApp, "action.portfolio.openForReview"));
        popup.add(getAction(mApp, "action.portfolio.openForEditing"));
        popup.addSeparator();
        popup.add(getAction(mApp, "action.portfolio.selectColumn"));
        popup.add(getAction(mApp, "action.portfolio.sortAscendingColumn"));
        popup.add(getAction(mApp, "action.portfolio.sortDescendingColumn"));
        popup.addSeparator();
        popup.add(getAction(mApp, "action.portfolio.sendMissing"));
        popup.add(getAction(mApp, "action.portfolio.collectMissing"));
        popup.add(getAction(mApp, "action.portfolio.redistributeToClass"));
        popup.add(getAction(mApp, "action.portfolio.openMaster"));
        popup.add(getAction(mApp, "action.portfolio.removePortfolioColumn"));
        popup.add(getAction(mApp, "action.portfolio.renamePortfolioItem"));
        return popup;
    }

    /**
     * Menu for table cells; unlike the other two menus it offers score editing and
     * preview-and-grade.
     */
    public static JPopupMenu getPortfolioTablePopupMenu(IApplication mApp)
    {
        JPopupMenu popup = new JTIPopupMenu();
        popup.add(getAction(mApp, "action.portfolio.editScore"));
        popup.add(getAction(mApp, "action.portfolio.openForReview"));
        popup.add(getAction(mApp, "action.portfolio.openForEditing"));
        popup.add(getAction(mApp, "action.portfolio.previewAndGrade"));
        return popup;
    }

    /**
     * Same item operations as the row menu, but without the editing, column, sorting and separator
     * entries.
     */
    public static JPopupMenu getAssignmentNodePopupMenu(IApplication mApp)
    {
        JPopupMenu popup = new JTIPopupMenu();
        popup.add(getAction(mApp, "action.portfolio.openForReview"));
        popup.add(getAction(mApp, "action.portfolio.sendMissing"));
        popup.add(getAction(mApp, "action.portfolio.collectMissing"));
        popup.add(getAction(mApp, "action.portfolio.redistributeToClass"));
        popup.add(getAction(mApp, "action.portfolio.openMaster"));
        popup.add(getAction(mApp, "action.portfolio.removePortfolioColumn"));
        popup.add(getAction(mApp, "action.portfolio.renamePortfolioItem"));
        return popup;
    }

    /**
     * Casts the looked-up action, so an id registered to a different Action type throws
     * ClassCastException.
     */
    private static PortfolioBaseAbstractAction getAction(IApplication mApp, String id)
    {
        return (PortfolioBaseAbstractAction)mApp.getActionManager().getAction(id);
    }
}
