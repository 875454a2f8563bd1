/*
 * Swing action labelled by the shared base class that shows a start-activity icon under the
 * LargeIcon key.
 */
package com.ti.et.classws.actions.controller.classroom;

import com.ti.et.classws.actions.controller.ClassBaseAbstractAction;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

public class BeginClassAction extends ClassBaseAbstractAction {

    private static final long serialVersionUID = -3025322924394713346L;

    public BeginClassAction(IResourceManagement resUtil, String key) {
        super(resUtil, key);
        // The icon is stored under the "LargeIcon" key, as the other classroom actions here do.
        this.putValue("LargeIcon", resUtil
                .getImageIcon("startActivity16.png"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    }
}
