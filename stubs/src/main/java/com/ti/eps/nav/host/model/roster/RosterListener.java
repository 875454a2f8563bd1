/* Stand-in for the host's roster listener (Navigator host, not available): told of every change in the roster. */
package com.ti.eps.nav.host.model.roster;

public interface RosterListener {
    void rosterNodesChanged(RosterModelEvent event);

    void rosterNodesInserted(RosterModelEvent event);

    void rosterNodesRemoved(RosterModelEvent event);
}
