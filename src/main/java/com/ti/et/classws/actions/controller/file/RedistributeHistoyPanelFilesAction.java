/*
 * Supplies the redistribute behaviour inherited from RedistributeFilesAction with its target
 * elements, which are the rows currently selected in the class queue history model.
 */
package com.ti.et.classws.actions.controller.file;

import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryModel;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.util.ArrayList;
import java.util.List;

public class RedistributeHistoyPanelFilesAction extends RedistributeFilesAction {

    private static final long serialVersionUID = 1L;

    /**
     * 
     * @param rm
     *            IResourceManagement
     * @param resourceKey
     *            String
     */
    public RedistributeHistoyPanelFilesAction(final IResourceManagement rm, final String resourceKey) {
        super(rm, resourceKey);
    }

    @Override
    protected List<ClassQueueHistoryElement> getSelectedElementsList() {
        // Stays null when no history model is available, so in that case callers of
        // getSelectedElementsList receive null rather than an empty list.
        ArrayList<ClassQueueHistoryElement> al = null;
        ClassQueueHistoryModel hm = getHistoryModel();
        if (null != hm) {
            al = hm.getMultipleSelectedHistoryElement();
        }
        return al;
    }

}
