/*
 * Builds a modal wizard dialog that shows registered panel descriptors one at a time in a card
 * layout, above a row of eight buttons that all report to one controller. The constructor flag
 * picks that controller: UpdateRosterWizardController or AddClassesWizardController. The
 * controller also receives the synthetic Cancel raised by the close box and by Escape. Button
 * texts and the Back and Next enabled states flow one way: callers change AddClassesWizardModel,
 * the model fires property changes, and propertyChange copies the new values onto the buttons.
 * Which buttons are visible is set separately by the set...Buttons methods. Panels must be
 * registered before setCurrentPanel can show them, and showModalDialog blocks until close stores
 * the return code and disposes the dialog.
 */
package com.ti.et.classws.gui.utilities.wizard;

import com.ti.et.phoenix.app.Application;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

/**
 * The add classes wizard: a modal dialog showing the registered panel descriptors
 * one at a time (card layout) above a row of buttons. The buttons are handled by
 * an AddClassesWizardController, or an UpdateRosterWizardController when the
 * wizard updates a roster; their texts and enabled states come from the model.
 */
public class AddClassesWizard implements PropertyChangeListener {

	private static final Logger LOG = Logger.getLogger(AddClassesWizard.class.getName());

	/**
	 * Looked up once, when the class loads, from the classroom delegate. Every text constant below
	 * is therefore fixed from then on.
	 */
	private static final IResourceManagement RESOURCES = Application.getINSTANCE()
		.getAppDelegateManager().getDelegate("classroom").getResourceManager();

	public static final String NEXT_TEXT = RESOURCES.lookupMessage("addClassesWizard.next.text");
	public static final String BACK_TEXT = RESOURCES.lookupMessage("addClassesWizard.back.text");
	public static final String FINISH_TEXT = RESOURCES.lookupMessage("addClassesWizard.finish.text");
	public static final String CANCEL_TEXT = RESOURCES.lookupMessage("addClassesWizard.cancel.text");
	public static final String OK_TEXT = RESOURCES.lookupMessage("addClassesWizard.ok.text");
	public static final String DETAILS_TEXT = RESOURCES.lookupMessage("addClassesWizard.details.text");
	public static final String ADDSTUDENT_TEXT = RESOURCES.lookupMessage("addClassesWizard.addStudent.text");
	public static final String ADDNEXTSTUDENT_TEXT = RESOURCES.lookupMessage("addClassesWizard.addNextStudent.text");
	public static final String YES_TEXT = RESOURCES.lookupMessage("addClassesWizard.yes.text");
	public static final String UPDATE_TEXT = RESOURCES.lookupMessage("addClassesWizard.update.text");

	public static final String ADDCLASSES_TITLE = RESOURCES.lookupMessage("addClassesWizard.addClasses.title");
	public static final String ADDCLASSES_MANUALLY_TITLE = RESOURCES.lookupMessage("addClassesWizard.addClassesManually.title");
	public static final String IMPORT_CLASSES_TITLE = RESOURCES.lookupMessage("addClassesWizard.importClasses.title");
	public static final String ADDSTUDENTS_TITLE = RESOURCES.lookupMessage("addClassesWizard.addStudents.title");

	/**
	 * The constructor adds this wizard as a listener, so every button text or enabled change made
	 * on the model reaches the buttons.
	 */
	private final AddClassesWizardModel wizardModel = new AddClassesWizardModel();
	private final AddClassesWizardController wizardController;
	private final JDialog wizardDialog;

	private final JPanel cardPanel = new JPanel();
	private final CardLayout cardLayout = new CardLayout();

	/**
	 * Field initializers run before the constructor body, so the buttons exist when initComponents
	 * adds the controller to them. Each button's action command is also its component name.
	 */
	private final JButton backButton = createButton("BackButtonActionCommand", BACK_TEXT);
	private final JButton nextButton = createButton("NextButtonActionCommand", NEXT_TEXT);
	private final JButton addStudentButton = createButton("AddStudentButtonActionCommand", ADDSTUDENT_TEXT);
	private final JButton yesButton = createButton("yesButtonActionCommand", YES_TEXT);
	private final JButton updateButton = createButton("updateButtonActionCommand", UPDATE_TEXT);
	private final JButton detailsButton = createButton("detailsButtonActionCommand", DETAILS_TEXT);
	private final JButton okButton = createButton("OkButtonActionCommand", OK_TEXT);
	private final JButton cancelButton = createButton("CancelButtonActionCommand", CANCEL_TEXT);

	/**
	 * Starts at 1, which showModalDialog returns unless close was called with another code.
	 */
	private int returnCode = 1;

