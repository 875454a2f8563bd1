/*
 * Shows a modal Swing dialog where the roster's teacher account (username and password) and a few
 * classroom display options are edited and then saved to the teacher object and the property
 * manager. The constructor builds the form through createContent and createDataPanel, which fill
 * the widgets from the roster teacher and from stored properties. Listeners added afterwards then
 * keep the field enablement and the typed password in sync. OK and Escape both reach
 * actionPerformed: OK runs commit, which writes the teacher account first and the randomize option
 * second, and any validation, duplicate-name or permission exception keeps the dialog open with a
 * message. The shared state is passwordText, which stays null until the user edits or resets the
 * password.
 */
package com.ti.et.classws.gui.dialogs;

import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.ti.eps.nav.host.ErrorUtils;
import com.ti.eps.nav.host.gui.selection.EmptySelection;
import com.ti.eps.nav.host.gui.selection.PersonSelection;
import com.ti.eps.nav.host.gui.utilities.JTIButton;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.DuplicateUserNameException;
import com.ti.eps.nav.host.model.roster.InvalidInformationException;
import com.ti.eps.nav.host.model.roster.Roster;
import com.ti.eps.nav.host.model.roster.Teacher;
import com.ti.eps.nav.host.model.roster.UserInfo;
import com.ti.eps.nav.host.propertyManager.PropertyManager;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.phoenix.app.Application;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

public class PreferenceDialog extends JDialog implements ActionListener, FocusListener
{
    private static final long serialVersionUID = 1L;
    
    private static final Logger log = Logger.getLogger(PreferenceDialog.class.getName());

    private       JTextField        username;
    private       JTextField        password;

    /**
     * Holds the password the user typed, separate from the masked field text. Null means the
     * stored password is left alone; the reset button sets it to an empty string, which commit
     * still counts as a change.
     */
    private       String passwordText = null; 

    /**
     * True only while the password field has focus, so that document events fired by the dialog's
     * own setText calls (clearing or masking) do not overwrite passwordText.
     */
    private       boolean                 changingPassword = false;
    private       JCheckBox                 teacherInClassView;
    private       JCheckBox                 randomizeScreens;    
    private       JCheckBox                 displayTeacherDeviceDifferently;	
    private       JButton                 reset;
    

    /**
     * The roster whose teacher is shown and edited. Duplicate-name checks use the host model's
     * roster instead.
     */
    private final Roster                  roster;

    private FieldsModifiedListener fieldListener;
    
    protected PreferenceDialog(JFrame frame, Roster roster) {
        super(frame, Application.getINSTANCE().getAppDelegateManager().getDelegate("classroom").getResourceManager().lookupMessage("pref.title"));
        setName(Application.getINSTANCE().getAppDelegateManager().getDelegate("classroom").getResourceManager().lookupMessage("pref.name"));

        this.roster = roster;

        // createContent must run before addListeners, because the username and password fields
        // only exist once createDataPanel has run.
        setContentPane(createContent());
        addListeners();

        setModal(true);
        setResizable(false);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        // Escape should dismiss/close the dialog so we need to handle the Escape keystroke:
        final KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        // Sends Escape through the same handler as the buttons. That handler disposes the dialog
        // for any command other than OK or apply, so Escape closes without committing.
        AbstractAction escapeAction = new AbstractAction() {
			private static final long serialVersionUID = 1L;
            @Override
			public void actionPerformed(ActionEvent e) {
                PreferenceDialog.this.actionPerformed(e);
                
            }
        };
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStroke, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", escapeAction); 
    }
    
    protected IResourceManagement getResourceManagement() {
    	return Application.getINSTANCE().getAppDelegateManager().getDelegate("classroom").getResourceManager();	
    }
    
