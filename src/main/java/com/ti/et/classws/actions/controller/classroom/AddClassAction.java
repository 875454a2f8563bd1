/*
 * Swing action for adding a class whose enabled state follows the class session. The constructor
 * sets its large icon and registers it as a ClassSession listener, so open disables it and closed
 * enables it again. updateEnableState gives the same rule from the current state: enabled only
 * while no session is current. actionPerformed routes to showWizard, and the other listener
 * callbacks are ignored.
 */
package com.ti.et.classws.actions.controller.classroom;

import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.et.classws.actions.controller.ClassBaseAbstractAction;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

public class AddClassAction extends ClassBaseAbstractAction
implements ClassSession.Listener {

    private static final long serialVersionUID = -3500916454895452507L;

    public AddClassAction(IResourceManagement resUtil, String key) {
        super(resUtil, key);
        this.putValue("LargeIcon", resUtil.getImageIcon("newClass16.png"));
        // Registered at construction, so session events drive setEnabled from then on without an
        // explicit register call.
        ClassSession.addListener(this);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    showWizard();
    }

    private void showWizard() {
    }
    /* (non-Javadoc)
     * @see com.ti.et.classws.actions.controller.ClassBaseAbstractAction#
     * updateEnableState()
     */
    @Override
    public void updateEnableState() {
        // Enabled only when ClassSession has no current session.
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
        // A closed session makes adding classes possible again.
        setEnabled(true);
    }

    /* (non-Javadoc)
     * @see com.ti.eps.nav.host.session.ClassSession.Listener#open(
     * com.ti.eps.nav.host.model.roster.ClassPeriod)
     */
    public void open(ClassPeriod classPeriod) {
        // An open session blocks adding classes, matching updateEnableState.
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
