/*
 * Lets the user pick a student import file through one filter, with its extensions and description
 * taken from localized resource messages. showDialog opens it over the classroom application's
 * main frame, and that application is looked up once and shared by every instance.
 */
package com.ti.et.classws.gui.utilities;

import com.ti.et.app.nav.utilities.TIFileChooser;
import com.ti.et.classws.ClassApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.resourceManagement.exports.IResourceManagement;

/**
 * FileChooser for import students.
 */
public class CSVFileChooser extends TIFileChooser
{
    /**
     * Resolved when the class first loads; a delegate that is not a ClassApplication makes this
     * cast throw and the class fail to initialize.
     */
    private final static ClassApplication classApp =
                                                (ClassApplication) Application.getINSTANCE().getAppDelegateManager().getDelegate(
                                                                                                                                 "classroom");
    final IResourceManagement mResourceManager =  classApp.getResourceManager();

    public CSVFileChooser()
    {
        super();

        // Set filter for csv file.
        CustomFileFilter filter = new CustomFileFilter(mResourceManager.lookupMessage("ImportStudent.filechooser.filefilter.ext"),
                                                mResourceManager.lookupMessage("ImportStudent.filechooser.filefilter.desc"));
        addChoosableFileFilter(filter);

        // Set filter for txt file.
        filter.addExtension(mResourceManager.lookupMessage("ImportStudent.filechooser.filefilter.ext.txt"));
    }


    /**
     * Show dialog for select file for import students.
     *
     * @return Result code.
     */
    public int showDialog()
    {
        return showDialog(classApp.getMainFrame(), mResourceManager.lookupMessage("ImportStudent.filechooser.okButton.text"));
    }
}
