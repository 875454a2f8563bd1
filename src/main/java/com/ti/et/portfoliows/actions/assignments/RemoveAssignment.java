package com.ti.et.portfoliows.actions.assignments;

import com.ti.et.phoenix.app.IApplication;
import com.ti.et.portfoliows.actions.controller.gui.RemovePortfolioColumnAction;

/**
 * RemoveAssignment
 * Removes an assignment column action
 */
public class RemoveAssignment extends RemovePortfolioColumnAction {
    private static final long serialVersionUID = 404895466294008168L;

    /**
     * Constructor
     *
     * @param app           IApplication - the Portfolio Application
     * @param actionKey     String - the action's key
     */
    public RemoveAssignment(IApplication app, String actionKey) {
        super(app, actionKey);
    }
}
