package com.ti.et.portfoliows.actions.assignments;

import com.ti.et.phoenix.app.IApplication;
import com.ti.et.portfoliows.actions.controller.edit.RenamePortfolioItemAction;

/**
 * RenameAssignment
 * Renames an assignment action
 */
public class RenameAssignment extends RenamePortfolioItemAction {
    private static final long serialVersionUID = 404895466294008168L;

    /**
     * Constructor
     *
     * @param app           IApplication - the Portfolio Application
     * @param actionKey     String - the action's key
     */
    public RenameAssignment(IApplication app, String actionKey) {
        super(app, actionKey);
    }
}
