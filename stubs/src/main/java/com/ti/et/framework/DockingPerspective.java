/* Stand-in for the host program's DockingPerspective (host app framework, not available): base of the workspace perspectives, holding their docking panel. */
package com.ti.et.framework;

import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.DockableHolderPanel;
import com.ti.et.phoenix.document.controller.DocController;

import javax.swing.JComponent;

public abstract class DockingPerspective implements IPerspective {

    /** The docking panel of the perspective; subclasses create it before calling {@link #init()}. */
    protected DockableHolderPanel _panel;

    private final String mKey;
    private String mDisplayName;
    private String mDescription;
    private boolean mLoaded;

    /** A perspective of the key; the user data path is where the host would keep its layout (not kept here). */
    protected DockingPerspective(String key, String userDataPath) {
        mKey = key;
        mDisplayName = key;
    }

    public void init() {
        if (_panel == null) {
            _panel = new DockableHolderPanel();
        }
    }

    public void shutdown() {
        _panel = null;
        mLoaded = false;
    }

    public String getKey() {
        return mKey;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public void setDisplayName(String displayName) {
        mDisplayName = displayName;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void setLoaded(boolean loaded) {
        mLoaded = loaded;
    }

    public JComponent getToolBar() {
        return null;
    }

    public JComponent getPanel(String key) {
        return null;
    }

    public JComponent getWorkingArea() {
        return _panel == null ? null : _panel.getDockingManager().getWorkspace();
    }

    public DockableFrame getLeftPanel() {
        return null;
    }

    public boolean canSwitchPerspective() {
        return true;
    }

    public void navigatePerspective(int direction) {
    }

    public void setLastFocusedWindowInPerspective(DocController docController) {
    }
}
