/*
 * Base dialog for entering a student's data: it wraps one AddEditStudentPanel in a wizard dialog
 * and forwards student and class-period access to that panel.
 */
package com.ti.et.classws.gui.dialogs;

import com.ti.eps.nav.host.model.roster.Student;
import com.ti.et.classws.gui.wizards.WizardDialog;

import java.awt.Frame;
import java.util.List;

public class AddEditStudentDialog extends WizardDialog {

    private static final long serialVersionUID = 1L;

    private static final int WIDTH = 550;

    private static final int HEIGHT = 350;

    protected AddEditStudentPanel addEditStudentPanel;

    public AddEditStudentDialog(Frame parent) {
        super(parent, true);

        // initUI can be overridden and runs inside this constructor. An override therefore runs
        // before the subclass's own instance fields are initialized and must not rely on them.
        // pack then sizes the dialog to its contents before it is placed relative to the parent.
        initUI();
        pack();
        setLocationRelativeTo(parent);
    }

    protected void initUI() {
        addEditStudentPanel = new EditStudentPanel();

        addWizardPanel(addEditStudentPanel);
    }

    /**
     * @return the student
     */
    public Student getStudent() {
        return addEditStudentPanel.getStudent();
    }

    /**
     * @return the classPeriodNames
     */
    public List<String> getClassPeriodNames() {
        return addEditStudentPanel.getClassPeriodNames();
    }

    /**
     * @param classPeriodNames the classPeriodNames to set
     */
    public void setClassPeriodNames(List<String> classPeriodNames) {
        this.addEditStudentPanel.setClassPeriodNames(classPeriodNames);
    }

    /**
     * @param student the student to set
     */
    public void setStudent(Student student) {
        this.addEditStudentPanel.setStudent(student);
    }

}
