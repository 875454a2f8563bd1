package com.ti.et.classws.gui.wizards;

import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.transferTool.management.TransferToolResourceManagement;

/** A class that extends the class RecentlyUsedDestinationFolder, where the description 
 * is the class period name followed by a localized class folder suffix.*/
class ClassPeriodRecentlyUsedFolder extends RecentlyUsedDestinationFolder {

	private static IResourceManagement resourceManagement = 
		TransferToolResourceManagement.getResourceManager();
	
	public ClassPeriodRecentlyUsedFolder(ClassPeriod classPeriod) {
		super(HandheldFolderComboBox.toPathOnDevice(classPeriod.getName().getName()), 
				classPeriod.getName().getName() + " " + 
				resourceManagement.lookupMessage("TransferTool1.Default.Dest.Folders.ClassFolderName"));
	}
}
