/* Stand-in for the host program's IPerspective (host app framework, not available): one workspace's view (menu bar, toolbar, panels, status bar) shown by the main window. */
package com.ti.et.framework;

import com.jidesoft.docking.DockableFrame;
import com.jidesoft.status.StatusBar;
import com.ti.et.phoenix.document.controller.DocController;

import javax.swing.JComponent;
import javax.swing.JMenuBar;

public interface IPerspective {

    String getKey();

    String getDisplayName();

    String getDescription();

    void init();

    boolean isLoaded();

    void shutdown();

    JMenuBar getMenuBar();

    JComponent getToolBar();

    StatusBar getStatusBar();

    JComponent getContent();

    JComponent getPanel(String key);

    JComponent getWorkingArea();

    DockableFrame getLeftPanel();

    boolean canSwitchPerspective();

    void navigatePerspective(int direction);

    void setLastFocusedWindowInPerspective(DocController docController);
}
