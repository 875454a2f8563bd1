/* Stand-in for the host's document event (TI-Nspire document engine, not available): a document was opened: the current window is the opened one. */
package com.ti.et.phoenix.document.controller;

import java.util.EventObject;

public class DocumentOpenedEvent extends EventObject {

    private static final long serialVersionUID = 1L;
    private final DocController mCurrentNspireWindow;
    private final DocController mLastNspireWindow;

    public DocumentOpenedEvent(Object source, DocController currentNspireWindow, DocController lastNspireWindow) {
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
