/* Stand-in for the host's participant status manager (Navigator host, not available): the status of each student for
 * the class record item selected, which the roster shows; listeners are told of each change. */
package com.ti.eps.nav.host.model.queue;

import com.ti.eps.nav.host.model.roster.Person;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class ParticipantStatusManager {

    /** Told when statuses change. */
    public interface Listener {
        void statusUpdated(ParticipantStatusManager manager);
    }

    private static final ParticipantStatusManager INSTANCE = new ParticipantStatusManager();

    private final Map<Person, ParticipantStatus> statuses = new HashMap<Person, ParticipantStatus>();
    private final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();
    private boolean adjusting;
    private boolean changedWhileAdjusting;

    /** The manager of the program (the one the roster and the class record share). */
    public static ParticipantStatusManager getInstance() {
        return INSTANCE;
    }

    public void addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /** The status of the person; UNKNOWN when none is set. */
    public synchronized ParticipantStatus getStatus(Person person) {
        ParticipantStatus status = statuses.get(person);
        return (status == null) ? ParticipantStatus.UNKNOWN : status;
    }

    /** Replaces all statuses: the persons get the status, every other person none. */
    public void setStatus(Set<Person> persons, ParticipantStatus status) {
        synchronized (this) {
            statuses.clear();
            put(persons, status);
        }
        changed();
    }

    /** Gives the persons the status, keeping the others. */
    public void putStatus(Set<Person> persons, ParticipantStatus status) {
        synchronized (this) {
            put(persons, status);
        }
        changed();
    }

    public void clear() {
        synchronized (this) {
            if (statuses.isEmpty()) {
                return;
            }
            statuses.clear();
        }
        changed();
    }

    /** While adjusting, listeners are told once at the end. */
    public void setIsAdjusting(boolean isAdjusting) {
        boolean fire;
        synchronized (this) {
            adjusting = isAdjusting;
            fire = !isAdjusting && changedWhileAdjusting;
            if (!isAdjusting) {
                changedWhileAdjusting = false;
            }
        }
        if (fire) {
            fire();
        }
    }

    private void put(Set<Person> persons, ParticipantStatus status) {
        if (persons == null) {
            return;
        }
        for (Person person : persons) {
            if (person != null) {
                statuses.put(person, status);
            }
        }
    }

    private void changed() {
        synchronized (this) {
            if (adjusting) {
                changedWhileAdjusting = true;
                return;
            }
        }
        fire();
    }

    private void fire() {
        for (Listener listener : listeners) {
            listener.statusUpdated(this);
        }
    }
}
