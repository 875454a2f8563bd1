package com.ti.et.classws.gui.dialogs;

import com.ti.eps.nav.host.DeviceFileSelection;
import com.ti.eps.nav.host.model.database.NavDatastoreException;
import com.ti.eps.nav.host.model.roster.ClassPeriod;

import java.util.LinkedList;
import java.util.List;

import javax.swing.ListModel;
import javax.swing.event.ListDataListener;

/**
 * Encapsulates the model for recently sent or collected files to display with
 * names that are appropriate for the OS.
 * 
 * 
 */
abstract class RecentlyFilesModel implements ListModel<DeviceFileSelection> {
    private List<ListDataListener> listeners = new LinkedList<ListDataListener>();
    private List<DeviceFileSelection> fileSelection;
    protected final int SORT_DIRECTIVE = -1;
    protected ClassPeriod classPeriod;

    /**
     * Creates an instance of this object and initializes it.
     * 
     * @param classPeriod
     *            Specifies the class period for which the file list will be
     *            populated.
     * @throws NavDatastoreException
     * @throws IllegalArgumentException
     *             If classPeriod is null.
     */
    RecentlyFilesModel(ClassPeriod classPeriod) throws NavDatastoreException {
        if (null == classPeriod) {
            throw new IllegalArgumentException("ClassPeriod can not be null");
        }
        this.classPeriod = classPeriod;
        buildListOfElements();
    }

    /**
     * Creates the list of elements.
     * 
     */
    private void buildListOfElements() throws NavDatastoreException {
        if (null == fileSelection) {
            fileSelection = getDeviceFileSelection();
        }
    }

    /**
     * Gets the file selections for the class period.
     * 
     * @return
     */
    abstract List<DeviceFileSelection> getDeviceFileSelection() throws NavDatastoreException;

    /**
     * Gets the name of the list.
     * 
     * @return String.
     */
    abstract String getListName();

    /**
     * 
     * @param l
     * @see javax.swing.ListModel#addListDataListener(javax.swing.event.ListDataListener)
     */
    @Override
    public void addListDataListener(ListDataListener l) {
        listeners.add(l);
    }

    /**
     * 
     * @param index
     * @return
     * @see javax.swing.ListModel#getElementAt(int)
     */
    @Override
    public DeviceFileSelection getElementAt(int index) {
        return fileSelection.get(index);
    }

    /**
     * 
     * @return
     * @see javax.swing.ListModel#getSize()
     */
    @Override
    public int getSize() {
        return fileSelection.size();
    }

    /**
     * 
     * @param l
     * @see javax.swing.ListModel#removeListDataListener(javax.swing.event.ListDataListener)
     */
    @Override
    public void removeListDataListener(ListDataListener l) {
        listeners.remove(l);
    }
}
