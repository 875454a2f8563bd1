package com.ti.et.portfoliows.actions.assignments;

import com.ti.et.phoenix.app.IApplication;
import com.ti.et.portfoliows.actions.controller.file.RedistributeHistoyPanelFilesAction;
import com.ti.et.portfoliows.controller.PortfolioListenersController;

/**
 * RedistributeAssignment
 * Redistributes an assignment action
 */
public class RedistributeAssignment extends RedistributeHistoyPanelFilesAction {
    private static final long serialVersionUID = -3193925562732648953L;

    /**
     * Constructor
     *
     * @param app           IApplication - the Portfolio Application
     * @param delegate      PortfolioListenersController - not used
     * @param actionKey     String - the action's key
     */
    public RedistributeAssignment(IApplication app, PortfolioListenersController delegate, String actionKey) {
        super(app, actionKey);
    }
}
