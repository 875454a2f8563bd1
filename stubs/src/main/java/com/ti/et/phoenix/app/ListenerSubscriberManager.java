/* Stand-in for the host program's ListenerSubscriberManager (host app framework, not available): keeps the listener subscribers of each workspace by workspace name. */
package com.ti.et.phoenix.app;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListenerSubscriberManager {

    private final Map<String, List<ListenerSubscriber>> mSubscribers = new HashMap<String, List<ListenerSubscriber>>();

    public synchronized void initSubscribers(String name) {
        if (!mSubscribers.containsKey(name)) {
            mSubscribers.put(name, new ArrayList<ListenerSubscriber>());
        }
    }

    /** The live list of the workspace's subscribers (created on first use). */
    public synchronized List<ListenerSubscriber> getSubscribers(String name) {
        initSubscribers(name);
        return mSubscribers.get(name);
    }

    public synchronized void clearSubscribers(String name) {
        List<ListenerSubscriber> list = mSubscribers.get(name);
        if (list != null) {
            list.clear();
        }
    }
}
