/* Stand-in for the Nspire JDK's send-table listener (host plug-in API, not available): told when a plug-in sends a table into a document. */
package com.ti.education.nspirejdk;

public interface SendTableListener {

    void sendTable(SendTableEvent event);
}
