/*
 * Holds the wizard's panel descriptors keyed by id, the current descriptor, and the last text or
 * enabled value given for each button, and announces changes through PropertyChangeSupport.
 * AddClassesWizard listens and applies each event to its buttons. Every button setter goes through
 * setButtonState, which stores the value and fires only when the value is non-null and differs
 * from the stored one. A current-panel event fires only when a different registered descriptor
 * becomes current.
 */
package com.ti.et.classws.gui.utilities.wizard;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Map;

/**
 * Model of the add classes wizard: the registered panel descriptors, the current
 * one, and the text and enabled state of the buttons. Every change is sent to the
 * property change listeners (the wizard, which updates its buttons).
 */
public class AddClassesWizardModel {

	/**
	 * These property names are also the keys of buttonStates, so each button property keeps
	 * exactly one stored value.
	 */
	static final String CURRENT_PANEL_DESCRIPTOR_PROPERTY = "currentPanelDescriptorProperty";

	static final String BACK_BUTTON_TEXT_PROPERTY = "backButtonTextProperty";
	static final String NEXT_FINISH_BUTTON_TEXT_PROPERTY = "nextButtonTextProperty";
	static final String CANCEL_BUTTON_TEXT_PROPERTY = "cancelButtonTextProperty";
	static final String OK_BUTTON_TEXT_PROPERTY = "okButtonTextProperty";
	static final String DETAILS_BUTTON_TEXT_PROPERTY = "detailsButtonTextProperty";
	static final String ADD_STUDENT_BUTTON_TEXT_PROPERTY = "addStudentButtonTextProperty";
	static final String YES_BUTTON_TEXT_PROPERTY = "yesButtonTextProperty";
	static final String UPDATE_BUTTON_TEXT_PROPERTY = "updateButtonTextProperty";

	static final String BACK_BUTTON_ENABLED_PROPERTY = "backButtonEnabledProperty";
	static final String NEXT_FINISH_BUTTON_ENABLED_PROPERTY = "nextButtonEnabledProperty";

	private final Map<Object, AddClassesWizardPanelDescriptor> panelHashmap =
		new HashMap<Object, AddClassesWizardPanelDescriptor>();
	/**
	 * Keyed by property name; holds the last value passed to each setter, including null.
	 */
	private final Map<String, Object> buttonStates = new HashMap<String, Object>();
	private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

	/**
	 * Null until the first successful setCurrentPanel.
	 */
	private AddClassesWizardPanelDescriptor currentPanel;

	public AddClassesWizardPanelDescriptor getCurrentPanelDescriptor() {
		return currentPanel;
	}

	void registerPanel(Object id, AddClassesWizardPanelDescriptor descriptor) {
		// Registering again under an equal id replaces the earlier descriptor.
		panelHashmap.put(id, descriptor);
	}

	AddClassesWizardPanelDescriptor getPanelDescriptor(Object id) {
		return panelHashmap.get(id);
	}

	/**
	 * Makes the registered panel with this identifier the current one.
	 * @return false if no panel is registered under the identifier
	 */
	boolean setCurrentPanel(Object id) {
		AddClassesWizardPanelDescriptor nextPanel = panelHashmap.get(id);
		if (nextPanel == null) {
			return false;
		}
		AddClassesWizardPanelDescriptor oldPanel = currentPanel;
		currentPanel = nextPanel;
		// Compared by identity: selecting the panel that is already current fires nothing, so the
		// wizard does not request focus again.
		if (oldPanel != currentPanel) {
			propertyChangeSupport.firePropertyChange(CURRENT_PANEL_DESCRIPTOR_PROPERTY, oldPanel, currentPanel);
		}
		return true;
	}

	private void setButtonState(String property, Object value) {
		// The stored value is replaced even when no event follows.
		Object oldValue = buttonStates.put(property, value);
		// A null value is stored but not announced, so the button keeps its old text, and a
		// repeated value fires only once. For example, setBackButtonText("Back") fires, a second
		// "Back" does not, null is then stored silently, and a later "Back" fires again because
		// the stored value is now null.
		if (value != null && !value.equals(oldValue)) {
			propertyChangeSupport.firePropertyChange(property, oldValue, value);
		}
	}

	public void setBackButtonText(String text) {
		setButtonState(BACK_BUTTON_TEXT_PROPERTY, text);
	}

	public void setNextFinishButtonText(String text) {
		setButtonState(NEXT_FINISH_BUTTON_TEXT_PROPERTY, text);
	}

	public void setCancelButtonText(String text) {
		setButtonState(CANCEL_BUTTON_TEXT_PROPERTY, text);
	}

	public void setOkButtonText(String text) {
		setButtonState(OK_BUTTON_TEXT_PROPERTY, text);
	}

	public void setDetailsButtonText(String text) {
		setButtonState(DETAILS_BUTTON_TEXT_PROPERTY, text);
	}

	public void setAddStudentButtonText(String text) {
		setButtonState(ADD_STUDENT_BUTTON_TEXT_PROPERTY, text);
	}

	public void setYesButtonText(String text) {
		setButtonState(YES_BUTTON_TEXT_PROPERTY, text);
	}

	public void setUpdateButtonText(String text) {
		setButtonState(UPDATE_BUTTON_TEXT_PROPERTY, text);
	}

	public void setBackButtonEnabled(Boolean enabled) {
		setButtonState(BACK_BUTTON_ENABLED_PROPERTY, enabled);
	}

	public void setNextFinishButtonEnabled(Boolean enabled) {
		setButtonState(NEXT_FINISH_BUTTON_ENABLED_PROPERTY, enabled);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(listener);
	}
}
