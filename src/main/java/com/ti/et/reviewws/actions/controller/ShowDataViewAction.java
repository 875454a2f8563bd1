/*
 * Swing action that stands for one data-view extension and is turned on or off by card selection.
 * The constructor copies the factory's icons, name, title and description into action values. It
 * registers with the focus manager as a card-selection listener and starts disabled and
 * unselected. On each selection change it enables itself only when an aggregate card is selected
 * and the factory gives a positive relevance for the showing view's contribution formats. It marks
 * itself selected when that view uses this same factory. clear() removes the registration.
 */
package com.ti.et.reviewws.actions.controller;

import com.jidesoft.utils.ActionSupportForJDK5;
import com.ti.education.nspirejdk.activity.IActivityExtensionFactory;
import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.reviewws.ActivityView;
import com.ti.et.reviewws.ReviewApplication;
import com.ti.et.reviewws.pagesorter.controller.CardSelectedEvent;
import com.ti.et.reviewws.pagesorter.controller.CardSelectedListener;
import com.ti.et.reviewws.view.ReviewFocusManager;
import com.ti.et.reviewws.view.ReviewMenuBar;
import com.ti.et.reviewws.view.ReviewStatusBar;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.Action;

public class ShowDataViewAction extends MasterBaseAbstractAction implements CardSelectedListener
{
	private static final long serialVersionUID = 1L;
	private ReviewApplication mApp = null;
	private IActivityExtensionFactory extensionFactory = null;
	
	public ShowDataViewAction(ReviewApplication app, IActivityExtensionFactory extensionFactory)
	{
        this.mApp = app;
        this.extensionFactory = extensionFactory;
        
        // Falls back to the title when the factory gives no display name, either null or empty.
        String displayName = extensionFactory.getDisplayName();
        if (displayName==null || displayName.length()==0)
        	displayName = extensionFactory.getTitle();

        putValue(Action.SMALL_ICON, extensionFactory.getIcon(16));
        putValue("MediumIcon", extensionFactory.getIcon(24));
        putValue(Action.NAME, displayName);
        putValue("ObjectName", extensionFactory.getTitle());
        
        // The title also serves as the key that setEnabled passes to the menu bar and status bar.
        putValue(Action.ACTION_COMMAND_KEY, extensionFactory.getTitle());
        putValue(Action.SHORT_DESCRIPTION, extensionFactory.getDescription());
        
        // listen for card selection
        ReviewFocusManager focusMgr = (ReviewFocusManager)app.getFocusManager();
        // The focus manager keeps a reference to this action until clear() is called.
        focusMgr.getCardSelectedListenerIterator().addCardSelectedListener(this);

        // mApp must already be assigned here, because the overridden setEnabled reads it to reach
        // the menu bar and status bar.
        setEnabled(false);
        setSelected(false);
    }
	
	public IActivityExtensionFactory getExtensionFactory()
	{
		return extensionFactory;
	}
	
    private ReviewApplication getApp()
    {
        return mApp;
    }

    private ReviewMenuBar getMenuBar()
    {
        return (ReviewMenuBar)getApp().getPerspective().getMenuBar();
    }

    private ReviewStatusBar getStatusBar()
    {
        return (ReviewStatusBar)getApp().getPerspective().getStatusBar();
    }

    public boolean isSelected() 
    {
        // The constructor always stores a Boolean through setSelected, so this unboxing finds a
        // value after construction.
        return (Boolean)this.getValue(Action.SELECTED_KEY);
    }

    public void setSelected(boolean selected) 
    {
        putValue(Action.SELECTED_KEY, selected);
        ActionSupportForJDK5.setActionSelected(this, selected);
    }

    @Override
    public void actionPerformed(ActionEvent e) 
    {
        // With no grid viewer a click does nothing.
        if (getApp().getActivityGridViewer() != null)
        {
        	getApp().getActivityGridViewer().activityViewSelectedChanged(getExtensionFactory());
        }
    }

    @Override
    public void cardSelectedChange(CardSelectedEvent e)
    {
    	// Both start false, so any event that is not an aggregate-card selection leaves the action
    	// disabled and unselected.
    	boolean selected = false;
    	boolean enabled = false;
    	
        if (e.getCurrentSelectionType() == "aggregate_card" && mApp.getActivityGridViewer() != null)
        {
            ActivityView av = mApp.getActivityGridViewer().getActivityViewShowing();
            if (av != null)
            {
            	int relevance = getVisualizationRelevance(av);
            	// Only a positive result enables the action; for example, a factory returning 0
            	// for the showing formats keeps it disabled.
            	if (relevance > 0)
            		enabled = true;
            	// Compares references, so the action counts as selected only when the view holds
            	// this exact factory instance.
            	if (av.getExtensionFactory() == extensionFactory)
            		selected = true;
            }
        }
        
        setSelected(selected);
        setEnabled(enabled);
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        // Besides the action state, this shows or hides the matching menu entry and status-bar
        // button, skipping either bar when it is null.
        super.setEnabled(enabled);
        
        if (getMenuBar() != null)
        {
        	getMenuBar().setDataViewMenuVisible(extensionFactory.getTitle(), enabled);
        }
        if (getStatusBar() != null)
        {
        	getStatusBar().setDataViewButtonVisible(extensionFactory.getTitle(), enabled);
        }
    }

    private int getVisualizationRelevance(ActivityView av)
    {
    	int relevance = 0;
    	
        // A view with no model gives relevance 0, which keeps the action disabled.
        if (av.getModel() != null)
        {
        	List contributionFormats = av.getModel().getContributionFormats();
        	relevance = extensionFactory.canVisualize(contributionFormats);
        }
        
        return relevance;
    }

    public void clear()
    {
    	ReviewFocusManager mgr = (ReviewFocusManager)mApp.getFocusManager();
        // Call this before dropping the action, or it keeps receiving card-selection events.
        mgr.getCardSelectedListenerIterator().removeCardSelectedListener(this);
    }

}
