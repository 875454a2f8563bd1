package com.ti.et.classws.gui.dialogs;

import com.ti.et.phoenix.app.Application;

/**
 * Class that extends from the AddEditStudentPanel class and creates a specific layout for Edit
 * Students
 */
class EditStudentPanel extends AddEditStudentPanel
{

    private static final long serialVersionUID = 1L;

    public EditStudentPanel()
    {
        super(Application.getINSTANCE().getAppDelegateManager().getDelegate("classroom")
                .getResourceManager().lookupMessage("editStudentDialog.title.label"), false);

    }

}
