/*
 * Wizard page descriptor that shows an AddStudentsWizardDialog under "CLASSES_CREATED", goes
 * forward to "PROFILES_CREATED" and back to "ADD_STUDENTS".
 */
package com.ti.et.classws.gui.dialogs;

import com.ti.et.classws.gui.utilities.wizard.AddClassesWizardPanelDescriptor;

public class AddStudentsWizardDialogDescriptor extends AddClassesWizardPanelDescriptor {

    public static final String IDENTIFIER = "CLASSES_CREATED";

    /**
     * Holds the AddStudentsWizardDialog built once in the constructor and registered as this
     * page's component.
     */
    private AddStudentsWizardDialog mapDialog;

    public AddStudentsWizardDialogDescriptor() {
        mapDialog = new AddStudentsWizardDialog();  
        setPanelDescriptorIdentifier(IDENTIFIER);
        setPanelComponent(mapDialog);
    }

    @Override
    public Object getNextPanelDescriptor() {
        return "PROFILES_CREATED";
    }

    @Override
    public Object getBackPanelDescriptor() {
        return "ADD_STUDENTS";
    }
}
