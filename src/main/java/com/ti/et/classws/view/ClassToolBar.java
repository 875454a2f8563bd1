/*
 * Classroom toolbar whose buttons come from actions held by the application's action manager.
 * Construction only names the bar and, off Mac, applies a default preferred size; init must be
 * called afterwards to add the contents in display order: four roster editing actions, a
 * separator, cut, copy and paste, a separator, the handheld capture item, a separator, the student
 * display format controls, then four more action buttons. The capture item and the format controls
 * are placed into this bar by the main frame's shared app toolbar rather than by
 * createToolBarButton.
 */
package com.ti.et.classws.view;

import com.ti.et.classws.ClassApplication;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.app.controller.IActionManager;
import com.ti.et.phoenix.toolpalette.PhxToolBar;
import com.ti.et.platformManagement.implementation.PlatformManagementFactory;

import javax.swing.AbstractButton;

public class ClassToolBar extends PhxToolBar {
    
    private static final long serialVersionUID = 1L;
    private final ClassApplication mApp;

    public ClassToolBar(IApplication application) {
        super("classtoolbar");
        mApp = (ClassApplication)application;
        // On Mac the platform's own size is kept.
        if (!PlatformManagementFactory.isMac()) {
            setPreferredSize(defualtToolBarDimension);
        }
    }

    public void init() {
        AbstractButton button;
        // Each getAction key below must name a registered action, and the cast of its ObjectName
        // value assumes a String, else ClassCastException.
        IActionManager actionManager = mApp.getActionManager();

        // Add Classes action
        button = createToolBarButton(actionManager.getAction("action.classws.classroom.addClasses"));
        // The button variable is reused, so each setName applies to the button created just above
        // it.
        button.setName(
                (String) actionManager.getAction("action.classws.classroom.addClasses").getValue("ObjectName"));
        
        // Add Student action
        button = createToolBarButton(actionManager.getAction("action.classws.classroom.addStudent"));
        button.setName(
                (String) actionManager.getAction("action.classws.classroom.addStudent").getValue("ObjectName"));

        // Add Edit Student action
        button = createToolBarButton(actionManager.getAction("action.classws.classroom.editStudent"));
        button.setName(
                (String) actionManager.getAction("action.classws.classroom.editStudent").getValue("ObjectName"));

        // Add Delete Student action
        button = createToolBarButton(actionManager.getAction("action.classws.classroom.removeStudent"));
        button.setName(
                (String) actionManager.getAction("action.classws.classroom.removeStudent").getValue("ObjectName"));
        addSeparator();
        
        // Add cut action
        button = createToolBarButton(actionManager.getAction("action.classws.edit.cut"));
        button.setName(
                (String) actionManager.getAction("action.classws.edit.cut").getValue("ObjectName"));

        // Add copy action
        button = createToolBarButton(actionManager.getAction("action.classws.edit.copy"));
        button.setName(
                (String) actionManager.getAction("action.classws.edit.copy").getValue("ObjectName"));

        // Add paste action
        button = createToolBarButton(actionManager.getAction("action.classws.edit.paste"));
        button.setName(
                (String) actionManager.getAction("action.classws.edit.paste").getValue("ObjectName"));
        addSeparator();
        
        // Add capture selected handheld
        mApp.getMainFrame().getAppToolBar().addAppToolBarItems(
                this, actionManager.getAction("action.captureSelectedHandheld"));
        // The format controls are keyed by the application name; the four trailing buttons get no
        // setName, so they keep whatever name createToolBarButton gives them.
        addSeparator();
        
        // Add Student Display Format buttons
        mApp.getMainFrame().getAppToolBar().addAppToolBarStudentFormat(this, mApp.getName());
      
        // Add quick poll
        createToolBarButton(actionManager.getAction("action.navigatorws.file.quickPoll"));

        //Add Send to Class
        createToolBarButton(actionManager.getAction("action.navigatorws.tools.sendToClass"));
        //Add Collect Selected
        createToolBarButton(actionManager.getAction("action.classws.file.collectSelected"));
        //Add Delete from class
        createToolBarButton(actionManager.getAction("action.classws.tools.deleteFromClass"));
    }
}
