/* Stand-in for the host's document listener list (TI-Nspire document engine, not available): keeps the listeners and calls them. */
package com.ti.et.phoenix.document.controller;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DocumentListenerIterator {

    private final List<DocumentListenerInterface> mListeners = new CopyOnWriteArrayList<DocumentListenerInterface>();

    public void addDocumentListenerInterface(DocumentListenerInterface listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeDocumentListenerInterface(DocumentListenerInterface listener) {
        mListeners.remove(listener);
    }

    public void fireDocumentOpened(DocumentOpenedEvent event) {
        for (DocumentListenerInterface listener : mListeners) {
            listener.documentOpened(event);
        }
    }

    public void fireDocumentChanged(DocumentChangedEvent event) {
        for (DocumentListenerInterface listener : mListeners) {
            listener.documentChanged(event);
        }
    }

    public void fireDocumentClosed(DocumentClosedEvent event) {
        for (DocumentListenerInterface listener : mListeners) {
            listener.documentClosed(event);
        }
    }
}
