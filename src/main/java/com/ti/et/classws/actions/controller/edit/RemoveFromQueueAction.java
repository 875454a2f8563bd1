/*
 * Finds the ClassHistoryPanel in the "classroom" perspective of the main frame and tells it to
 * remove its queued items. It uses an icon created by the nav GUI rather than one from the
 * resource manager.
 */
package com.ti.et.classws.actions.controller.edit;

import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.classws.actions.controller.ClassBaseAbstractAction;
import com.ti.et.classws.gui.classrecord.ClassHistoryPanel;
import com.ti.et.phoenix.app.Application;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

public class RemoveFromQueueAction extends ClassBaseAbstractAction {

    private static final long serialVersionUID = 1L;

    public RemoveFromQueueAction(final IResourceManagement resourceManager, final String contextId) {
        super(resourceManager, contextId);
        // The icon comes from NavCompLocator's GUI helper, not from the resource manager that was
        // passed to the superclass.
        putValue("LargeIcon", NavCompLocator.getInstance().getGui().createImageIcon("sendToClass64.png"));
    }

    @Override
    public void actionPerformed(final ActionEvent event) {
        // The panel is looked up on every click; the cast requires the "classhistorypanel" panel
        // to be a ClassHistoryPanel.
        ClassHistoryPanel historyPanel = (ClassHistoryPanel) Application.getINSTANCE().getMainFrame().getPerspectiveManager().getPerspective("classroom").getPanel("classhistorypanel");
        historyPanel.removeFromQueue();
    }
}
