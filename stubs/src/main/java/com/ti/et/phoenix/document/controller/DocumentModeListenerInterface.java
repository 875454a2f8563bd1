/* Stand-in for the host's document mode listener (TI-Nspire document engine, not available). */
package com.ti.et.phoenix.document.controller;

public interface DocumentModeListenerInterface {

    void documentModeChanged(DocumentModeChangedEvent event);
}
