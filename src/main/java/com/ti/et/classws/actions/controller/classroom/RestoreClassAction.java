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

/**
 * This action is for restoring deleted classes.
 * 
 */
public class RestoreClassAction extends ClassBaseAbstractAction implements ClassSession.Listener, ListenerSubscriber {

    private static final long serialVersionUID = 9148041532908828847L;
    
    /**
     * On firing the action, this is the class that will be restored.
     */
    private ClassPeriod classToRemove;
    
    /**
     * The listener used to toggle enabling/disabling the actions instance.
     */
    private final ClassPicker.Listener classUpdatedListener;

    public RestoreClassAction(final IResourceManagement resourceManager, final String contextId) {
        super(resourceManager, contextId);
        classUpdatedListener = new ClassUpdatedListener(this);
        setupListenerSubscriber(Application.getINSTANCE().getListenerSubscriberManager().getSubscribers("classroom"));
    }

    @Override
    public void registerListeners() {
        ClassPicker.addListener(classUpdatedListener);     
        ClassSession.addListener(this);
    }

    @Override
    public void unRegisterListeners() {
        ClassPicker.removeListener(classUpdatedListener);    
        ClassSession.removeListener(this);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(final ActionEvent event) {        
        if (null != classToRemove) {
            this.confirmRemoval(classToRemove);
            classToRemove = null;
        }
    }
    
    /**
     * Sets the class period to restore on the next invocation of the action.
     * @param classToRestore The class that is to be restored.
     */
    public void setClassToRestore(final ClassPeriod classToRestore) {
        classToRemove = classToRestore;
    }
    
    /**
     * Restores the class and refreshes the class picker list.
     * @param classToRestore The class to be restored.
     */
    private void confirmRemoval(final ClassPeriod classToRestore) {
        final NavigatorApplication delegate = (NavigatorApplication) Application.getINSTANCE().getAppDelegateManager().getDelegate("nav");

        // get the action facade and perform the operation
        NavOneHomeFactory.getInstance().getNavActionsFacade().restoreClass(classToRestore);
        delegate.getGlobalToolBar().getClassPicker().updateList(true);
    }

    /* (non-Javadoc)
     * @see com.ti.eps.nav.host.session.ClassSession.Listener#addUserSession(com.ti.eps.nav.host.session.UserSession)
     */
    @Override
    public void addUserSession(UserSession userSession) {
        //Not used
    }

    /* (non-Javadoc)
     * @see com.ti.eps.nav.host.session.ClassSession.Listener#close()
     */
    @Override
    public void close() {
        //Not used
    }

    /* (non-Javadoc)
     * @see com.ti.eps.nav.host.session.ClassSession.Listener#closed()
     */
    @Override
    public void closed() {
        setEnabled(true);
    }

    /* (non-Javadoc)
     * @see com.ti.eps.nav.host.session.ClassSession.Listener#open(com.ti.eps.nav.host.model.roster.ClassPeriod)
     */
    @Override
    public void open(ClassPeriod classPeriod) {
        setEnabled(false);
    }

    /* (non-Javadoc)
     * @see com.ti.eps.nav.host.session.ClassSession.Listener#removeUserSession(com.ti.eps.nav.host.session.UserSession)
     */
    @Override
    public void removeUserSession(UserSession userSession) {
        // Not used
    }
    
    /**
     * The listener implementation that is used to toggle enabling/disabling of
     * the action.
     */
    private class ClassUpdatedListener implements ClassPicker.Listener {

        /** The action to update. */
        private final RestoreClassAction mAction;

        /**
         * Create new ClassUpdatedListener with the action to update.
         * 
         * @param action
         *            the action to update
         */
        public ClassUpdatedListener(final RestoreClassAction action) {
            mAction = action;
        }

        /**
         * Method called on class updated.
         * 
         * @see com.ti.et.app.nav.view.ClassPicker.Listener#updated()
         */
        @Override
        public void updated() {
            if (NavCompLocator.getInstance().getHostModelManager().getRoster().getAllClassPeriods().isEmpty()) {
                mAction.setEnabled(false);
            } else {
                mAction.setEnabled(true);
            }
        }
    }
}
