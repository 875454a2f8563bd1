package com.ti.et.classws.actions.controller.classroom;

import com.ti.eps.nav.host.gui.selection.PersonSelection;
import com.ti.eps.nav.host.gui.selection.Selection;
import com.ti.eps.nav.host.model.roster.DuplicateUserNameException;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.eps.nav.integration.NavOneHomeFactory;
import com.ti.et.classws.ClassApplication;
import com.ti.et.classws.actions.controller.ClassBaseAbstractAction;
import com.ti.et.classws.gui.dialogs.EditStudentDialog;
import com.ti.et.phoenix.app.Application;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * This Action is enabled if the user selects exactly one student that can be
 * modified.  The wizard will walk the user through the steps to change the info
 * for a student 
 */
public class EditStudentAction extends ClassBaseAbstractAction {
    
    private static final long serialVersionUID = 1L;
    private static final Logger logger = Logger.getLogger(EditStudentAction.class.getName());
    
    /**
     * When there is only one student selected for editing, wizard is needed.
     */
    protected EditStudentDialog wizard;
    
    private static ClassApplication mClassApp;

    /**
     * constructor for the EditStudentAction
     * @param resourceManagement
     * @param keyName
     */
    public EditStudentAction(IResourceManagement resourceManagement, String keyName) {
        super(resourceManagement, keyName);
    }

    
    /**
     * Since the Action is for a JMenuItem or JToolbarItem, take action!
     */
    public void actionPerformed(ActionEvent e) {
        if (!isEnabled()) {
            return;
        }
        try {            
            editStudent();
        } catch (Exception e1) {
            logger.log(Level.FINE, "Unexpected exception", e1);
        }
        
        // after edit complete, clear data from wizard
        wizard.clearStudentData();
    }
    
    
    protected void createAndPopulateWizard(Student student) {
        wizard = new EditStudentDialog(mClassApp.getParentApp().getMainFrame());
        wizard.setStudent(student);
    }
    
    /**
     * Edits the selected student with the wizard, showing an error message
     * when the user name is already in use.
     */
    private void editStudent() {
        IResourceManagement resourceManagement 
                = Application.getINSTANCE().getAppDelegateManager().getDelegate("classroom").getResourceManager();
        mClassApp = (ClassApplication)Application.getINSTANCE().getAppDelegateManager().getDelegate("classroom");
        
        Student student = getStudentToEdit();
        if (null == student) {
            return;
        }
        
     // use the wizard to edit the student
            createAndPopulateWizard(student);
            boolean finished = false;
            while (!finished) {
                try {
                    // continue in a "while" because of exceptions.
                    finished = editStudent(student);                    
                } catch (DuplicateUserNameException e) {
                    /*
                     * show dialog popup with appropriate error message.
                     */                            
                    String msg = resourceManagement.getFormattedString("error.dupUserName.text",
                            new String[]{e.getUserName()});
                    JOptionPane.showMessageDialog(mClassApp.getParentApp().getMainFrame(), msg, 
                            resourceManagement.lookupMessage("error.dupUserName.title"),
                            JOptionPane.WARNING_MESSAGE);                            
                }
            }            
    }
    
    /**
     * Method to perform the correct actions depending on the result of the user
     * interaction.  This will be common to the register actions.
     * 
     * @param student
     */
    protected void acceptAction(Student student) {
        IResourceManagement resourceManagement 
                = Application.getINSTANCE().getAppDelegateManager().getDelegate("classroom").getResourceManager();
        
     // check if the student can still be edited. If not, then, show warning box.
        updateEnableState(); 
        if(!isEnabled()){
         JOptionPane.showMessageDialog(mClassApp.getParentApp().getMainFrame(), resourceManagement.getFormattedString("warning.studentLoggedIn.edit.text", 
                    new Object[]{student}), resourceManagement.lookupMessage("warning.studentLoggedIn.edit.title"), JOptionPane.WARNING_MESSAGE);
         
         return ;
        }
        Student newStudent = wizard.getStudent();                
        List classPeriodNames = wizard.getClassPeriodNames();        
        int result = NavOneHomeFactory.getInstance().getNavActionsFacade().editStudent(classPeriodNames, student, newStudent);
        // -1 means the nickname is already used in some classes
        if(result == -1){
         Set classList = NavOneHomeFactory.getInstance().getNavActionsFacade().getDuplicatedNickNameClasses(newStudent);
         Object[] args= {newStudent.getName().getNickName(), classList};
         JOptionPane.showMessageDialog(wizard, resourceManagement.getFormattedString("warning.dupNickName.text" , args), resourceManagement.lookupMessage("warning.dupNickName.title"), JOptionPane.WARNING_MESSAGE);
        }
    }
    
    /*
     * Shows the wizard and applies the changes if the user accepted them.
     * Always returns true.
     */
    private boolean editStudent(Student student) {                            
        wizard.setVisible(true);

        switch (wizard.getStatus()) {
        case 1:
            acceptAction(student);
            break;
        default:
            // Do nothing
        }
        return true;        
    }
    
   
    /**
     * Get the one student selected for editing.
     * If no student is selected or it can't be modified, then return null.
     * 
     * @return the selected student, or null
     */
    protected Student getStudentToEdit() {
        Student retVal = null;
        
        // Find the selected student
        Selection selection = (NavCompLocator.getInstance().getAppSelectionManager()).getSelection();
        if(selection instanceof PersonSelection) {
            PersonSelection personSelection = (PersonSelection) selection;
            Person selectedPersonArr[] = personSelection.getPersons();
            if(selectedPersonArr.length != 1 || !personSelection.isAllStudents()) {
                throw new RuntimeException("Trying to edit multiple students at once.  This shouldn't be allowed");
            }
            else if(((PersonSelection)selection).canModify()) {
                Student student = (Student)selectedPersonArr[0];
                student.setActionToTake(1);
                return student;
            }            
        }
        else {
            logger.finest("Trying to edit a student when no student was " +
                    "selected.  This shouldn't be allowed by updateEnableState()");
        }
        return retVal;
    }
    
    /**
     * Update the enabled state of this action
     */
    public void updateEnableState() {           
        boolean enabled = false;
        
        Selection selection = (NavCompLocator.getInstance().getAppSelectionManager()).getSelection();
        if(selection instanceof PersonSelection) {
            PersonSelection personSelection = (PersonSelection)selection;            
            Person selectedPersonArr[] = personSelection.getPersons();
            enabled = null != selectedPersonArr && selectedPersonArr.length == 1 
                    && personSelection.isAllStudents();
            enabled = enabled && ((PersonSelection)selection).canModify();
        }
        
        setEnabled(enabled);
    }
    
    /**
     * Shutdown the action
     */
    public void shutdown() {
        wizard = null;
    }
}
