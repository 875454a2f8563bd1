/*
 * Action whose enabled state follows class sessions, class-picker updates and whether the
 * navigator's database importer reports any data to import. The constructor sets the starting
 * state and hands the action to the "classroom" subscribers through setupListenerSubscriber, and
 * registerListeners attaches it to both ClassSession and ClassPicker.
 */
package com.ti.et.classws.actions.controller.classroom;

import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.eps.nav.integration.NavOneHomeFactory;
import com.ti.et.app.nav.view.ClassPicker;
import com.ti.et.classws.actions.controller.ClassBaseAbstractAction;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ListenerSubscriber;
import com.ti.et.resourceManagement.exports.IResourceManagement;

/**
 * Action for class import. Its enabled state follows the class session
 * and whether there is any data to import.
 */
public class ImportClassAction extends ClassBaseAbstractAction implements
        ClassSession.Listener, ClassPicker.Listener, ListenerSubscriber {

    private static final long serialVersionUID = 1L;
    
 
    public ImportClassAction(IResourceManagement resourceManagement, String keyName) {
        super(resourceManagement, keyName);
        putValue("LargeIcon", resourceManagement.getImageIcon("edit16.png"));
        
        // Starts disabled when there is nothing to import; otherwise the state set by the base
        // class is left unchanged.
        if(!((NavOneHomeFactory) NavOneHomeFactory.getInstance()).getDBDataImporter().isThereAnyDataToImport()){
            setEnabled(false);
        }
        setupListenerSubscriber(Application.getINSTANCE().getListenerSubscriberManager().getSubscribers("classroom"));
    }

    
    public void registerListeners() {
        ClassSession.addListener(this);
        ClassPicker.addListener(this);
    }
    
    public void unRegisterListeners() {
        ClassSession.removeListener(this);
        ClassPicker.removeListener(this);
    }

    public void addUserSession(UserSession userSession) {
    }
    
    public void close() {
     // Only ever disables here: if data exists the current state is kept, so closing never enables
     // the action by itself.
     if(!((NavOneHomeFactory) NavOneHomeFactory.getInstance()).getDBDataImporter().isThereAnyDataToImport()){
         setEnabled(false);
     }
    }


    public void closed() {
        // Enabled unconditionally once a class has closed, without asking the importer.
        setEnabled(true);
    }


    public void open(ClassPeriod owningClassPeriod) {
        setEnabled(false);
    }


    public void removeUserSession(UserSession userSession) {
    }


    public void updated() {
     // Unlike close, this can enable the action again, and it does so even while a class session
     // is open, since the session is not checked.
     if(((NavOneHomeFactory) NavOneHomeFactory.getInstance()).getDBDataImporter().isThereAnyDataToImport()){
         setEnabled(true);
     }else{
         setEnabled(false);
     }
        
    }



}