    /**
     * Builds the account group (username, password with reset, and the teacher-in-class check box)
     * and, outside the ClassLink app, an options group with the randomize and display check boxes.
     * Every widget is stored in a field because commit reads its state later. The outer form puts
     * the account group in row 1 and the options group in row 3.
     */
    protected JPanel createDataPanel() {
    	IResourceManagement resourceManagement = getResourceManagement();
    	
        CellConstraints      cellConstraints   = new CellConstraints();
        FormLayout           outerFormLayout   = new FormLayout( //
            "p", //
            "p, 0dlu, p, 4dlu");

        JPanel               outerPanel        = new JPanel(outerFormLayout);

        FormLayout           accountFormLayout   = new FormLayout( //
            "5px, right:pref, 4dlu, left:p:grow, 4dlu, p", //
            "p, 4dlu, p, 4dlu, p, 8dlu");

        JPanel               accountPanel        = new JPanel(accountFormLayout);
        accountPanel.setBorder(BorderFactory.createTitledBorder( resourceManagement.lookupMessage("pref.groups.accountInfo")));
        
        FormLayout optionsFormLayout = new FormLayout(
        	"right:pref, 4dlu, left:pref:grow, 5px",
        	"p, 4dlu, p");
        
        // Stays null for the ClassLink app, so the options group is not shown. Its check boxes are
        // still created and read by commit.
        JPanel optionsPanel = null;
        if (!NavCompLocator.isClassLinkApp())
        {
	        optionsPanel = new JPanel(optionsFormLayout);
	        optionsPanel.setBorder(BorderFactory.createTitledBorder(resourceManagement.lookupMessage("pref.groups.options")));
        }
     
        username = new JTextField();          
        username.setName(  resourceManagement.lookupMessage("pref.fields.username.name"));
        username.setColumns(15);

        password = new JTextField();          
        password.setName(  resourceManagement.lookupMessage("pref.fields.password.name"));    
        password.setColumns(12);
        // This is only a first setting; the enablement is set again at the end of this method once
        // the username is known.
        password.setEnabled(ClassSession.getCurrent() == null);
        passwordText = null;
        
        JLabel    usernameLabel = new JLabel(resourceManagement.lookupMessage("pref.fields.username"), SwingConstants.TRAILING);
        usernameLabel.setLabelFor(    username);   // Note: This associates a label with a field (labelFor:name) but does not associate the name of the field to the label (name:labelname)
        JLabel    passwordLabel = new JLabel(resourceManagement.lookupMessage("pref.fields.password"), SwingConstants.TRAILING);
        passwordLabel.setLabelFor(    password);
        reset = new JTIButton(resourceManagement.lookupMessage("pref.buttons.reset"));
        reset.setName(resourceManagement.lookupMessage("pref.buttons.reset.name"));
		reset.setMnemonic(resourceManagement.lookupMnemonic("pref.buttons.reset.mnemonic"));
		// Reset empties both the field and passwordText. The empty string is not null, so commit
		// passes it to setPassword instead of keeping the old cipher text.
		reset.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				password.setText("");
				passwordText = "";
			}});
		reset.setEnabled(true);


        // Figure data modification state for the teacher account
        //
        Teacher teacher = roster.getTeacher();

        if (teacher != null && teacher.getUserInfo() != null)
        {
            username.setText(teacher.getUserInfo().getUserName());

			// A stored password is never shown. A fixed mask stands in for it whenever cipher text
			// exists; otherwise the field stays empty and asks for focus.
			if ((teacher.getUserInfo().getPasswordCipherText() != null) && (teacher.getUserInfo().getPasswordCipherText().length() > 0))
				password.setText("************");
			else
			{
	            password.requestFocus();
                password.setText("");
			}
        }
        else
        {
        	password.requestFocus();
        }
                       
        // This listener is attached after the text was set above, so the initial values raise no
        // events on it.
        fieldListener = new FieldsModifiedListener(this);
        username.getDocument().addDocumentListener(fieldListener);
        password.getDocument().addDocumentListener(fieldListener);
        
        teacherInClassView = new JCheckBox();
        teacherInClassView.setName(resourceManagement.lookupMessage("pref.fields.teacherInClass.name"));
        
		String str = NavCompLocator.getInstance().getPropertyManager().getIsTeacherInClassViewProperty();	
		// The check box defaults to selected when no teacher-in-class property string is stored;
		// only a stored value is read through isTeacherInClassView.
		boolean flag = true;
		if ((null != str))
			flag = NavCompLocator.getInstance().getPropertyManager().isTeacherInClassView();
		
        teacherInClassView.setSelected(flag);
              
        String str2 = resourceManagement.lookupMessage("pref.fields.teacherInClass");
       
        JLabel teacherDeviceLabel = new JLabel( getHtmlFormatString(str2), SwingConstants.LEADING);     
        teacherDeviceLabel.setLabelFor(teacherInClassView);

        
        // Made through overridable factory and setter methods so that a subclass can supply its
        // own randomize check box. The field is set here either way.
        JCheckBox randomizeScreens = createRandomizeScreensCheckBox();
        setRandomizeScreensCheckBox(randomizeScreens);
        
		JLabel randomizeScreensLabel = createRandomizeScreensLabel();     
        randomizeScreensLabel.setLabelFor(randomizeScreens);
               
        displayTeacherDeviceDifferently = new JCheckBox();
        displayTeacherDeviceDifferently.setName(resourceManagement.lookupMessage("pref.fields.displayTeacherDeviceDifferently.name"));        
        displayTeacherDeviceDifferently.setSelected(NavCompLocator.getInstance().getPropertyManager().isDisplayTeacherDeviceDifferently());        
        String displayTeacherDeviceDifferentlyText = resourceManagement.lookupMessage("pref.fields.displayTeacherDeviceDifferently");
        JLabel displayTeacherDeviceDifferentlyLabel = new JLabel( getHtmlFormatString(displayTeacherDeviceDifferentlyText), SwingConstants.LEADING);     
        
        displayTeacherDeviceDifferentlyLabel.setLabelFor(displayTeacherDeviceDifferently);
                             
     
        accountPanel.add(usernameLabel,      cellConstraints.xy( 2, 1));
        accountPanel.add(username,           cellConstraints.xyw( 4, 1, 3));

        accountPanel.add(passwordLabel,      cellConstraints.xy(2, 3));
        accountPanel.add(password,           cellConstraints.xy(4, 3));
        accountPanel.add(reset,              cellConstraints.xy(6, 3));
        accountPanel.add(teacherInClassView, cellConstraints.xy(2, 5));
        accountPanel.add(teacherDeviceLabel,       cellConstraints.xyw(4, 5, 3));
        
               
        if (optionsPanel != null)
        {
	        optionsPanel.add( randomizeScreens, cellConstraints.xy(1, 1));
	        optionsPanel.add( randomizeScreensLabel, cellConstraints.xy(3, 1));
	        optionsPanel.add( displayTeacherDeviceDifferently, cellConstraints.xy(1, 3));
			optionsPanel.add( displayTeacherDeviceDifferentlyLabel, cellConstraints.xy(3, 3));
			
	        outerPanel.add(optionsPanel,      cellConstraints.xy(1, 3));
        }
        
        outerPanel.add(accountPanel,      cellConstraints.xy(1, 1));
        
        // Captured after the stored username is loaded, so commit can tell whether the user
        // changed it.
        initialUsername = username.getText();
        
        
        // Disable fields as necessary
        updateForTeacher();
        username.setEnabled(canModifyTeacher());
        // The password can be edited only when the username is editable and not empty and no class
        // session is running. This matches updateForTeacher plus the canModifyTeacher check.
        password.setEnabled(username.isEnabled() && username.getText().length() > 0 && ClassSession.getCurrent() == null);
        reset.setEnabled(username.isEnabled());

        return outerPanel;
    }
    
    /**
     * Stores the check box that commit reads for the randomize-order property.
     */
    protected void setRandomizeScreensCheckBox(JCheckBox randomizeScreens)
    {
    	this.randomizeScreens = randomizeScreens;
    }

    protected JCheckBox createRandomizeScreensCheckBox()
    {
        JCheckBox randomizeScreens = new JCheckBox();
        randomizeScreens.setName(
        	getResourceManagement().lookupMessage("pref.fields.randomizeOrderInScreenCapture.name"));
        
        randomizeScreens.setSelected(
        	NavCompLocator.getInstance().getPropertyManager().isRandomizeOrderOfScreens());
        
        return randomizeScreens;
    }
    
    /**
     * Builds the label for the randomize option with its text wrapped as HTML.
     */
    protected JLabel createRandomizeScreensLabel()
    {
   	 	String str2 = getResourceManagement().lookupMessage("pref.fields.randomizeOrderInScreenCapture");
    
        JLabel randomizeScreensLabel = new JLabel( getHtmlFormatString(str2), SwingConstants.LEADING);     
	    return randomizeScreensLabel;
    }
    
    
    /**
     * Puts the data panel in the centre and an OK/Cancel bar below. The button action commands are
     * the resource keys, which actionPerformed compares against.
     */
    private JPanel createContent() {
        JPanel                panel     = new JPanel(new BorderLayout());

        panel.setBorder(BorderFactory.createEmptyBorder(12, 12, 11, 11));
        panel.add(createDataPanel(), BorderLayout.CENTER);

        IResourceManagement resourceManagement = getResourceManagement();
        ok = createButton("pref.buttons.ok", this);
        ok.setName(resourceManagement.lookupMessage("pref.buttons.ok.name"));
          
           
        cancel = createButton("pref.buttons.cancel", this);
        cancel.setName(resourceManagement.lookupMessage("pref.buttons.cancel.name"));
     
        // Makes Enter in the dialog press OK.
        getRootPane().setDefaultButton(ok);

        panel.add(ButtonBarFactory.buildOKCancelBar(ok, cancel), BorderLayout.SOUTH);

        return panel;
    }

    /**
     * Wraps text as HTML unless it already contains an html tag, in any letter case. For example
     * "Show teacher" becomes "<html>Show teacher</html>", while "<HTML>Show</HTML>" is returned
     * unchanged.
     */
    protected String getHtmlFormatString(String s) {
        return s.toLowerCase().indexOf("<html>") != -1 ? s : "<html>" + s + "</html>";
    }
    
    protected void addListeners() {
        // If the userName field is changed or cleared, then enable/disable fields as appropriate
        username.getDocument().addDocumentListener(new DocumentListener() {

            @Override
			public void changedUpdate(DocumentEvent e) {
                updateForTeacher();
            }

            @Override
			public void insertUpdate(DocumentEvent e) {
                updateForTeacher();
            }

            @Override
			public void removeUpdate(DocumentEvent e) {
                updateForTeacher();
            }
        });
        
        // On focus the field is cleared before changingPassword is set, so clearing the mask does
        // not count as typing. On focus loss the flag is cleared first, and the mask is put back
        // only if a non-empty new password was typed.
        password.addFocusListener(new FocusListener() {
            @Override
			public void focusGained(FocusEvent e) {
            	password.setText("");
				changingPassword = true;
            }

            @Override
			public void focusLost(FocusEvent e) {
                changingPassword = false;

				if ((passwordText == null) || (passwordText.equals("")))
					return;

				password.setText("************");
			}
         });

        // Copies every edit into passwordText while the user is typing in the field. Edits made
        // outside focus, such as the mask being restored, are ignored.
        password.getDocument().addDocumentListener(new DocumentListener() {

            @Override
			public void changedUpdate(DocumentEvent e) {
                if (changingPassword)
                	passwordText = password.getText();
            }

            @Override
			public void insertUpdate(DocumentEvent e) {
                if (changingPassword)
                	passwordText = password.getText();
            }

            @Override
			public void removeUpdate(DocumentEvent e) {
                if (changingPassword)
                	passwordText = password.getText();
            }
        });

    }

    /** If there is no teacher then there is no point in selecting the teacherInClassView or enter a password.
     */
    private void updateForTeacher() {
        // Runs on every username edit. An empty username turns off the teacher-in-class box and
        // the password field.
        teacherInClassView.setEnabled( username.getText().length() > 0);
        password.setEnabled( username.getText().length() > 0 && ClassSession.getCurrent() == null);    }

    /**
     * The action command is set to the resource key rather than the shown label, so
     * actionPerformed works in any language.
     */
    private static JButton createButton(String key, ActionListener listener) {
    	IResourceManagement resourceManagement = Application.getINSTANCE().getAppDelegateManager().getDelegate("classroom").getResourceManager();
        JButton            button = new JTIButton(resourceManagement.lookupMessage(key));

        button.setActionCommand(key);
        button.addActionListener(listener);

        return button;
    }

    /**
     * Handles OK, apply and Escape. OK commits and closes. Apply commits, clears the ignore flag
     * on fieldListener and stays open. Each caught exception shows a warning and keeps the dialog
     * open so the user can correct the input.
     */
    @Override
	public void actionPerformed(ActionEvent e) {
    	IResourceManagement resourceManagement = Application.getINSTANCE().getAppDelegateManager().getDelegate("classroom").getResourceManager();
        boolean             dispose           = true;
        String              action = e.getActionCommand();

        if (action.equals("pref.buttons.ok") || action.equals("pref.buttons.apply")) {
            try {
				this.commit();
                if (e.getActionCommand().equals("pref.buttons.apply")) {
                    fieldListener.setIgnore(false);
                    dispose = false;
                } else if (e.getActionCommand().equals("pref.buttons.ok")) {
                    dispose = true;
                }
            } catch (IllegalUsernameModificationException ex) {
                JOptionPane.showMessageDialog(this, 
                		resourceManagement.lookupMessage("warning.teacherLoggedIn.edit.text"), 
                		resourceManagement.lookupMessage("warning.teacherLoggedIn.edit.title"), 
                		JOptionPane.WARNING_MESSAGE);
                dispose = false;
            } catch (InvalidInformationException ex) {
                handleValidationError(ex);
                dispose = false;
            } catch (DuplicateUserNameException ex) {
                JOptionPane.showMessageDialog(this, resourceManagement.getFormattedString("error.dupUserName.text", new String[] {ex.getUserName()
                }), resourceManagement.lookupMessage("error.dupUserName.title"), JOptionPane.WARNING_MESSAGE);
                dispose = false;
            }
        }

        if (dispose) {
            dispose();
        }
    }

    /**
     * Selects all the text when either account field gains focus, so typing replaces it.
     */
    @Override
	public void focusGained(FocusEvent e) {
        Component component = e.getComponent();

		if ((component == username) || (component == password))
		{
			((JTextComponent) component).selectAll();
		}
    }

    /**
     * Checks a field when it loses focus for good. Temporary losses, such as a window switch, are
     * skipped, and so is a move to Cancel, so that cancelling raises no validation error.
     */
    @Override
	public void focusLost(FocusEvent e) {
        log.finest(e.toString());

        if (!e.isTemporary()) {

            if (e.getOppositeComponent() == cancel) {
                return;
            }

            try {
                validateField(e.getComponent());
            } catch (InvalidInformationException ex) {
                handleValidationError(ex);
            }
        }
    }

    /**
     * Chooses the message by the exception's type code: 4 for an invalid username, 5 for an
     * invalid password, and a generic error for any other code.
     */
    private void handleValidationError(InvalidInformationException ex) {
        switch (ex.getType()) {
        case 4 :
            ErrorUtils.showError("error.invalidTeacherUserName", ex.getInvalidString(), null, this);
            break;
        case 5:
        	ErrorUtils.showError("error.invalidTeacherPassword", null, this);
        	break;
        default :
            ErrorUtils.showError("error.unexpected", ex, this);
            break;
        }
    }

 
    /**
     * The password is checked only when passwordText is not null, that is, when the user has typed
     * or reset it. An untouched stored password is not checked again.
     */
    private void validateField(Component component) throws InvalidInformationException {
        if (component == username) {
            UserInfo.isValidUserName( username.getText());
        } else if (component == password) {
            if (passwordText != null)
            	UserInfo.isValidPassword(passwordText);
        }
    }

    private String initialUsername;

    /**
     * Used both to disable the account fields and to reject changes in commitTeacherAccountInfo.
     */
    private boolean canModifyTeacher() {
        return PersonSelection.canModify(roster.getTeacher());
    }


    /**
     * Builds a new UserInfo from the form and applies it to the roster teacher along with the
     * action to take and the in-class flag. It also saves the display-differently property. Any
     * exception thrown before the end leaves the teacher and that property unchanged.
     */
    protected void commitTeacherAccountInfo() throws InvalidInformationException,
    DuplicateUserNameException, IllegalUsernameModificationException
    {
    	boolean passwordChanged = null != passwordText;
    	boolean newUsername = !username.getText().equals(initialUsername);
    	
    	ClassPeriod classPeriod = NavCompLocator.getInstance().getAppSelectionManager().getSelectedClassPeriod();
    	
	    // Rejects a change only when the teacher cannot be modified and the user changed the
	    // username or entered a password that differs from the stored one. A password counts as
	    // the same when its fingerprint equals the stored cipher text, so typing the same password
	    // again is allowed.
	    if (password.isEnabled() && username.isEnabled() && // Check for illegal teacher username/password change.
				!canModifyTeacher() && (newUsername || (passwordChanged &&
				!UserInfo.computeFingerprint(passwordText).equals(roster.getTeacher().getUserInfo().getPasswordCipherText())))) {
	      throw new IllegalUsernameModificationException();
	  }       	
    	
    	UserInfo u = null;
        Teacher teacher = roster.getTeacher();
		
    	// An empty username means the teacher is removed: u stays null, so the teacher's user info
    	// is cleared at the end.
    	if (!username.getText().equals(""))
    	{
            // username entered
            
            // create new userInfo with entered username
            u = new UserInfo(username.getText(), "");
            
	        validateUserInfo(u);	       
    
	        // set the new password, or keep the existing one if none was entered
	        try {
	        	// If the password was not touched, the stored cipher text is copied so it is kept
	        	// as it was. Any failure while setting the password becomes a type-5 exception,
	        	// which is shown as an invalid-password message.
	        	if (passwordText != null)
	        		u.setPassword(passwordText);
	        	else 
	        		u.setPasswordCipherText(roster.getTeacher().getUserInfo().getPasswordCipherText());
	        }
	        catch (Exception e) {
	          	 throw new InvalidInformationException("", "", 5);
	        }

            teacher.setActionToTake(getActionToTakeForTeacher(teacher));
            
            // With no class period selected, the teacher is never marked in class view; the check
            // box choice is kept in a property for the empty roster instead.
            if(classPeriod != null)
            {	//we are in a class period. isInClassview is appropriate.
            	teacher.setIsInClassView(teacherInClassView.isSelected());
            }
            else	//we are not in a class period. isInClassview is not appropriate.
            	{
            		teacher.setIsInClassView(false);
            		NavCompLocator.getInstance().getPropertyManager().emptyRostersetTeacherInClassView(teacherInClassView.isSelected());
            	}
	      
        } else {
            // no username entered -- remove teacher from class
            teacher.setActionToTake(2);
            teacher.setIsInClassView( false);
        }

        // Action 2 also results from getActionToTakeForTeacher when the teacher leaves class view.
        // In either case the app selection is cleared.
        if (2 == teacher.getActionToTake())
        {
	        NavCompLocator.getInstance().getAppSelectionManager().setSelection(new EmptySelection());
        }
        

        teacher.setUserInfo(u);
                
        getPropertyManager().setDisplayTeacherDeviceDifferently(displayTeacherDeviceDifferently.isSelected());

    }    
    
    private PropertyManager getPropertyManager()
    {
    	return NavCompLocator.getInstance().getPropertyManager();
    	
    }
     
    /**
     * The account is written first. If it throws, the randomize property is not saved either.
     */
    private void commit() throws InvalidInformationException, 
    DuplicateUserNameException, IllegalUsernameModificationException
    {
        commitTeacherAccountInfo();
         
        getPropertyManager().setRandomizeOrderOfScreens(randomizeScreens.isSelected());                
    }


    /**
     * Returns 0 for a teacher not in the roster and 1 for one in it. It returns 2 when the teacher
     * is in the roster and in class view but the box is now unchecked. For example, a rostered
     * teacher in class view with the box cleared gets 2.
     */
    private int getActionToTakeForTeacher(Teacher teacher) {
        int actionToTake = 3;

        if (!teacher.isInRoster()) {
            // A teacher is specified (in the UserInfo) but is not currently in the class roster:
            actionToTake = 0;
        } else {
            // The teacher is specified (in the UserInfo) and is currently in the class roster:
            actionToTake = 1;

            if (teacher.isInClassView() && !teacherInClassView.isSelected()) {
                // The teacher is in the class roster but is no longer flagged as participating in the classroom:
                actionToTake = 2;
            }
        }

        return actionToTake;
    }

    private JButton ok;
    private JButton cancel;

    /**
     * True when a username is entered and either a stored password is kept unchanged or a
     * non-empty new password was typed.
     */
    private boolean showOK() {
        return username.getText().length() > 0 && (
        		
        		(passwordText == null && 
        		roster.getTeacher().getUserInfo() != null && 
        		roster.getTeacher().getUserInfo().getPasswordCipherText()
        			.length() > 0) || 
        			(passwordText != null && passwordText.length() > 0)
        			) ;
    }
    
    /**
     * Document listener on both account fields. Each insert or remove runs run() on the event
     * dispatch thread, either directly or through invokeLater, unless the ignore flag is set.
     */
    static class FieldsModifiedListener implements DocumentListener, Runnable {
        private final PreferenceDialog diag;

        private boolean                   ignore;

        public FieldsModifiedListener(PreferenceDialog diag) {
            this.diag = diag;
        }

        public void setIgnore(boolean ignore) {
            this.ignore = ignore;
        }

        /**
         * Attribute changes are not handled; only inserts and removes call update.
         */
        @Override
		public void changedUpdate(DocumentEvent e) {

        }

        @Override
		public void insertUpdate(DocumentEvent e) {
            update();
        }

        @Override
		public void removeUpdate(DocumentEvent e) {
            update();
        }

        private void update() {
            if (ignore) {
                return;
            }

            if (SwingUtilities.isEventDispatchThread()) {
                run();
            } else {
                SwingUtilities.invokeLater(this);
            }
        }

        @Override
		public void run() {
        }

     
    }

    /**
     * pack runs before setLocationRelativeTo so the final size is known when the dialog is centred
     * on the frame. Because the dialog is modal, setVisible blocks until it is dismissed.
     */
    public static void showModalDialog(JFrame frame, Roster roster) {
        JDialog dialog = new PreferenceDialog(frame, roster);

        dialog.pack();
        dialog.setLocationRelativeTo(frame);
        dialog.setVisible(true);
    }

    /**
     * Thrown by commitTeacherAccountInfo when the teacher cannot be modified but the username or
     * password was changed; actionPerformed shows a warning for it.
     */
    protected class IllegalUsernameModificationException extends Exception {

        private static final long serialVersionUID = 1L;

        IllegalUsernameModificationException() {
        }

    }
    
    /**
     * Checks the lowercased name against the host model's roster and throws with a formatted
     * message if that name is in use. No check is made when there is no roster.
     */
    private void validateUserInfo(UserInfo userInfo) throws DuplicateUserNameException
    {
    	Roster roster = NavCompLocator.getInstance().getHostModelManager().getRoster();
    	if(null != roster)
        {
            if( roster.isUserNameUsed( userInfo.getUserName().toLowerCase()))
            {
                throw new DuplicateUserNameException( 
                		  Application.getINSTANCE().getAppDelegateManager().getDelegate("classroom").getResourceManager().getFormattedString
                		  ("error.PreferenceDialog.DuplicateUserName", new String[] { userInfo.getUserName()}),
                		  userInfo.getUserName());
            }
        }
    }
}
