/* Stand-in for the host program's AppStatusBar (host status bar, not available): base of the workspace status bars; the Class workspace's bar also gets the host's class network panels. */
package com.ti.et.phoenix.statusBar;

import com.ti.eps.nav.host.model.database.DatabaseState;
import com.ti.eps.nav.integration.NavOneHomeFactory;
import com.ti.et.classws.gui.ClientsConnectedPanel;
import com.ti.et.classws.gui.DatabaseStatusPanel;
import com.ti.et.classws.gui.StudentsLoggedPanel;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import javax.swing.Timer;

public class AppStatusBar extends CommonStatusBar {

    private static final long serialVersionUID = 1L;

    private ClientsConnectedPanel mClientsConnectedPanel;
    private Timer mDatabaseStateTimer;

    /** Called by the perspective once the status bar's items are added. */
    public void init(IApplication app) {
        setName((app == null ? "" : app.getName()) + "StatusBar");
        if (app != null && "classroom".equals(app.getName())) {
            addClassNetworkPanels(app);
        }
    }

    /** The data store offline sign (shown while the data store is offline), the handhelds connected and the students logged in. */
    private void addClassNetworkPanels(IApplication app) {
        IResourceManagement nav = Application.getINSTANCE().getAppDelegateManager().getDelegate("nav").getResourceManager();
        final DatabaseStatusPanel databasePanel = new DatabaseStatusPanel(nav.lookupMessage("statusbar.databaseoffline.title"),
                nav.lookupMessage("statusbar.databaseoffline.tooltip"));
        databasePanel.setVisible(isDatabaseOffline());
        mDatabaseStateTimer = new Timer(2000, e -> databasePanel.setVisible(isDatabaseOffline()));
        mDatabaseStateTimer.start();
        add(databasePanel);
        mClientsConnectedPanel = new ClientsConnectedPanel();
        add(mClientsConnectedPanel);
        StudentsLoggedPanel studentsPanel = new StudentsLoggedPanel();
        studentsPanel.initListeners(app);
        add(studentsPanel);
    }

    private static boolean isDatabaseOffline() {
        return NavOneHomeFactory.getInstance().getNavDataStoreHelper().getDatabaseState() == DatabaseState.DISCONNECTED;
    }

    @Override
    public void clear() {
        if (mClientsConnectedPanel != null) {
            mClientsConnectedPanel.clear();
            mDatabaseStateTimer.stop();
        }
        super.clear();
    }

    /** Removes the items so that another set can be added. */
    public void refresh() {
        removeAll();
    }
}
