/*
 * Builds the Swing panel for the add-student wizard step: a bold localized header above an
 * AddStudentPanel form whose class-period list holds only the currently selected class period.
 * Callers run initPanel to reset the form, then addNewStudent to validate it and submit the
 * student through the nav actions facade. A successful add resets the form again so another
 * student can be entered. A duplicate nickname still counts as added but shows a warning. A
 * duplicate user name aborts with an error message, which is worded differently when the clash
 * lies in a hidden class period.
 */
package com.ti.et.classws.gui.dialogs;

import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.DuplicateUserNameException;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.eps.nav.integration.NavOneHomeFactory;
import com.ti.et.phoenix.app.Application;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class AddStudentsWizardDialog extends JPanel {

    private static final long serialVersionUID = -9185197066685211824L;

    // The main panel to add or edit the student name and class period
    private AddStudentPanel addStudentPanel;

    // Resource manager and the header text displayed on the dialog
    private IResourceManagement mResourceManager = Application.getINSTANCE().
            getAppDelegateManager().getDelegate("classroom").getResourceManager();
    
    /**
     * Field initializers run in declaration order, so mResourceManager is already set when this
     * header text is looked up at construction time.
     */
    private String addStudentsText = mResourceManager
            .lookupMessage("addStudentsWizardDialog.header.text");    	    	    	

    //debugging variable
    private static final Logger LOG = Logger.getLogger(AddStudentsWizardDialog.class.getName());

    /**
     * Visualizes the display for the add student wizard dialog
     */
    public AddStudentsWizardDialog(){    	
        initUI();
    }

    private void initUI() {

        this.setLayout(new BorderLayout());
        JTextPane jTextPane = new JTextPane();
        JPanel northPanel = new JPanel(new BorderLayout());
        northPanel.add(jTextPane, BorderLayout.NORTH);
        // The 30-pixel-high rigid area keeps a fixed gap between the header text and the form
        // below it.
        northPanel.add(Box.createRigidArea(new Dimension(100, 30)), BorderLayout.CENTER);
        jTextPane.setPreferredSize(new Dimension (100, 40));
        jTextPane.setEditable(false);
        // An alpha of zero makes the pane's background fully transparent, so the parent panel's
        // background shows through behind the header.
        jTextPane.setBackground(new Color(0,0,0,0));
        StyledDocument sd = jTextPane.getStyledDocument();
        SimpleAttributeSet attr = new SimpleAttributeSet();
        StyleConstants.setFontSize(attr, 15);
        StyleConstants.setBold(attr, true);
        try {
            // One blank line goes before the header and four after it; only the header string gets
            // the bold 15-point attributes, and the newlines use default styling.
            sd.insertString(sd.getLength(), "\n", null);
            sd.insertString(sd.getLength(), addStudentsText, attr);
            sd.insertString(sd.getLength(), "\n\n\n\n", null);
        } catch (BadLocationException e) {
            // A failed insert is only logged; the rest of the layout is still built, so the dialog
            // may show without its header.
            LOG.log(Level.SEVERE, e.getMessage(), e);
        }

        addStudentPanel = new AddStudentPanel();
        this.add(addStudentPanel, BorderLayout.CENTER);
        // Adds a fixed 15-pixel margin on the right side of the form.
        this.add(Box.createRigidArea(new Dimension(15, 100)), BorderLayout.EAST);
        this.add(northPanel, BorderLayout.NORTH);

    }

    public void initPanel(){
        // Clears any student data in the form and reloads the class list from the current
        // selection, so each call reflects whichever period is selected now.
        addStudentPanel.setStudent(null);        
        List<String> classList = getClassPeriodNamesToEdit();
        addStudentPanel.setClassPeriodNames(classList);
    }

    /**
     * @return list of class period names
     */
    private List<String> getClassPeriodNamesToEdit() {
        List<String> classPeriodNames = new ArrayList<String>();
        // The list always holds exactly one entry, the selected period's name, so a student is
        // added only to that period.
        classPeriodNames.add(NavCompLocator.getInstance().getAppSelectionManager().
        		getSelectedClassPeriod().getName().getName());
        return classPeriodNames;
    }

    /**
     * Adds a student to the list of class periods
     */
    public boolean addNewStudent(){
        boolean added = false;
        // If the form data fails verification, the facade is never called and false is returned.
        if(addStudentPanel.verifyData()){
            added = addStudent();
        }
        return added;
    }

    /**
     * The addStudent method is used to add a student to the currently  
     * selected class periods in a class.
     */
    public boolean addStudent(){
        IResourceManagement rm = Application.getINSTANCE().getAppDelegateManager().getDelegate("classroom").getResourceManager();
        Student student = addStudentPanel.getStudent();
        List<String> classNames =  addStudentPanel.getClassPeriodNames();
        try {
            // The facade result -1 is treated as a duplicate nickname; the student is still
            // considered added, and the method goes on to reset the form and return true.
            int retval = NavOneHomeFactory.getInstance().getNavActionsFacade().addStudent(classNames, student);

            // Dupl nickName handling
            if (retval == -1) {
                // The set of classes holding the nickname is passed as the second format argument
                // next to the nickname.
                Set<?> dupClasses = NavOneHomeFactory.getInstance().getNavActionsFacade().getDuplicatedNickNameClasses(student);
                JOptionPane.showMessageDialog(this, 
                        rm.getFormattedString("warning.dupNickName.text",
                                new Object[]{student.getName().getNickName(), dupClasses}),
                        rm.lookupMessage("warning.dupNickName.title"),
                        JOptionPane.WARNING_MESSAGE);
            }
        }

        catch (DuplicateUserNameException e) {
            List<String> duplicateNames = new ArrayList<String>();

            String dispName = null;

            // The selected period is named in the hidden-class message as the class the student
            // was being added to.
            ClassPeriod doubleEntryClassPeriod = NavCompLocator.getInstance().
            		getAppSelectionManager().getSelectedClassPeriod();

            // A non-null hidden period name selects the three-argument message: hidden period,
            // user name, then selected period.
            if (e.getHiddenClassPeriodName() != null) {
            	JOptionPane.showMessageDialog(this,
            			rm.getFormattedString("error.dupUserName.hiddenClass.text", 
            			new String[]{e.getHiddenClassPeriodName(),e.getUserName(), 
            			doubleEntryClassPeriod.getName().getName()}),
            			rm.lookupMessage("error.dupUserName.title"),
            			JOptionPane.WARNING_MESSAGE);

            	duplicateNames.add(NavCompLocator.getInstance().getAppSelectionManager().
            			getSelectedClassPeriod().getName().getName());

            	// retrieve all of the class periods
            	List<ClassPeriod> classPeriods = NavCompLocator.getInstance().
            			getHostModelManager().getRoster().getAllClassPeriods();
                            
                String hiddenCPName = e.getHiddenClassPeriodName();

                // The roster's periods are scanned for the one whose name equals the hidden period
                // name, and its students are compared by user name.
                for (int i = 0; i < classPeriods.size(); i++) {
                    if (classPeriods.get(i).getName().getName().equals(hiddenCPName)) {
                        List<Student> studentList = classPeriods.get(i).getStudents();

                        for (int j = 0; j < studentList.size(); j++) {
                            // check if the username is found in this class period
                            if (studentList.get(j).getUserInfo().getUserName().equals(
                                student.getUserInfo().getUserName())) {
                                
                                Student duplicateStudent = studentList.get(j);                                    
                            }
                        }
                        // Whether or not the hidden period is found in the roster, the method
                        // returns false.
                        return false;
                    }
                }
                return false;
            } else {
            	// Without a hidden period, the generic message names only the clashing user name.
            	JOptionPane.showMessageDialog(this,
            			rm.getFormattedString("error.dupUserName.text", new String[]{e.getUserName()}),
            			rm.lookupMessage("error.dupUserName.title"),
            			JOptionPane.WARNING_MESSAGE);
            	return false;
            }
        }
        // Reached only when the facade call did not throw; the form is cleared for the next entry.
        initPanel();
        return true;
    }

}
