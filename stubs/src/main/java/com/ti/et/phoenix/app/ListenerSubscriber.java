/* Stand-in for the host program's ListenerSubscriber (host app framework, not available): an object that registers listeners and is told to drop them when its workspace closes. */
package com.ti.et.phoenix.app;

import java.util.List;

public interface ListenerSubscriber {

    void registerListeners();

    void unRegisterListeners();

    /** Joins the given subscriber list (of a workspace) and registers this object's listeners. */
    default void setupListenerSubscriber(List<ListenerSubscriber> subscribers) {
        if (subscribers != null && !subscribers.contains(this)) {
            subscribers.add(this);
        }
        registerListeners();
    }
}
