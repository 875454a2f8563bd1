/* Stand-in for the host's document mode event (TI-Nspire document engine, not available): the view mode of a document changed. */
package com.ti.et.phoenix.document.controller;

import java.util.EventObject;

public class DocumentModeChangedEvent extends EventObject {

    private static final long serialVersionUID = 1L;
    private final DocumentMode mDocumentMode;

    public DocumentModeChangedEvent(Object source, DocumentMode documentMode) {
        super(source);
        mDocumentMode = documentMode;
    }

    public DocumentMode getDocumentMode() {
        return mDocumentMode;
    }
}
