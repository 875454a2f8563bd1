/*
 * Builds a Swing form for entering or editing one student's names, user name, password, student ID
 * and class memberships, and turns it into a Student model object. The constructor flag picks add
 * mode or edit mode: edit mode keeps the password controls locked behind a reset button, while add
 * mode supplies an extra button that verifies the form and hands off to the shared add-student
 * action. setStudent loads a model student into the fields, and setStudentData, reached through
 * getStudent, verifyData and ok, reads them back into a reused output student. Validation failures
 * raised by the model become warning dialogs that move focus to the offending field. A nested
 * wizard dialog lists active class periods as check boxes and writes the checked names back into
 * the read-only classes area, while the password field keeps typed text in a separate field and
 * shows stars whenever it is not focused.
 */
package com.ti.et.classws.gui.dialogs;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.DuplicateUserNameException;
import com.ti.eps.nav.host.model.roster.InvalidInformationException;
import com.ti.eps.nav.host.model.roster.PersonName;
import com.ti.eps.nav.host.model.roster.RosterElement;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.model.roster.UserInfo;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.app.nav.view.ClassPicker;
import com.ti.et.classws.ClassApplication;
import com.ti.et.classws.actions.controller.ClassBaseAbstractAction;
import com.ti.et.classws.actions.controller.classroom.AddStudentAction;
import com.ti.et.classws.gui.wizards.WizardDialog;
import com.ti.et.classws.gui.wizards.WizardPanel;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.utils.DocumentSizeFilter;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;

/**
 * Declared abstract; the nested action, dialog and panel classes are inner classes, so they read
 * and write this panel's fields and class list directly.
 */
abstract class AddEditStudentPanel extends WizardPanel {

    private static final long serialVersionUID = 1L;

    private static final Logger logger = Logger.getLogger(AddEditStudentPanel.class.getName());

    /**
     * Student handed to setStudent, or null when adding; setStudentData copies its user info, user
     * ID, type and deleted flag onto the output.
     */
    private Student inputStudent = null;
    
    /**
     * Built by setStudentData on first use and then updated in place on later calls; setStudent
     * and clearStudentData reset it to null so the next build makes a new Student.
     */
    private Student outputStudent = null;
    private JTextField userNameTextField;
    private JTextField nickNameTextField;
    private JTextField studentIDTextField;
    private JTextField firstNameTextField;
    private JTextField lastNameTextField;

    private JTextArea classesField;
    /**
     * Field that receives focus after a validation warning; kept as a member so the deferred
     * Runnable can reach the value chosen in the catch block.
     */
    private JTextField errorField;
    /**
     * Names shown in the classes area, filled from the student's ClassPeriod parents or from the
     * check boxes in the edit-classes dialog; it must be non-null whenever the area is refreshed.
     */
    private List<String> classPeriodNames; 
   
    /**
     * Stays null in add mode, and setStudentData uses that null as its add-mode test.
     */
    private JButton resetPasswordButton = null;
    private JRadioButton choosePasswordButton;
    private JRadioButton setPasswordButton;
    private JTextField passwordTextField;
    /**
     * Trimmed text last typed into the password field; once focus leaves, the field shows only
     * stars, so this is the value passed to setPassword.
     */
    private String passwordText = null;
    /**
     * True only between focus gained and focus lost on the password field, so the document
     * listener ignores text the code writes itself, such as the stars or the clearing.
     */
    private boolean changingPassword = false;
    
    private JButton editClassesButton;    
    private JButton addStudentButton;
    
    /**
     * True for add mode: no reset button, password controls enabled from the start, and an
     * add-next-student button. False for edit mode.
     */
    private boolean addEnabled = false;
    /**
     * Static and assigned each time verifyData or the class panel's ok runs;
     * AddShowingStudentAction reads it only after verifyData has succeeded, so it is set by then.
     */
    private static ClassApplication mClassApp= null;
    
    public AddEditStudentPanel(String title, boolean addEnabled) {
        super(title);
        this.addEnabled = addEnabled;
        initUI();
    }   

