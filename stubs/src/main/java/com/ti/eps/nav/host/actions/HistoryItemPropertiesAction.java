/* Stand-in for the host's class record item Properties command (Navigator host, not available): opens the Class
 * workspace's HistoryItemPropertiesDialog for the selected item (the class event data viewer for an unprompted
 * collect). */
package com.ti.eps.nav.host.actions;

import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.queue.UnpromptedClassQueueHistoryElement;
import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.classws.gui.dialogs.ClassEventDataViewer;
import com.ti.et.classws.gui.dialogs.HistoryItemPropertiesDialog;
import com.ti.et.phoenix.app.Application;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

public class HistoryItemPropertiesAction extends MasterBaseAbstractAction {

    private static final long serialVersionUID = 1L;

    private transient ClassQueueHistoryElement element;

    public HistoryItemPropertiesAction(IResourceManagement resourceManager, String key) {
        super(resourceManager, key);
        if (key != null && key.equals(getValue(NAME))) {
            String text = (resourceManager == null) ? null : resourceManager.lookupMessage(key);
            putValue(NAME, (text == null || text.length() == 0 || text.equals(key)) ? "Properties..." : text);
        }
        setEnabled(false);
    }

    /** The class record item selected (null: none). */
    public void setClassQueueHistoryElement(ClassQueueHistoryElement element) {
        this.element = element;
        setEnabled(element != null);
    }

    @Override
    public void updateEnableState() {
        setEnabled(element != null);
    }

    public void actionPerformed(ActionEvent e) {
        ClassQueueHistoryElement selected = element;
        if (selected == null) {
            return;
        }
        if (selected instanceof UnpromptedClassQueueHistoryElement) {
            Object frame = Application.getINSTANCE().getMainFrame();
            ClassEventDataViewer viewer = new ClassEventDataViewer(frame instanceof JFrame ? (JFrame) frame : null,
                selected);
            viewer.setLocationRelativeTo(viewer.getOwner());
            viewer.setVisible(true);
        } else {
            new HistoryItemPropertiesDialog(selected).setVisible(true);
        }
    }
}
