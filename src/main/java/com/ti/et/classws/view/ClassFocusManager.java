package com.ti.et.classws.view;

import com.ti.et.classws.ClassApplication;
import com.ti.et.phoenix.app.view.IFocusManager;

import java.util.logging.Logger;

import javax.swing.JComponent;

/**
 * Class Workshop implementation of IFocusManager
 */
public class ClassFocusManager implements IFocusManager {

    private static final Logger LOG = Logger.getLogger(ClassFocusManager.class.getName());

    private JComponent mCurrentFocusedComponent;

    /**
     * Create a ClassFocusManager
     * @param application the ClassApplication
     */
    public ClassFocusManager(ClassApplication application) {

    }

    public void setCurrentFocusedComponent(JComponent focusedComponent) {
        if (focusedComponent != null) {
            //leave current component focused unless there is a new one
            if (mCurrentFocusedComponent != focusedComponent) {
                mCurrentFocusedComponent = focusedComponent;
                LOG.finer("ClassFocusManager: SetCurrentFocusedComponent: " + focusedComponent.toString());
            }
        }
    }

    public JComponent getCurrentFocusedComponent() {
        return mCurrentFocusedComponent;
    }

}
