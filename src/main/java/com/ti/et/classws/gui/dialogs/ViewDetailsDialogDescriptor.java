/*
 * Registers ViewDetailsDialog as the wizard step "VIEW_DETAILS", with no back step and
 * "ADD_MULTIPLE_CLASSES", the identifier of UpdateRosterDialogDescriptor, as its next step.
 */
package com.ti.et.classws.gui.dialogs;

import com.ti.et.classws.gui.utilities.wizard.AddClassesWizardPanelDescriptor;

public class ViewDetailsDialogDescriptor extends AddClassesWizardPanelDescriptor{

	public static final String IDENTIFIER = "VIEW_DETAILS";
	
	private ViewDetailsDialog mapDialog;

	public ViewDetailsDialogDescriptor() {
		this.mapDialog = new ViewDetailsDialog();
		setPanelDescriptorIdentifier(IDENTIFIER);
		setPanelComponent( mapDialog);
	}

	@Override
	public Object getNextPanelDescriptor() {
		return "ADD_MULTIPLE_CLASSES";	
	}

	@Override
	public Object getBackPanelDescriptor() {
		return null;
	}
}
