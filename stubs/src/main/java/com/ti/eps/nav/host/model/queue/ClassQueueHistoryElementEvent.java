/* Stand-in for the host program's ClassQueueHistoryElementEvent (the maker's code, not available): only the members that this tree calls. */
package com.ti.eps.nav.host.model.queue;

public class ClassQueueHistoryElementEvent {
}
