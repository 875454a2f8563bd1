/*
 * Defines a class action that shows the resumeActivity16.png icon but whose own actionPerformed is
 * empty, so firing it runs no code in this class.
 */
package com.ti.et.classws.actions.controller.classroom;

import com.ti.et.classws.actions.controller.ClassBaseAbstractAction;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

public class ResumeClassAction extends ClassBaseAbstractAction {

    private static final long serialVersionUID = 4221356189158158596L;

    public ResumeClassAction(final IResourceManagement resourceManager, final String contextId) {
        super(resourceManager, contextId);

        // Stored under the "LargeIcon" key, the icon comes from the same resource manager that was
        // passed to the superclass.
        putValue("LargeIcon", resourceManager.getImageIcon("resumeActivity16.png"));

    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(final ActionEvent event) {
    }
}
