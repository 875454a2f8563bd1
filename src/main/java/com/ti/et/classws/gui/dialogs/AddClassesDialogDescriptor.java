/*
 * Describes the wizard's first page: it registers an AddClassesDialog under the identifier
 * "ADD_CLASSES" and picks the following page from the user's radio choice.
 */
package com.ti.et.classws.gui.dialogs;

import com.ti.et.classws.gui.utilities.wizard.AddClassesWizardPanelDescriptor;

public class AddClassesDialogDescriptor extends AddClassesWizardPanelDescriptor {

    public static final String IDENTIFIER = "ADD_CLASSES";

    private AddClassesDialog addClassesDialog;

    public AddClassesDialogDescriptor() {
        addClassesDialog = new AddClassesDialog();
        setPanelDescriptorIdentifier(IDENTIFIER);
        setPanelComponent(addClassesDialog);
    }

    @Override
    public Object getNextPanelDescriptor() {
        // "S" leads to "ADD_SINGLE_CLASS"; any other command, which with these buttons is "M",
        // leads to "ADD_MULTIPLE_CLASSES".
        if(addClassesDialog.getSelection().equals(AddClassesDialog.SINGLE_CLASS_ACTION_COMMAND)){
            return "ADD_SINGLE_CLASS";
        }else{
            return "ADD_MULTIPLE_CLASSES";
        }
    }

    @Override
    public Object getBackPanelDescriptor() {
        return null;
    }
}
