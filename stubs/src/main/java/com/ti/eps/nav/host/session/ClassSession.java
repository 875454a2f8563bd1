/* Stand-in for the host's class session (Navigator host, not available): the class in session, who is logged in, and its listeners. */
package com.ti.eps.nav.host.session;

import com.ti.eps.nav.host.model.database.NavDatastoreException;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.queue.QueueException;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.UserInfo;
import com.ti.eps.nav.integration.NavOneHomeFactory;
import com.ti.et.education.commproxy.INodeID;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ClassSession {
    private static final Logger LOG = Logger.getLogger(ClassSession.class.getName());

    /** Told when a class session begins and ends and when people log in and out. */
    public interface Listener {
        void open(ClassPeriod classPeriod);

        /** The session is about to end. */
        void close();

        /** The session has ended. */
        void closed();

        void addUserSession(UserSession userSession);

        void removeUserSession(UserSession userSession);
    }

    /** The file jobs queued for the handhelds of the class (done by the handheld network). */
    public interface QueueManager {
        void removeFromQueue(ClassQueueHistoryElement element);

        void addCollectMissingActionToQueue(ClassQueueHistoryElement element, String objectName, Person person,
                String methodName, boolean sendToFolder) throws QueueException;

        void addSendMissingActionToQueue(ClassQueueHistoryElement element, File file, Person person, boolean force);

        void addRedistributeActionToQueue(ClassQueueHistoryElement element, String objectName, Person[] persons,
                boolean lastRound);

        void forceToSync(List<String> userNames);
    }

    private static final List<Listener> LISTENERS = new CopyOnWriteArrayList<Listener>();
    private static volatile ClassSession current;
    private static QueueManager queueManager;

    private final ClassPeriod period;
    private final List<UserSession> userSessions = new CopyOnWriteArrayList<UserSession>();
    private final com.ti.eps.nav.host.model.database.ClassSession record;

    private ClassSession(ClassPeriod period) {
        this.period = period;
        this.record = new com.ti.eps.nav.host.model.database.ClassSession(period.getClassPeriodID(),
                new Timestamp(System.currentTimeMillis()));
        try {
            NavOneHomeFactory.getInstance().getNavDataStoreService().insertIntoTableClassSessionsNTQuery(record);
        } catch (NavDatastoreException e) {
            LOG.log(Level.WARNING, "Cannot record the class session", e);
        }
    }

    /** The class session in progress, null when no class is in session. */
    public static ClassSession getCurrent() {
        return current;
    }

    public static void addListener(Listener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void removeListener(Listener listener) {
        LISTENERS.remove(listener);
    }

    /** Sets who does the file jobs of the class (the handheld network). */
    public static void setQueueManager(QueueManager manager) {
        queueManager = manager;
    }

    /** Begins a class session for the class (ending the one in progress) and tells the listeners. */
    public static ClassSession begin(ClassPeriod period) {
        if (period == null) {
            return null;
        }
        if (current != null) {
            end();
        }
        ClassSession session = new ClassSession(period);
        current = session;
        for (Listener l : LISTENERS) {
            l.open(period);
        }
        return session;
    }

    /** Ends the class session in progress: everybody is logged out, the listeners are told. */
    public static void end() {
        ClassSession session = current;
        if (session == null) {
            return;
        }
        for (Listener l : LISTENERS) {
            l.close();
        }
        for (UserSession us : new ArrayList<UserSession>(session.userSessions)) {
            session.removeUserSession(us);
        }
        current = null;
        session.record.setEnd(new Timestamp(System.currentTimeMillis()));
        try {
            NavOneHomeFactory.getInstance().getNavDataStoreService().updateTableClassSessionsNTQuery(session.record);
        } catch (NavDatastoreException e) {
            LOG.log(Level.WARNING, "Cannot record the end of the class session", e);
        }
        for (Listener l : LISTENERS) {
            l.closed();
        }
    }

    public ClassPeriod getPeriod() {
        return period;
    }

    /** The id of the stored class session (class record items of this session carry it). */
    public int getClassSessionID() {
        return record.getClassSessionID();
    }

    public QueueManager getQueueManager() {
        return queueManager;
    }

    /** The people logged in. */
    public Collection<UserSession> getUserSessions() {
        return new ArrayList<UserSession>(userSessions);
    }

    /** A person logs in on a handheld: kept and told to the listeners. */
    public void addUserSession(UserSession userSession) {
        if (userSessions.contains(userSession)) {
            return;
        }
        UserSession old = findUserSessionByUserName(userSession.getUserName());
        if (old != null && old.getPerson() == userSession.getPerson() && old.getNodeID() == userSession.getNodeID()) {
            return;   // already logged in on that handheld
        }
        if (old != null) {
            removeUserSession(old);
        }
        userSessions.add(userSession);
        userSession.record = new com.ti.eps.nav.host.model.database.UserSession(getClassSessionID(),
                userSession.getUserId(), new Timestamp(userSession.getLoginTime()));
        try {
            NavOneHomeFactory.getInstance().getNavDataStoreService().insertIntoTableUserSessionsNTQuery(userSession.record);
        } catch (NavDatastoreException e) {
            LOG.log(Level.WARNING, "Cannot record the login", e);
        }
        for (Listener l : LISTENERS) {
            l.addUserSession(userSession);
        }
    }

    /** A person logs out. */
    public void removeUserSession(UserSession userSession) {
        if (!userSessions.remove(userSession)) {
            return;
        }
        if (userSession.record != null) {
            userSession.record.setEnd(new Timestamp(System.currentTimeMillis()));
            try {
                NavOneHomeFactory.getInstance().getNavDataStoreService()
                        .updateEndtimeOnTableUserSessionsNTQuery(userSession.record);
            } catch (NavDatastoreException e) {
                LOG.log(Level.WARNING, "Cannot record the logout", e);
            }
        }
        for (Listener l : LISTENERS) {
            l.removeUserSession(userSession);
        }
    }

    public UserSession findUserSession(UserInfo userInfo) {
        return userInfo == null ? null : findUserSessionByUserName(userInfo.getUserName());
    }

    public UserSession findUserSessionByUserName(String userName) {
        if (userName == null) {
            return null;
        }
        for (UserSession us : userSessions) {
            if (us.getUserName().equalsIgnoreCase(userName)) {
                return us;
            }
        }
        return null;
    }

    public UserSession findUserSessionByDeviceID(INodeID nodeID) {
        if (nodeID == null) {
            return null;
        }
        for (UserSession us : userSessions) {
            if (nodeID.equals(us.getNodeID())) {
                return us;
            }
        }
        return null;
    }
}
