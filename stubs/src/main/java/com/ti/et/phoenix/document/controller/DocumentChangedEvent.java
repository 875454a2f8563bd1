/* Stand-in for the host's document event (TI-Nspire document engine, not available): another document became the current one. */
package com.ti.et.phoenix.document.controller;

import java.util.EventObject;

public class DocumentChangedEvent extends EventObject {

    private static final long serialVersionUID = 1L;
    private final DocController mCurrentNspireWindow;
    private final DocController mLastNspireWindow;

    public DocumentChangedEvent(Object source, DocController currentNspireWindow, DocController lastNspireWindow) {
        super(source);
        mCurrentNspireWindow = currentNspireWindow;
        mLastNspireWindow = lastNspireWindow;
    }

    public DocController getCurrentNspireWindow() {
        return mCurrentNspireWindow;
    }
}
