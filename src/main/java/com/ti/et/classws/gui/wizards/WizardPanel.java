/*
 * Serves as the base for one page of a wizard, holding a title and a back-reference to the Wizard
 * that the dialog sets when the panel is added. Each lifecycle hook returns true unless a subclass
 * overrides it.
 */
package com.ti.et.classws.gui.wizards;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

public class WizardPanel extends JPanel implements WizardListener {
	private static final long serialVersionUID = 1L;
	private Wizard wizard = null;
	private String title;
	
	public WizardPanel(String title) {
		setTitle(title);
	}
	
	/**
	 * Returning null makes WizardDialog fall back to the default button from its controls.
	 */
	public JButton getDefaultButton() {
		return null;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getTitle() {
		return this.title;
	}
	
	public boolean first() {
		return true;
	}

	public boolean next() {
		return true;
	}

	public boolean back() {
		return true;
	}

	public boolean ok() {
		return true;
	}

	public boolean cancel() {
		return true;
	}

	public boolean finish() {
		return true;
	}

	public boolean update() {
		return true;
	}
	
	/**
	 * Null by default; subclasses may return extra buttons.
	 */
	protected List<JButton> getAdditionalWizardControls() {
		return null;
	}
	protected Wizard getWizard() {
		return wizard;
	}


	protected void setWizard(Wizard wizard) {
		this.wizard = wizard;
	}
}
