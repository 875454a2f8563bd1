package com.ti.et.reviewws.actions.controller;

import com.jidesoft.utils.ActionSupportForJDK5;
import com.ti.education.nspirejdk.activity.IActivityExtension;
import com.ti.et.app.actions.view.ToggleAbstractAction;
import com.ti.et.reviewws.ReviewApplication;

import java.beans.PropertyChangeEvent;

import javax.swing.Action;

public class ToggleableExtensibleAction extends ExtensibleAction implements ToggleAbstractAction
{
	private static final long serialVersionUID = 1L;
    private boolean pressedState;

    public ToggleableExtensibleAction(ReviewApplication app, String resourceIdPrefix, boolean initialState)
    {
        super(app, resourceIdPrefix);
        this.pressedState = initialState;
        
    }

    @Override
    public void registerDefaultAction(Action action) {
        super.registerDefaultAction(action);
        action.putValue(Action.SELECTED_KEY, pressedState);
    }

    @Override
    protected void updateAction(IActivityExtension ext)
    {
    	super.updateAction(ext);
    	
    	// when you change which action is the active action, update the toggle state of the action
    	setToggleStateForCurrentAction();
    }
    
    private void setToggleStateForCurrentAction()
    {
    	// guard the update against the case where the current action is null
    	Action currentAction = getCurrentAction();
        if (currentAction != null &&
               (currentAction.getValue(Action.SELECTED_KEY) == null ||
                       ((Boolean)getCurrentAction().getValue(Action.SELECTED_KEY)).booleanValue() != pressedState) )
        {
            ActionSupportForJDK5.setActionSelected(ToggleableExtensibleAction.this, pressedState);
            getCurrentAction().putValue(Action.SELECTED_KEY, pressedState);
        }
    }

	@Override
	public void setToggleState(boolean pressed)
	{
        this.pressedState = pressed;
        
        // when you change the toggle state, update state of the current action
        setToggleStateForCurrentAction();
	}

	@Override
	public boolean getToggleState()
	{
		return pressedState;
	}

    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
    	super.propertyChange(evt);
    
    	// on the selected-key event, remember the new state
        if (evt.getPropertyName().equals(Action.SELECTED_KEY))
        {
            this.pressedState = (Boolean)evt.getNewValue();
        }
    }
    
    @Override
    public void clear()
    {
    	super.clear();
    }    
}
