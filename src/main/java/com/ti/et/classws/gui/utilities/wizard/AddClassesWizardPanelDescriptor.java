package com.ti.et.classws.gui.utilities.wizard;

import java.awt.Component;

/**
 * Describes one panel of the add classes wizard: its identifier, its component
 * and the identifiers of the panels before and after it. Subclasses return the
 * next and back identifiers; FINISH as next identifier ends the wizard.
 */
public class AddClassesWizardPanelDescriptor {

	/** Identifier used as next panel of the last panel of the wizard. */
	public static final FinishIdentifier FINISH = new FinishIdentifier();

	private String panelIdentifier;
	private Component panelComponent;

	public AddClassesWizardPanelDescriptor() {
	}

	public final Component getPanelComponent() {
		return panelComponent;
	}

	public final void setPanelComponent(Component panel) {
		panelComponent = panel;
	}

	public final String getPanelDescriptorIdentifier() {
		return panelIdentifier;
	}

	public final void setPanelDescriptorIdentifier(String id) {
		panelIdentifier = id;
	}

	/**
	 * Identifier of the panel shown by Next, FINISH for the last panel, null if none.
	 */
	public Object getNextPanelDescriptor() {
		return null;
	}

	/**
	 * Identifier of the panel shown by Back, null if none.
	 */
	public Object getBackPanelDescriptor() {
		return null;
	}

	/** Marks the end of the wizard. */
	public static final class FinishIdentifier {
		public static final String ID = "FINISH";

		@Override
		public String toString() {
			return ID;
		}
	}
}
