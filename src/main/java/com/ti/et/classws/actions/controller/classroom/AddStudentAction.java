/*
 * Opens an AddStudentDialog for the selected class and commits its student through the nav actions
 * facade in addStudent. The dialog and the classroom delegate sit in static fields shared by all
 * instances, and the static shutdown drops the dialog. addStudent shows a warning when the facade
 * reports a duplicated nickname, and handles DuplicateUserNameException with either a three-way
 * prompt about a hidden class or a plain warning. The per-instance isLastAdded flag decides
 * whether conflict handling disposes the dialog. After a save or a YES on the hidden-class prompt,
 * initWizard blanks the dialog and resets its class list to the one selected class.
 */
package com.ti.et.classws.actions.controller.classroom;

import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.DuplicateUserNameException;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.eps.nav.integration.NavOneHomeFactory;
import com.ti.et.classws.ClassApplication;
import com.ti.et.classws.actions.controller.ClassBaseAbstractAction;
import com.ti.et.classws.gui.dialogs.AddStudentDialog;
import com.ti.et.phoenix.app.Application;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.JOptionPane;

/**
 * creates and displays the {@link AddStudentDialog} for adding a student to the selected class
 */
public class AddStudentAction extends ClassBaseAbstractAction {
    private static final long serialVersionUID = 1L;

    /**
     * Static, so ClassApplication can clear it through shutdown() and every instance works on the
     * same dialog.
     */
    private static AddStudentDialog wizard;
    private static ClassApplication mClassApp;
    /**
     * Set through setIsLastAdded and reset to false whenever conflict handling disposes the
     * dialog.
     */
    private boolean isLastAdded = false;

    public AddStudentAction(IResourceManagement resUtil, String key) {
        super(resUtil, key);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // A new dialog is created on every invocation, and its student data is cleared after it
        // has been made visible.
        launchAddStudentDialog();
        wizard.clearStudentData();
    }

    public void setIsLastAdded(boolean isLastAdded){
        this.isLastAdded=isLastAdded;
    }

