/*
 * Registers the finish page under "FINISH_DIALOG". Its next target is the inherited FINISH marker
 * rather than another page identifier.
 */
package com.ti.et.classws.gui.dialogs;

import com.ti.et.classws.gui.utilities.wizard.AddClassesWizardPanelDescriptor;

public class AddClassesFinishDialogDescriptor extends AddClassesWizardPanelDescriptor {

    public static final String IDENTIFIER = "FINISH_DIALOG";

    private AddClassesFinishDialog finishDialog;

    public AddClassesFinishDialogDescriptor() {
        finishDialog = new AddClassesFinishDialog();
        setPanelDescriptorIdentifier(IDENTIFIER);
        setPanelComponent(finishDialog);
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
