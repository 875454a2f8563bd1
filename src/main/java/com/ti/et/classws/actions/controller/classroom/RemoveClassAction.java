/*
 * Removes one class period, chosen beforehand with setClassToRemove, through the navigator action
 * facade, passing the isPermanent flag fixed at construction, and then refreshes the class picker.
 * Two listeners drive its enabled state: the action itself follows class sessions, disabling on
 * open and enabling on closed, while an inner ClassPicker listener enables it only when the roster
 * holds class periods. Both are attached in registerListeners.
 */
package com.ti.et.classws.actions.controller.classroom;

import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.eps.nav.integration.NavOneHomeFactory;
import com.ti.et.app.nav.NavigatorApplication;
import com.ti.et.app.nav.view.ClassPicker;
import com.ti.et.classws.actions.controller.ClassBaseAbstractAction;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ListenerSubscriber;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.logging.Logger;

/**
 * Removes the class set with setClassToRemove, permanently or not.
 * Disabled while a class is open.
 */
public class RemoveClassAction extends ClassBaseAbstractAction implements ClassSession.Listener, ListenerSubscriber {

	private static final long serialVersionUID = 9148041532908828847L;

	private static final String BASE_FOLDER = NavCompLocator.getInstance().getAppUtils().getPlatformManagement().getTIDocumentsDirectory().toString();
	private static final Logger LOG = Logger.getLogger( RemoveClassAction.class.getName());		

	/**
	 * Passed unchanged to the facade's removeClass; the two-argument constructor sets it to false.
	 */
	private boolean isPermanent = false;
	private ClassPicker.Listener classUpdatedListener;	
	
	private ClassPeriod classToRemove;


	public RemoveClassAction(IResourceManagement resourceManagement, String keyName) {
		this(resourceManagement, keyName, false);
	}


	public RemoveClassAction(IResourceManagement resourceManagement, String keyName, boolean isPermanent ) {
		super(resourceManagement, keyName);
		this.isPermanent = isPermanent;
		// Created before setupListenerSubscriber, so it is already set if registration happens
		// during that call.
		this.classUpdatedListener = new ClassUpdatedListener( this );		
		setupListenerSubscriber(Application.getINSTANCE().getListenerSubscriberManager().getSubscribers("classroom"));
	}

	public void registerListeners() {
		ClassPicker.addListener(classUpdatedListener);
        ClassSession.addListener(this);
	}

	public void unRegisterListeners() {
		ClassPicker.removeListener(classUpdatedListener);
		ClassSession.removeListener(this);
	}
	
	/**
	 * Since the Action is for a JMenuItem or JToolbarItem, take action!
	 */
	public void actionPerformed(ActionEvent e) {
		// One-shot: the target is cleared after use, so a second activation without a new
		// setClassToRemove does nothing; the event is never read, which lets callers pass null.
		if ( null != classToRemove ) {
			confirmRemoval( classToRemove );
			classToRemove = null;
		}
	}


	public void setClassToRemove( ClassPeriod classToRemove ) {
		this.classToRemove = classToRemove;
	}
	
	private void confirmRemoval( ClassPeriod classPeriod ) {


		NavigatorApplication navApp = (NavigatorApplication)Application
		.getINSTANCE().getAppDelegateManager().getDelegate("nav");


		// The class folder is the documents directory joined with the class name string, e.g.
		// "/docs" and "Period 1" give "/docs/Period 1" where the separator is "/".
		File dir = new File(BASE_FOLDER + File.separator + classPeriod.getNameString() );
		LOG.finest("Removing class: " + BASE_FOLDER + File.separator+classPeriod.getNameString());
		NavOneHomeFactory.getInstance().getNavActionsFacade().removeClass(classPeriod, dir, isPermanent);
		navApp.getGlobalToolBar().getClassPicker().updateList(true);

	}
	

	/**
	 * Updates the enabled state
	 */
	private class ClassUpdatedListener implements ClassPicker.Listener{
		
		private final RemoveClassAction mAction;
		
		
		public ClassUpdatedListener( final RemoveClassAction action ) {
			
			mAction = action;
			
		}

		public void updated() {
			
			// This runs on every picker update whatever the session state, so an update while a
			// class is open can enable the action again.
			if ( NavCompLocator.getInstance().getHostModelManager().getRoster().getAllClassPeriods().isEmpty() ) {
				mAction.setEnabled( false );
			} else {
				mAction.setEnabled( true );
			}
			
		}
	}

	public void addUserSession(UserSession userSession) {
	}


	public void close() {
        
	}


	public void closed() {
	    setEnabled(true);
	}


	public void open(ClassPeriod owningClassPeriod) {
	    setEnabled(false);
}


	public void removeUserSession(UserSession userSession) {
	}

}
