/* Stand-in for the host program's AppStatusBar (host status bar, not available): base of the workspace status bars. */
package com.ti.et.phoenix.statusBar;

import com.ti.et.phoenix.app.IApplication;

public class AppStatusBar extends CommonStatusBar {

    private static final long serialVersionUID = 1L;

    /** Called by the perspective once the status bar's items are added. */
    public void init(IApplication app) {
        setName((app == null ? "" : app.getName()) + "StatusBar");
    }

    /** Removes the items so that another set can be added. */
    public void refresh() {
        removeAll();
    }
}
