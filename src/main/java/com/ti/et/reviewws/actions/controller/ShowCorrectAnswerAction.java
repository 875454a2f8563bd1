/*
 * Toggles the global show-correct-answers setting held by NspireJDK, and mirrors it in the
 * action's selected state.
 */
package com.ti.et.reviewws.actions.controller;

import com.jidesoft.utils.ActionSupportForJDK5;
import com.ti.education.nspirejdk.NspireJDK;
import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.app.actions.view.ToggleAbstractAction;
import com.ti.et.reviewws.ReviewApplication;

import java.awt.event.ActionEvent;

/**
 * Action to toggle showing the correct answers.
 *
 *
 */
public class ShowCorrectAnswerAction extends MasterBaseAbstractAction implements ToggleAbstractAction
{
	private static final long serialVersionUID = 1L;

	public ShowCorrectAnswerAction(ReviewApplication app, String id)
	{
		super(app.getResourceManager(), id);
		setEnabled(true);
		// Syncs the action's selected state with the current global setting.
		setToggleState( NspireJDK.isShowingCorrect() );
	}


    public void actionPerformed(ActionEvent e)
    {
    	// Flips the global setting, not the action's own selected flag.
    	setToggleState( ! NspireJDK.isShowingCorrect() );
    }


	public void setToggleState(boolean state)
	{
		ActionSupportForJDK5.setActionSelected(this, state);
		// Listeners are notified even when the state did not change.
		NspireJDK.fireShowingCorrectChanged( state );
	}


	public boolean getToggleState()
	{
		// Reads the global setting, so the action's selected flag is not consulted.
		return NspireJDK.isShowingCorrect();
	}

}
