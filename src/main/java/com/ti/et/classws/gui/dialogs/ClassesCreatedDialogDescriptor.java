/*
 * A wizard step registered under the ID "ADD_STUDENTS" that shows the created-classes panel. Next
 * leads to "CLASSES_CREATED" and Back leads to "ADD_SINGLE_CLASS".
 */
package com.ti.et.classws.gui.dialogs;

import com.ti.et.classws.gui.utilities.wizard.AddClassesWizardPanelDescriptor;

public class ClassesCreatedDialogDescriptor extends AddClassesWizardPanelDescriptor
{
	public static final String IDENTIFIER = "ADD_STUDENTS";
	
	/**
	 * Created during field initialization, so the panel exists before the constructor registers
	 * it.
	 */
	private ClassesCreatedDialog mapDialog = new ClassesCreatedDialog();
	
	public ClassesCreatedDialogDescriptor()
	{
		setPanelDescriptorIdentifier(IDENTIFIER);		
		setPanelComponent(mapDialog);
	}
	
	public Object getNextPanelDescriptor()
	{
		return "CLASSES_CREATED";
	}
	
	public Object getBackPanelDescriptor()
	{
		return "ADD_SINGLE_CLASS";
	}	
}//end ClassesCreatedDialogDescriptor
