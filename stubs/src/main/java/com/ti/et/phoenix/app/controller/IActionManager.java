/* Stand-in for the host program's IActionManager (host app framework, not available): a workspace's (or the host's) actions by key. */
package com.ti.et.phoenix.app.controller;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;

public interface IActionManager {

    /** The action of the key, or null. */
    MasterBaseAbstractAction getAction(String key);

    void enableActions(String[] keys);

    void disableActions(String[] keys);
}