	/**
	 * @param owner the frame the dialog belongs to
	 * @param updateRoster true for the update roster wizard, false for add classes
	 */
	public AddClassesWizard(Frame owner, boolean updateRoster) {
		// Modal, so setVisible(true) in showModalDialog blocks until the dialog is hidden.
		wizardDialog = new JDialog(owner, ADDCLASSES_TITLE, true);
		// The controller must be created before initComponents, which adds it as the action
		// listener of every button.
		wizardController = updateRoster ? new UpdateRosterWizardController(this)
			: new AddClassesWizardController(this);
		// Listening starts before any panel or button state is set, so no model change made
		// afterwards is lost.
		wizardModel.addPropertyChangeListener(this);
		initComponents();
		// Starts with Back, Next and Cancel visible and the other five buttons hidden.
		setDefaultButtons();
	}

	private JButton createButton(String actionCommand, String text) {
		JButton button = new JButton(text);
		button.setActionCommand(actionCommand);
		button.setName(actionCommand);
		return button;
	}

	private void initComponents() {
		cardPanel.setLayout(cardLayout);
		cardPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(8, 10, 10, 10));
		// The leading glue pushes the buttons to the right edge, and each button is preceded by a
		// 5-pixel strut.
		buttonPanel.add(Box.createHorizontalGlue());
		JButton[] buttons = { backButton, nextButton, addStudentButton, yesButton, updateButton,
			detailsButton, okButton, cancelButton };
		for (JButton button : buttons) {
			button.addActionListener(wizardController);
			buttonPanel.add(Box.createHorizontalStrut(5));
			buttonPanel.add(button);
		}

		JPanel southPanel = new JPanel(new BorderLayout());
		southPanel.add(new JSeparator(), BorderLayout.NORTH);
		southPanel.add(buttonPanel, BorderLayout.CENTER);

		wizardDialog.getContentPane().setLayout(new BorderLayout());
		wizardDialog.getContentPane().add(cardPanel, BorderLayout.CENTER);
		wizardDialog.getContentPane().add(southPanel, BorderLayout.SOUTH);
		// Enter presses Next until a set...Buttons method picks another default button.
		wizardDialog.getRootPane().setDefaultButton(nextButton);

