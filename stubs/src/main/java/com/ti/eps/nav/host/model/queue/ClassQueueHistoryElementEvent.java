/* Stand-in for the host's class record item event (Navigator host, not available): the item, and the student's
 * event user when the change is about one student. */
package com.ti.eps.nav.host.model.queue;

import com.ti.eps.nav.host.model.database.EventUser;

import java.util.EventObject;

public class ClassQueueHistoryElementEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private final transient EventUser updatedEventUser;

    public ClassQueueHistoryElementEvent(ClassQueueHistoryElement element, EventUser updatedEventUser) {
        super(element);
        this.updatedEventUser = updatedEventUser;
    }

    public ClassQueueHistoryElement getClassQueueHistoryElement() {
        return (ClassQueueHistoryElement) getSource();
    }

    /** The event user of the student the change is about, null when it is about the whole item. */
    public EventUser getUpdatedEventUser() {
        return updatedEventUser;
    }
}
