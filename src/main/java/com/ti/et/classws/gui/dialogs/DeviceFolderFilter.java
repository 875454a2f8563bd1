/*
 * Directory-only filter for a Swing file chooser: accept passes folders and rejects plain files
 * and null, while getDescription returns a label looked up from the "classroom" resource manager.
 */
package com.ti.et.classws.gui.dialogs;

import com.ti.et.phoenix.app.Application;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class DeviceFolderFilter extends FileFilter
{
    /**
     * Resolved separately for each filter instance when it is created.
     */
    IResourceManagement resourceManagement = Application.getINSTANCE().getAppDelegateManager().
                                        getDelegate("classroom").getResourceManager();

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.filechooser.FileFilter#accept(java.io.File)
     */
    @Override
    public boolean accept( File f )
    {
        boolean accept = false;

        // A null entry or a plain file stays false, so only folders are listed.
        if( null != f )
        {
            if( f.isDirectory() )
            {
                accept = true;
            }
        }

        return accept;
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.filechooser.FileFilter#getDescription()
     */
    @Override
    public String getDescription()
    {
        String desc = resourceManagement.lookupMessage( "DeviceFileChooser.FolderFilter.desc" );
        return desc;
    }

}
