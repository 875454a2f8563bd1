/* Stand-in for the host's document view mode (TI-Nspire document engine, not available): handheld (device) or computer view; a change is told to the application's document mode listeners. */
package com.ti.et.phoenix.document.controller;

import com.ti.et.phoenix.app.view.IDocFocusManager;

public class DocumentMode {

    private final DocController mWindow;

    public DocumentMode(DocController window) {
        mWindow = window;
    }

    public boolean isDeviceMode() {
        return mWindow.getExecContext().isDeviceMode();
    }

    /** Sets the view mode and tells the listeners when it changes. */
    public void setDeviceMode(boolean deviceMode) {
        if (deviceMode == isDeviceMode()) {
            return;
        }
        mWindow.getExecContext().setDeviceMode(deviceMode);
        IDocFocusManager focusManager = mWindow.getApplication() == null ? null
                : mWindow.getApplication().focusManager();
        if (focusManager != null && focusManager.getDocumentModeListenerIterator() != null) {
            focusManager.getDocumentModeListenerIterator()
                    .fireDocumentModeChanged(new DocumentModeChangedEvent(mWindow, this));
        }
        mWindow.refresh();
    }

    /** Sets the view mode of a document that was just opened. */
    public void adjustViewModeOpenedDoc(boolean deviceMode) {
        setDeviceMode(deviceMode);
    }

    /** Shows the mode in the view menu; the stand-in host has no view menu. */
    public void updateViewActionSelection(boolean deviceMode) {
    }
}
