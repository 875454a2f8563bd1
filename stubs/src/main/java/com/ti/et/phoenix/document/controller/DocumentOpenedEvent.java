/* Stand-in for the host's document event (TI-Nspire document engine, not available): a document was opened: the current window is the opened one. */
package com.ti.et.phoenix.document.controller;

public class DocumentOpenedEvent extends DocumentChangedEvent {

    private static final long serialVersionUID = 1L;

    public DocumentOpenedEvent(Object source, DocController currentNspireWindow, DocController lastNspireWindow) {
        super(source, currentNspireWindow, lastNspireWindow);
    }
}
