/*
 * Builds a wizard page where the user types a class name and an optional section, checks them with
 * verifyAdd, and collects accepted entries as rows of a private table model. Each edit of the
 * class-name field calls updateAddEnabled, which enables the add action while the trimmed name is
 * not empty and, once a wizard is attached, enables Next/Finish only while the table has rows. The
 * add action validates, appends a ClassPeriodElement, clears both fields and returns focus to the
 * name field. Callers read the rows back through getClassPeriods; the roster is only read, for
 * duplicate checks.
 */
package com.ti.et.classws.gui.dialogs;

import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.ClassPeriodElement;
import com.ti.eps.nav.host.gui.utilities.JTIButton;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.ClassPeriodName;
import com.ti.eps.nav.host.model.roster.DeviceType;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.classws.gui.utilities.wizard.AddClassesWizard;
import com.ti.et.classws.gui.wizards.WizardPanel;
import com.ti.et.phoenix.app.Application;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class AddClassPeriodPanel extends WizardPanel {

	private static final long serialVersionUID = 1L;
	private static final int CLASS_ICON_COL = 0;
	private static final int CLASS_NAME_COL = 1;
	private static final int CLASS_DEVICE_COL = 2;
	private AddClassesWizard wizard;

	private JTextField classPeriodTextField;
	private JTextField classSectionTextField;
	private JTIButton classPeriodAddButton;
	private JTable classPeriodList;
	private ClassPeriodTableModel classPeriodTableModel;
	private Vector<ClassPeriod> classPeriodswithStudents;
	/**
	 * Loaded once per panel and returned for every icon cell; its width and height also size the
	 * first column and the row height.
	 */
	private Icon classIcon = Application.getINSTANCE()
			.getAppDelegateManager().getDelegate("classroom")
			.getResourceManager().createImageIcon("class24.png");
	private IResourceManagement mResourceManager = Application
			.getINSTANCE().getAppDelegateManager().getDelegate("classroom")
			.getResourceManager();
	private Action addAction;
	private static final int NAME_TEXT_FIELD_WIDTH = 21;

	/**
	 * These strings depend on mResourceManager, which is declared above and so is initialised
	 * first.
	 */
	private final String HEADER_STRING = mResourceManager
			.lookupMessage("addClassDialog.classNameInformationTitle.text");

	private final String INSTRUCTIONS_TEXT = mResourceManager
			.lookupMessage("addClassDialog.classNamePropmtLabel.text");
	private final String HINT_TEXT = mResourceManager
			.lookupMessage("addClassDialog.classNameHintLabel.text");

	private static final Logger LOG = Logger.getLogger(AddClassPeriodPanel.class.getName());

	/**
	 * Creates the panel for the given wizard.
	 */
	public AddClassPeriodPanel(AddClassesWizard wizard) {
		super(Application.getINSTANCE()
				.getAppDelegateManager().getDelegate("classroom")
				.getResourceManager().lookupMessage("addClassDialog.title.label"));

		// initUI runs before wizard is assigned, so its updateAddEnabled call only sets the add
		// action; the call below repeats it with the wizard set, so Next/Finish starts disabled
		// for the empty table.
		initUI();
		this.wizard = wizard;
		classPeriodswithStudents = new Vector<ClassPeriod>();
		updateAddEnabled();
	}

	public JButton getDefaultButton() {
		// The mnemonic is applied on each request, to whichever button the field holds at that
		// time.
		classPeriodAddButton.setMnemonic(MessageUtils
				.lookupMnemonic("addClassDialog.addClassPeriodButton.mnemonic"));
		return classPeriodAddButton;
	}

	private String getClassPeriodName() {
		return classPeriodTextField.getText().trim();
	}

	private String getSectionName() {
		return classSectionTextField.getText().trim();
	}

	/**
	 * Every class added here gets device type 4; DeviceType.getLabel turns it into the description
	 * stored in the row.
	 */
	private int getClassPeriodDeviceType() {
		return 4;
	}

	/**
	 * Returns the vector itself, not a copy, so callers see and share later changes.
	 */
	public Vector<ClassPeriod> getClassPeriodwithStudents() {
		return classPeriodswithStudents;
	}

	/**
	 * Copies the rows into an array in table order; with no rows the array has length zero.
	 */
	public ClassPeriodElement[] getClassPeriods() {
		ClassPeriodElement[] list = new ClassPeriodElement[classPeriodTableModel
				.getRowCount()];

		for (int i = 0; i < classPeriodTableModel.getRowCount(); i++) {
			list[i] = classPeriodTableModel.getClassPeriodElement(i);

		}
		return list;
	}

	private void initUI() {

		addAction = new AddAction();

		setPreferredSize(new Dimension(490, 400));
		JLabel titleLabel = new JLabel(mResourceManager
				.lookupMessage("addClassDialog.classNameLabel.text"));

		JLabel sectionLabel = new JLabel(mResourceManager
				.lookupMessage("addClassDialog.sectionNameLabel.text"));

		this.setLayout(new FlowLayout(FlowLayout.LEFT));

		JPanel topPanel = new JPanel();
		JPanel classPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel sectionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

		// text field for class
		classPeriodTextField = new JTextField("", NAME_TEXT_FIELD_WIDTH);
		classPeriodTextField.setName(mResourceManager.lookupMessage("dialog.addClass.className.name"));
		titleLabel.setLabelFor(classPeriodTextField);

		classSectionTextField = new JTextField("", NAME_TEXT_FIELD_WIDTH);
		classSectionTextField.setName(mResourceManager.lookupMessage("dialog.addClass.classSection.name"));

		// The field is overwritten by the button createTextFieldsPanel builds, and that later
		// button is the one getDefaultButton returns.
		classPeriodAddButton = new JTIButton(addAction);
		classPeriodAddButton.setName(mResourceManager.lookupMessage("dialog.addClass.addButton.name"));
		// set up the instruction text
		JTextPane instructionTextPane = new JTextPane();
		instructionTextPane.setPreferredSize(new Dimension(460, 140));
		// An alpha of 0 gives a fully transparent background colour.
		instructionTextPane.setBackground(new Color(0, 0, 0, 0));
		StyledDocument doc = instructionTextPane.getStyledDocument();
		instructionTextPane.setEditable(false);

		SimpleAttributeSet normalSet = new SimpleAttributeSet();
		StyleConstants.setFontSize(normalSet, 12);

		SimpleAttributeSet boldSet = new SimpleAttributeSet();
		StyleConstants.setFontSize(boldSet, 15);
		StyleConstants.setBold(boldSet, true);

		try {

			// Each insert appends at the current end, giving a bold header, a blank line, the
			// instructions, a blank line and the hint; if one insert fails the rest are skipped
			// and the error is logged.
			doc.insertString(doc.getLength(), HEADER_STRING, boldSet);
			doc.insertString(doc.getLength(), "\n\n", null);
			doc.insertString(doc.getLength(), INSTRUCTIONS_TEXT, normalSet);
			doc.insertString(doc.getLength(), "\n\n", null);
			doc.insertString(doc.getLength(), HINT_TEXT, normalSet);
		} catch (BadLocationException ble) {
			LOG.log(Level.SEVERE, ble.getMessage(), ble);
		}

		sectionPanel.add(sectionLabel);
		sectionPanel.add(classSectionTextField);
		topPanel.add(instructionTextPane);
		classPanel.add(titleLabel);
		classPanel.add(classPeriodTextField);
		// Only the class-name field is watched, so edits to the section never change whether the
		// add action is enabled.
		classPeriodTextField.getDocument().addDocumentListener(
				new ClassNameListener());
		update();
		classPanel.add(classPeriodAddButton);

		// Add components

		add(topPanel);
		// The grid panel re-adds the class and section text fields; a Swing component has one
		// parent, so adding them there takes them out of classPanel and sectionPanel.
		add(createTextFieldsPanel());

		classPeriodTableModel = new ClassPeriodTableModel();
		classPeriodList = new JTable(classPeriodTableModel);
		classPeriodList.setName(mResourceManager.lookupMessage("dialog.addClass.classTable.name"));

		classPeriodList.getColumnModel().getColumn(CLASS_ICON_COL)
				.setCellRenderer(new TableImageRenderer());
		// Caps the icon column at the icon width plus 4 pixels of padding.
		classPeriodList.getColumnModel().getColumn(CLASS_ICON_COL)
				.setMaxWidth(classIcon.getIconWidth() + 4);

		// Raises the row height only when it is below the icon height plus 2; for an icon 24
		// pixels high, any smaller row height becomes 26.
		if (classPeriodList.getRowHeight() < classIcon.getIconHeight() + 2)
			classPeriodList.setRowHeight(classIcon.getIconHeight() + 2);
		classPeriodList.setShowHorizontalLines(false);
		classPeriodList.setShowVerticalLines(false);
		// With no header, no grid lines and no focus the table reads as a plain list.
		classPeriodList.setTableHeader(null);
		classPeriodList.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		classPeriodList.setFocusable(false);
		classPeriodList
				.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		JScrollPane scroll = new JScrollPane(classPeriodList);
		// Matches the viewport to the table so the space below the last row has the same colour.
		scroll.getViewport().setBackground(classPeriodList.getBackground());
		scroll.setPreferredSize(new Dimension(482, 95));

		scroll.setName(mResourceManager.lookupMessage("dialog.addClass.classList.name"));
		this.add(scroll);
		updateAddEnabled();

	}

	/**
	 * Builds the grid panel holding the class and section labels, their text
	 * fields and the add button.
	 * 
	 * @return A JPanel with the labels, text fields and add button.
	 */
	public JPanel createTextFieldsPanel() {
		JPanel panel = new JPanel();

		JLabel titleLabel = new JLabel(mResourceManager
				.lookupMessage("addClassDialog.classNameLabel.text"));

		JLabel sectionLabel = new JLabel(mResourceManager
				.lookupMessage("addClassDialog.sectionNameLabel.text"));

		// Replaces the button field, so this button is the one shown and returned by
		// getDefaultButton; it shares addAction, so its enabled state follows updateAddEnabled.
		classPeriodAddButton = new JTIButton(addAction);
		classPeriodAddButton.setName(mResourceManager.lookupMessage("dialog.addClass.addButton.name"));
		classPeriodAddButton.setSize(10, 10);

		panel.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		Insets mainInset = new Insets(1, 0, 10, 0);
		Insets textFieldInset = new Insets(1, 5, 10, 0);
		// Column 0 holds the right-anchored labels, column 1 the text fields stretched
		// horizontally with a 5-pixel left gap, and row 1 also carries a 5x5 spacer in column 2
		// and the add button in column 3.
		c.anchor = GridBagConstraints.EAST;
		c.insets = mainInset;
		c.gridx = 0;
		c.gridy = 0;
		panel.add(titleLabel, c);
		c.gridy = 1;
		panel.add(sectionLabel, c);
		c.gridx = 2;
		panel.add(Box.createRigidArea(new Dimension(5, 5)), c);
		c.gridx = 3;
		panel.add(classPeriodAddButton, c);
		c.gridx = 1;
		c.insets = textFieldInset;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridy = 0;
		panel.add(classPeriodTextField, c);
		c.gridy = 1;
		panel.add(classSectionTextField, c);

		return panel;
	}

	public void updateAddEnabled() {
		// The name is trimmed, so a field holding only spaces keeps the add action disabled.
		boolean enable = getClassPeriodName().length() > 0;
		addAction.setEnabled(enable);
		// Next/Finish is enabled exactly when at least one row has been added; with no wizard
		// attached only the add action changes.
		if (wizard != null) {
			wizard.setNextFinishButtonEnabled(classPeriodTableModel.getRowCount() > 0 ? true
					: false);

		}
	}

	/**
	 * Verify that the adding of a class is a valid operation.
	 */
	private boolean verifyAdd() {
		// badClass and badSection are set true when the class and section pass their checks;
		// alreadyInRoster starts true so any path that skips the duplicate checks still returns
		// false.
		boolean badClass = false;
		boolean badSection = false;
		boolean alreadyInList = false;
		boolean alreadyInRoster = true;
		try {
			ClassPeriodName cpName;

			// An empty section builds the name from the class alone and counts as passing;
			// otherwise the section must satisfy isValidSectionPeriodName and contain no dot.
			if (getSectionName() == null || getSectionName().length() <= 0) {
				cpName = new ClassPeriodName(getClassPeriodName());
				badSection = true;
			} else {
				cpName = new ClassPeriodName(getClassPeriodName(),
						getSectionName());

				if (ClassPeriodName.isValidSectionPeriodName(getSectionName())
						&& !ClassPeriodName.containsDot(getSectionName())) {
					badSection = true;
				}
			}

			if (ClassPeriodName.isValidClassPeriodName(getClassPeriodName())
					&& !ClassPeriodName.containsDot(getClassPeriodName())) {
				badClass = true;
			}

			// Duplicate checks run only when both names pass: the table is compared
			// case-insensitively with cpName's string form, and the roster is searched, with
			// equals on ClassPeriodName, only if the table has no match.
			if (badClass && badSection) {
				for (int i = 0; i < classPeriodTableModel.getRowCount(); i++)
					if (classPeriodTableModel.getClassPeriodElement(i)
							.getClassName()
							.equalsIgnoreCase(cpName.toString())) {
						alreadyInList = true;
						break;
					}

				if (!alreadyInList) {
					alreadyInRoster = false;
					Iterator<?> it = NavCompLocator.getInstance()
							.getHostModelManager().getRoster()
							.getAllClassPeriods().iterator();
					while (it.hasNext())
						if (((ClassPeriod) it.next()).getName().equals(cpName)) {
							alreadyInRoster = true;
							break;
						}
				}

			}
		} catch (Exception ex) {
			// Any exception during the checks marks the class as failing, so the invalid-class
			// warning is shown.
			badClass = false;
		}

		// At most one warning is shown, chosen in this order: invalid class, invalid section,
		// already in the table, already in the roster.
		if (!badClass) {
			JOptionPane.showMessageDialog(
					this,

					Application.getINSTANCE()
							.getAppDelegateManager().getDelegate("classroom")
							.getResourceManager().getFormattedString(
									"error.invalidClassName.text", new String[] { getClassPeriodName() }),
					Application.getINSTANCE()
							.getAppDelegateManager().getDelegate("classroom")
							.getResourceManager().lookupMessage(
									"error.invalidClassName.title"),
					JOptionPane.WARNING_MESSAGE);
		} else if (!badSection) {
			JOptionPane.showMessageDialog(
					this,

					Application.getINSTANCE()
							.getAppDelegateManager().getDelegate("classroom")
							.getResourceManager().getFormattedString(
									"error.invalidSectionName.text",
									new String[] { getSectionName() }),
					Application.getINSTANCE()
							.getAppDelegateManager().getDelegate("classroom")
							.getResourceManager().lookupMessage(
									"error.invalidSectionName.title"),
					JOptionPane.WARNING_MESSAGE);
		} else if (alreadyInList) {
			JOptionPane.showMessageDialog(
					this,

					Application.getINSTANCE()
							.getAppDelegateManager().getDelegate("classroom")
							.getResourceManager().getFormattedString(
									"error.addNameAlreadyInList.text",
									new String[] { getClassPeriodName() }),
					Application.getINSTANCE()
							.getAppDelegateManager().getDelegate("classroom")
							.getResourceManager().lookupMessage(
									"error.invalidClassName.title"),
					JOptionPane.WARNING_MESSAGE);
		} else if (alreadyInRoster) {
			JOptionPane.showMessageDialog(
					this,

					Application.getINSTANCE()
							.getAppDelegateManager().getDelegate("classroom")
							.getResourceManager().getFormattedString(
									"error.addNameAlreadyInRoster.text",
									new String[] { getClassPeriodName() }),
					Application.getINSTANCE()
							.getAppDelegateManager().getDelegate("classroom")
							.getResourceManager().lookupMessage(
									"error.invalidClassName.title"),
					JOptionPane.WARNING_MESSAGE);
		}
		// Trace: a passing class with a failing section leaves badSection false, skips the
		// duplicate checks and keeps alreadyInRoster true, so the section warning appears and the
		// result is false.
		return badClass && !alreadyInList && !alreadyInRoster;
	}

	// Listeners ------------------------------------------------------------

	/**
	 * Nested class which responds to action events.
	 */
	private class AddAction extends AbstractAction {
		private static final long serialVersionUID = 1L;

		public AddAction() {
			super(mResourceManager.lookupMessage("addClassDialog.addClassButton.text"));
		}

		public void actionPerformed(ActionEvent e) {
			// When verifyAdd fails it has already shown its warning, so nothing else happens.
			if (verifyAdd()) {
				ClassPeriodElement elem;
				int deviceType = getClassPeriodDeviceType();

				String deviceTypeDesc = DeviceType.getLabel(deviceType);

				// A non-empty section selects the element constructor that takes it; otherwise the
				// element carries only the class name.
				if (getSectionName() != null && getSectionName().length() > 0) {
					elem = new ClassPeriodElement(getClassPeriodName(),
							getSectionName(), deviceType, deviceTypeDesc);
				} else {
					elem = new ClassPeriodElement(getClassPeriodName(),
							deviceType, deviceTypeDesc);
				}

				// Appending fires an insert event for the new row; the following updateAddEnabled
				// call then turns Next/Finish on once the first row exists.
				classPeriodTableModel.addElement(elem);

				// Update the status of the Add Class button.
				updateAddEnabled();

				// Clear the text field.
				classPeriodTextField.setText("");
				// Clearing the class field fires ClassNameListener, which disables the add action
				// again until a new name is typed.
				classSectionTextField.setText("");

				// Set focus back to the text field.
				classPeriodTextField.requestFocus();

			}
		}
	}

	/**
	 * Nested class which responds to class name change events.
	 */
	private class ClassNameListener implements DocumentListener {
		/**
		 * Every kind of document change re-evaluates the add action and Next/Finish.
		 */
		public void changedUpdate(DocumentEvent event) {
			updateAddEnabled();
		}

		public void insertUpdate(DocumentEvent event) {
			updateAddEnabled();
		}

		public void removeUpdate(DocumentEvent event) {
			updateAddEnabled();
		}
	}

	/**
	 * Nested class which holds the table data for the class period list.
	 */
	private class ClassPeriodTableModel extends AbstractTableModel {
		private static final long serialVersionUID = 1L;
		/**
		 * Rows are kept in insertion order and cast back to ClassPeriodElement on read, so only
		 * elements added through addElement belong here.
		 */
		List<Object> elements = new ArrayList<Object>();

		public ClassPeriodElement getClassPeriodElement(int row) {
			return (ClassPeriodElement) elements.get(row);
		}

		public int getColumnCount() {
			// Only the icon and name columns are reported, so the table never asks for column 2
			// and the device description is not displayed.
			return 2;
		}

		public int getRowCount() {
			return elements.size();
		}

		public void addElement(ClassPeriodElement element) {
			// The new row's index is the old size; adding to two rows inserts row 2, and the event
			// names only that row.
			int index = elements.size();
			elements.add(element);
			fireTableChanged(new TableModelEvent(this, index, index,
					TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
		}

		public Object getValueAt(int row, int col) {

			// Column 0 returns the shared icon for every row; a column outside the three constants
			// gives null.
			switch (col) {
			case CLASS_ICON_COL:
				return classIcon;
			case CLASS_NAME_COL:
				return ((ClassPeriodElement) elements.get(row)).getClassName();
			case CLASS_DEVICE_COL:
				return ((ClassPeriodElement) elements.get(row)).getDeviceTypeDesc();
			}
			return null;
		}
	}

	private class TableImageRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			// The superclass sets the value's text, so the text is cleared and the icon set
			// instead; a null value leaves the cell blank, and the centred label itself is
			// returned.
			JLabel label = (JLabel) super.getTableCellRendererComponent(table,
					value, isSelected, hasFocus, row, column);
			// Set empty text
			label.setText("");
			// Clear icon
			label.setIcon(null);
			// Set icon
			if (value != null)
				setIcon((Icon) value);
			setHorizontalAlignment(SwingConstants.CENTER);
			return this;
		}
	}

}
