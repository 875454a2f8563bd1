/* Stand-in for the host's data store state (Navigator host, not available): connected while the file data store folder can be written. */
package com.ti.eps.nav.host.model.database;

public enum DatabaseState {
    CONNECTED,
    DISCONNECTED
}
