/* Stand-in for the host program's ParticipantStatusManager (the maker's code, not available): only the members that this tree calls. */
package com.ti.eps.nav.host.model.queue;

public interface ParticipantStatusManager {
}
