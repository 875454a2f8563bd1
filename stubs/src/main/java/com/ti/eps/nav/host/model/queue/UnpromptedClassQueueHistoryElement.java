/* Stand-in for the host's unprompted collect item (Navigator host, not available): the files students sent to the
 * teacher on their own during a class, several per student possibly; the class event data viewer shows them. */
package com.ti.eps.nav.host.model.queue;

import com.ti.eps.nav.exports.INavDataStoreService;
import com.ti.eps.nav.host.model.HostModelManager;
import com.ti.eps.nav.host.model.database.ClassEvent;
import com.ti.eps.nav.host.model.database.EventUser;
import com.ti.eps.nav.host.model.database.NavDatastoreException;
import com.ti.eps.nav.host.model.database.Resource;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UnpromptedClassQueueHistoryElement extends ClassQueueHistoryElement {

    private static final Logger LOG = Logger.getLogger(UnpromptedClassQueueHistoryElement.class.getName());

    UnpromptedClassQueueHistoryElement(ClassEvent classEvent, INavDataStoreService dataStore) {
        super(classEvent, dataStore);
    }

    /** A student's handheld sent the file to the teacher: it joins the active unprompted item of the class in
     *  session (made when there is none). */
    public static UnpromptedClassQueueHistoryElement receive(Person student, File file) throws IOException {
        ClassPeriod period = currentPeriod();
        UnpromptedClassQueueHistoryElement element = findActive(period);
        if (element == null) {
            element = (UnpromptedClassQueueHistoryElement) create(ClassRecordEventType.UNPROMPTED_COLLECT, period,
                file.getName(), null, "", false, Collections.<Person>emptyList());
        }
        EventUser eu = new EventUser();
        eu.setClassEventID(element.getClassEventID());
        eu.setUserID(student.getUserID());
        eu.setState(USER_DONE);
        Resource resource = new Resource(file);
        try {
            element.getDataStore().setParticipantFileDbTransaction(resource, eu);
        } catch (NavDatastoreException e) {
            throw new IOException(e.getMessage(), e);
        }
        fireEvent(element, eu, Kind.FILE_ADDED);
        return element;
    }

    private static UnpromptedClassQueueHistoryElement findActive(ClassPeriod period) {
        if (period == null) {
            return null;
        }
        try {
            INavDataStoreService ds = com.ti.eps.nav.integration.NavOneHomeFactory.getInstance()
                .getNavDataStoreService();
            for (ClassEvent ce : ds.getClassHistoryEventsByClassPeriodID(period.getClassPeriodID())) {
                if (ClassRecordEventType.UNPROMPTED_COLLECT.getDBEventType().equals(ce.getEventType())
                        && ce.getState() == STATE_ACTIVE) {
                    return (UnpromptedClassQueueHistoryElement) fromClassEvent(ce, ds);
                }
            }
        } catch (NavDatastoreException e) {
            LOG.log(Level.WARNING, "cannot read the class record", e);
        }
        return null;
    }

    /** Marks the student's submission deleted. */
    public void deleteEventUser(EventUser eventUser) {
        if (eventUser == null || isDeleted(eventUser)) {
            return;
        }
        eventUser.setDeleted(new java.sql.Timestamp(System.currentTimeMillis()));
        save(eventUser);
        fireEvent(this, eventUser, Kind.FILE_REMOVED);
    }

    /** A new unprompted item holding copies of these submissions (with their files). */
    public UnpromptedClassQueueHistoryElement cloneForEventUsers(List<EventUser> eventUsers) {
        ClassEvent ce = classEvent.clone();
        ce.setClassEventID(0);
        ce.setPortfolioName(null);
        ce.setAnalysisResourceID(null);
        ce.setReviewSettingsResourceID(null);
        ce.setState(STATE_COMPLETE);
        List<EventUser> copies = new ArrayList<EventUser>();
        for (EventUser eu : eventUsers) {
            copies.add(copyOf(eu));
        }
        try {
            getDataStore().createCqheDbTransaction(ce, copies, null);
        } catch (NavDatastoreException e) {
            LOG.log(Level.SEVERE, "cannot store the copy of " + getDisplayName(), e);
            return null;
        }
        return (UnpromptedClassQueueHistoryElement) fromClassEvent(ce, getDataStore());
    }

    /** Takes the item out of the class record. */
    public void delete() {
        ClassQueueHistoryModel model = HostModelManager.getInstance().getClassQueueHistoryModel();
        if (model != null && model.findByClassEventId(getClassEventID()) != null) {
            model.removeHistoryElement(this);
        } else {
            removeFromHistory();
        }
    }
}
