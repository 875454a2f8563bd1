/* Stand-in for the host's document event (TI-Nspire document engine, not available): a document was closed: the current window is the one now current (or null), the last one the closed. */
package com.ti.et.phoenix.document.controller;

import java.util.EventObject;

public class DocumentClosedEvent extends EventObject {

    private static final long serialVersionUID = 1L;
    private final DocController mCurrentNspireWindow;
    private final DocController mLastNspireWindow;

    public DocumentClosedEvent(Object source, DocController currentNspireWindow, DocController lastNspireWindow) {
        super(source);
        mCurrentNspireWindow = currentNspireWindow;
        mLastNspireWindow = lastNspireWindow;
    }

    public DocController getCurrentNspireWindow() {
        return mCurrentNspireWindow;
    }

    public DocController getLastNspireWindow() {
        return mLastNspireWindow;
    }
}
