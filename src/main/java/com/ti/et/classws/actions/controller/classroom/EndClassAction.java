/*
 * Action built by the base class from a resource manager and key name; it only puts the stop icon
 * under the "LargeIcon" key, and activating it has no effect.
 */
package com.ti.et.classws.actions.controller.classroom;

import com.ti.et.classws.actions.controller.ClassBaseAbstractAction;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

public class EndClassAction extends ClassBaseAbstractAction {
    private static final long serialVersionUID = -2251952474118640035L;
    
    
    public EndClassAction(IResourceManagement resourceManagement, String keyName) {
        super(resourceManagement, keyName);
        putValue("LargeIcon", resourceManagement.getImageIcon("stopActivity16.png")); 
    }
    
    /**
     * Does nothing.
     */
    public void actionPerformed(ActionEvent e) {
    }
}
