package com.ti.et.classws.gui.dialogs;

import com.ti.eps.nav.host.DeviceFileSelection;
import com.ti.eps.nav.host.FileUtils;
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
class RecentlyCollectedFilesModel extends RecentlyFilesModel {
    private static IResourceManagement resourceManagement = Application.getINSTANCE().getAppDelegateManager()
            .getDelegate("classroom").getResourceManager();
    /**
     * Creates an instance of this object.
     * 
     * @param period
     * @throws NavDatastoreException
     */
    public RecentlyCollectedFilesModel(ClassPeriod period) throws NavDatastoreException {
        super(period);
    }

    /**
     * 
     * @return
     * @throws NavDatastoreException
     * @see RecentlyFilesModel#getDeviceFileSelection()
     */
    @Override
    List<DeviceFileSelection> getDeviceFileSelection() throws NavDatastoreException {
        List<DeviceFileSelection> returnList = new LinkedList<DeviceFileSelection>();

        for (ClassEvent classEvent : (List<ClassEvent>) (List) NavCompLocator.getInstance().getNavDataStoreService()
                .getCollectFileClassEventsForClassPeriod(classPeriod.getClassPeriodID(), SORT_DIRECTIVE)) {
            ClassQueueHistoryElement element = ClassQueueHistoryElement.fromClassEvent(classEvent,
                    NavCompLocator.getInstance().getNavDataStoreService());

            String elementName = getDisplayName4Event(element);

            DeviceFileSelection selection = new DeviceFileSelection(elementName);
            selection.setDestinationFolder(element.getDestinationFolder());
            returnList.add(selection);
        }

        return returnList;
    }

    /**
     * Gets the name that will be shown for the provided element.
     * 
     * @param element
     *            ClassQueue Element.
     * @return String. Display name for the provided element.
     */
    protected String getDisplayName4Event(ClassQueueHistoryElement element) {
        return FileUtils.filePathWithoutExtension(element.getPrimaryFileName());
    }

    /**
     * Returns the list name.
     * 
     * @return String.
     * @see RecentlyFilesModel#getListName()
     */
    @Override
    public String getListName() {
        return resourceManagement.lookupMessage("selectDeviceFilesPanel.recentCollected");
    }
}
