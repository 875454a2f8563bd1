/* Stand-in for the host program's AbstractApplication (host app framework, not available): base of the workspace delegates with the host's open/close and class-network life cycle. */
package com.ti.et.phoenix.app;

import com.ti.et.framework.IPerspective;

public abstract class AbstractApplication implements IApplication {

    private String mName;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getTitle() {
        return "";
    }

    /** Asked before the workspace opens; false keeps it closed. */
    public boolean willOpen() {
        return true;
    }

    public void didOpen() {
    }

    /** Asked before the workspace closes; false keeps it open. */
    public boolean willClose() {
        return true;
    }

    /** Asked when the program must close (exit); false keeps it open. */
    public boolean willForceClose() {
        return willClose();
    }

    public void didClose() {
    }

    /** The host enabled the class network: a workspace adds its perspective here. */
    public void didEnableClassNetwork() {
    }

    /** The host is about to disable the class network; false keeps it enabled. */
    public boolean willDisableClassNetwork() {
        return true;
    }

    public void didDisableClassNetwork() {
    }

    public boolean isActive() {
        return false;
    }

    public void perspectiveChanged(String oldKey, String newKey) {
    }

    /** Takes this workspace's perspective out of the main window. */
    public void closePerspective() {
        IPerspective perspective = getPerspective();
        Application parent = getParentApp();
        if (perspective != null && parent != null && parent.getMainFrame() != null) {
            parent.getMainFrame().removePerspective(perspective);
        }
    }
}
