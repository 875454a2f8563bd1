/* Stand-in for the host program's OpenedDocumentsManager (host app framework, not available): holds a workspace's opened-documents adapter until its listeners are dropped. */
package com.ti.et.phoenix.app.controller;

public class OpenedDocumentsManager {

    private Object mAdapter;

    public OpenedDocumentsManager(Object adapter) {
        mAdapter = adapter;
    }

    public void unregisterListeners() {
        mAdapter = null;
    }
}
