/*
 * A menu action labeled with one class event's portfolio name. When run, it finds the assignments
 * panel in the application's perspective by its localized panel name and selects the tree node for
 * that class event's ID. Nothing happens if the perspective has no such panel.
 */
package com.ti.et.portfoliows.actions.controller.gui;

import com.ti.eps.nav.host.model.database.ClassEvent;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.portfoliows.controller.PortfolioBaseAbstractAction;
import com.ti.et.portfoliows.view.PortfolioAssignmentsPanel;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

public class SelectAssignmentAction extends PortfolioBaseAbstractAction {

    private static final long    serialVersionUID = 4746350847776496866L;
    private final ClassEvent     mClassEvent;
    private final IApplication   mApp;
    private final IResourceManagement mResourceManagement;

    /**
     * Constructor.
     * 
     * @param application   IApplication The application
     * @param id            String Action id for localization lookup
     * @param classEvent    ClassEvent The object
     */
    public SelectAssignmentAction(final IApplication application, final String id, final ClassEvent classEvent) {
        super(application, id);
        mApp = application;
        mResourceManagement = application.getResourceManager();
        mClassEvent = classEvent;
        // The action's displayed name is the portfolio name read once at construction, so later
        // renames of the class event do not change the label.
        putValue(NAME, classEvent.getPortfolioName());
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.AbstractAction#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(final ActionEvent pActionEvent) {
        // The panel is looked up by its localized name each time the action runs. The cast through
        // Object lets the result of getPanel be treated as a PortfolioAssignmentsPanel.
        final PortfolioAssignmentsPanel assignmentsPanel = (PortfolioAssignmentsPanel) (Object) mApp.getPerspective().getPanel(
                        mResourceManagement.lookupMessage("app.panel.assignments.name"));
        if (assignmentsPanel != null) {
            // Selection is by class event ID, so the node matching mClassEvent is selected even if
            // the tree was rebuilt after this action was made.
            assignmentsPanel.selectNode(mClassEvent.getClassEventID());
        }
    }
}
