/*
 * Wizard step that shows ProfilesCreatedDialog under the identifier "PROFILES_CREATED". Next leads
 * to FINISH, and Back returns null.
 */
package com.ti.et.classws.gui.dialogs;

import com.ti.et.classws.gui.utilities.wizard.AddClassesWizardPanelDescriptor;

public class ProfilesCreatedDialogDescriptor extends AddClassesWizardPanelDescriptor {

	public static final String IDENTIFIER = "PROFILES_CREATED";
	
	private ProfilesCreatedDialog mapDialog;
	
	public ProfilesCreatedDialogDescriptor() {
		mapDialog = new ProfilesCreatedDialog();
		setPanelDescriptorIdentifier(IDENTIFIER);
		setPanelComponent(mapDialog);
	}

	@Override
	public Object getNextPanelDescriptor() {
		return FINISH;
	}
	
	@Override
	public Object getBackPanelDescriptor() {
		return null;
	}
	
}
