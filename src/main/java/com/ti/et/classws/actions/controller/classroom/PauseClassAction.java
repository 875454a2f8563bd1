/*
 * Defines a classroom action that attaches a pause icon when it is built, while triggering it from
 * a menu or toolbar has no effect.
 */
package com.ti.et.classws.actions.controller.classroom;

import com.ti.et.classws.actions.controller.ClassBaseAbstractAction;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

public class PauseClassAction extends ClassBaseAbstractAction {
    private static final long serialVersionUID = 2181190886787398123L;
    
    
    public PauseClassAction(IResourceManagement resourceManagement, String keyName) {
        super(resourceManagement, keyName);
        // The image is stored under the literal "LargeIcon" key, so only code that reads that
        // exact key will pick it up.
        putValue("LargeIcon", resourceManagement.getImageIcon("pauseActivity16.png")); 
    }
    
    /**
     * Does nothing.
     */
    public void actionPerformed(ActionEvent e) {
    }
}