    /**
     * Returns false when the dialog is not showing or a duplicate user name was raised. It returns
     * true otherwise, including after the duplicate-nickname warning, because the -1 result does
     * not stop the success path.
     */
    public boolean addStudent() {
        IResourceManagement resOneMgr = Application.getINSTANCE()
            .getAppDelegateManager().getDelegate("classroom").getResourceManager();
        if (!isDialogShowing()) {
            return false;
        }
        Student student = wizard.getStudent();
        List<String> classIDs = wizard.getClassPeriodNames();
        try {
            // -1 signals that the nickname is already used in another class
            if (NavOneHomeFactory.getInstance().getNavActionsFacade().addStudent(classIDs,
                    student) == -1) {
                // The class names holding the duplicate nickname are formatted into the warning
                // together with the nickname.
                Set<String> names = NavOneHomeFactory.getInstance().getNavActionsFacade()
                    .getDuplicatedNickNameClasses(student);
                Object[] args = { student.getName().getNickName(), names };
                JOptionPane
                .showMessageDialog(wizard, resOneMgr.getFormattedString(
                        "warning.dupNickName.text", args),
                        resOneMgr.lookupMessage("warning.dupNickName.title"),
                        JOptionPane.WARNING_MESSAGE);
            }
        } catch (DuplicateUserNameException ex) {

            String buttonYes = resOneMgr
            .lookupMessage("warning.manageClassesReassignConfirm.button.yes.text");
            String buttonNo = resOneMgr
            .lookupMessage("warning.manageClassesReassignConfirm.button.no.text");
            String buttonCancel = resOneMgr
            .lookupMessage("warning.manageClassesReassignConfirm.button.cancel.text");
            // The labels are ordered yes, no, cancel, so showOptionDialog returns 0 for yes, 1 for
            // no, and 2 or CLOSED_OPTION for cancel or close, which fall to the default case.
            String[] options = {buttonYes, buttonNo, buttonCancel};
            String message;
            String messageTitle;
            List<String> classNamesList = new ArrayList<String>();
            Student nextStudent = null;
            ClassPeriod curClassPeriod = NavCompLocator.getInstance().
            getAppSelectionManager().getSelectedClassPeriod();
            // With a hidden class the user can resolve the conflict through the prompt; without
            // one only the plain warning at the end is shown.
            if (ex.getHiddenClassPeriodName() != null) {
                message = resOneMgr.getFormattedString(
                        "error.dupUserName.hiddenClass.text",
                        new String[] {ex.getHiddenClassPeriodName(),
                                        ex.getUserName(),
                                        curClassPeriod.getName().getName()});
                messageTitle = resOneMgr
                        .lookupMessage("error.dupUserNameConflict.title");
                // The class list holds only the currently selected class name, and it is what
                // editStudent receives on YES.
                classNamesList.add(NavCompLocator.getInstance().getAppSelectionManager()
                                         .getSelectedClassPeriod().
                                         getName().getName());
                int response = JOptionPane.showOptionDialog(
                         wizard, message,  messageTitle,
                         JOptionPane.YES_NO_OPTION,
                         JOptionPane.PLAIN_MESSAGE,
                         null, options, "");
                String hiddenClass = ex.getHiddenClassPeriodName();
                List<ClassPeriod> cps = NavCompLocator.getInstance().
                             getHostModelManager().getRoster().getAllClassPeriods();
                // Finds the hidden class by name, then the student in it whose user name equals
                // the new student's, keeping the last match. nextStudent stays null when there is
                // no match.
                int i = 0;
                while (i < cps.size()) {
                    if (cps.get(i).getName().getName().equals(hiddenClass)) {
                        List<Student> sList = cps.get(i).getStudents();
                        for (int j = 0; j < sList.size(); j++) {
                            if (sList.get(j).getUserInfo().getUserName().
                                    equals(student.getUserInfo().getUserName())) {
                                nextStudent = sList.get(j);
                            }
                        }
                        break;
                    }
                    i++;
                }
                switch (response) {

                case JOptionPane.YES_OPTION :

                    // YES uses the student record found in the hidden class, passed as both
                    // arguments, instead of the dialog's new student.
                    NavOneHomeFactory.getInstance().getNavActionsFacade()
                    .editStudent(classNamesList,	   nextStudent,
                            nextStudent);
                    // close the dialog if this was the last student to add.
                    if (isLastAdded) {
                        wizard.dispose();
                        isLastAdded = false;
                        return false;
                    } else {
                        // When more students are to follow, the dialog stays open and is reset for
                        // the next entry.
                        initWizard();
                        return false;
                    }
                case JOptionPane.NO_OPTION :
                    // NO only closes the dialog when this was the last student; either way nothing
                    // is saved.
                    if (isLastAdded) {
                        wizard.dispose();
                        isLastAdded = false;
                    }

                    return false;
                // Cancel or closing the prompt leaves the dialog as it is and reports failure.
                default:

                    return false;
                }
            }
                 // Without a hidden class only a plain duplicate-user-name warning is shown, and
                 // nothing is saved.
                 message = resOneMgr.getFormattedString("error.dupUserName.text",
                    		            new String[] {ex.getUserName()});
                JOptionPane.showMessageDialog(wizard,
                    message, resOneMgr.lookupMessage("error.dupUserName.title"),
                    JOptionPane.WARNING_MESSAGE);
                return false;
                }
        // On success the dialog is blanked and pointed at the selected class again, ready for
        // another student.
        initWizard();
        return true;
            }

    private boolean isDialogShowing() {
        // False when no dialog was ever launched, after shutdown, or once the dialog is hidden.
        return (wizard != null) && wizard.isShowing();
    }

    private void launchAddStudentDialog() {
        mClassApp = (ClassApplication) Application.getINSTANCE()
            .getAppDelegateManager().getDelegate("classroom");
        wizard = new AddStudentDialog(mClassApp.getParentApp().getMainFrame());
        initWizard();
        wizard.setVisible(true);
    }

    private void initWizard() {
        wizard.setStudent(null);
        wizard.setClassPeriodNames(getClassPeriodNamesToEdit());
    }

    private List<String> getClassPeriodNamesToEdit() {
        List<String> classPeridNames = new ArrayList<String>();
        // Depends on a selected class period; updateEnableState enables the action only while one
        // exists.
        classPeridNames.add(NavCompLocator.getInstance().getAppSelectionManager()
                .getSelectedClassPeriod().getName().getName());
        return classPeridNames;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ti.et.classws.actions.controller.ClassBaseAbstractAction#
     * updateEnableState()
     */
    @Override
    public void updateEnableState() {
        // Enabled only while a class period is selected in the app selection manager.
        setEnabled(NavCompLocator.getInstance().getAppSelectionManager()
            .getSelectedClassPeriod() != null);
    }

    public static void shutdown() {
        // Drops the shared dialog reference, so isDialogShowing is false until actionPerformed
        // creates a new dialog.
        wizard = null;
    }
}
