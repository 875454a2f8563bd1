/* Stand-in for the host program's IApplication (host app framework, not available): what the host and the workspaces know of a workspace delegate. */
package com.ti.et.phoenix.app;

import com.ti.et.framework.IPerspective;
import com.ti.et.phoenix.app.controller.IActionManager;
import com.ti.et.phoenix.app.view.IFocusManager;
import com.ti.et.phoenix.app.view.MainFrame;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.userPropertyManagement.implementation.IUserPropertyManagement;

public interface IApplication {

    String getName();

    IResourceManagement getResourceManager();

    IUserPropertyManagement getUserPropertyManager();

    IActionManager getActionManager();

    IFocusManager getFocusManager();

    MainFrame getMainFrame();

    Application getParentApp();

    IPerspective getPerspective();
}
