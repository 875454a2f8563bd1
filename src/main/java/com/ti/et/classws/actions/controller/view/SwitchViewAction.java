package com.ti.et.classws.actions.controller.view;

import com.ti.et.classws.gui.roster.RosterViewModel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * An extension of {@link AbstractAction} used for switching the current
 * classroom view.
 * 
 */
public class SwitchViewAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final RosterViewModel.View view;
	private final RosterViewModel model;

	/**
	 * Creates a <code>SwitchViewAction</code>.
	 * 
	 * @param view
	 *            The <code>View</code> that will be activated by this action.
	 * @param model
	 *            The <code>RosterViewModel</code> that wraps the component
	 *            associated with the action's <code>View</code>.
	 */
	public SwitchViewAction(final RosterViewModel.View view, final RosterViewModel model) {
		super(view.getTitle());
		this.view = view;
		this.model = model;
	}

	/**
	 * {@inheritDoc}
	 */
	public void actionPerformed(ActionEvent e) {
		model.setActiveView(view);
		view.getComponent().requestFocus();
	}

}
