/* Stand-in for the host's document listener (TI-Nspire document engine, not available): told when a document is opened, becomes current or is closed. */
package com.ti.et.phoenix.document.controller;

public interface DocumentListenerInterface {

    void documentOpened(DocumentOpenedEvent event);

    void documentChanged(DocumentChangedEvent event);

    void documentClosed(DocumentClosedEvent event);
}
