/*
 * Opens the current class record event in the review workspace, showing the wait cursor while it
 * works. Every enabling path needs a non-null current class record event. updateEnableState adds
 * further gates: the portfolio panel must be shown, and the selection must either contain cell
 * items, be a table cell selection with its actions cell selected, or be a single-assignment
 * selection. Selection listeners live statically on the single-assignment table and are added and
 * removed in pairs.
 */
package com.ti.et.portfoliows.actions.controller.file;

import com.ti.eps.nav.host.model.queue.ClassRecordEvent;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.portfoliows.controller.PortfolioBaseAbstractAction;
import com.ti.et.portfoliows.gui.PortfolioSelectionEvent;
import com.ti.et.portfoliows.gui.PortfolioSingleAssignmentSelection;
import com.ti.et.portfoliows.gui.PortfolioTableCellSelection;
import com.ti.et.portfoliows.table.PortfolioSingleAssignmentTable;
import com.ti.et.reviewws.ReviewWSAPI;

import java.awt.event.ActionEvent;
import java.util.logging.Level;

public class OpenForReviewAction extends PortfolioBaseAbstractAction {
    private static final long serialVersionUID = 5626746348989244560L;

    /**
     * Keeps the application passed to the constructor.
     */
    IApplication mApp;

    /**
     * <p>Constructor for OpenForReviewAction.</p>
     *
     * @param app a {@link com.ti.et.phoenix.app.IApplication} object.
     * @param id a {@link java.lang.String} object.
     */
    public OpenForReviewAction(IApplication app, String id) {
        super(app, id);
        mApp = app;
        // Sets the initial enabled state from whatever selection exists at construction.
        updateEnableState();

    }

    /**
     * @see com.ti.et.portfoliows.controller.PortfolioBaseAbstractAction#registerListeners()
     */
    @Override
    public void registerListeners() {
        super.registerListeners();
        PortfolioSingleAssignmentTable.addPortfolioSelectionChangedListener(this);
    }

    /**
     * @see com.ti.et.portfoliows.controller.PortfolioBaseAbstractAction#unRegisterListeners()
     */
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
        // Delegates to openForReview, so a click and a direct call take the same path.
        OpenForReviewAction.this.openForReview();
    }

    /**
     * <p>openForReview.</p>
     */
    public void openForReview() {

        // Without a current class record event nothing happens, and the cursor is not changed.
        ClassRecordEvent clsRE = getCurrentClassRecordEvent();
        if (clsRE != null) {
            Application app = (Application) Application.getINSTANCE();

            try {
                if (NspireModalManager.modalDialogPresent()) {
                    // If modal dialog open eat click,
                    NspireModalManager.consumeAction();

                }
                // Wait cursor is set inside try so the finally block always restores the default
                // cursor, even when the review call throws.
                app.setWaitCursor();

                // The event opens only when ReviewWSAPI reports it valid; otherwise the method
                // returns silently apart from the cursor change.
                if (ReviewWSAPI.isValidForOpenInReviewWS(clsRE, false)) {
                    ReviewWSAPI.openForReview(clsRE, "portfolio");
                }
            } catch (Exception e) {
                // Any exception is logged as a warning and not shown to the user.
                LOG.log(Level.WARNING, "Encountered an exception while opening for Review:", e);
            } finally {
                app.setDefaultCursor();
            }
        }
    }

    /**
     * This method is called to determine whether to enable the Open for Review requirement in the Portfolio gui.
     */
    @Override
    public void updateEnableState() {

        PortfolioSelectionEvent portfolioSelectionEvent = getPortfolioSelectionEvent();
        boolean enable = false;

        if (null != portfolioSelectionEvent) {
            if (portfolioSelectionEvent.isPortfolioPanelShown()) {

                // A selection with cell items takes the first branch; the later branches apply
                // only when the item list is null or empty.
                if (null != portfolioSelectionEvent.getSelection().getSelectedCellItems()
                        && portfolioSelectionEvent.getSelection().getSelectedCellItems().size() > 0) {
                    enable = shouldEnableAction(getCurrentClassRecordEvent());
                }
                else if (portfolioSelectionEvent.getSelection() instanceof PortfolioTableCellSelection) {
                    // Only allow enabling if actions cell is selected.
                    if (((PortfolioTableCellSelection) portfolioSelectionEvent.getSelection()).isActionsCellSelected()) {
                        // A table cell selection without items enables the action only when its
                        // actions cell is selected.
                        enable = shouldEnableAction(getCurrentClassRecordEvent());
                    }
                }
                else if (portfolioSelectionEvent.getSelection() instanceof PortfolioSingleAssignmentSelection) {
                    enable = shouldEnableAction(getCurrentClassRecordEvent());
                }
            }
        }

        setEnabled(enable);
    }

    /**
     * Returns true if a <code>ClassRecordEvent</code> is selected.
     *
     * @param clsRE <code>ClassRecordEvent</code> to check the enable state for.
     * @return <code>true</code> if the event is not null.
     */
    private boolean shouldEnableAction(ClassRecordEvent clsRE) {
        // Enablement reduces to a null check on the event, so every caller's decision depends only
        // on whether a current class record event exists.
        boolean enable = false;
        if (clsRE != null) {
            enable = true;
        }
        return enable;
    }

    /**
     * @see com.ti.et.portfoliows.controller.PortfolioBaseAbstractAction#updateStateNodeSelection()
     */
    @Override
    public void updateStateNodeSelection() {

        boolean enable = false;

        ClassRecordEvent clsRE = getCurrentClassRecordEvent();
        if (clsRE != null) {
            enable = shouldEnableAction(clsRE);
        }

        setEnabled(enable);
    }

    /**
     * @see com.ti.et.portfoliows.controller.PortfolioBaseAbstractAction#updateStateSingleSelection()
     */
    @Override
    public void updateStateSingleSelection() {
        boolean enable = false;
        ClassRecordEvent clsRE = getCurrentClassRecordEvent();
        if (clsRE != null) {
            enable = shouldEnableAction(clsRE);
        }
        setEnabled(enable);
    }
}
