/*
 * Starts collection of sent files through the navigation actions facade. The action stays enabled
 * only while a class session exists and the history selection is non-empty, with every selected
 * element having action 0 or 3.
 */
package com.ti.et.classws.actions.controller.tools;

import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.eps.nav.integration.NavOneHomeFactory;
import com.ti.et.classws.actions.controller.ClassBaseAbstractAction;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

/**
 * Class CollectSentFilesAction.
 * 
 *
 */

public class CollectSentFilesAction extends ClassBaseAbstractAction {

    /**
	 * The serial version UID for serialization.
	 */
	private static final long serialVersionUID = 1L;

    /**
     * Constructor
     * 
     * @param rm
     *            IResourceManagement
     * @param resourceKey
     *            String
     */
    public CollectSentFilesAction(final IResourceManagement rm, final String resourceKey) {
        super(rm, resourceKey);
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.AbstractAction#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(final ActionEvent e) {
    	// Delegates entirely to the facade and does not read the history selection itself; that
    	// selection only governs enablement.
    	NavOneHomeFactory.getInstance().getNavActionsFacade().collectSentFiles();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ti.et.framework.ids.action.NavBaseAction#updateEnableState()
     */
    @Override
    public void updateEnableState() {
        if (ClassSession.getCurrent() != null) {
            ArrayList<ClassQueueHistoryElement> al = NavCompLocator.getInstance()
                .getHostModelManager().getClassQueueHistoryModel().getMultipleSelectedHistoryElement();
            // An empty selection disables the action. A null element, or one whose action is
            // neither 0 nor 3, also disables it, and the loop stops at the first such element; for
            // example, actions 0, 3, 1 disable it at the third element.
            boolean isCollect = !al.isEmpty();
            for (ClassQueueHistoryElement chElement : al) {
                if ((null == chElement) || ((chElement.getAction() != 0)
                    && (chElement.getAction() != 3))) {
                    isCollect = false;
                    break;
                }
            }
            setEnabled(isCollect);
        } else {
            setEnabled(false);
        }
    }
}
