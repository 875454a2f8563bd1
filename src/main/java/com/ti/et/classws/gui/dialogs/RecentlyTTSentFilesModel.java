/*
 * Builds, for one class period, the list of files recently sent from TT by reading transfer-tool
 * send-file events from the datastore and turning each into a selectable entry. Each event is
 * converted to a queue history element and then wrapped as a recent file selection. The list title
 * comes from a localized message lookup.
 */
package com.ti.et.classws.gui.dialogs;

import com.ti.eps.nav.host.DeviceFileSelection;
import com.ti.eps.nav.host.RecentFileSelection;
import com.ti.eps.nav.host.model.database.ClassEvent;
import com.ti.eps.nav.host.model.database.NavDatastoreException;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.phoenix.app.Application;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.util.LinkedList;
import java.util.List;

/**
 * Constructs the recent file model using classevent model objects that the
 * database stores.
 * 
 * 
 */
class RecentlyTTSentFilesModel extends RecentlyFilesModel {
    /**
     * Resolved once when the class loads and shared by all instances, so the "classroom" delegate
     * must exist before this class is first used.
     */
    private static IResourceManagement resourceManagement = Application.getINSTANCE().getAppDelegateManager()
            .getDelegate("classroom").getResourceManager();
    /**
     * Creates an instance of this object.
     * 
     * @param classPeriod
     * @throws NavDatastoreException
     */
    RecentlyTTSentFilesModel(ClassPeriod classPeriod) throws NavDatastoreException {
        super(classPeriod);
    }

    /**
     * 
     * @return
     * @throws NavDatastoreException
     * @see RecentlyFilesModel#getDeviceFileSelection()
     */
    @Override
    List<DeviceFileSelection> getDeviceFileSelection() throws NavDatastoreException {
        // Entries keep the datastore's order as set by SORT_DIRECTIVE; no matching events gives an
        // empty list.
        List<DeviceFileSelection> returnList = new LinkedList<DeviceFileSelection>();

        // The raw double cast is unchecked, so a non-ClassEvent element fails with
        // ClassCastException in the loop.
        for (ClassEvent classEvent : (List<ClassEvent>) (List) NavCompLocator.getInstance().getNavDataStoreService()
                .getTransferToolSendFileClassEventsForClassPeriod(classPeriod.getClassPeriodID(), SORT_DIRECTIVE)) {
            ClassQueueHistoryElement element = ClassQueueHistoryElement.fromClassEvent(classEvent,
                    NavCompLocator.getInstance().getNavDataStoreService());

            // Each selection is tied to this model's class period.
            DeviceFileSelection selection = RecentFileSelection.createInstanceForEventInClassPeriod(element,
                    classPeriod);
            returnList.add(selection);
        }

        return returnList;
    }

    /**
     * Returns the list name.
     * 
     * @return String.
     * @see RecentlyFilesModel#getListName()
     */
    @Override
    public String getListName() {
        // The message is looked up on each call.
        return resourceManagement.lookupMessage("selectDeviceFilesPanel.recentSentFromTT");
    }
}
