/* Stand-in for the host's class record item listener (Navigator host, not available): told of every change of any
 * class record item. */
package com.ti.eps.nav.host.model.queue;

public interface ClassQueueHistoryElementListener {

    void elementAdded(ClassQueueHistoryElementEvent event);

    void stateChanged(ClassQueueHistoryElementEvent event);

    void pointsChanged(ClassQueueHistoryElementEvent event);

    void portfolioNameChanged(ClassQueueHistoryElementEvent event);

    void participantFileAdded(ClassQueueHistoryElementEvent event);

    void participantFileRemoved(ClassQueueHistoryElementEvent event);
}
