/*
 * Builds a wizard page where the user picks participants from a class period, either the whole
 * class or individual people, plus optional check boxes for logged-in-only, work area, force,
 * delete-after and a handheld folder. A constructor or init copies the initial selection, builds
 * the person population from the period (dropping the teacher unless shown in class view), sorts
 * it and then builds the UI. The list rows are created in the same order as the sorted population
 * array, and index-based selection relies on that match. Selection changes keep the two toggle
 * buttons and the wizard's Next button in step, and the getters read back the chosen people and
 * option states.
 */
package com.ti.et.classws.gui.dialogs;

import com.ti.eps.nav.host.ErrorUtils;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.Teacher;
import com.ti.eps.nav.host.platform.utils.NavPlatformManagement;
import com.ti.eps.nav.host.propertyManager.PropertyManager;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.classws.gui.wizards.ApplicationConstants;
import com.ti.et.classws.gui.wizards.HandheldFolderComboBox;
import com.ti.et.classws.gui.wizards.SimpleWizardDialog;
import com.ti.et.classws.gui.wizards.SimpleWizardPanel;
import com.ti.et.livePresenter.gui.dialogs.IParticipantPickerPanel;
import com.ti.et.phoenix.app.Application;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ParticipantPickerPanel extends SimpleWizardPanel implements ActionListener, ListSelectionListener,
        IParticipantPickerPanel {

    private static final long serialVersionUID = 1L;
    
    /**
     * Looked up once per instance through the "classroom" delegate; every visible label, name,
     * icon path and mnemonic on this page is fetched from it by message key.
     */
    private final IResourceManagement resourceManagement = Application.getINSTANCE().getAppDelegateManager()
            .getDelegate("classroom").getResourceManager();

    /** The logger for this class. */
    private static final Logger LOGGER = Logger.getLogger(ParticipantPickerPanel.class.getName());

    private static final String OS_NAME = System.getProperty("os.name");
    /**
     * Chooses the Windows XP styling paths in makeIconPanelButton and makeIconPanel.
     */
    private static final boolean IS_XP = "Windows XP".equals(OS_NAME);

    // initialization fields
    private ClassPeriod classPeriod;
    /**
     * Cloned from the caller's array when non-null; null or empty means start with everyone
     * selected.
     */
    private Person[] initialPersonSelection;
    /**
     * Sorted by PersonNameComparator before the UI is built, so element i is the person shown in
     * list row i.
     */
    private Person[] personPopulation;
    private String title;

    // component fields
    private JToolBar iconPanel = null;
    /**
     * Both buttons share one ButtonGroup, so exactly one of them shows as selected once
     * participantButton is selected at startup.
     */
    private JToggleButton classButton, participantButton;
    /**
     * Each check box is created only when its show flag is set and stays null otherwise, which is
     * why the getters test the flag or null first.
     */
    private JCheckBox loggedInOnly, workAreaOnly, force;
    private JCheckBox deleteAfter;
    /**
     * Created only when the debug level is above zero.
     */
    private JTextField repeatEntry;
    private JScrollPane personSelectPanel = null;
    private JList<String> personList = null;
    private SimpleWizardDialog wizard;

    // boolean flags
    private boolean showDelete;
    private boolean showLoggedInOnly;
    private boolean showWorkAreaOnly;
    private boolean showForce;
    private boolean showHandheldFolderComboBox;

    public ParticipantPickerPanel(boolean showWorkAreaOnly) {
    	this.showWorkAreaOnly = showWorkAreaOnly;
    }
    
    public ParticipantPickerPanel(ClassPeriod period, Person[] selectedPersons) {
        this(period, selectedPersons, false, true, true, false, false);
    }

    public ParticipantPickerPanel(ClassPeriod period, Person[] selectedPeople, boolean showDelete, boolean showForce) {
        this(period, selectedPeople, showDelete, showForce, true, false, false);
    }
    
    public ParticipantPickerPanel(ClassPeriod period, Person[] selectedPeople, boolean showDelete, boolean showForce, 
    		boolean sowLoggedIn, boolean showHandheldFolderComboBox) {
    	this(period, selectedPeople, showDelete, showForce, sowLoggedIn, showHandheldFolderComboBox, false);
    }

    /**
     * Sorting must happen before initUI, because makePersonSelectPanel builds the list rows
     * straight from personPopulation in array order.
     */
    public ParticipantPickerPanel(ClassPeriod classPeriod, Person[] selectedPersons, boolean showDelete, boolean showForce,
            boolean showLoggedInOnly, boolean showHandheldFolderComboBox, boolean showWorkAreaOnly) {
        this.classPeriod = classPeriod;
        if (selectedPersons != null) {
            this.initialPersonSelection = selectedPersons.clone();
        }
        // Uses a raw List, so the cast in the toArray line below is what yields a Person array.
        List p = classPeriod.getPeople();
        // The teacher stays only when the property manager shows the teacher in class view and the
        // roster has a teacher with user info.
        if (!isTeacherPresent()){
        	// hide the teacher from the list unless shown in class view
        	p.remove(classPeriod.getRoster().getTeacher());
        }
        this.personPopulation = (Person[]) p.toArray(new Person[p.size()]);
        
        this.showDelete = showDelete;
        this.showForce = showForce;
        this.showLoggedInOnly = showLoggedInOnly;
        this.showWorkAreaOnly = showWorkAreaOnly;
        this.showHandheldFolderComboBox = showHandheldFolderComboBox;
        Arrays.sort(personPopulation, new PersonNameComparator());
        initUI();
    }
    
	private boolean isTeacherPresent() {   
	    // Short-circuit order matters: the null teacher check must come before getUserInfo is
	    // called on it.
	    return NavCompLocator.getInstance().getPropertyManager().isTeacherInClassView() && 
	    (classPeriod.getRoster().getTeacher() != null) && 
	    classPeriod.getRoster().getTeacher().getUserInfo() != null;
    }
	
	/**
	 * Maps selected list rows back to Person objects by position in personPopulation.
	 */
	public Person[] getPersonSelection() {
        int[] idx = personList.getSelectedIndices();
        Person[] p = new Person[idx.length];
        int j = 0;
        // JList returns selected indices in ascending order, so one pass suffices: for a
        // population of 4 with rows 1 and 3 selected, j advances when i is 1 and 3, giving people
        // at indices 1 and 3. With nothing selected the loop body never runs and an empty array is
        // returned.
        for (int i = 0; i < personPopulation.length && j < idx.length; ++i) {
            Person person = personPopulation[i];
            if (i == idx[j]) {
                p[j++] = person;
            }
        }
        return p;
    }

    /**
     * Get only those people selected who are logged in.
     */
    public Person[] getBiasedPersonSelection(ClassSession classSession) {
        // When the logged-in filter is off or there is no session, the full selection is returned
        // unchanged.
        Person[] personSelection = getPersonSelection();
        if (isLoggedInOnly() && classSession != null) {
            ArrayList<Person> l = new ArrayList<Person>(personSelection.length);
            for (Person person : personSelection) {
                if (classSession.findUserSession(person.getUserInfo()) != null) {
                    l.add(person);
                }
            }
            // If no selected person has a user session, a warning is shown and null is returned
            // rather than an empty array, so callers must check for null.
            if (l.isEmpty()) {
                personSelection = null;
                ErrorUtils.showWarningAndProceed("participantPickerPanel.notLoggedInMessage", null);
            } else {
                personSelection = l.toArray(new Person[0]);
            }
        }
        return personSelection;
    }

    /**
     * Implement dialog constraint.
     */
    @Override
    public Object getResult() {
        return getPersonSelection();
    }

    public Dimension getIconPanelSize() {
        return iconPanel.getSize();
    }

    public Dimension getPersonSelectPanelSize() {
        return personSelectPanel.getSize();
    }

    @Override
    public String getTitle() {
        return title;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void setWizard(SimpleWizardDialog wizard) {
        this.wizard = wizard;
    }

    /**
     * Without a shown force box, the host's default force setting is the answer; with it, the
     * box's current state wins.
     */
    public boolean isForced() {
        // fetch the default from the platform, since we don't always show
        // force state
        boolean forced = NavCompLocator.getInstance().getPropertyManager().isDefaultForceFromHost();
        if (showForce) {
            forced = force.isSelected();
        }
        return forced;
    }

    /**
     * Should we delete?
     */
    public boolean isDeleted() {
        // Short-circuit keeps deleteAfter, which is null when not shown, from being read unless
        // showDelete is true.
        return showDelete && deleteAfter.isSelected();
    }

    public boolean isLoggedInOnly() {
        boolean loggedOnly = false;
        if (showLoggedInOnly) {
            loggedOnly = loggedInOnly.isSelected();
        }
        return loggedOnly;
    }

    /**
     * @return always true; screen capture is limited to the work area
     */
    public boolean isWorkAreaOnly() {
        return true;
    }

    /**
     * The repeat factor.
     */
    public int getRepeatCount() {
        // Defaults to 1 when the field is absent (non-debug mode); text that fails to parse is
        // logged and also leaves 1.
        int repeat = 1;
        if (repeatEntry != null) {
            try {
                repeat = Integer.parseInt(repeatEntry.getText());
            } catch (Exception s) {
                LOGGER.log(Level.SEVERE, s.getMessage(), s);
            }
        }
        return repeat;
    }

    public void setForceText(String text) {
        if (force != null) {
            force.setText(text);
        }
    }

    public String getForceText() {
        String text = null;
        if (force != null) {
            text = force.getText();
        }
        return text;
    }

    @Override
    public boolean canContinue() {
        // Next is allowed only while at least one row is selected.
        return personList.getSelectedIndex() != -1;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Button syncing waits for the final event of a drag or multi-select, but the wizard
        // update below runs on every event.
        if (!e.getValueIsAdjusting()) {
            int[] idx = personList.getSelectedIndices();

            // all selected => class button, otherwise participant button
            if (idx != null && idx.length == personPopulation.length) {
                classButton.setSelected(true);
            } else if (!participantButton.isSelected()) {
                participantButton.setSelected(true);
            }
        }

        // The wizard is null during initial construction, because setWizard is called later, so
        // the initial selection events skip this.
        if (wizard != null) {
            wizard.setNextEnabled(canContinue());
        }
    }

    /**
     * Initialize the dialog's UI.
     */
    private void initUI() {
    	LOGGER.fine(
    			(IS_XP ? "Running" : "Not running") +
    			" under Windows XP (OS = " + OS_NAME +")"
        );
        setName("ParticipantPickerPanel");
        // The icon panel must exist before the person panel, because building the list fires
        // valueChanged, which touches classButton and participantButton.
        makeIconPanel();
        makePersonSelectPanel();
        setLayout(new GridBagLayout());
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.VERTICAL;
        c.weighty = 1;
        // The icon toolbar fills vertically and takes the extra vertical space in its row.
        add(iconPanel, c);
        
        // spacer that moves the icons up
        c.weighty = 0;
        add(Box.createRigidArea(new Dimension(10, 100)), c);
        c.fill = GridBagConstraints.BOTH;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 1;
        // REMAINDER makes the person list the last cell of its row, and weightx gives it all spare
        // width.
        add(personSelectPanel, c);
        // Each optional component takes the next row counter value, so rows stay contiguous: with
        // only logged-in-only and force shown, they land at gridy 1 and 2.
        int row = 1;
		if (showHandheldFolderComboBox) {
			c.gridy = row++;
			// Two grid rows are used here, an empty panel followed by the folder panel,
			// left-aligned without stretching.
			add(new JPanel(), c);  // empty spacer row below the participant list

			c.gridy = row++;
			c.fill = GridBagConstraints.NONE;
			c.anchor = GridBagConstraints.WEST;
			add(createHandheldFolderPanel(), c);
		}
		if (showLoggedInOnly) {
			loggedInOnly = new JCheckBox(resourceManagement.lookupMessage("selectParticipantsDialog.loggedInOnly.text"));
			loggedInOnly.setName(resourceManagement.lookupMessage("selectParticipantsDialog.loggedInOnly.name"));
			c.fill = GridBagConstraints.HORIZONTAL;
			c.gridy = row++;
			add(loggedInOnly, c);			
		}
		if (showWorkAreaOnly) {
			workAreaOnly = new JCheckBox(resourceManagement.lookupMessage("selectParticipantsDialog.workAreaOnly.text"));
			c.fill = GridBagConstraints.HORIZONTAL;
			c.gridy = row++;
			// default to the previously stored value, if any
			String scrnCapWkAreaOnly = PropertyManager.getInstance().getProperty(
					"screenCapture.workAreaOnly"
			);
			// A missing property parses as false, so the box then starts unchecked.
			workAreaOnly.setSelected(Boolean.parseBoolean(scrnCapWkAreaOnly));
			add(workAreaOnly, c);			
		}
        if (showForce) {
            // The force box starts in the host's default force state, the same value isForced
            // falls back to when it is hidden.
            force = new JCheckBox(resourceManagement.lookupMessage("selectParticipantsDialog.force.text"), NavCompLocator.getInstance()
                    .getPropertyManager().isDefaultForceFromHost());
            c.fill = GridBagConstraints.HORIZONTAL;
            c.gridy = row++;
            add(force, c);
        }
        if (showDelete) {
            deleteAfter = new JCheckBox(resourceManagement.lookupMessage("selectParticipantsDialog.deleteOnCollect.text"));
            deleteAfter.setName(resourceManagement.lookupMessage("participantPickerPanel.person.deleteFromStudents.name"));
            c.fill = GridBagConstraints.HORIZONTAL;
            c.gridy = row++;
            add(deleteAfter, c);
        }
        // repeat count entry, only shown in debug mode
        if (ApplicationConstants.getDebugLevel() > 0) {
            JPanel p = new JPanel(new FlowLayout(FlowLayout.LEADING));
            repeatEntry = new JTextField("1");
            // Only the width is overridden, to 60 pixels; the preferred height of the text field
            // is kept.
            Dimension d = repeatEntry.getPreferredSize();
            d.width = 60;
            repeatEntry.setPreferredSize(d);
            p.add(repeatEntry);
            p.add(new JLabel(resourceManagement.lookupMessage("selectParticipantsDialog.repeatCount.text")));
            c.fill = GridBagConstraints.HORIZONTAL;
            c.gridy = row++;
            add(p, c);
        }
    }
    
	/**
     * Creates the combo box for the select destination handheld folder.
     */
	private JPanel createHandheldFolderPanel() {
		JPanel handheldFolderPanel = new JPanel();
		handheldFolderPanel.setLayout(new BorderLayout());

		JLabel handheldFolderLabel = new JLabel(resourceManagement.lookupMessage("sendWizard.handheldFolder.text"));
		// the possible folders are re-listed every time the panel is created
		HandheldFolderComboBox handheldFolderComboBox = HandheldFolderComboBox.getInstance();
		handheldFolderComboBox.refreshList();
		
		handheldFolderLabel.setLabelFor(handheldFolderComboBox);
		
		if (!NavPlatformManagement.isMac()) {
			// The mnemonic is the first character of the looked-up message and is not set on Mac.
			handheldFolderLabel.setDisplayedMnemonic(resourceManagement.lookupMessage("sendWizard.handheldFolder.mnemonic")
					.charAt(0));
		}
		// let combo box fill all vacant space in wizard
		handheldFolderComboBox.setPreferredSize(null);
		handheldFolderComboBox.setMaximumSize(null);
		handheldFolderComboBox.setMinimumSize(null);
		handheldFolderPanel.add(handheldFolderLabel, BorderLayout.WEST);
		handheldFolderPanel.add(handheldFolderComboBox, BorderLayout.CENTER);

		return handheldFolderPanel;
	}

    @Override
    public void actionPerformed(ActionEvent e) {

        // The class button's action command is its resource base key, set in makeIconPanelButton;
        // selecting every row then makes valueChanged select the class button. The participant
        // button needs no handling here.
        if ("participantPickerPanel.class.button".equals(e.getActionCommand())) {
            personList.setSelectionInterval(0, personList.getModel().getSize() - 1);
        }
    }

    private JToggleButton makeIconPanelButton(String base, ButtonGroup buttonGroup, String altButtonName) {
        // The icon always comes from the base key, while the text comes from the base key unless
        // altButtonName is given.
        ImageIcon i = NavCompLocator.getInstance().getGui().createImageIcon(resourceManagement.lookupMessage(base + ".icon"));
        String label = (altButtonName == null) ? resourceManagement.lookupMessage(base + ".text") : altButtonName;
        JToggleButton b = null;
        if (IS_XP) {
            // On XP the label is wrapped in HTML so multi-word text is centred under the icon,
            // with a tighter gap and margin.
            b = new JToggleButton("<html><center>" + label + "</center></html>", i);
            b.setIconTextGap(2);
            b.setMargin(new Insets(2, 2, 2, 2));
        } else {
            b = new JToggleButton(label, i);
        }
        // The action command is the base key that actionPerformed matches against.
        b.setActionCommand(base);
        b.setHorizontalTextPosition(SwingConstants.CENTER);
        b.setVerticalTextPosition(SwingConstants.BOTTOM);
        b.setAlignmentX(0.5f);
        b.addActionListener(this);

        if (!NavPlatformManagement.isMac()) {
            // Outside Mac, 10 pixels of padding are added inside the existing look-and-feel
            // border.
            b.setBorder(BorderFactory.createCompoundBorder(b.getBorder(), BorderFactory.createEmptyBorder(10, 10, 10, 10)));
        }

        buttonGroup.add(b);
        return b;
    }

    /**
     * Create the icon panel
     */
    private void makeIconPanel() {
        iconPanel = new JToolBar(JToolBar.VERTICAL);
        iconPanel.setFloatable(false);
        iconPanel.putClientProperty("JToolBar.isRollover", Boolean.TRUE);

        if (IS_XP) {
            // This client property is put on the panel itself, not on the toolbar.
            putClientProperty("XPStyle.subClass", "placesbar");
            setBorder(new EmptyBorder(1, 1, 1, 1));
        } else {
            setBorder(new BevelBorder(BevelBorder.LOWERED, UIManager.getColor("ToolBar.highlight"), UIManager
                    .getColor("ToolBar.background"), UIManager.getColor("ToolBar.darkShadow"), UIManager.getColor("ToolBar.shadow")));
        }

        ButtonGroup bg = new ButtonGroup();
        classButton = makeIconPanelButton("participantPickerPanel.class.button", bg, null);
        participantButton = makeIconPanelButton("participantPickerPanel.person.button", bg, null);

        classButton.setName(resourceManagement.lookupMessage("dialog.participantPickerPanel.classButton"));
        participantButton.setName(resourceManagement.lookupMessage("dialog.participantPickerPanel.paticipantButton"));

        if (NavPlatformManagement.isMac()) {
            // On Mac both buttons get the wider button's size so the column lines up.
            Dimension d = getWidest(classButton.getPreferredSize(), participantButton.getPreferredSize());
            classButton.setPreferredSize(d);
            classButton.setMaximumSize(d);
            participantButton.setPreferredSize(d);
            participantButton.setMaximumSize(d);
        }

        iconPanel.add(classButton);
        iconPanel.add(participantButton);

        // The page starts in participant mode; valueChanged may switch to the class button once
        // the initial selection is applied.
        participantButton.setSelected(true);
    }

    /**
     * Create the person selection panel.
     */
    private void makePersonSelectPanel() {
        // Teachers are labelled with the "teacher" message; everyone else as "Last, First".
        String[] listData = new String[personPopulation.length];

        for (int i = 0; i < personPopulation.length; ++i) {
            Person p = personPopulation[i];
            if (p instanceof Teacher) {
                listData[i] = resourceManagement.lookupMessage("teacher");
            } else {
                listData[i] = p.getLastName() + ", " + p.getFirstName();
            }
        }
        personList = new JList<String>(listData);
        // The listener is registered before the initial selection is applied, so that selection
        // already updates the toggle buttons.
        personList.addListSelectionListener(this);
        setInitialPersonSelection();
        personList.setBorder(BorderFactory.createEmptyBorder(1, 3, 1, 3));
        personList.setName(resourceManagement.lookupMessage("participantPickerPanel.person.list.name"));
        personSelectPanel = new JScrollPane(personList);
    }

    private void setInitialPersonSelection() {
        if (initialPersonSelection == null || initialPersonSelection.length == 0) {
            // With no initial selection, rows 0 through length minus 1 are all selected.
            personList.setSelectionInterval(0, personPopulation.length - 1);
        } else {
            int[] initialIndices = new int[initialPersonSelection.length];
            for (int i = 0; i < initialPersonSelection.length; i++) {
                // Each initial person is located by user name, so the caller's Person objects need
                // not be the same instances as the roster's.
                int j = getPersonIndex(initialPersonSelection[i]);
                initialIndices[i] = j;
            }
            personList.setSelectedIndices(initialIndices);
        }
    }

    private int getPersonIndex(Person person) {
        int index = -1;
        for (int j = 0; j < personPopulation.length; j++) {
            // User names match ignoring case, and the first match wins.
            if (personPopulation[j].getUserInfo().getUserName().equalsIgnoreCase(person.getUserInfo().getUserName())) {
                LOGGER.finest("Person: " + person.getUserInfo().getUserName() + " found at index " + j + " in class period.");
                index = j;
                break;
            }
        }
        if (index == -1) {
            LOGGER.log(Level.WARNING, "Person: " + person.getUserInfo().getUserName() + " not found in class period.");
        }
        // Returns -1 when no population member has that user name, after logging a warning.
        return index;
    }

    /**
     * Compares widths only and keeps d1 on a tie, so the height comes along with the winner: 80x60
     * against 90x50 gives 90x50.
     */
    public Dimension getWidest(Dimension d1, Dimension d2) {
        Dimension d = d1;
        if (d2.width > d1.width) {
            d = d2;
        }
        return d;
    }
    
    /**
     * Initializes the panel for the given class period.
     * 
     * @param classPeriod
     *            may not be null
     * @param selectedPersons
     *            the initially selected persons
     */
    public void init(ClassPeriod classPeriod, Person[] selectedPersons) {
        init(classPeriod, selectedPersons, false, true, true, false);
    }

    public void init(ClassPeriod classPeriod, Person[] selectedPeople, boolean showDelete, boolean showForce) {
        init(classPeriod, selectedPeople, showDelete, showForce, true, false);
    }
    
    /**
     * Initializes the panel, choosing which options are shown.
     */
    public void init(ClassPeriod classPeriod, Person[] selectedPersons, boolean showDelete, boolean showForce,
            boolean showLoggedInOnly, boolean showHandheldFolderComboBox) {
        this.classPeriod = classPeriod;
        if (selectedPersons != null) {
            this.initialPersonSelection = selectedPersons.clone();
        }
        // Repeats the constructor's setup for a panel built with the boolean-only constructor;
        // showWorkAreaOnly is left as that constructor set it.
        List p = classPeriod.getPeople();
        if (!isTeacherPresent()){
        	// hide the teacher from the list unless shown in class view
        	p.remove(classPeriod.getRoster().getTeacher());
        }
        this.personPopulation = (Person[]) p.toArray(new Person[p.size()]);

        this.showDelete = showDelete;
        this.showForce = showForce;
        this.showLoggedInOnly = showLoggedInOnly;
        this.showHandheldFolderComboBox = showHandheldFolderComboBox;
        Arrays.sort(personPopulation, new PersonNameComparator());
        initUI();
    }

    /**
     * Only the initialization fields are cleared; the components built by initUI remain.
     */
    public void clear() {
        // initialization fields
        this.classPeriod = null;
        this.initialPersonSelection = null;
        this.personPopulation = null;
    }

    /**
     * Sort the person array: teachers first, then by last and first name
     */
    private class PersonNameComparator implements Comparator<Object> {
        @Override
        public int compare(Object o1, Object o2) {
            Person p1 = (Person) o1;
            Person p2 = (Person) o2;
            // The teacher must sort first
            if (p1 instanceof Teacher) {
                if (p2 instanceof Teacher) {
                    return 0;
                } else {
                    // p1 comes first
                    return -1;
                }
            } else if (p2 instanceof Teacher) {
                return 1;
            }
            // Last names, then first names, are compared ignoring case: "adams, Zoe" and "Adams,
            // amy" tie on last name, so "amy" sorts before "Zoe".
            int i = p1.getLastName().compareToIgnoreCase(p2.getLastName());
            if (i == 0) {
                return p1.getFirstName().compareToIgnoreCase(p2.getFirstName());
            } else {
                return i;
            }
        }
    }
}
