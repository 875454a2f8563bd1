/*
 * Opens the modal preference dialog, parented to the classroom application's main frame and given
 * the roster from the host model manager. The action takes the "classroom" listener subscribers at
 * construction and adds or removes itself as a ClassSession listener on request, but each session
 * callback has an empty body.
 */
package com.ti.et.classws.actions.controller.file;

import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.classws.ClassApplication;
import com.ti.et.classws.actions.controller.ClassBaseAbstractAction;
import com.ti.et.classws.gui.dialogs.PreferenceDialog;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ListenerSubscriber;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

public class TeacherPreferencesAction extends ClassBaseAbstractAction implements ClassSession.Listener, ListenerSubscriber {

    /**
     * The serial version UID for serialization.
     */
    public static final long serialVersionUID = 1L;

    public TeacherPreferencesAction(final IResourceManagement rm, final String resourceKey) {
        super(rm, resourceKey);
        setupListenerSubscriber(Application.getINSTANCE().
                getListenerSubscriberManager().getSubscribers("classroom"));

    }

    /**
     * Registers this action as a ClassSession listener; unRegisterListeners undoes it, and the two
     * should be kept in pairs.
     */
    public void registerListeners() {
        ClassSession.addListener(this);
    }

    @Override
    public void unRegisterListeners() {
        ClassSession.removeListener(this);
    }

    public void actionPerformed(final ActionEvent e) {
        // The cast requires the "classroom" delegate to be a ClassApplication, otherwise a
        // ClassCastException is thrown before any dialog opens.
        PreferenceDialog.showModalDialog(((ClassApplication) Application.getINSTANCE().getAppDelegateManager().getDelegate("classroom")).getParentApp()
            .getMainFrame(), NavCompLocator.getInstance().getHostModelManager().getRoster());

    }

    /**
     * Session events are received but ignored, so the action's state does not follow session
     * changes through these callbacks.
     */
    public void open(final ClassPeriod period) {

    }

    public void close() {
    }

    public void closed() {

    }

    public void addUserSession(final UserSession u) {

    }

    @Override
    public void removeUserSession(final UserSession u) {

    }

}
