/*
 * Opens the add-classes wizard at the panel registered as "ADD_MULTIPLE_CLASSES" (an
 * UpdateRosterDialogDescriptor) so rosters can be updated, and stays enabled only while no class
 * session is open. The constructor hands the "classroom" listener subscribers to
 * setupListenerSubscriber, and registerListeners/unRegisterListeners attach and detach this action
 * as a ClassSession listener. Once attached, open and closed flip the enabled flag as sessions
 * start and end. updateEnableState derives the same answer from ClassSession.getCurrent(). Each
 * actionPerformed builds a fresh wizard, so no wizard state carries over between runs.
 */
package com.ti.et.classws.actions.controller.classroom;

import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.et.classws.ClassApplication;
import com.ti.et.classws.actions.controller.ClassBaseAbstractAction;
import com.ti.et.classws.gui.dialogs.AddClassPeriodDialogDescriptor;
import com.ti.et.classws.gui.dialogs.AddClassesDialogDescriptor;
import com.ti.et.classws.gui.dialogs.AddClassesFinishDialogDescriptor;
import com.ti.et.classws.gui.dialogs.ClassesCreatedDialogDescriptor;
import com.ti.et.classws.gui.dialogs.MapFieldsDialogDescriptor;
import com.ti.et.classws.gui.dialogs.ProfilesCreatedDialogDescriptor;
import com.ti.et.classws.gui.dialogs.UpdateRosterDialogDescriptor;
import com.ti.et.classws.gui.dialogs.ViewDetailsDialogDescriptor;
import com.ti.et.classws.gui.utilities.wizard.AddClassesWizard;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ListenerSubscriber;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

public class UpdateClassAction extends ClassBaseAbstractAction implements ClassSession.Listener, ListenerSubscriber {
    private static final long serialVersionUID = -3500916454895452507L;

    /** Width of the update class dialog */
    private static final int X_LENGTH = 550;

    /** Height of the update class dialog */
    private static final int Y_LENGTH = 429;

    public UpdateClassAction(final IResourceManagement resourceManager, final String contextId) {
        super(resourceManager, contextId);

        putValue("LargeIcon", resourceManager.getImageIcon("newClass16.png"));
        // Subscribing here is what lets registerListeners and unRegisterListeners below be called
        // for this action; without it the open/closed callbacks would not reach it.
        setupListenerSubscriber(Application.getINSTANCE().getListenerSubscriberManager().getSubscribers("classroom"));
    }

    @Override
    public void registerListeners() {
        ClassSession.addListener(this);
    }

    @Override
    public void unRegisterListeners() {
        ClassSession.removeListener(this);
    }

    @Override
    public void actionPerformed(final ActionEvent event) {
        showWizard();
    }

    /**
     * Build and show the class wizard dialog, starting at the update roster panel
     */
    private void showWizard() 
    {
        // Only the delegate's resource manager is used, for the dialog name and title; the cast
        // requires the "classroom" delegate to be a ClassApplication.
        ClassApplication delegate = (ClassApplication) Application.getINSTANCE().getAppDelegateManager().getDelegate(
                        "classroom");
        
        //Wizard for updating the classes
        AddClassesWizard wizard = new AddClassesWizard(Application.getINSTANCE().getMainFrame(), true);
        
        wizard.getDialog().setName(delegate.getResourceManager().lookupMessage("updateClassesDialog.dialog.name"));
        wizard.getDialog().setTitle(delegate.getResourceManager().lookupMessage("action.classws.classroom.updateClass.text"));
        
        // Fixes the dialog at 550 by 429; setResizable(false) below keeps the user from changing
        // it.
        wizard.getDialog().setPreferredSize(new Dimension(X_LENGTH, Y_LENGTH));
        wizard.getDialog().setResizable(false);
       
        //register all of the wizard panels
        wizard.registerWizardPanel("ADD_SINGLE_CLASS", new AddClassPeriodDialogDescriptor(wizard));
        // All eight panels are registered even though the wizard starts part way in, so any id a
        // panel moves to from the start panel is available.
        wizard.registerWizardPanel("ADD_CLASSES", new AddClassesDialogDescriptor());
        wizard.registerWizardPanel("ADD_MULTIPLE_CLASSES", new UpdateRosterDialogDescriptor());
        wizard.registerWizardPanel("ADD_STUDENTS", new ClassesCreatedDialogDescriptor());
        wizard.registerWizardPanel("MAP_HEADERS", new MapFieldsDialogDescriptor());
        wizard.registerWizardPanel("PROFILES_CREATED", new ProfilesCreatedDialogDescriptor());
        wizard.registerWizardPanel("VIEW_DETAILS", new ViewDetailsDialogDescriptor());
        wizard.registerWizardPanel("FINISH_DIALOG", new AddClassesFinishDialogDescriptor());
        
        // Starts at the id mapped to UpdateRosterDialogDescriptor, which was registered above.
        wizard.setCurrentPanel("ADD_MULTIPLE_CLASSES");
        // Hidden so the user cannot step back from this starting panel to the earlier add-class
        // panels.
        wizard.getBackButton().setVisible(false);
        
        // The wizard was built with true as its second argument, and it is shown through
        // showModalDialog.
        wizard.showModalDialog();
        
        // Runs only after showModalDialog returns, so it does not affect where the dialog first
        // appears.
        wizard.getDialog().setLocationRelativeTo(Application.getINSTANCE().getMainFrame());
    }
    
    /**
     * Method to toggle enabling.
     */
    @Override
    public void updateEnableState() {
        // Enabled exactly when ClassSession.getCurrent() is null, which matches the flags set by
        // open and closed below.
        setEnabled(ClassSession.getCurrent() == null);
    }

    /**
     * Adding or removing user sessions and close do not change whether rosters can be updated, so
     * these callbacks leave the flag alone.
     */
    @Override
    public void addUserSession(UserSession userSession) {
        // no op
        
    }

    @Override
    public void close() {
        // no op
        
    }

    @Override
    public void closed() {
        // A session has ended, so updating is allowed again.
        setEnabled(true);
    }

    @Override
    public void open(ClassPeriod classPeriod) {
        // Any opened class period disables updating until closed fires.
        setEnabled(false);
        
    }

    @Override
    public void removeUserSession(UserSession userSession) {
        // no op
    }
}
