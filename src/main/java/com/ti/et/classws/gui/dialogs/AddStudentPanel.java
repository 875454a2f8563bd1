/*
 * Panel for the add-student dialog; it passes the add-student title from classroom resources,
 * along with true, to the shared student panel's constructor.
 */
package com.ti.et.classws.gui.dialogs;

import com.ti.et.phoenix.app.Application;

class AddStudentPanel extends AddEditStudentPanel {

    private static final long serialVersionUID = 1L;

    public AddStudentPanel() {
        super(
            Application.getINSTANCE().getAppDelegateManager().getDelegate(
                "classroom").getResourceManager().lookupMessage(
                "addStudentDialog.title.label"), true);
    }

}
