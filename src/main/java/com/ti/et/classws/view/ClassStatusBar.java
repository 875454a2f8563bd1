/*
 * Status bar for the classroom perspective with one empty item that fills the bar. The constructor
 * takes the class action manager from the application, then creates and adds the item, all before
 * the perspective calls the parent's init.
 */
package com.ti.et.classws.view;

import com.ti.et.classws.ClassApplication;
import com.ti.et.classws.controller.ClassActionManager;
import com.ti.et.phoenix.statusBar.AppStatusBar;
import com.ti.et.phoenix.statusBar.EmptyStatusBarItem;

import javax.swing.JToggleButton;

public class ClassStatusBar extends AppStatusBar {

    private static final long serialVersionUID = 1L;
    private EmptyStatusBarItem statusItem;
    private final ClassActionManager mClassActionManager;

    public ClassStatusBar(ClassApplication app) {
        super();
        mClassActionManager = ((ClassActionManager) app.getActionManager());
        initStatusBarItems();
        addComponents();
    }

    private void initStatusBarItems() {
        statusItem = new EmptyStatusBarItem();
        new JToggleButton(mClassActionManager.getAction("action.classws.view.seatingChart")).setText("");
        new JToggleButton(mClassActionManager.getAction("action.classws.view.studentList")).setText("");
    }

    private void addComponents() {
        // The "vary" constraint lets the item take the width other items leave.
        add(statusItem, "vary");
    }


}
