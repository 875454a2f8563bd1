package com.ti.et.classws.gui.dialogs;

import com.ti.et.classws.gui.utilities.wizard.AddClassesWizardPanelDescriptor;

/**
 * Descriptor that captures the process after mapping during
 * a Add Multiple or an Import
 * 
 */
public class MapFieldsDialogDescriptor extends AddClassesWizardPanelDescriptor
{

    public static final String IDENTIFIER = "MAP_HEADERS";

    private MapFieldsDialog mapDialog;

    public MapFieldsDialogDescriptor()
    {
        mapDialog = new MapFieldsDialog();
        setPanelDescriptorIdentifier(IDENTIFIER);
        setPanelComponent(mapDialog);
    }

    @Override
    public Object getNextPanelDescriptor()
    {
		//Checks if the import/mapping of students has been completed successfully
		if (mapDialog.getIsUpdateComplete())
		{
			return "PROFILES_CREATED";
		}

        return "VIEW_DETAILS";
    }

    @Override
    public Object getBackPanelDescriptor()
    {
        return "ADD_MULTIPLE_CLASSES";	
    }
    

    
}
