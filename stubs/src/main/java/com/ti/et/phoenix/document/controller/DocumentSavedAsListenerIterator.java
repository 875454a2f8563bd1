/* Stand-in for the host's saved-as listener list (TI-Nspire document engine, not available): nothing in the workspaces listens to it. */
package com.ti.et.phoenix.document.controller;

public class DocumentSavedAsListenerIterator {

    public DocumentSavedAsListenerIterator() {
    }
}
