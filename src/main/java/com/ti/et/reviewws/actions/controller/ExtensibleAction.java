package com.ti.et.reviewws.actions.controller;

import com.ti.education.nspirejdk.activity.IActivityExtension;
import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.reviewws.IActiveExtensionListener;
import com.ti.et.reviewws.ReviewApplication;
import com.ti.et.reviewws.pagesorter.controller.CardSelectedEvent;
import com.ti.et.reviewws.pagesorter.controller.CardSelectedListener;
import com.ti.et.reviewws.view.ReviewFocusManager;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;

import javax.swing.Action;

/**
 * Action from which extensible actions can be derived. The controller (and sub-classes)
 * ensures an implementation of the action is available once an extension is added to the
 * application UI. A default action is registered which can be used if there is no extension.
 */
public class ExtensibleAction extends MasterBaseAbstractAction implements
		PropertyChangeListener,
		IActiveExtensionListener,
		IActivityExtensionFocusListener,
		CardSelectedListener
{
	private static final long serialVersionUID = 1L;

	private ReviewApplication mApp;
	private Action defaultAction = null;

	/** The current action, based on the Activity extension which has focus */
	private Action currentAction = null;

	private String buddyKey;

	private ReviewFocusManager mFocusManager;

	private IActivityExtension activeActivityExtension  = null;

	public ExtensibleAction(ReviewApplication app, String buddyKey)
	{
		super(app.getResourceManager(), buddyKey);
		mApp = app;
		this.buddyKey = buddyKey;
		mFocusManager = (ReviewFocusManager)mApp.getFocusManager();

		//Set I'm disabled at first, in case there is no extension added to show me.
		setEnabled(false);

		mApp.getActivityGridViewer().registerExtensionUpdateListener(this);

		mFocusManager.getActivityExtensionFocusListenerIterator().addPanelFocusGainedListener(this);
		mFocusManager.getCardSelectedListenerIterator().addCardSelectedListener(this);

	}

	protected Action getCurrentAction()
	{
		return currentAction;
	}

	/**
	 * Defines the 'default' implementation of the action. If an implementation can be
	 * found provided by a current extension, then this is used.
	 * @param defaultAction
	 */
	public void registerDefaultAction(Action defaultAction)
	{
		this.defaultAction = defaultAction;
		// A buddy already chosen from an extension keeps priority; the default is only adopted
		// when nothing is current. It must then be non-null.
		if (currentAction == null)
		{
			currentAction = this.defaultAction;
			setEnabled(currentAction.isEnabled());
			currentAction.addPropertyChangeListener(this);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (currentAction != null)
		{
			currentAction.actionPerformed(e);
		}
	}

	@Override
	public boolean isEnabled()
	{
		// Reports the current action's state rather than this object's own flag; false when no
		// action is set.
		boolean enabled = false;
		if (currentAction != null)
		{
			enabled = currentAction.isEnabled();
		}
		return enabled;
	}

	/**
	 * Find the action buddy for the currently active extension
	 */
	protected void updateAction(IActivityExtension ext)
	{
		if (currentAction != null)
		{
			// Detach from the outgoing action first, or its later "enabled" changes would keep
			// toggling this action after the switch.
			currentAction.removePropertyChangeListener(this);
		}


		activeActivityExtension = ext;

		// Start from the default so that an extension without a matching buddy, or no extension at
		// all, falls back to it.
		currentAction = defaultAction;

		if (activeActivityExtension != null && activeActivityExtension.getActions() != null)
		{
			Iterator<Action> it = activeActivityExtension.getActions().iterator();
			while(it.hasNext())
			{
				Action a = it.next();
				// The first extension action whose "BuddyAction" value equals buddyKey wins;
				// actions without that value never match, but a null buddyKey would throw here.
				if (buddyKey.equals(a.getValue("BuddyAction")))
				{
					currentAction = a;
					break;
				}
			}
		}

		//At this point, the currentAction is either the 'default' action for this controller
		//or an extension-specific implementation of this action

		if (currentAction != null)
		{
			setEnabled(currentAction.isEnabled());
			//register listeners
			currentAction.addPropertyChangeListener(this);
		}
		else
		{
			// With neither a buddy nor a default action there is nothing to run, so stay disabled.
			setEnabled(false);
		}

	}

	@Override
	public void propertyChange(PropertyChangeEvent pce)
	{
		// Only "enabled" changes of the current action are mirrored onto this one.
		if (pce.getPropertyName().equals("enabled"))
		{
			setEnabled((Boolean)pce.getNewValue());
		}
	}

	@Override
	public void activityExtensionFocusGained(IActivityExtension ext) {
		updateAction(ext);
	}

	private void checkIfExtensionStillShowing() {
		//If my current action is based on an extension
		//'activeActivityExtension"...
		//AND the view of this extension is not showing
		//THEN go back to the default action.
		
		if (activeActivityExtension != null && 
				activeActivityExtension.getView() != null 
				&& activeActivityExtension.getView().isShowing() == false)
		{
			updateAction(null);
		}
	}
	@Override
	public void activeExtensionChanged(IActivityExtension ext) {
		checkIfExtensionStillShowing();
	}

	@Override
	public void cardSelectedChange(CardSelectedEvent cce) {
		checkIfExtensionStillShowing();
	}

	public void clear()
	{
		// Undoes the three registrations made in the constructor.
		mApp.getActivityGridViewer().unregisterExtensionUpdateListener(this);
		mFocusManager.getActivityExtensionFocusListenerIterator().removePanelFocusGainedListener(this);
		mFocusManager.getCardSelectedListenerIterator().removeCardSelectedListener(this);
	}

}