    private void initUI() {
		JComponent form1 = createUserForm();
		setLayout(new BorderLayout());
		add(form1);
    }

    private JComponent createUserLabel() {
        IResourceManagement mgr = Application.getINSTANCE().getAppDelegateManager().getDelegate("classroom").getResourceManager();
        JComponent comp = new MultiLineLabel(mgr.lookupMessage("editStudentDialog.description.text"));

        return comp;
    }
    
    private JComponent createUserForm() {
        IResourceManagement mgr = Application.getINSTANCE().getAppDelegateManager().getDelegate("classroom").getResourceManager();
        JPanel panel = new JPanel();
        // Labels sit right-aligned in column 1, fields in columns 3, 5 and 7 with gap columns
        // between; the fifteen rows alternate content rows with 11px spacers, so content sits on
        // odd rows.
        panel.setLayout(new FormLayout(
                        "right:pref, 5dlu, pref, 3dlu, pref, 3dlu, fill:pref:grow",
                        "pref, 11px, pref, 11px, pref, 11px, pref, 11px, pref, 11px, pref, 11px, pref, 11px, pref") );
        CellConstraints cc = new CellConstraints();

        // row advances by 2 per field to skip spacer rows. Add mode: first name 1, last name 3,
        // user name 5, password 7, nickname 9, student ID 11, classes 13. Edit mode puts the reset
        // button on row 7, pushing the radio buttons to 9 and the classes row to 15, the last row
        // of the layout.
        int row = 0;
    	JLabel firstNameLabel = new JLabel(mgr.lookupMessage("editStudentDialog.firstNameLabel.text"));
	    firstNameTextField = new JTextField(32);
	    firstNameTextField.setName(mgr.lookupMessage("editStudentDialog.firstNameField.name"));
	    ((AbstractDocument)firstNameTextField.getDocument()).setDocumentFilter(new DocumentSizeFilter(48));
	    firstNameLabel.setLabelFor(firstNameTextField);
        row++;
	    panel.add(firstNameLabel, cc.xy(1, row));
	    panel.add(firstNameTextField, cc.xyw(3, row, 5));
    	
        JLabel lastNameLabel = new JLabel(mgr.lookupMessage("editStudentDialog.lastNameLabel.text"));
	    lastNameTextField = new JTextField(32);
	    lastNameTextField.setName(mgr.lookupMessage("editStudentDialog.lastNameField.name"));
	    ((AbstractDocument)lastNameTextField.getDocument()).setDocumentFilter(new DocumentSizeFilter(48));
	    lastNameLabel.setLabelFor(lastNameTextField);
        row += 2;
	    panel.add(lastNameLabel, cc.xy(1, row));
	    panel.add(lastNameTextField, cc.xyw(3, row, 5));

	    JLabel userNameLabel = new JLabel(mgr.lookupMessage("editStudentDialog.userNameLabel.text"));
	    userNameTextField = new JTextField(12);
	    userNameTextField.setName(mgr.lookupMessage("editStudentDialog.userNameField.name"));
	    ((AbstractDocument)userNameTextField.getDocument()).setDocumentFilter(new DocumentSizeFilter(12));
	    userNameLabel.setLabelFor(userNameTextField);
        row += 2;
	    panel.add(userNameLabel, cc.xy(1, row));
	    panel.add(userNameTextField, cc.xy(3, row));

	    JLabel passwordLabel = new JLabel(mgr.lookupMessage("editStudentDialog.passwordLabel.text"));
        row += 2;
        panel.add(passwordLabel, cc.xy(1, row));
        
        if (!addEnabled) {
            resetPasswordButton = new JButton(mgr.lookupMessage("editStudentDialog.password.reset.text"));
            resetPasswordButton.setName(mgr.lookupMessage("editStudentDialog.password.reset.name"));
            // Unlocks the password controls once: the stars are erased and the button disables
            // itself, after which setStudentData applies the radio choice because
            // choosePasswordButton is now enabled.
            resetPasswordButton.addActionListener( new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    choosePasswordButton.setEnabled(true);
                    setPasswordButton.setEnabled(true);
                    passwordTextField.setEnabled(true);
                    // Erase old password stars
                    passwordTextField.setText("");
                    resetPasswordButton.setEnabled(false);
                }
                
            });
           
