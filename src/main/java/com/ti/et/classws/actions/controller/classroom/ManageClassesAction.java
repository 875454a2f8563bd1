/*
 * Shows the Manage Classes dialog and then carries out the per-class choices the user made in it.
 * It fetches the hide, remove and restore actions from the classroom action manager and drives
 * each by setting its target class and calling actionPerformed(null), refreshing the navigator's
 * class picker after every change. Session events switch it on and off, and it refuses to act
 * while a session is current.
 */
package com.ti.et.classws.actions.controller.classroom;

import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.app.nav.NavigatorApplication;
import com.ti.et.classws.ClassApplication;
import com.ti.et.classws.actions.controller.ClassBaseAbstractAction;
import com.ti.et.classws.controller.ClassActionManager;
import com.ti.et.classws.gui.dialogs.ManageClassesDialog;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ListenerSubscriber;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Iterator;
import java.util.Map;

/**
 * Opens the Manage Classes dialog
 * 
 */

public class ManageClassesAction extends ClassBaseAbstractAction implements ClassSession.Listener, ListenerSubscriber{
	
	private static final long serialVersionUID = -560802777469822036L;
   
	/**
	 * Evaluated once when the class is initialised, so the navigator component locator must
	 * already be set up by then; here it is used only to build log messages.
	 */
	private static final String BASE_FOLDER = NavCompLocator.getInstance().getAppUtils().getPlatformManagement().getTIDocumentsDirectory().toString();	

	
	public ManageClassesAction(IResourceManagement resourceManagement, String keyName) {
		super(resourceManagement, keyName);
		putValue("LargeIcon", resourceManagement.getImageIcon("class16.png"));
		
		setupListenerSubscriber(Application.getINSTANCE().getListenerSubscriberManager().getSubscribers("classroom"));
	}
	
	
    public void registerListeners() {
        ClassSession.addListener(this);
    }

    public void unRegisterListeners() {
        ClassSession.removeListener(this);
    }
	
	/**
	 * Since the Action is for a JMenuItem or JToolbarItem, take action!
	 * 
	 * Does nothing while a class session is open.
	 * 
	 * Manage Classes Dialog will be visible and wait for user to complete his actions . Please see {@link com.ti.et.classws.gui.dialogs.ManageClassesDialog} for details	  
	 */
	public void actionPerformed(ActionEvent e) {
	   
		// Checked here as well as through the session listener, so an invocation that arrives
		// while a session is current is ignored even if the action is still enabled.
		if (ClassSession.getCurrent() != null)
			return;

		showWizard();

	}

	/**
	 * Displays the Manage Classes Dialog
	 */
	private void showWizard() {

		ClassApplication classApp = (ClassApplication) Application.getINSTANCE().getAppDelegateManager().getDelegate( "classroom" );
		ClassActionManager actionManager = (ClassActionManager)classApp.getActionManager();
		// Hide and remove are both RemoveClassAction instances, fetched under different action
		// keys from the same manager.
		RemoveClassAction removeClassesAction = (RemoveClassAction)actionManager.getAction("action.classws.classroom.removeClasses");
		RemoveClassAction hideClassesAction = (RemoveClassAction)actionManager.getAction("action.classws.classroom.hideClasses");
		RestoreClassAction restoreClassesAction = (RestoreClassAction)actionManager.getAction("action.classws.classroom.restoreClasses");

		NavigatorApplication navApp = (NavigatorApplication)Application
				.getINSTANCE().getAppDelegateManager().getDelegate("nav");


		ManageClassesDialog wizard = new ManageClassesDialog(classApp.getMainFrame());

		wizard.pack();
		wizard.setLocationRelativeTo(classApp.getMainFrame());
		wizard.setVisible( true );

		// 1 means the user accepted the dialog
		if ( wizard.getStatus() == 1 ) {			
			// Maps each ClassPeriod to an Integer action code; codes other than 0, 1 and 2 reach
			// the default branch and are skipped.
			Map actions2Perform = wizard.getActions2Perform();

			for (Iterator it = actions2Perform.keySet().iterator(); it.hasNext();) {
				ClassPeriod classPeriod = (ClassPeriod)it.next();

				switch( ((Integer)( actions2Perform.get( classPeriod ))).intValue() ) {

				case 0:
					//Hide class
					LOG.finest("Hiding class: " + BASE_FOLDER + File.separator +classPeriod.getNameString());
					hideClassesAction.setClassToRemove(classPeriod);
					// RemoveClassAction ignores its event argument, so null is passed; it removes
					// the class it was just given and then clears that target.
					hideClassesAction.actionPerformed(null);
					// The picker is refreshed after each class rather than once at the end, so it
					// reflects every change in turn.
					navApp.getGlobalToolBar().getClassPicker().updateList(true);
					break;

				case 1:
					//Restore class
					restoreClassesAction.setClassToRestore(classPeriod);
					restoreClassesAction.actionPerformed(null);
					navApp.getGlobalToolBar().getClassPicker().updateList(true);
					break;
				case 2:
					//Remove class
					LOG.finest("Removing class: " + BASE_FOLDER + File.separator +classPeriod.getNameString());
					removeClassesAction.setClassToRemove(classPeriod);
					removeClassesAction.actionPerformed(null);
					navApp.getGlobalToolBar().getClassPicker().updateList(true);
					break;


				default:
					break;

				}

			}

		} else {
			// On any status other than 1 the pending choices are discarded without acting on them.
			wizard.removeAllActions2Perform();

		}

		// Runs on both paths, after the choices have been carried out or discarded.
		wizard.clear();

	}

	

	
	public void open(ClassPeriod owningClassPeriod) {
		// Opening a session disables the action; closed enables it again, while close leaves the
		// state alone.
		setEnabled(false);
}

	public void close() {
	}

	public void closed() {
         setEnabled(true);
	}


	public void addUserSession(UserSession userSession) {
	}

	public void removeUserSession(UserSession userSession) {
	}

          
}
