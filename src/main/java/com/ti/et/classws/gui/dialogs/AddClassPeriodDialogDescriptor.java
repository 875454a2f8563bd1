/*
 * Registers the add-class panel as wizard page "ADD_SINGLE_CLASS", reached back from "ADD_CLASSES"
 * and forward to "ADD_STUDENTS", and forwards enableUpdate so the wizard can refresh the panel's
 * add and Next/Finish state.
 */
package com.ti.et.classws.gui.dialogs;

import com.ti.et.classws.gui.utilities.wizard.AddClassesWizard;
import com.ti.et.classws.gui.utilities.wizard.AddClassesWizardPanelDescriptor;

public class AddClassPeriodDialogDescriptor extends
		AddClassesWizardPanelDescriptor {

	public static final String IDENTIFIER = "ADD_SINGLE_CLASS";
	AddClassPeriodDialog addClassesDialog;

	public AddClassPeriodDialogDescriptor(AddClassesWizard wizard) {
		super();
		setPanelDescriptorIdentifier(IDENTIFIER);
		addClassesDialog = new AddClassPeriodDialog(wizard);
		setPanelComponent(addClassesDialog);
	}

	public Object getNextPanelDescriptor() {
		return "ADD_STUDENTS";
	}

	public Object getBackPanelDescriptor() {
		return "ADD_CLASSES";
	}

	public void enableUpdate() {
		addClassesDialog.enableUpdate();
	}

}
