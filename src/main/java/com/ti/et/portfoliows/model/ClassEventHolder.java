/*
 * Caches portfolio class events per class-period ID. Each period is loaded from the data store on
 * first request and kept sorted with the latest start first. Roster and queue-history callbacks
 * keep the cache current. A deleted class period drops its entry, setting or clearing a portfolio
 * name adds or removes the class event, and class-level point changes are copied into the cached
 * event. These updates arrive only after registerListeners has been called; unRegisterListeners
 * detaches them again.
 */
package com.ti.et.portfoliows.model;

import com.ti.eps.nav.exports.INavDataStoreService;
import com.ti.eps.nav.host.model.database.ClassEvent;
import com.ti.eps.nav.host.model.database.NavDatastoreException;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElementEvent;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElementListener;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Roster;
import com.ti.eps.nav.host.model.roster.RosterListener;
import com.ti.eps.nav.host.model.roster.RosterModelEvent;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ListenerSubscriber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ClassEventHolder implements RosterListener, ClassQueueHistoryElementListener,
        ListenerSubscriber {

    private static final Logger LOG = Logger.getLogger(ScreenCaptureSummaryPortfolioItem.class.getName());

    /**
     * A key's presence marks the period as loaded, even when its set is empty, so an empty result
     * is not fetched again.
     */
    private final Map<Integer, Set<ClassEvent>> classEventsMap;

    public ClassEventHolder() {
        classEventsMap = new HashMap<>();

        setupListenerSubscriber(Application.getINSTANCE().getListenerSubscriberManager()
                .getSubscribers("portfolio"));
    }

    /**
     * Without this call the cache is never updated after loading and can go stale.
     */
    public void registerListeners() {
        ClassQueueHistoryElement.addClassQueueHistoryElementListener(this);
        Roster.getInstance().addRosterListener(this);
    }

    @Override
    public void unRegisterListeners() {
        ClassQueueHistoryElement.removeClassQueueHistoryElementListener(this);
        Roster.getInstance().removeRosterListener(this);
    }

    /**
     * Returns a List of ClassEvents for the specified class period, will load up a cache of
     * ClassEvents if needed.
     *
     * @param classPeriod
     * @return List of class evets for specified class period
     */
    public List<ClassEvent> getClassEvents(ClassPeriod classPeriod) {
        List<ClassEvent> list;
        if (classPeriod == null) {
            list = Collections.emptyList();
        } else {
            // After a failed load the period is still cached, as an empty set, so no retry happens
            // until its entry is removed.
            if (!isChacheClassPeriod(classPeriod)) {
                loadClassEventsForCurrentClassPeriod(classPeriod);
            }
            Set<ClassEvent> result = getClassEventsMap().get(classPeriod.getClassPeriodID());
            // Callers get a copy, so changing the returned list leaves the cache untouched.
            list = new ArrayList<>(result); // copy the cache so no one changes it.
        }

        return list;
    }

    /**
     * Adds ClassEvent to cache, only if the class period is already cached.
     *
     * @param classEvent
     * @param classPeriod The ClassPeriod where the class event was created
     */
    private void addClassEvent(ClassEvent classEvent, ClassPeriod classPeriod) {
        // Events for a period not yet loaded are ignored here; they are picked up when that period
        // is first read from the data store.
        Set<ClassEvent> set = getClassEventsMap().get(classPeriod.getClassPeriodID());
        if (set != null) {
            set.add(classEvent);
        }
    }

    /**
     * Removes ClassEvent from cache
     *
     * @param classEvent
     * @return true if the classEvent successfully removed
     */
    private boolean removeClassEvent(ClassEvent classEvent, ClassPeriod classPeriod) {
        boolean result = false;
        Set<ClassEvent> set = getClassEventsMap().get(classPeriod.getClassPeriodID());
        if (set != null) {
            // The set is a TreeSet, so removal matches on the comparator, which treats equal class
            // event IDs as equal. Returns false when the period isn't cached or the event isn't
            // present.
            result = set.remove(classEvent);
        }
        return result;
    }

    /**
     * Returns true if the cache on contains ClassEvents for the specified class period, false
     * otherwise.
     *
     * @param classPeriod
     * @return boolean
     */
    private boolean isChacheClassPeriod(ClassPeriod classPeriod) {
        boolean result = false;
        if (getClassEventsMap().containsKey(classPeriod.getClassPeriodID())) {
            result = true;
        }
        return result;
    }

    /**
     * Retrieves ClassEvents from DB for specified class period adds them to cache.
     *
     * @param classPeriod
     */
    private void loadClassEventsForCurrentClassPeriod(ClassPeriod classPeriod) {
        // Reversing the comparator puts the latest start first, so an event starting at 10:00
        // comes before one starting at 09:00.
        Comparator<ClassEvent> classEventComparator =
                Collections.reverseOrder( new ClassEventComparator());
        Set<ClassEvent> classEventSet = new TreeSet<>(classEventComparator);

        classEventSet.addAll(getClassEventsFromDB(classPeriod));
        getClassEventsMap().put(classPeriod.getClassPeriodID(), classEventSet);
    }

    /**
     * Retrieves ClassEvents from DB for the specified class period
     *
     * @param classPeriod
     * @return List of ClassEvents
     */
    protected List<ClassEvent> getClassEventsFromDB(ClassPeriod classPeriod) {
        INavDataStoreService dataStore =
                NavCompLocator.getInstance().getNavDataStoreService();
        List<ClassEvent> classEventList = null;
        try {
            // A data-store error is logged and treated as an empty list, never as null.
            classEventList = dataStore.getPortfolioClassEventsByClassPeriodID(classPeriod);
        } catch (NavDatastoreException e) {
            LOG.log(Level.SEVERE, e.getMessage(), e);
        }
        if (classEventList == null) {
            classEventList = Collections.emptyList();
        }
        return classEventList;
    }

    /**
     * Finds ClassEvent with specified ID
     *
     * @param classEventId
     * @return ClassEvent with specified ID, null if not found
     */
    private ClassEvent findClassEvent(int classEventId) {
        // Linear scan over every cached period that returns the first event with a matching ID, or
        // null.
        ClassEvent result = null;
        outer:
        for (Set<ClassEvent> classEventSet : getClassEventsMap().values()) {
            for (ClassEvent classEvent : classEventSet) {
                if (classEvent.getClassEventID() == classEventId) {
                    result = classEvent;
                    break outer;
                }
            }
        }
        return result;
    }

    /**
     * Get the internal map of underlying class event data.
     */
    protected Map<Integer, Set<ClassEvent>> getClassEventsMap() {
        return classEventsMap;
    }

    @Override
    public void rosterNodesRemoved(RosterModelEvent modelEvent) {
        ClassPeriod cPeriod = null;

        for (Object child : modelEvent.getChildren()) {
            if (child instanceof ClassPeriod) {

                cPeriod = (ClassPeriod) child;
                // 4 marks a deleted class period
                if (cPeriod.getActionToTake() == 4) {
                    // Dropping the key means the next getClassEvents call for this period reloads
                    // from the data store.
                    getClassEventsMap().remove(cPeriod.getClassPeriodID());
                }
            }
        }
    }

    @Override
    public void rosterNodesChanged(RosterModelEvent modelEvent) {
        // do nothing
    }

    @Override
    public void rosterNodesInserted(RosterModelEvent modelEvent) {
        // do nothing
    }

    @Override
    public void elementAdded(ClassQueueHistoryElementEvent event) {
        // do nothing
    }

    @Override
    public void stateChanged(ClassQueueHistoryElementEvent event) {
        // do nothing
    }

    @Override
    public void pointsChanged(ClassQueueHistoryElementEvent event) {
        // Only class-level point changes are handled; updates tied to a single event user are
        // ignored. Points are not part of the comparator, so updating them in place keeps the tree
        // order valid.
        if (event.getUpdatedEventUser() == null) {
            // class event only
            final ClassEvent classEventFromRoster = event.getClassQueueHistoryElement().getClassEvent();
            ClassEvent event2 = findClassEvent(classEventFromRoster.getClassEventID());
            if (event2 == null) {
                LOG.severe("ClassEvent \"" + classEventFromRoster + "\" not found.");
            } else {
                event2.setPoints(classEventFromRoster.getPoints());
            }
        }
    }

    @Override
    public void portfolioNameChanged(ClassQueueHistoryElementEvent event) {
        ClassQueueHistoryElement element = event.getClassQueueHistoryElement();

        INavDataStoreService dataStore =
                NavCompLocator.getInstance().getNavDataStoreService();
        try {
            ClassPeriod classPeriod =
                    dataStore.getClassPeriodForClassSessionID(element.getClassEvent()
                            .getClassSessionID());
            // A null portfolio name removes the event from its period's cache; a non-null name
            // adds it, but only if that period is already cached.
            if (element.getPortfolioName() == null) {
                removeClassEvent(element.getClassEvent(), classPeriod);
            } else {
                addClassEvent(element.getClassEvent(), classPeriod);
            }
        } catch (NavDatastoreException e) {
            // A data-store failure leaves the cache unchanged.
            LOG.log(Level.SEVERE,
                    "Can't retrieve Class Period referenced in Class Event: "
                            + element.getClassEvent());
        }
    }

    @Override
    public void participantFileAdded(ClassQueueHistoryElementEvent event) {
        // do nothing
    }

    @Override
    public void participantFileRemoved(ClassQueueHistoryElementEvent event) {
        // do nothing
    }

    /**
     * Returns 0 whenever the IDs match, whatever the other fields hold. Otherwise events are
     * ordered by start time, then primary resource name, then ID difference.
     */
    private class ClassEventComparator implements Comparator<ClassEvent> {
        @Override
        public int compare(ClassEvent classEvent1, ClassEvent classEvent2) {
            int result = 0;

            if (classEvent1.getClassEventID() != classEvent2.getClassEventID()) {
                result = classEvent1.getStart().compareTo(classEvent2.getStart());
                if (result == 0) {
                    result =
                            classEvent1.getPrimaryResourceName().compareTo(
                                    classEvent2.getPrimaryResourceName());
                    if (result == 0) {
                        result = classEvent1.getClassEventID() - classEvent2.getClassEventID();
                    }
                }
            }

            return result;
        }
    }
}
