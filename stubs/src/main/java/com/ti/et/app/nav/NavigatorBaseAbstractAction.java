/* Stand-in for the host program's NavigatorBaseAbstractAction (Navigator host, not available): base of the navigator's actions; each brings its enabled state up to date on request. */
package com.ti.et.app.nav;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.resourceManagement.exports.IResourceManagement;

public abstract class NavigatorBaseAbstractAction extends MasterBaseAbstractAction {

    private static final long serialVersionUID = 1L;

    public NavigatorBaseAbstractAction(IResourceManagement resourceManager, String key) {
        super(resourceManager, key);
    }

    /** Sets the enabled state from the class session and the selection (always enabled by default). */
    public void updateEnableState() {
    }
}
