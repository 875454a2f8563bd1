/*
 * Launches a multi-panel wizard for adding classes, and is enabled only while no class session is
 * open. The constructor joins the "classroom" subscriber list that ClassApplication manages.
 * ClassSession listening is therefore attached through registerListeners and detached through
 * unRegisterListeners when the workspace closes, not in the constructor. showWizard looks up the
 * classroom delegate for localized text. It builds an AddClassesWizard, registers nine panel
 * descriptors under string ids, starts on ADD_CLASSES with the back button hidden and shows it
 * modally. Session open and closed events toggle the enabled state; the other callbacks are
 * ignored.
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
import com.ti.et.classws.gui.dialogs.AddStudentsWizardDialogDescriptor;
import com.ti.et.classws.gui.dialogs.ClassesCreatedDialogDescriptor;
import com.ti.et.classws.gui.dialogs.ImportToMultipleClassesDescriptor;
import com.ti.et.classws.gui.dialogs.MapFieldsDialogDescriptor;
import com.ti.et.classws.gui.dialogs.ProfilesCreatedDialogDescriptor;
import com.ti.et.classws.gui.dialogs.ViewDetailsDialogDescriptor;
import com.ti.et.classws.gui.utilities.wizard.AddClassesWizard;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ListenerSubscriber;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

public class AddClassesAction extends ClassBaseAbstractAction implements ClassSession.Listener,
ListenerSubscriber {

    private static final long serialVersionUID = -3500916454895452507L;

    /**
     * Fixed wizard size of 550 by 429; the dialog is also made non-resizable, so these values set
     * its final size.
     */
    private static final int X_LENGTH = 550;
    private static final int Y_LENGTH = 429;

    public AddClassesAction(IResourceManagement resUtil, String key) {
        super(resUtil, key);
        this.putValue("LargeIcon", resUtil.getImageIcon("newClass16.png"));
        // "classroom" matches the name ClassApplication gives itself, so this action is in the
        // list that ClassApplication.unRegisterListeners walks on close.
        setupListenerSubscriber(Application.getINSTANCE().getListenerSubscriberManager()
                .getSubscribers("classroom"));
    }

    public void registerListeners() {
        // Called through the subscriber mechanism rather than the constructor; until then session
        // events do not change the enabled state.
        ClassSession.addListener(this);
    }

    @Override
    public void unRegisterListeners() {
        // Invoked from ClassApplication.unRegisterListeners during workspace shutdown.
        ClassSession.removeListener(this);
    }


    @Override
    public void actionPerformed(ActionEvent e) {
    showWizard();
    }

    private void showWizard() {

        // The cast relies on the delegate registered under "classroom" being a ClassApplication.
        ClassApplication delegate =
            (ClassApplication)Application.getINSTANCE()
        .getAppDelegateManager().getDelegate("classroom");

        AddClassesWizard wizard = new AddClassesWizard( Application.getINSTANCE().getMainFrame(),
                false );
        // The dialog name comes from the classroom resource bundle through the delegate's resource
        // manager.
        wizard.getDialog().setName(
                delegate.getResourceManager().lookupMessage("addClassesdialog.dialog.name"));
        wizard.getDialog().setPreferredSize(
                new Dimension( X_LENGTH, Y_LENGTH));
        wizard.getDialog().setResizable(false);

        // Panels are registered under string ids, and the pairing is kept as written: for example,
        // the id ADD_STUDENTS maps to ClassesCreatedDialogDescriptor and CLASSES_CREATED maps to
        // AddStudentsWizardDialogDescriptor.
        wizard.registerWizardPanel(
                "ADD_SINGLE_CLASS",
                new AddClassPeriodDialogDescriptor(wizard));

        wizard.registerWizardPanel(
                "ADD_CLASSES",
                new AddClassesDialogDescriptor() );

        wizard.registerWizardPanel(
                "ADD_MULTIPLE_CLASSES",
                new ImportToMultipleClassesDescriptor() );

        wizard.registerWizardPanel(
                "ADD_STUDENTS",
                new ClassesCreatedDialogDescriptor() );

        wizard.registerWizardPanel(
                "MAP_HEADERS",
                new MapFieldsDialogDescriptor() );

        wizard.registerWizardPanel(
                "PROFILES_CREATED",
                new ProfilesCreatedDialogDescriptor() );

        wizard.registerWizardPanel(
                "VIEW_DETAILS",
                new ViewDetailsDialogDescriptor() );

        wizard.registerWizardPanel(
                "FINISH_DIALOG",
                new AddClassesFinishDialogDescriptor() );

        wizard.registerWizardPanel(
                "CLASSES_CREATED",
                new AddStudentsWizardDialogDescriptor() );


        // The wizard opens on the ADD_CLASSES panel, which is the first panel shown, so the back
        // button is hidden.
        wizard.setCurrentPanel("ADD_CLASSES");
        wizard.getBackButton().setVisible(false);


        wizard.showModalDialog();
        wizard.getDialog().setLocationRelativeTo
        (Application.getINSTANCE().getMainFrame());

    }
    /* (non-Javadoc)
     * @see com.ti.et.classws.actions.controller.ClassBaseAbstractAction#
     * updateEnableState()
     */
    @Override
    public void updateEnableState() {
        // Enabled only while ClassSession has no current session.
        setEnabled(ClassSession.getCurrent() == null);
    }

    /* (non-Javadoc)
     * @see com.ti.eps.nav.host.session.ClassSession.Listener#addUserSession(
     * com.ti.eps.nav.host.session.UserSession)
     */
    public void addUserSession(UserSession session) {
        //do nothing
    }

    /* (non-Javadoc)
     * @see com.ti.eps.nav.host.session.ClassSession.Listener#close()
     */
    public void close() {
        //do nothing
    }

    /* (non-Javadoc)
     * @see com.ti.eps.nav.host.session.ClassSession.Listener#closed()
     */
    public void closed() {
        // Closing the session enables the action again.
        setEnabled(true);
    }

    /* (non-Javadoc)
     * @see com.ti.eps.nav.host.session.ClassSession.Listener#open(
     * com.ti.eps.nav.host.model.roster.ClassPeriod)
     */
    public void open(ClassPeriod classPeriod) {
        // Opening a session disables the action, matching updateEnableState.
        setEnabled(false);
    }

    /* (non-Javadoc)
     * @see com.ti.eps.nav.host.session.ClassSession.Listener#
     * removeUserSession(com.ti.eps.nav.host.session.UserSession)
     */
    public void removeUserSession(UserSession session) {
        //no op
    }
}
