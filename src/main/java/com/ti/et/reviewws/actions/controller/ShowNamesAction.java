/*
 * Toggle action that keeps a shown/hidden flag for names. Each invocation flips the flag, stores
 * it under SELECTED_KEY and notifies each registered listener in list order.
 */
package com.ti.et.reviewws.actions.controller;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.reviewws.ReviewApplication;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.Action;

@Deprecated
public class ShowNamesAction extends MasterBaseAbstractAction {

	private static final long serialVersionUID = 1L;
	private ReviewApplication mApp;
	private boolean isShowing;
	private ArrayList<IShowNamesActionListener> myListeners;
	
	public ShowNamesAction(ReviewApplication app, String resourceIdPrefix, boolean showNames)
	{
		super(app.getResourceManager(), resourceIdPrefix);
		mApp=app;
		// The list is created before setShowing runs, so the constructor's notification loop goes
		// over an empty list.
		myListeners = new ArrayList<IShowNamesActionListener>();
		setEnabled(true);
		setShowing(showNames);
	}
	
	private void setShowing(boolean showing) {
		this.isShowing = showing;
		// Storing the flag under SELECTED_KEY keeps bound toggle components in step with it.
		this.putValue(Action.SELECTED_KEY, isShowing);
		for(IShowNamesActionListener listener : myListeners) {
			listener.showingNamesUpdated(showing);
		}
	}
		
	public boolean isShowing()
	{
		return this.isShowing;
	}

	public void registerListener(){
	}
	
	
	/************************************
	 * 
	 * 
	 * PUBLIC EVENT HANDLING METHODS 
	 * 
	 * 
	 ************************************/
	@Override
	public void actionPerformed(ActionEvent e) {		
		// Flips the current state; for example, true becomes false, and listeners are told false.
		setShowing(!this.isShowing());
	}

	
	/************************************
	 * 
	 * 
	 * LISTENER INTERFACE(S)
	 * 
	 * 
	 ************************************/

    public interface IShowNamesActionListener {
    	void showingNamesUpdated(boolean isShowing);
    }
}
