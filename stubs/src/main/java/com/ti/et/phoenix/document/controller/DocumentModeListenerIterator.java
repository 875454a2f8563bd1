/* Stand-in for the host's document mode listener list (TI-Nspire document engine, not available): keeps the listeners and calls them. */
package com.ti.et.phoenix.document.controller;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DocumentModeListenerIterator {

    private final List<DocumentModeListenerInterface> mListeners = new CopyOnWriteArrayList<DocumentModeListenerInterface>();

    public void addDocumentModeListenerInterface(DocumentModeListenerInterface listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeDocumentModeListenerInterface(DocumentModeListenerInterface listener) {
        mListeners.remove(listener);
    }

    public void fireDocumentModeChanged(DocumentModeChangedEvent event) {
        for (DocumentModeListenerInterface listener : mListeners) {
            listener.documentModeChanged(event);
        }
    }
}