		// closing the window or pressing escape is a cancel
		wizardDialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		wizardDialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				cancel();
			}
		});
		// Bound with WHEN_IN_FOCUSED_WINDOW so that Escape works whichever component inside the
		// dialog has focus.
		KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
		wizardDialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escape, "ESCAPE");
		wizardDialog.getRootPane().getActionMap().put("ESCAPE", new AbstractAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				cancel();
			}
		});
	}

	private void cancel() {
		// Only a visible dialog forwards the cancel. A close event or Escape that arrives after
		// close has hidden the dialog therefore does not reach the controller.
		if (wizardDialog.isVisible()) {
			// The controller gets the same event as a real Cancel click: cancelButton as the
			// source, with its action command.
			wizardController.actionPerformed(new ActionEvent(cancelButton,
				ActionEvent.ACTION_PERFORMED, cancelButton.getActionCommand()));
		}
	}

	public AddClassesWizardModel getModel() {
		return wizardModel;
	}

	public JDialog getDialog() {
		return wizardDialog;
	}

	public JButton getBackButton() {
		return backButton;
	}

	/**
	 * Adds a panel to the wizard under the identifier.
	 */
	public void registerWizardPanel(Object id, AddClassesWizardPanelDescriptor panel) {
		// The card is named by id.toString(), while the model keys on the id object itself. Ids
		// therefore need distinct toString values for setCurrentPanel to show the right card.
		cardPanel.add(panel.getPanelComponent(), id.toString());
		wizardModel.registerPanel(id, panel);
	}

	/**
	 * Shows the panel registered under the identifier and sets the button texts
	 * and states from its rules. The visibility of the buttons is left as it is.
	 */
	public void setCurrentPanel(Object id) {
		// The model returns false for an id that was never registered, and the card and buttons
		// then stay as they were.
		if (id == null || !wizardModel.setCurrentPanel(id)) {
			LOG.warning("Attempted to show an unregistered wizard panel: " + id);
			return;
		}
		// The model has already fired the current-panel event, which requests focus for the panel
		// component, before the card is shown. The controller then resets the button texts and
		// states through the model.
		cardLayout.show(cardPanel, id.toString());
		wizardController.resetButtonsToPanelRules();
	}

	public void setNextFinishButtonEnabled(boolean enabled) {
		// Boxed because the model stores button states as objects and compares them with equals to
		// skip unchanged values.
		wizardModel.setNextFinishButtonEnabled(Boolean.valueOf(enabled));
	}

	/** Back, Next and Cancel. */
	public void setDefaultButtons() {
		showButtons(backButton, nextButton, cancelButton);
		wizardDialog.getRootPane().setDefaultButton(nextButton);
	}

	/** The buttons of the import steps: Back, Next and Cancel. */
	public void setImportButtons() {
		showButtons(backButton, nextButton, cancelButton);
		wizardDialog.getRootPane().setDefaultButton(nextButton);
	}

	/** Only OK, which closes the wizard. */
	public void setOkButton() {
		showButtons(okButton);
		// OK also becomes the button that Enter presses.
		wizardDialog.getRootPane().setDefaultButton(okButton);
	}

	/** The buttons of the import details panel: Details and Update. */
	public void setUpdateButtons() {
		showButtons(detailsButton, updateButton);
		wizardDialog.getRootPane().setDefaultButton(updateButton);
	}

	/** Shows the Add Student button beside the others. */
	public void addStudentButton() {
		// Unlike the set...Buttons methods, this hides nothing, so it belongs after one of them. A
		// later set...Buttons call hides Add Student again.
		addStudentButton.setVisible(true);
	}

	private void showButtons(JButton... visibleButtons) {
		// Every button not passed in is hidden. For example, showButtons(okButton) hides the other
		// seven.
		JButton[] all = { backButton, nextButton, addStudentButton, yesButton, updateButton,
			detailsButton, okButton, cancelButton };
		for (JButton button : all) {
			boolean visible = false;
			for (JButton shown : visibleButtons) {
				// Compared by identity, since callers pass the same button fields.
				visible |= (shown == button);
			}
			button.setVisible(visible);
		}
	}

	/**
	 * Shows the wizard and returns when it is closed.
	 * @return the code given to close
	 */
	public int showModalDialog() {
		// pack sizes the dialog to its preferred size. The card layout's preferred size is that of
		// its largest registered panel.
		wizardDialog.pack();
		// the dialog may have a fixed preferred size: grow it to what the (widest) page needs
		Dimension need = wizardDialog.getContentPane().getPreferredSize(), have = wizardDialog.getContentPane().getSize();
		// Grows only, never shrinks. If the content needs 600x400 but has 580x400 after pack, the
		// dialog widens by 20 and keeps its height.
		wizardDialog.setSize(wizardDialog.getWidth() + Math.max(0, need.width - have.width),
			wizardDialog.getHeight() + Math.max(0, need.height - have.height));
		// Centred over the owner frame.
		wizardDialog.setLocationRelativeTo(wizardDialog.getOwner());
		// Blocks here until close hides the dialog, and then returns the stored returnCode.
		wizardDialog.setVisible(true);
		return returnCode;
	}

	/**
	 * Closes the wizard with the return code (0 when finished, 1 otherwise).
	 */
	public void close(int code) {
		// Stored before hiding, because hiding releases showModalDialog, which returns the code at
		// once.
		returnCode = code;
		wizardController.clear();
		wizardDialog.setVisible(false);
		wizardDialog.dispose();
	}

	public void propertyChange(PropertyChangeEvent evt) {
		String property = evt.getPropertyName();
		Object value = evt.getNewValue();
		if (AddClassesWizardModel.CURRENT_PANEL_DESCRIPTOR_PROPERTY.equals(property)) {
			// The model fires this property only for a registered, non-null descriptor, so the
			// cast receives a descriptor. A descriptor without a component is skipped.
			Component component = ((AddClassesWizardPanelDescriptor) value).getPanelComponent();
			if (component != null) {
				component.requestFocusInWindow();
			}
		} else if (AddClassesWizardModel.BACK_BUTTON_TEXT_PROPERTY.equals(property)) {
			backButton.setText((String) value);
		} else if (AddClassesWizardModel.NEXT_FINISH_BUTTON_TEXT_PROPERTY.equals(property)) {
			nextButton.setText((String) value);
		} else if (AddClassesWizardModel.CANCEL_BUTTON_TEXT_PROPERTY.equals(property)) {
			cancelButton.setText((String) value);
		} else if (AddClassesWizardModel.OK_BUTTON_TEXT_PROPERTY.equals(property)) {
			okButton.setText((String) value);
		} else if (AddClassesWizardModel.DETAILS_BUTTON_TEXT_PROPERTY.equals(property)) {
			detailsButton.setText((String) value);
		} else if (AddClassesWizardModel.ADD_STUDENT_BUTTON_TEXT_PROPERTY.equals(property)) {
			addStudentButton.setText((String) value);
		} else if (AddClassesWizardModel.YES_BUTTON_TEXT_PROPERTY.equals(property)) {
			yesButton.setText((String) value);
		} else if (AddClassesWizardModel.UPDATE_BUTTON_TEXT_PROPERTY.equals(property)) {
			updateButton.setText((String) value);
		} else if (AddClassesWizardModel.BACK_BUTTON_ENABLED_PROPERTY.equals(property)) {
			// The model never fires for a null value, so unboxing here cannot meet null. Only Back
			// and Next take their enabled state from the model.
			backButton.setEnabled(((Boolean) value).booleanValue());
		} else if (AddClassesWizardModel.NEXT_FINISH_BUTTON_ENABLED_PROPERTY.equals(property)) {
			nextButton.setEnabled(((Boolean) value).booleanValue());
		}
	}
}
