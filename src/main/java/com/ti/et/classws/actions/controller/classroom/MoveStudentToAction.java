/*
 * Asks the navigator's action facade to move from the currently selected class period to the class
 * period whose ID arrives as the event's action command, then updates the navigator's class
 * picker. The target is found by a linear search over the roster, and the picker is given the
 * selected class period as its added class before it handles the same event.
 */
package com.ti.et.classws.actions.controller.classroom;

import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.eps.nav.integration.NavOneHomeFactory;
import com.ti.et.app.nav.NavigatorApplication;
import com.ti.et.app.nav.view.ClassPicker;
import com.ti.et.classws.actions.controller.ClassBaseAbstractAction;
import com.ti.et.phoenix.app.Application;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.List;

/**
 * This action move the current student to another class.
 * It needs to pull the selected class period to find the selected students
 */
public class MoveStudentToAction extends ClassBaseAbstractAction{
    
    private static final long serialVersionUID = 1L;
    
    public MoveStudentToAction(IResourceManagement resourceManagement, String keyName) {
        super(resourceManagement, keyName);
        // Unlike the other classroom actions here, the icon comes from the navigator GUI and is
        // stored under "MediumIcon".
        putValue("MediumIcon", NavCompLocator.getInstance().getGui().createImageIcon("moveTo16.png"));
    }

    public void actionPerformed(ActionEvent event) {
        
        // The action command must hold a roster class period ID; an unknown ID yields a null
        // target, which is passed to the facade as is.
        NavOneHomeFactory.getInstance().getNavActionsFacade().moveStudentTo(
                NavCompLocator.getInstance().getAppSelectionManager().getSelectedClassPeriod(), 
                getClassPeriodByID(event.getActionCommand()),
                true);                
        changeClassPicker(event);
    }
    
    private ClassPeriod getClassPeriodByID(String id){
        List allClassPeriods = NavCompLocator.getInstance().getHostModelManager().getRoster().getAllClassPeriods();
        // Stays null when no class period's ID equals the given id; if IDs repeat, the first match
        // in roster order wins.
        ClassPeriod classPeriod = null;
        for (Iterator iter = allClassPeriods.iterator(); iter.hasNext();) {
        ClassPeriod element = (ClassPeriod) iter.next();
            if(element.getID().equals(id)){
                classPeriod = element;
                break;
            }
        }
        return classPeriod;
    }
    
    private void changeClassPicker(ActionEvent event){
        NavigatorApplication navApp = (NavigatorApplication)Application
                .getINSTANCE().getAppDelegateManager().getDelegate("nav");
        ClassPicker classPicker= navApp.getGlobalToolBar().getClassPicker();
        classPicker.setAddedClass(NavCompLocator.getInstance().getAppSelectionManager().getSelectedClassPeriod());
        classPicker.actionPerformed(event);
    }
}
