/* Stand-in for the host's data store state (Navigator host, not available): the file data store is always connected. */
package com.ti.eps.nav.host.model.database;

public enum DatabaseState {
    CONNECTED,
    DISCONNECTED
}
