/* Stand-in for the host program's ActionManagerAdapter (host app framework, not available): base action manager keeping the actions in a map by key. */
package com.ti.et.phoenix.app.controller;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;

import java.util.LinkedHashMap;
import java.util.Map;

public class ActionManagerAdapter implements IActionManager {

    public final Map<String, MasterBaseAbstractAction> actionsMap = new LinkedHashMap<String, MasterBaseAbstractAction>();

    /** Subclasses create their actions here. */
    public void initActions() {
    }

    /** Subclasses put their actions into {@link #actionsMap} here. */
    public void addActionsToVector() {
    }

    public MasterBaseAbstractAction getAction(String key) {
        return actionsMap.get(key);
    }

    public void enableActions(String[] keys) {
        setEnabled(keys, true);
    }

    public void disableActions(String[] keys) {
        setEnabled(keys, false);
    }

    private void setEnabled(String[] keys, boolean enabled) {
        if (keys == null) {
            return;
        }
        for (String key : keys) {
            MasterBaseAbstractAction action = actionsMap.get(key);
            if (action != null) {
                action.setEnabled(enabled);
            }
        }
    }
}
