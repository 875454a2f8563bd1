/*
 * Edit variant of the add/edit student dialog: it sets its component name from the classroom
 * resources, installs an EditStudentPanel through initUI, and clearStudentData passes on to that
 * panel.
 */
package com.ti.et.classws.gui.dialogs;

import com.ti.et.phoenix.app.Application;

import java.awt.Frame;

/**
 * This class extends a wizard dialog and initializes an EditStudentPanel dialog
 */
public class EditStudentDialog extends AddEditStudentDialog
{
    private static final long serialVersionUID = 1L;


    public EditStudentDialog(Frame frame)
    {
        super( frame );

        setName(Application.getINSTANCE().getAppDelegateManager().
                getDelegate("classroom").getResourceManager()
                .lookupMessage("editStudentDialog.title.name"));
    }

    @Override
    protected void initUI()
    {
        // The field must be set here, because clearStudentData calls it with no null check.
        addEditStudentPanel = new EditStudentPanel();
        addWizardPanel( addEditStudentPanel );
    }

    public void clearStudentData()
    {
        addEditStudentPanel.clearStudentData();
    }

}
