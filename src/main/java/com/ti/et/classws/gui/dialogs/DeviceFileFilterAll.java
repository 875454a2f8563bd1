/*
 * A file chooser filter that lists directories and any file the given class period supports. Its
 * description is looked up per device type.
 */
package com.ti.et.classws.gui.dialogs;

import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.et.phoenix.app.Application;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class DeviceFileFilterAll extends FileFilter
{	
	private String desc;
	private ClassPeriod classPeriod;
	private IResourceManagement resourceManagement = Application.getINSTANCE().getAppDelegateManager().getDelegate("classroom").getResourceManager();
	
	public DeviceFileFilterAll(final ClassPeriod cp) 
	{
		// A class period is required because both the description lookup and accept use it.
		if (null == cp){
			throw new IllegalArgumentException("Invalid Class Period");
		}
		
		int dtid = cp.getDeviceType();
		// For example, device type 3 gives the key "DeviceFileChooser.3.FilterAll.desc".
		this.desc = resourceManagement.lookupMessage( "DeviceFileChooser." + dtid + ".FilterAll.desc");
		classPeriod = cp;
	}
	
	public boolean accept(File f) 	
	{
		boolean accept = false;
		// accept all directories
		if(f.isDirectory() || classPeriod.isFileSupported(f))
		{
			accept = true;
		}
		
		return accept;
	}
	
	public String getDescription() 
	{		
		return desc;
	}
}