            panel.add(resetPasswordButton, cc.xy(3, row));
            // In edit mode the radio buttons and field move to the next content row under the
            // reset button; in add mode they share the password label's row.
            row += 2;
        }
        
        choosePasswordButton = new JRadioButton(mgr.lookupMessage("editStudentDialog.choosePassword.button.text"));
        choosePasswordButton.setName(mgr.lookupMessage("editStudentDialog.choosePassword.button.name"));
        
	    panel.add(choosePasswordButton, cc.xy(3, row));
     
        // Has no text and cannot take focus; it sits beside the password field and is selected by
        // the document listener as soon as the user types a password.
        setPasswordButton = new JRadioButton();
        setPasswordButton.setName(mgr.lookupMessage("editStudentDialog.choosePassword.button.teacher.name"));
        setPasswordButton.setFocusable(false);
	    panel.add(setPasswordButton, cc.xy(5, row));
	    
	    passwordTextField = new JTextField(12);
	    passwordTextField.setName(mgr.lookupMessage("editStudentDialog.passwordField.name"));
	    
	    panel.add(passwordTextField, cc.xy(7, row));
	    
	    // Grouping makes the two radio buttons exclusive, so selecting setPasswordButton by typing
	    // deselects the choose option and vice versa.
	    ButtonGroup group = new ButtonGroup();
	    group.add(choosePasswordButton);
	    group.add(setPasswordButton);
	    
	    passwordTextField.addFocusListener( new FocusListener(){
            // The field is cleared before changingPassword is set, so the clearing's document
            // event is ignored and passwordText keeps the earlier password until new text is
            // typed.
            public void focusGained(FocusEvent e) {
                passwordTextField.setText("");
                changingPassword = true;
            }

            public void focusLost(FocusEvent e) {
                // The flag is dropped first so the stars written below never reach passwordText
                // through the document listener.
                changingPassword = false;
                // Put the stars back in if the password is set
                if(passwordText != null && !passwordText.equals("")){
                    passwordTextField.setText("************");
                }
                else{
                    passwordTextField.setText("");
                }
            }    
        });
	   
	    // While the user is editing, every insert, remove or attribute change copies the trimmed
	    // field text into passwordText and selects the set-password button; for example typing abc
	    // stores abc, and deleting all of it stores an empty string with set-password still
	    // selected.
	    passwordTextField.getDocument().addDocumentListener(new DocumentListener() {

            public void changedUpdate(DocumentEvent e) {
                if (changingPassword){
                    passwordText = passwordTextField.getText().trim();  
                    setPasswordButton.setSelected(true);
                }
            }

            public void insertUpdate(DocumentEvent e) {
                if (changingPassword){
                    passwordText = passwordTextField.getText().trim();   
                    setPasswordButton.setSelected(true);
                }
            }

            public void removeUpdate(DocumentEvent e) {
                if (changingPassword){
                    passwordText = passwordTextField.getText().trim(); 
                    setPasswordButton.setSelected(true);
                }  
            }
	    });
	    ((AbstractDocument)passwordTextField.getDocument()).setDocumentFilter(new DocumentSizeFilter(12));
	    
	    // Edit mode starts with the password controls locked until the reset button is pressed.
	    if(!addEnabled){
	        choosePasswordButton.setEnabled(false);
	        setPasswordButton.setEnabled(false);
	        passwordTextField.setEnabled(false);
	    }

	    JLabel nickNameLabel = new JLabel(mgr.lookupMessage("editStudentDialog.nickNameLabel.text"));
	    nickNameTextField = new JTextField(32);
	    nickNameTextField.setName(mgr.lookupMessage("editStudentDialog.nickNameField.name"));
	    ((AbstractDocument)nickNameTextField.getDocument()).setDocumentFilter(new DocumentSizeFilter(48));
	    nickNameLabel.setLabelFor(nickNameTextField);
	    
        row += 2;
	    panel.add(nickNameLabel, cc.xy(1, row));
	    panel.add(nickNameTextField, cc.xyw(3, row, 5));
	
	    JLabel studentIDLabel = new JLabel(mgr.lookupMessage("editStudentDialog.studentIDLabel.text"));
	    studentIDTextField = new JTextField(32);
	    studentIDTextField.setName(mgr.lookupMessage("editStudentDialog.studentIDField.name"));
	    ((AbstractDocument)studentIDTextField.getDocument()).setDocumentFilter(new DocumentSizeFilter(48));
	    studentIDLabel.setLabelFor(studentIDTextField);
        row += 2;
	    panel.add(studentIDLabel, cc.xy(1, row));
	    panel.add(studentIDTextField, cc.xyw(3, row, 5));
	    
	    JLabel classesLabel = new JLabel(mgr.lookupMessage("editStudentDialog.classesLabel.text"));
	    // Six wrapped rows on Mac, one row elsewhere; the scroll pane adds a vertical bar when the
	    // names do not fit.
	    classesField = new JTextArea(PlatformManagement.isMac() ? 6 : 1, 10);
	    classesField.setName(mgr.lookupMessage("editStudentDialog.classesField.name"));
	    // Matching the panel's background and font and refusing focus makes the area read as a
	    // label rather than an input.
	    classesField.setBackground(panel.getBackground());
	    classesField.setFocusable(false);
	    classesField.setEditable(false);
	    classesField.setLineWrap(true);
	    classesField.setWrapStyleWord(true);
	    classesField.setFont(panel.getFont());
	   
	    classesLabel.setLabelFor(classesField);
	    
	    JScrollPane scrollPane = new JScrollPane(classesField, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
	    scrollPane.setBorder(null);
	    
	    editClassesButton = new JButton(new EditStudentClassesAction(mgr, "action.editStudentClasses"));
	    editClassesButton.setName(mgr.lookupMessage("editStudentClassesDialog.editClassesButton.name"));
	    
        row += 2;
        // On Mac the taller area would leave a centred label beside it, so the label is pinned to
        // the top of its cell.
        if (PlatformManagement.isMac()) {
            panel.add(classesLabel, cc.xy(1, row, CellConstraints.RIGHT, CellConstraints.TOP));
        }
        else {
            panel.add(classesLabel, cc.xy(1, row));
        }
	    panel.add(scrollPane, cc.xyw(3, row, 3));
	    panel.add(editClassesButton, cc.xyw(7, row, 1));
	    
        return panel;
    }
    
    @Override
    public JButton getDefaultButton() {
        return addStudentButton;
    }
    
    @Override
    protected List<JButton> getAdditionalWizardControls() {
        IResourceManagement mgr = Application.getINSTANCE().getAppDelegateManager().getDelegate("classroom").getResourceManager();
        if (addEnabled) {
            addStudentButton = new JButton(new AddShowingStudentAction(mgr, "action.addNextStudent"));
            addStudentButton.setName(mgr.lookupMessage("addStudentDialog.addStudentButton.name"));
            List<JButton> buttons = new ArrayList<JButton>();
            buttons.add(addStudentButton);
            return buttons;
        }
        return null;
    }
    
    
    /**
     * Builds or refreshes outputStudent from the fields; a failure is only logged, so the return
     * is whatever the last successful build left, or null if none has succeeded since setStudent
     * or clearStudentData.
     */
    public Student getStudent() {
        try {
            setStudentData();
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
        return outputStudent;
    }

    public List<String> getClassPeriodNames() {
        return classPeriodNames;
    }
    
    /**
     * Replaces the names and redraws the area; the list must be non-null because the refresh
     * iterates it.
     */
    public void setClassPeriodNames(List<String> classPeriodNames) {
        this.classPeriodNames = classPeriodNames;
        updateClassPeriodNamesUI();
    }
    
    /**
     * Loads a student into the form, or blanks it for a new entry when given null. The password
     * always starts with the choose option selected and no stored text, and the real password is
     * never put in the field.
     */
    public void setStudent(Student modelStudent) {
        inputStudent = modelStudent;
        outputStudent = null;
        setClassPeriodNames(modelStudent);
        
        choosePasswordButton.setSelected(true);
        passwordTextField.setText("");
        passwordText = null;
        
        if (modelStudent != null) {
            UserInfo ui = modelStudent.getUserInfo();
            if (ui != null) {
                userNameTextField.setText(ui.getUserName());
            }
            else {
                userNameTextField.setText("");
            }
            nickNameTextField.setText(modelStudent.getName().getNickName());
            studentIDTextField.setText(modelStudent.getSchoolStudentID());
            firstNameTextField.setText(modelStudent.getName().getFirstName());
            lastNameTextField.setText(modelStudent.getName().getLastName());
            // Twelve stars stand in for an existing password only when the cipher text is
            // non-empty; changingPassword is false here, so the listener does not copy them into
            // passwordText.
            if (ui != null && !ui.getPasswordCipherText().equals("")) {
                passwordTextField.setText("************");
            }
            else{
                passwordTextField.setText("");
            }
        }
        else {
            userNameTextField.setText("");
            nickNameTextField.setText("");
            studentIDTextField.setText("");
            firstNameTextField.setText("");
            lastNameTextField.setText("");
            // With no student, focus goes to the first field of a new entry.
            firstNameTextField.requestFocus();
        }
    }
        
    
    /**
     * Validation happens in the model constructors and setters called here, whose exceptions
     * verifyData turns into messages. The user info is cloned from the input student when it has
     * one so its other data carry over; otherwise a new one is made from the user name and an
     * empty string.
     */
    private void setStudentData() throws Exception {
        PersonName name = new PersonName(getFirstName(), getLastName(), getNickName());
        UserInfo ui;
        if (inputStudent == null || inputStudent.getUserInfo() == null) {
            ui = new UserInfo(getUserName(), "");
        }
        else {
            ui = (UserInfo) inputStudent.getUserInfo().clone();
            ui.setUserName(getUserName());
        }
        
        // Password changes are applied only in add mode or after the reset button has enabled the
        // radio buttons; otherwise the cloned info keeps its old password.
        if (resetPasswordButton == null || choosePasswordButton.isEnabled()){

            // The choose option writes empty cipher text.
            if(choosePasswordButton.isSelected()){
                ui.setPasswordCipherText("");
            }
            if(setPasswordButton.isSelected()){
                // Take the text still being typed into the field
                if(passwordTextField.isFocusOwner()){
                    passwordText = passwordTextField.getText().trim();
                }
                ui.setPassword(passwordText);
            }
        }
        
        // Reusing the object keeps one output instance across repeated verifyData and getStudent
        // calls until setStudent or clearStudentData resets it.
        if (outputStudent == null) {
            outputStudent = new Student(name, ui, NavCompLocator.getInstance().getNavDataStoreService());
        } else {
            outputStudent.setName(name);
            outputStudent.setUserInfo(ui);
        }
        outputStudent.setSchoolStudentID(getStudentID());  
        // When editing, the result keeps the loaded student's user ID, type and deleted flag; when
        // adding, these keep whatever the new Student was created with.
        if (inputStudent != null) {
            outputStudent.setUserID(inputStudent.getUserID());
            outputStudent.setType(inputStudent.getType());
            outputStudent.setDeleted(inputStudent.getDeleted());
        }
    }
    
    /**
     * Each of these getters trims, so leading or trailing spaces never reach the model.
     */
    private String getUserName() {
        return userNameTextField.getText().trim();
    }
    
    private String getStudentID() {
        return studentIDTextField.getText().trim();
    }
    
    private String getNickName() {
        return nickNameTextField.getText().trim();
    }

    private String getFirstName() {
        return firstNameTextField.getText().trim();
    }
    
    private String getLastName() {
        return lastNameTextField.getText().trim();
    }
    
    /**
     * Rebuilds the list from the student's parents, keeping only ClassPeriod entries and using
     * their toString; a null student yields an empty list and an empty area.
     */
    private void setClassPeriodNames(Student s) {
        classPeriodNames = new ArrayList<String>();
        if (s != null) {
            List<RosterElement> pl = (List<RosterElement>) (List) s.getParents();
            for (RosterElement re : pl) {
                if (re instanceof ClassPeriod) {
                    classPeriodNames.add(re.toString());
                }
            }
        }
        updateClassPeriodNamesUI();
    }
    
    /**
     * Joins the names with a semicolon and space, for example A, B, C becomes A; B; C, then moves
     * the caret to the start so the area shows the first name.
     */
    private void updateClassPeriodNamesUI() {
        List<String> classPeriodNames = getClassPeriodNames();
        classesField.setText("");
        for(Iterator<String> nameIter = classPeriodNames.iterator(); nameIter.hasNext();){
            classesField.append(nameIter.next());
            if(nameIter.hasNext()){
                classesField.append("; ");
            }
        }
        classesField.setCaretPosition(0);

    }
    
    @Override
    public boolean ok() {
        return verifyData() ? super.ok() : false;
    }
    
    /**
     * Returns true when setStudentData succeeds. On failure it shows one warning, queues focus to
     * the matching field where one is known, and returns false so the caller stays on the form.
     */
    public boolean verifyData() {
       
        IResourceManagement mgr = Application.getINSTANCE().getAppDelegateManager().getDelegate("classroom").getResourceManager();
        // Stored for AddShowingStudentAction, which always calls this method before using it.
        mClassApp= (ClassApplication)Application.getINSTANCE().getAppDelegateManager().getDelegate("classroom");
        try {
            setStudentData();
            return true;
        }
        catch (InvalidInformationException e) {
            String message = null;
            String[] substitution = new String[1];
            // The first-name field is the default focus target; the type checks below override it,
            // and codes not listed fall back to the general invalid-data message with the first
            // name focused.
            errorField = firstNameTextField;
            // Code 1 selects the first-name message, 2 last name, 3 nickname, 4 user name, 5
            // password and 7 student ID, each with the rejected string substituted into it.
            if (e.getType() == 1) {
                substitution[0] =e.getInvalidString();
                message = mgr.getFormattedString("error.invalidStudentFirstName.text", substitution);
            } else if (e.getType() == 2) {
                substitution[0] =e.getInvalidString();
                message = mgr.getFormattedString("error.invalidStudentLastName.text", substitution);
                errorField = lastNameTextField;
            } else if (e.getType() == 3) {
                substitution[0] =e.getInvalidString();
                message = mgr.getFormattedString("error.invalidStudentNickName.text", substitution);
                errorField = nickNameTextField;
            }
            else if (e.getType() == 5) {
                substitution[0] =e.getInvalidString();
                message = mgr.getFormattedString("error.invalidStudentPassword.text", substitution);
                errorField = passwordTextField;
            }  else if (e.getType() == 4) {
                substitution[0] =e.getInvalidString();
                message = mgr.getFormattedString("error.invalidStudentUserName.text", substitution);
                errorField = userNameTextField;
            } else if (e.getType() == 7) {
                substitution[0] =e.getInvalidString();
                message = mgr.getFormattedString("error.invalidStudentID.text", substitution);
                errorField = studentIDTextField;
            } else {
                substitution[0] =e.getInvalidString();
                message = mgr.getFormattedString("error.invalidStudentData.text", substitution);
                logger.fine("Missing type of invalid student data");
            }
            JOptionPane.showMessageDialog(this, 
                message, 
                mgr.lookupMessage("error.invalidStudentData.title"), 
                JOptionPane.WARNING_MESSAGE);
            
            // Focus is requested through the event queue so it runs after the modal message box
            // has closed rather than while that box still owns focus.
            SwingUtilities.invokeLater(new Runnable() {
               public void run() {
                   errorField.requestFocus();
               }
            });
            return false;
        }
        catch (DuplicateUserNameException e) {
            String message = null;
            String[] substitution = new String[1];
            // The typed user name fills the message; the exception's own text is not used.
            substitution[0] = getUserName();
            message = mgr.getFormattedString("error.dupUserName.text", substitution);
            errorField = userNameTextField;
            JOptionPane.showMessageDialog(this, 
                    message, 
                    mgr.lookupMessage("error.dupUserName.title"), 
                    JOptionPane.WARNING_MESSAGE);
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    errorField.requestFocus();
                }
            });
            return false;
        } 
        catch (Exception e) {
            logger.log(Level.WARNING, "couldn't edit student", e);
            JOptionPane.showMessageDialog(this, 
                    e.getLocalizedMessage(), 
                    mgr.lookupMessage("error.invalidStudentData.title"), 
                    JOptionPane.WARNING_MESSAGE);
          
            return false;
        }
        
    }
    /**
     * Drops both students so the next setStudentData builds a new one from the fields alone.
     */
    protected void clearStudentData() {
        inputStudent = null;
        outputStudent = null;
    }
   
    /**
     * Opens the class chooser over this panel's dialog and, only when its status is 1, replaces
     * the class names with the checked ones.
     */
    private class EditStudentClassesAction extends ClassBaseAbstractAction {

        private static final long serialVersionUID = 1L;
        private EditStudentClassesDialog wizard;
        public EditStudentClassesAction(IResourceManagement mgr, String key) {
            super(mgr, key);
        }
        
        @Override
        public void actionPerformed(ActionEvent e) {
            editStudentClasses();
        }
        
        private void editStudentClasses() {
            // The panel must sit inside a Dialog, since the ancestor window is cast to one.
            Dialog dialog = (Dialog) SwingUtilities.getWindowAncestor(AddEditStudentPanel.this);
            wizard = new EditStudentClassesDialog(dialog);
            wizard.pack();
            wizard.setLocationRelativeTo(dialog);
            wizard.setVisible(true);

            // The status is read after setVisible returns; any other status leaves the current
            // names untouched.
            if (wizard.getStatus() == 1) {
                setClassPeriodNames(wizard.getClassPeriodNames());
            }            
        }
    }
    
    /**
     * Wraps a single EditStudentClassesPanel in a WizardDialog owned by the student dialog; its
     * getClassPeriodNames forwards to that panel.
     */
    private class EditStudentClassesDialog extends WizardDialog {

        private static final long serialVersionUID = 1L;
        private EditStudentClassesPanel editStudentClassesPanel;
       
        public EditStudentClassesDialog(final Dialog dialog) {
            super(dialog, true);
            IResourceManagement mgr = Application.getINSTANCE().getAppDelegateManager().getDelegate("classroom").getResourceManager();
            setName(mgr.lookupMessage("editStudentClassesDialog.name"));
            initUI();
        }
    
        public List<String> getClassPeriodNames() {
            return editStudentClassesPanel.getClassPeriodNames();
        }
     
        private void initUI() {
            editStudentClassesPanel = new EditStudentClassesPanel();
            addWizardPanel(editStudentClassesPanel);
           
        }
    }
    
    /**
     * Lists every active class period as a check box, pre-checked when the student's current names
     * contain it, and refuses to finish with none checked.
     */
    private class EditStudentClassesPanel extends WizardPanel {

        private static final long serialVersionUID = 1L;
        private List<JCheckBox> checkboxes;
        
        public EditStudentClassesPanel() {
            // The title substitutes the nickname currently typed in the form, not the stored one.
            super(Application.getINSTANCE().getAppDelegateManager().getDelegate("classroom").getResourceManager().getFormattedString("editStudentClassesDialog.title.label", new String[]{getNickName()}));
            initUI();
        }
        
        /**
         * Collects the text of checked boxes in display order; the list is empty if the check
         * boxes were never built.
         */
        public List<String> getClassPeriodNames(){
            List<String> classPeriodNames = new ArrayList<String>();
            
            if(checkboxes != null){
                for(JCheckBox checkbox: checkboxes){
                    if(checkbox.isSelected()){
                        classPeriodNames.add(checkbox.getText());
                    }
                }
            }
            return classPeriodNames;
        }
        
        private void initUI() {
            List classPeriods = NavCompLocator.getInstance().getHostModelManager().getRoster().getActiveClassPeriods();
            StringBuffer panelLayoutColumns =  new StringBuffer();
            String[] substitution = new String[1];
            
            final int gap = 4;
            final int cp = classPeriods.size();
            // The spec is used as the FormLayout row list: a zero row, the description row, a gap,
            // then a 1dlu spacer and a content row per class, and a closing zero row. With three
            // classes that is ten rows, and the loop below puts check boxes on rows 5, 7 and 9,
            // that is 5 + i * 2.
            panelLayoutColumns.append("0dlu, d, ").append(gap).append("dlu");
            for (int i = 0; i < cp; i++) {
                panelLayoutColumns.append(", 1dlu, d");
            }
            panelLayoutColumns.append(", 0dlu");
            
            JPanel panel = this;
            panel.setLayout(new BorderLayout());
            JPanel panelLayout = new JPanel();
            panelLayout.setLayout(new FormLayout("4dlu, fill:pref:grow, 4dlu", panelLayoutColumns.toString()));
            CellConstraints cc = new CellConstraints();
            substitution[0] = getNickName();
            JLabel descriptionLabel = new JLabel(Application.getINSTANCE().getAppDelegateManager().getDelegate("classroom").getResourceManager().getFormattedString("editStudentClassesDialog.editClassesPropmtLabel.text", substitution));
            panelLayout.add(descriptionLabel, cc.xy( 2,  2));
            // sort in the class picker's order
            Collections.sort(classPeriods, ClassPicker.CLASS_PERIOD_ORDER);
            // Sorting happens before the boxes are made, so box i matches class i in that order.
            checkboxes = new ArrayList<JCheckBox>();
            for (int i = 0; i < cp; i++) {
                String classPeriodName = ((ClassPeriod) classPeriods.get(i)).getName().getName();
                // Checked when the outer panel's current list holds this exact name; the box text
                // is what getClassPeriodNames later returns.
                JCheckBox checkbox = new JCheckBox(classPeriodName, AddEditStudentPanel.this.getClassPeriodNames().contains(classPeriodName));
                checkbox.setName("chkb" + classPeriodName);
                checkboxes.add(checkbox);
                panelLayout.add(checkbox, cc.xy(2, 5 + i * 2));
            }
           
            JScrollPane allPane = new JScrollPane(panelLayout, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

            panel.add(descriptionLabel, BorderLayout.NORTH);
            panel.add(allPane, BorderLayout.SOUTH);
          
            allPane.setPreferredSize(new Dimension(descriptionLabel.getWidth(), 250));
        }
        
        @Override
        public boolean ok() {
            IResourceManagement mgr = Application.getINSTANCE().getAppDelegateManager().getDelegate("classroom").getResourceManager();
            mClassApp= (ClassApplication)Application.getINSTANCE().getAppDelegateManager().getDelegate("classroom");
            if(getClassPeriodNames().size() == 0){
                JOptionPane.showMessageDialog(this, 
                        mgr.lookupMessage("error.noClassesForStudent.text"),
                        mgr.lookupMessage("error.noClassesForStudent.title"),
                        JOptionPane.WARNING_MESSAGE);
                return false;

            }
            return super.ok();
        }
        
    }
    
    /**
     * The add-mode extra button: once verifyData builds a valid student it asks the application's
     * add-student action to add it, reaching that action through mClassApp set during
     * verification.
     */
    private class AddShowingStudentAction extends ClassBaseAbstractAction {

        private static final long serialVersionUID = 1L;
        
        public AddShowingStudentAction(IResourceManagement mgr, String key) {
            super(mgr, key);
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            if (verifyData()) {
                AddStudentAction addAct = 
                    (AddStudentAction)mClassApp.getActionManager()
                        .getAction("action.classws.classroom.addStudent");
                addAct.addStudent();
            }
        }
        
    }
 
}
