/* Stand-in for the host's autohide-panel action (app framework, not available): folds the perspective's left panel away to a strip and brings it back. */
package com.ti.et.app.actions.controller;

import com.jidesoft.docking.DockableFrame;
import com.ti.et.phoenix.app.IApplication;

import java.awt.event.ActionEvent;

public class AutohidePanelAction extends MasterBaseAbstractAction {

    private static final long serialVersionUID = 1L;

    private DockableFrame panel;

    public AutohidePanelAction(IApplication app, String key) {
        super(app.getResourceManager(), key);
    }

    /** The panel this action folds; the action is enabled only with one. */
    public void init(DockableFrame leftPanel) {
        panel = leftPanel;
        setEnabled(panel != null);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (panel == null) {
            return;
        }
        if (panel.getDockingManager() != null) {
            panel.getDockingManager().toggleAutohide(panel.getKey());
        } else {
            panel.setVisible(!panel.isVisible());
        }
    }
}
