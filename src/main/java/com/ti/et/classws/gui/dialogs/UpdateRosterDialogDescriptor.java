/*
 * Registers UpdateRosterDialog as the wizard step "ADD_MULTIPLE_CLASSES". The step offers no back
 * step and names "MAP_HEADERS" as the step that follows it.
 */
package com.ti.et.classws.gui.dialogs;

import com.ti.et.classws.gui.utilities.wizard.AddClassesWizardPanelDescriptor;

public class UpdateRosterDialogDescriptor extends AddClassesWizardPanelDescriptor{

	public static final String IDENTIFIER = "ADD_MULTIPLE_CLASSES";

	private UpdateRosterDialog updateRosterDialog;

	public UpdateRosterDialogDescriptor() {
		this.updateRosterDialog = new UpdateRosterDialog();
		setPanelDescriptorIdentifier(IDENTIFIER);
		setPanelComponent(updateRosterDialog);
	}

	@Override
	public Object getBackPanelDescriptor() {
		return null;
	}

	@Override
	public Object getNextPanelDescriptor() {
		return "MAP_HEADERS";
	}


}
