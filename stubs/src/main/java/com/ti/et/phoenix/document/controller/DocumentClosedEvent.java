/* Stand-in for the host's document event (TI-Nspire document engine, not available): a document was closed: the current window is the one now current (or null), the last one the closed. */
package com.ti.et.phoenix.document.controller;

public class DocumentClosedEvent extends DocumentChangedEvent {

    private static final long serialVersionUID = 1L;

    public DocumentClosedEvent(Object source, DocController currentNspireWindow, DocController lastNspireWindow) {
        super(source, currentNspireWindow, lastNspireWindow);
    }
}
