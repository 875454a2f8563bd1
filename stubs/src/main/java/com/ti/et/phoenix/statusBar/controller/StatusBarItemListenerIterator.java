/* Stand-in for the host program's StatusBarItemListenerIterator (host status bar, not available): the listeners of a workspace's status bar items, told of each change. */
package com.ti.et.phoenix.statusBar.controller;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StatusBarItemListenerIterator {

    private final List<StatusBarItemListenerInterface> mListeners = new CopyOnWriteArrayList<StatusBarItemListenerInterface>();

    public void addStatusBarItemListenerInterface(StatusBarItemListenerInterface listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeStatusBarItemListenerInterface(StatusBarItemListenerInterface listener) {
        mListeners.remove(listener);
    }

    public void fireScaleItemUpdated(StatusBarScaleItemUpdated event) {
        for (StatusBarItemListenerInterface listener : mListeners) {
            listener.statusBarScaleItemUpdated(event);
        }
    }

    public void fireBoldItemUpdated(StatusBarBoldItemUpdated event) {
        for (StatusBarItemListenerInterface listener : mListeners) {
            listener.statusBarBoldItemUpdated(event);
        }
    }
}
