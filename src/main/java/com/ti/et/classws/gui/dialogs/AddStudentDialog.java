/*
 * Dialog for adding a new student. It swaps in an AddStudentPanel, labels the OK button from
 * classroom resources, and on OK asks the registered add-student action to save before letting the
 * dialog finish.
 */
package com.ti.et.classws.gui.dialogs;

import com.ti.et.classws.ClassApplication;
import com.ti.et.classws.actions.controller.classroom.AddStudentAction;
import com.ti.et.phoenix.app.Application;

import java.awt.Frame;

public class AddStudentDialog extends AddEditStudentDialog {

    private static final long serialVersionUID = 1L;

    public AddStudentDialog(Frame parent) {

        super(parent);
        // The component name is set only after the superclass constructor returns, so it is not
        // yet in place while initUI and pack run.
        setName(Application.getINSTANCE().getAppDelegateManager().getDelegate("classroom")
            .getResourceManager().lookupMessage("addStudentDialog.title.name"));
    }

    @Override
    protected void initUI() {
        // Replaces the base panel choice, so this dialog shows the add-student panel instead of an
        // EditStudentPanel.
        addEditStudentPanel = new AddStudentPanel();

        addWizardPanel(addEditStudentPanel);

        setOKText(Application.getINSTANCE().getAppDelegateManager().getDelegate("classroom")
            .getResourceManager().lookupMessage("addStudentDialog.ok.label"));
        setOKName(Application.getINSTANCE().getAppDelegateManager().getDelegate("classroom")
            .getResourceManager().lookupMessage("addStudentDialog.ok.name"));
        setOKMnemonic(Application.getINSTANCE().getAppDelegateManager().getDelegate("classroom")
            .getResourceManager().lookupMnemonic("addStudentDialog.ok.mnemonic"));
    }

    @Override
    public boolean ok() {
        AddStudentAction addStudentAction = (AddStudentAction) ((ClassApplication) Application
            .getINSTANCE().getAppDelegateManager().getDelegate("classroom"))
            .getActionManager().getAction("action.classws.classroom.addStudent");

        // Marks this addition as the latest one before adding. super.ok() runs only when
        // addStudent reports success; on failure this returns false without calling it.
        addStudentAction.setIsLastAdded(true);
        if (addStudentAction.addStudent()) {

            return super.ok();
        }

        return false;
    }

    /**
     * Clears the student data entered in the panel.
     */
    public void clearStudentData() {
        addEditStudentPanel.clearStudentData();
    }

}
