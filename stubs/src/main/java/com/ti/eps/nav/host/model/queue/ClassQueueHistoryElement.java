/* Stand-in for the host's class record item (Navigator host, not available): a send, collect, delete, quick poll...
 * kept in the data store as a ClassEvent (type, state, files, portfolio name, points; the handheld folder and the
 * forced flag in its event data) with one EventUser per student (state = the student's status, the collected file,
 * points and overridden score). One element per class event in a run; listeners are told of every change. The
 * static sendFiles/collectFiles/deleteFiles/deleteAllFiles/collectSentFiles and the sendTo/collectFrom/redistributeTo
 * methods do the handheld work on the stand-in network and record it. */
package com.ti.eps.nav.host.model.queue;

import com.ti.eps.nav.exports.INavDataStoreService;
import com.ti.eps.nav.host.DeviceFileSelection;
import com.ti.eps.nav.host.FileUtils;
import com.ti.eps.nav.host.RecentFileSelection;
import com.ti.eps.nav.host.actionSupport.SendableToClass;
import com.ti.eps.nav.host.actionSupport.SendableToClassList;
import com.ti.eps.nav.host.model.HostModelManager;
import com.ti.eps.nav.host.model.database.ClassEvent;
import com.ti.eps.nav.host.model.database.EventUser;
import com.ti.eps.nav.host.model.database.NavDatastoreException;
import com.ti.eps.nav.host.model.database.Resource;
import com.ti.eps.nav.host.model.portfolio.PortfolioFolderNotFoundException;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.Roster;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.eps.nav.integration.NavOneHomeFactory;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;
import com.ti.et.navnetcommproxy.NavNetCommProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

public class ClassQueueHistoryElement implements ClassRecordEvent {

    private static final Logger LOG = Logger.getLogger(ClassQueueHistoryElement.class.getName());

    // action codes (getAction())
    public static final int ACTION_SEND_FILE = 0;
    public static final int ACTION_COLLECT_FILE = 1;
    public static final int ACTION_DELETE_FILE = 2;
    public static final int ACTION_QUICK_POLL = 5;
    public static final int ACTION_UNPROMPTED = 12;
    public static final int ACTION_DELETE_ALL = 15;

    // states (getState())
    public static final int STATE_COMPLETE = 0;
    public static final int STATE_ACTIVE = 1;
    public static final int STATE_INACTIVE = 2;

    // status of a student (getUserStatus())
    public static final int USER_PENDING = 0;
    public static final int USER_DONE = 1;
    public static final int USER_NOT_LOGGED_IN = -1;
    public static final int USER_FAILED = -2;
    public static final int USER_FOLDER_NOT_SUPPORTED = -3;

    private static final String KEY_FOLDER = "folder=";
    private static final String KEY_FORCED = "forced=";
    private static final String KEY_SENT = "sent=";
    private static final String KEY_PATH = "path=";

    private static final List<ClassQueueHistoryElementListener> LISTENERS =
        new CopyOnWriteArrayList<ClassQueueHistoryElementListener>();
    private static final Map<Integer, ClassQueueHistoryElement> ELEMENTS =
        new HashMap<Integer, ClassQueueHistoryElement>();

    protected final ClassEvent classEvent;
    private final INavDataStoreService dataStore;
    private final List<ClassRecordEventListener> recordListeners = new CopyOnWriteArrayList<ClassRecordEventListener>();

    protected ClassQueueHistoryElement(ClassEvent classEvent, INavDataStoreService dataStore) {
        this.classEvent = classEvent;
        this.dataStore = (dataStore != null) ? dataStore : NavOneHomeFactory.getInstance().getNavDataStoreService();
    }

    // ------------------------------------------------------------------
    // Finding and making elements
    // ------------------------------------------------------------------

    /** The element of the stored class event (the same object for the same event during a run). */
    public static ClassQueueHistoryElement fromClassEvent(ClassEvent classEvent, INavDataStoreService dataStore) {
        if (classEvent == null) {
            return null;
        }
        synchronized (ELEMENTS) {
            ClassQueueHistoryElement element = ELEMENTS.get(classEvent.getClassEventID());
            if (element == null) {
                element = ClassRecordEventType.UNPROMPTED_COLLECT.getDBEventType().equals(classEvent.getEventType())
                    ? new UnpromptedClassQueueHistoryElement(classEvent, dataStore)
                    : new ClassQueueHistoryElement(classEvent, dataStore);
                if (classEvent.getClassEventID() != 0) {
                    ELEMENTS.put(classEvent.getClassEventID(), element);
                }
            }
            return element;
        }
    }

    /** The element of the class event with this id, null when there is none. */
    public static ClassQueueHistoryElement fromClassEventID(int classEventID, INavDataStoreService dataStore) {
        synchronized (ELEMENTS) {
            ClassQueueHistoryElement element = ELEMENTS.get(classEventID);
            if (element != null) {
                return element;
            }
        }
        INavDataStoreService ds = (dataStore != null) ? dataStore : defaultDataStore();
        try {
            List<ClassEvent> events = ds.getClassEventByClassEventID(classEventID);
            return (events == null || events.isEmpty()) ? null : fromClassEvent(events.get(0), ds);
        } catch (NavDatastoreException e) {
            LOG.log(Level.WARNING, "cannot read class event " + classEventID, e);
            return null;
        }
    }

    /** A copy of the element as a new item of another type (an unprompted collect made a collect), with the
     *  students' files; name is the new name without extension. */
    public static ClassQueueHistoryElement convertToType(ClassQueueHistoryElement source, String name, int action) {
        ClassRecordEventType type = ClassRecordEventType.getClassRecordEventTypeByAction(action);
        if (source == null || type == null) {
            return null;
        }
        ClassEvent ce = source.classEvent.clone();
        ce.setClassEventID(0);
        ce.setEventType(type.getDBEventType());
        ce.setAction(action);
        ce.setPortfolioName(null);
        ce.setAnalysisResourceID(null);
        ce.setReviewSettingsResourceID(null);
        ce.setState(STATE_COMPLETE);
        ce.setInHistory(true);
        List<EventUser> users = new ArrayList<EventUser>();
        for (EventUser eu : source.getEventUsers()) {
            if (!isDeleted(eu)) {
                users.add(copyOf(eu));
            }
        }
        String ext = "";
        for (EventUser eu : users) {
            if (eu.getSubmittedResourceID() != null) {
                ext = FileUtils.getExtension(eu.getSubmittedResourceName());
                if (ce.getPrimaryResourceID() == null) {
                    ce.setPrimaryResourceID(eu.getSubmittedResourceID());
                }
                break;
            }
        }
        ce.setPrimaryResourceName(name + ext);
        return store(ce, users, null, source.dataStore);
    }

    /** A new class record item for the class, stored, announced and shown in the class record. */
    public static ClassQueueHistoryElement create(ClassRecordEventType type, ClassPeriod period, String name,
            File primaryFile, String destinationFolder, boolean forced, Collection<? extends Person> recipients) {
        ClassEvent ce = new ClassEvent();
        ce.setEventType(type.getDBEventType());
        ce.setAction(type.getAction());
        if (period != null) {
            ce.setClassPeriodID(period.getClassPeriodID());
        }
        ClassSession session = ClassSession.getCurrent();
        if (session != null && session.getPeriod() == period) {
            ce.setClassSessionID(session.getClassSessionID());
        }
        ce.setStart(new Timestamp(System.currentTimeMillis()));
        ce.setPrimaryResourceName(name);
        ce.setState(STATE_ACTIVE);
        ce.setEventData(eventData(destinationFolder, forced,
            (primaryFile == null) ? null : primaryFile.getAbsolutePath()));
        List<EventUser> users = new ArrayList<EventUser>();
        Set<Integer> added = new HashSet<Integer>();
        if (recipients != null) {
            for (Person p : recipients) {
                if (p != null && added.add(p.getUserID())) {
                    EventUser eu = new EventUser();
                    eu.setUserID(p.getUserID());
                    eu.setState(USER_PENDING);
                    users.add(eu);
                }
            }
        }
        Resource resource = null;
        if (primaryFile != null) {
            resource = new Resource(primaryFile);
            resource.setName(name);
        }
        return store(ce, users, resource, defaultDataStore());
    }

    /** A quick poll item for the class in session, its question document as primary file. */
    public static ClassQueueHistoryElement createQuickPoll(String name, File document) {
        ClassSession session = ClassSession.getCurrent();
        ClassPeriod period = (session == null) ? null : session.getPeriod();
        List<Person> students = new ArrayList<Person>();
        if (period != null) {
            students.addAll(period.getStudents());
        }
        return create(ClassRecordEventType.QUICK_POLL, period, name, document, "", false, students);
    }

    private static ClassQueueHistoryElement store(ClassEvent ce, List<EventUser> users, Resource resource,
            INavDataStoreService ds) {
        try {
            ds.createCqheDbTransaction(ce, users, resource);
        } catch (NavDatastoreException e) {
            LOG.log(Level.SEVERE, "cannot store the class record item " + ce.getPrimaryResourceName(), e);
            return null;
        }
        ClassQueueHistoryElement element = fromClassEvent(ce, ds);
        fireEvent(element, null, Kind.ADDED);
        ClassQueueHistoryModel model = HostModelManager.getInstance().getClassQueueHistoryModel();
        if (model != null) {
            model.addRow(element);
        }
        return element;
    }

    /** The class session ends: its items still going on are done, or stopped when students are pending. */
    static void stopActiveElements() {
        List<ClassQueueHistoryElement> active = new ArrayList<ClassQueueHistoryElement>();
        synchronized (ELEMENTS) {
            for (ClassQueueHistoryElement element : ELEMENTS.values()) {
                if (element.getState() == STATE_ACTIVE) {
                    active.add(element);
                }
            }
        }
        for (ClassQueueHistoryElement element : active) {
            element.updateStatus();
            if (element.getState() == STATE_ACTIVE) {
                element.setState(STATE_INACTIVE);
            }
        }
    }

    // ------------------------------------------------------------------
    // The handheld work (used by the send action and the host's file actions)
    // ------------------------------------------------------------------

    /** Sends the files to the students' handhelds into the folder: one send item per file. */
    public static List<ClassQueueHistoryElement> sendFiles(SendableToClassList files, String destinationFolder,
            Person[] persons, boolean forced) {
        List<ClassQueueHistoryElement> elements = new ArrayList<ClassQueueHistoryElement>();
        ClassPeriod period = currentPeriod();
        List<Person> recipients = recipients(persons, period);
        if (recipients.isEmpty()) {
            return elements;
        }
        for (SendableToClass file : files) {
            String folder = joinPath(destinationFolder, file.getRelativePath());
            ClassQueueHistoryElement element = create(ClassRecordEventType.SEND_FILE, period,
                file.getWrappedFile().getName(), file.getWrappedFile(), folder, forced, recipients);
            if (element == null) {
                continue;
            }
            for (Person person : recipients) {
                element.sendTo(person, file.getWrappedFile());
            }
            element.updateStatus();
            elements.add(element);
        }
        return elements;
    }

    /** Collects the files from the students' handhelds: one collect item per file; delete removes them after. */
    public static List<ClassQueueHistoryElement> collectFiles(DeviceFileSelection[] files, Person[] persons,
            boolean forced, boolean delete) {
        List<ClassQueueHistoryElement> elements = new ArrayList<ClassQueueHistoryElement>();
        ClassPeriod period = currentPeriod();
        List<Person> recipients = recipients(persons, period);
        if (recipients.isEmpty()) {
            return elements;
        }
        for (DeviceFileSelection file : files) {
            ClassQueueHistoryElement sent = (file instanceof RecentFileSelection)
                ? ((RecentFileSelection) file).getClassQueueHistoryElement()
                : findSendItem(period, file.getFileName(), file.getDestinationFolder());
            ClassQueueHistoryElement element = create(ClassRecordEventType.COLLECT_FILE, period, file.getFileName(),
                null, file.getDestinationFolder(), forced, recipients);
            if (element == null) {
                continue;
            }
            if (sent != null && sent.classEvent.getPrimaryResourceID() != null) {
                element.classEvent.setPrimaryResourceID(sent.classEvent.getPrimaryResourceID());
                element.save();
            }
            for (Person person : recipients) {
                element.collectFrom(person, delete);
            }
            element.updateStatus();
            elements.add(element);
        }
        return elements;
    }

    /** Collects the files of the send items selected in the class record from their students. */
    public static List<ClassQueueHistoryElement> collectSentFiles() {
        List<ClassQueueHistoryElement> elements = new ArrayList<ClassQueueHistoryElement>();
        ClassQueueHistoryModel model = HostModelManager.getInstance().getClassQueueHistoryModel();
        if (model == null) {
            return elements;
        }
        for (ClassQueueHistoryElement sent : model.getMultipleSelectedHistoryElement()) {
            if (sent.getAction() != ACTION_SEND_FILE && sent.getAction() != 3) {
                continue;
            }
            RecentFileSelection selection = RecentFileSelection.createInstanceForEventInClassPeriod(sent, null);
            List<Person> persons = sent.getParticipants();
            elements.addAll(collectFiles(new DeviceFileSelection[] { selection },
                persons.toArray(new Person[persons.size()]), sent.isForced(), false));
        }
        return elements;
    }

    /** Deletes the files from the students' handhelds: one delete item per file. */
    public static List<ClassQueueHistoryElement> deleteFiles(DeviceFileSelection[] files, Person[] persons,
            boolean forced) {
        List<ClassQueueHistoryElement> elements = new ArrayList<ClassQueueHistoryElement>();
        ClassPeriod period = currentPeriod();
        List<Person> recipients = recipients(persons, period);
        if (recipients.isEmpty()) {
            return elements;
        }
        for (DeviceFileSelection file : files) {
            ClassQueueHistoryElement element = create(ClassRecordEventType.DELETE_FILE, period, file.getFileName(),
                null, file.getDestinationFolder(), forced, recipients);
            if (element == null) {
                continue;
            }
            for (Person person : recipients) {
                INodeID node = nodeOf(person);
                int status = USER_NOT_LOGGED_IN;
                if (node != null) {
                    try {
                        status = NavNetCommProxy.getInstance().deleteFileOnNode(node, element.getPathOnDevice())
                            ? USER_DONE : USER_FAILED;
                    } catch (NodeNotResponsiveException e) {
                        status = USER_NOT_LOGGED_IN;
                    }
                }
                element.updateUserStatus(person, status);
            }
            element.updateStatus();
            elements.add(element);
        }
        return elements;
    }

    /** Deletes every file from the students' handhelds. */
    public static ClassQueueHistoryElement deleteAllFiles(Person[] persons, boolean forced) {
        ClassPeriod period = currentPeriod();
        List<Person> recipients = recipients(persons, period);
        if (recipients.isEmpty()) {
            return null;
        }
        ClassQueueHistoryElement element = create(ClassRecordEventType.DELETE_ALL_FILES, period, "", null, "",
            forced, recipients);
        if (element == null) {
            return null;
        }
        for (Person person : recipients) {
            INodeID node = nodeOf(person);
            int status = USER_NOT_LOGGED_IN;
            if (node != null) {
                try {
                    NavNetCommProxy.getInstance().deleteAllFilesOnNode(node);
                    status = USER_DONE;
                } catch (NodeNotResponsiveException e) {
                    status = USER_NOT_LOGGED_IN;
                }
            }
            element.updateUserStatus(person, status);
        }
        element.updateStatus();
        return element;
    }

    /** Sends the local file (the item's document) to the student's handheld, into the item's folder. */
    public void sendTo(Person person, File file) {
        addStudentConditional(person);
        INodeID node = nodeOf(person);
        int status = USER_NOT_LOGGED_IN;
        if (node != null) {
            try {
                NavNetCommProxy.getInstance().sendFileToNode(node, file.getAbsolutePath(), getPathOnDevice());
                status = USER_DONE;
            } catch (NodeCommException e) {
                LOG.log(Level.WARNING, "send failed", e);
                status = USER_FAILED;
            } catch (NodeNotResponsiveException e) {
                status = USER_NOT_LOGGED_IN;
            }
        }
        updateUserStatus(person, status);
        updateStatus();
    }

    /** Collects the item's file from the student's handheld and keeps it as the student's file. */
    public void collectFrom(Person person, boolean deleteAfter) {
        addStudentConditional(person);
        INodeID node = nodeOf(person);
        int status = USER_NOT_LOGGED_IN;
        if (node != null) {
            NavNetCommProxy network = NavNetCommProxy.getInstance();
            File tmp = null;
            try {
                tmp = new File(FileUtils.generateUniqueTmpFolder(), getObjectName());
                network.getFileFromNode(node, getPathOnDevice(), tmp.getAbsolutePath());
                setParticipantFile(person, tmp.getAbsolutePath(), getObjectName(), true);
                if (!doesPrimaryFileExist()) {
                    setPrimaryFile(tmp.getAbsolutePath());
                }
                if (deleteAfter) {
                    network.deleteFileOnNode(node, getPathOnDevice());
                }
                status = USER_DONE;
            } catch (NodeNotResponsiveException e) {
                status = USER_NOT_LOGGED_IN;
            } catch (NodeCommException e) {
                status = USER_FAILED;
            } catch (IOException e) {
                LOG.log(Level.WARNING, "collect failed", e);
                status = USER_FAILED;
            } finally {
                if (tmp != null) {
                    tmp.delete();
                }
            }
        }
        updateUserStatus(person, status);
        updateStatus();
    }

    /** Sends the student's collected file back to the student's handheld. */
    public void redistributeTo(Person person) {
        EventUser eu = findEventUser(person);
        INodeID node = nodeOf(person);
        if (eu == null || eu.getSubmittedResourceID() == null || node == null) {
            return;
        }
        try {
            File tmp = new File(FileUtils.generateUniqueTmpFolder(), getObjectName());
            retrieveParticipantFile(person, tmp.getAbsolutePath());
            NavNetCommProxy.getInstance().sendFileToNode(node, tmp.getAbsolutePath(), getPathOnDevice());
            tmp.delete();
        } catch (Exception e) {
            LOG.log(Level.WARNING, "redistribute failed", e);
        }
    }

    // ------------------------------------------------------------------
    // Listeners
    // ------------------------------------------------------------------

    public static void addClassQueueHistoryElementListener(ClassQueueHistoryElementListener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void removeClassQueueHistoryElementListener(ClassQueueHistoryElementListener listener) {
        LISTENERS.remove(listener);
    }

    public void addClassRecordEventListener(ClassRecordEventListener listener) {
        if (listener != null && !recordListeners.contains(listener)) {
            recordListeners.add(listener);
        }
    }

    public void removeClassRecordEventListener(ClassRecordEventListener listener) {
        recordListeners.remove(listener);
    }

    enum Kind { ADDED, STATE, POINTS, PORTFOLIO_NAME, FILE_ADDED, FILE_REMOVED }

    static void fireEvent(final ClassQueueHistoryElement element, EventUser eventUser, final Kind kind) {
        final ClassQueueHistoryElementEvent event = new ClassQueueHistoryElementEvent(element, eventUser);
        Runnable fire = new Runnable() {
            public void run() {
                for (ClassQueueHistoryElementListener l : LISTENERS) {
                    switch (kind) {
                        case ADDED:
                            l.elementAdded(event);
                            break;
                        case STATE:
                            l.stateChanged(event);
                            break;
                        case POINTS:
                            l.pointsChanged(event);
                            break;
                        case PORTFOLIO_NAME:
                            l.portfolioNameChanged(event);
                            break;
                        case FILE_ADDED:
                            l.participantFileAdded(event);
                            break;
                        default:
                            l.participantFileRemoved(event);
                            break;
                    }
                }
                for (ClassRecordEventListener l : element.recordListeners) {
                    l.classRecordEventChanged(element);
                }
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            fire.run();
        } else {
            SwingUtilities.invokeLater(fire);
        }
    }

    // ------------------------------------------------------------------
    // The item
    // ------------------------------------------------------------------

    public ClassEvent getClassEvent() {
        return classEvent;
    }

    public int getClassEventID() {
        return classEvent.getClassEventID();
    }

    public int getElementId() {
        return classEvent.getClassEventID();
    }

    public int getClassPeriodID() {
        return classEvent.getClassPeriodID();
    }

    public int getAction() {
        ClassRecordEventType type = getClassRecordEventType();
        return (type == null) ? classEvent.getAction() : type.getAction();
    }

    public ClassRecordEventType getClassRecordEventType() {
        return ClassRecordEventType.getClassRecordEventTypeByDBEventType(classEvent.getEventType());
    }

    public String getClassName() {
        ClassPeriod period = Roster.getInstance().getClassPeriodByID(classEvent.getClassPeriodID());
        return (period == null) ? "" : period.getNameString();
    }

    public int getState() {
        return classEvent.getState();
    }

    public void setState(int state) {
        if (classEvent.getState() == state) {
            return;
        }
        classEvent.setState(state);
        if (state != STATE_ACTIVE) {
            classEvent.setEnd(new Timestamp(System.currentTimeMillis()));
        }
        save();
        fireEvent(this, null, Kind.STATE);
    }

    public void setState(ClassRecordEventState state) {
        setState(state.getCode());
    }

    public String getDisplayName() {
        if (getAction() == ACTION_DELETE_ALL) {
            return "All files";
        }
        if (classEvent.getPortfolioName() != null) {
            return classEvent.getPortfolioName();
        }
        String name = classEvent.getPrimaryResourceName();
        return (getAction() == ACTION_COLLECT_FILE || getAction() == ACTION_UNPROMPTED)
            ? FileUtils.filePathWithoutExtension(name) : name;
    }

    public void setDisplayName(String displayName) {
        classEvent.setPrimaryResourceName(displayName);
        save();
    }

    /** The file name of the item on the handhelds. */
    public String getObjectName() {
        return classEvent.getPrimaryResourceName();
    }

    /** The local file the item was made from (null when not known). */
    public String getPathFilename() {
        return eventDataValue(KEY_PATH, null);
    }

    public Date getAddedToQueue() {
        return classEvent.getStart();
    }

    public Timestamp getStartTime() {
        return classEvent.getStart();
    }

    /** The handheld folder of the item's file. */
    public String getDestinationFolder() {
        return eventDataValue(KEY_FOLDER, "");
    }

    public boolean isForced() {
        return Boolean.parseBoolean(eventDataValue(KEY_FORCED, "false"));
    }

    /** The path of the item's file on a handheld ("/folder/name"). */
    public String getPathOnDevice() {
        return joinPath(getDestinationFolder(), "") + getObjectName();
    }

    /** "done/targeted": the number of students done out of those targeted. */
    public String getStatus() {
        Map<Integer, Boolean> done = new HashMap<Integer, Boolean>();
        for (EventUser eu : getEventUsers()) {
            if (!isDeleted(eu) && Roster.getInstance().getPersonByUserId(eu.getUserID()) != null) {
                Boolean d = done.get(eu.getUserID());
                done.put(eu.getUserID(), (d != null && d) || eu.getState() == USER_DONE);
            }
        }
        int count = 0;
        for (Boolean d : done.values()) {
            if (d) {
                count++;
            }
        }
        return count + "/" + done.size();
    }

    /** The item is taken out of the class record (it stays for the portfolio). */
    public void removeFromHistory() {
        classEvent.setInHistory(false);
        save();
    }

    public void undelete() {
        classEvent.setInHistory(true);
        save();
    }

    /** Re-reads the students from the data store; an active item whose students are all done (or failed) is
     *  complete. */
    public void updateStatus() {
        if (classEvent.getState() != STATE_ACTIVE) {
            return;
        }
        for (EventUser eu : getEventUsers()) {
            if (!isDeleted(eu) && eu.getState() == USER_PENDING) {
                return;
            }
        }
        setState(STATE_COMPLETE);
    }

    public int getVersion() {
        return classEvent.getVersion();
    }

    public void setVersion(int version) {
        classEvent.setVersion(version);
        save();
    }

    /**
     * The send item whose document this item holds as primary file, or held before a new master replaced it (this
     * item when it is a send).
     */
    public ClassQueueHistoryElement getClassEventContainingPrimaryResorce() {
        if (getAction() == ACTION_SEND_FILE || classEvent.getPrimaryResourceID() == null) {
            return this;
        }
        String sentID = eventDataValue(KEY_SENT, null);
        try {
            for (ClassEvent ce : dataStore.getClassEventsByClassPeriodID(classEvent.getClassPeriodID())) {
                if (ClassRecordEventType.SEND_FILE.getDBEventType().equals(ce.getEventType())
                        && (sentID == null ? classEvent.getPrimaryResourceID().equals(ce.getPrimaryResourceID())
                            : sentID.equals(String.valueOf(ce.getClassEventID())))) {
                    return fromClassEvent(ce, dataStore);
                }
            }
        } catch (NavDatastoreException e) {
            LOG.log(Level.WARNING, "cannot read the class record", e);
        }
        return this;
    }

    /** A copy of the item (with its students and files) as a new item. */
    public ClassQueueHistoryElement cloneEvent() {
        ClassEvent ce = classEvent.clone();
        ce.setClassEventID(0);
        ce.setPortfolioName(null);
        ce.setInHistory(true);
        List<EventUser> users = new ArrayList<EventUser>();
        for (EventUser eu : getEventUsers()) {
            if (!isDeleted(eu)) {
                users.add(copyOf(eu));
            }
        }
        return store(ce, users, null, dataStore);
    }

    /** Whether a score changed. */
    public boolean valuesChanged(BigDecimal score, BigDecimal oldScore) {
        if (score == null || oldScore == null) {
            return score != oldScore;
        }
        return score.compareTo(oldScore) != 0;
    }

    // ------------------------------------------------------------------
    // Students
    // ------------------------------------------------------------------

    /** All event users of the item (deleted ones too), as the data store has them. */
    public List<EventUser> getEventUsers() {
        try {
            List<EventUser> users = dataStore.getEventUsersByClassEventID(getClassEventID());
            return (users == null) ? new ArrayList<EventUser>() : new ArrayList<EventUser>(users);
        } catch (NavDatastoreException e) {
            LOG.log(Level.WARNING, "cannot read the students of " + getClassEventID(), e);
            return new ArrayList<EventUser>();
        }
    }

    public EventUser getEventUserForUserID(int userID) {
        EventUser found = null;
        for (EventUser eu : getEventUsers()) {
            if (eu.getUserID() == userID && !isDeleted(eu)) {
                found = eu;
            }
        }
        return found;
    }

    /** Marks the event users with these ids deleted; returns how many were. */
    public int deleteEventUser(List<Integer> eventUserIDs) {
        int count = 0;
        for (EventUser eu : getEventUsers()) {
            if (eventUserIDs.contains(eu.getEventUserID()) && !isDeleted(eu)) {
                eu.setDeleted(new Timestamp(System.currentTimeMillis()));
                save(eu);
                count++;
            }
        }
        return count;
    }

    /** The user names of the students the item targets. */
    public List<String> getRecipientList() {
        Set<String> names = new LinkedHashSet<String>();
        for (EventUser eu : getEventUsers()) {
            if (!isDeleted(eu)) {
                Person p = Roster.getInstance().getParticipantByUserId(eu.getUserID());
                if (p != null && p.getUserInfo() != null) {
                    names.add(p.getUserInfo().getUserName());
                }
            }
        }
        return new ArrayList<String>(names);
    }

    /** The status of the student (USER_DONE, USER_PENDING, USER_NOT_LOGGED_IN...); throws NoSuchElementException
     *  when the item does not target the student. */
    public int getUserStatus(String userName) {
        Person person = Roster.getInstance().getParticipantById(userName);
        Integer status = null;
        if (person != null) {
            for (EventUser eu : getEventUsers()) {
                if (eu.getUserID() == person.getUserID() && !isDeleted(eu)) {
                    status = (status == null || eu.getState() == USER_DONE) ? eu.getState() : status;
                }
            }
        }
        if (status == null) {
            throw new NoSuchElementException(userName + " is not targeted by " + getDisplayName());
        }
        return status;
    }

    public void updateUserStatus(String userName, int status) {
        Person person = Roster.getInstance().getParticipantById(userName);
        if (person != null) {
            updateUserStatus(person, status);
        }
    }

    public void updateUserStatus(Person person, int status) {
        EventUser eu = findEventUser(person);
        if (eu == null) {
            addStudentConditional(person);
            eu = findEventUser(person);
        }
        if (eu != null && eu.getState() != status) {
            eu.setState(status);
            save(eu);
            ClassQueueHistoryModel model = HostModelManager.getInstance().getClassQueueHistoryModel();
            if (model != null) {
                model.refreshStatus(this);
            }
        }
    }

    public void setParticipantState(Person participant, ParticipantStatus state) {
        int status;
        switch (state) {
            case OK:
                status = USER_DONE;
                break;
            case WARNING:
                status = USER_NOT_LOGGED_IN;
                break;
            case ERROR:
                status = USER_FAILED;
                break;
            case FOLDER_STRUCTURE_NOT_SUPPORTED_ERROR:
                status = USER_FOLDER_NOT_SUPPORTED;
                break;
            default:
                status = USER_PENDING;
                break;
        }
        updateUserStatus(participant, status);
    }

    /** Targets the student too (nothing when the student is targeted already). */
    public void addStudent(Student student) {
        addStudentConditional(student);
    }

    public void addStudentConditional(Person person) {
        if (person == null || findEventUser(person) != null) {
            return;
        }
        EventUser eu = new EventUser();
        eu.setClassEventID(getClassEventID());
        eu.setUserID(person.getUserID());
        eu.setState(USER_PENDING);
        save(eu);
    }

    /** The students the item targets. */
    public List<Person> getParticipants() {
        List<Person> persons = new ArrayList<Person>();
        for (String userName : getRecipientList()) {
            Person p = Roster.getInstance().getParticipantById(userName);
            if (p != null) {
                persons.add(p);
            }
        }
        return persons;
    }

    public List<Person> getCurrentParticipants() {
        return getParticipants();
    }

    /** The students the item is done for. */
    public List<Person> getSuccessfulParticipants() {
        List<Person> persons = new ArrayList<Person>();
        for (Person p : getParticipants()) {
            if (getUserStatus(p.getUserInfo().getUserName()) == USER_DONE) {
                persons.add(p);
            }
        }
        return persons;
    }

    // ------------------------------------------------------------------
    // Portfolio
    // ------------------------------------------------------------------

    public String getPortfolioName() {
        return classEvent.getPortfolioName();
    }

    public void setPortfolioName(String portfolioName) throws PortfolioFolderNotFoundException {
        classEvent.setPortfolioName(portfolioName);
        save();
        if (portfolioName != null) {
            getClassEventPorfolioFolder().mkdirs();
        }
        fireEvent(this, null, Kind.PORTFOLIO_NAME);
    }

    /** The folder holding the portfolio copies of the students' files of the item. */
    public File getClassEventPorfolioFolder() {
        return new File(new File(NavOneHomeFactory.getDataStoreDirectory(), "portfolio"),
            String.valueOf(getClassEventID()));
    }

    /** Puts the portfolio copies of the students' files in the portfolio folder. */
    public void updatePortfolioFolderStructure() {
        for (EventUser eu : getEventUsers()) {
            if (!isDeleted(eu)) {
                try {
                    getPortfolioFile(eu);
                } catch (Exception e) {
                    LOG.log(Level.WARNING, "cannot write the portfolio file of " + eu, e);
                }
            }
        }
    }

    /** The portfolio copy of the student's file (null when the student has none). */
    public File getPortfolioFile(EventUser eventUser) throws PortfolioFolderNotFoundException {
        if (eventUser == null || eventUser.getSubmittedResourceID() == null) {
            return null;
        }
        Resource resource = resource(eventUser.getSubmittedResourceID());
        if (resource == null) {
            return null;
        }
        File folder = getClassEventPorfolioFolder();
        folder.mkdirs();
        Person person = Roster.getInstance().getPersonByUserId(eventUser.getUserID());
        String owner = (person == null || person.getUserInfo() == null) ? String.valueOf(eventUser.getUserID())
            : person.getUserInfo().getUserName();
        File file = new File(new File(folder, String.valueOf(eventUser.getSubmittedResourceID())),
            owner + "_" + eventUser.getSubmittedResourceName());
        if (!file.isFile()) {
            try {
                resource.extractFile(file);
            } catch (IOException e) {
                LOG.log(Level.WARNING, "cannot write " + file, e);
                return null;
            }
        }
        return file;
    }

    public File getPortfolioFile(Person participant) throws PortfolioFolderNotFoundException {
        return getPortfolioFile(findEventUser(participant));
    }

    // ------------------------------------------------------------------
    // Points and scores
    // ------------------------------------------------------------------

    public Double getAvailablePoints() {
        return classEvent.getPoints();
    }

    public void setAvailablePoints(Double points) {
        classEvent.setPoints(points);
        save();
        fireEvent(this, null, Kind.POINTS);
    }

    public Double getParticipantPoints(Person participant) {
        EventUser eu = findEventUser(participant);
        return (eu == null) ? null : eu.getPoints();
    }

    public void setParticipantPoints(Person participant, Double points) {
        if (points != null && getAction() == ACTION_QUICK_POLL) {
            updateUserStatus(participant, USER_DONE); // the student's poll answer is in (also one the poll reached later)
        }
        EventUser eu = findEventUser(participant);
        if (eu != null) {
            eu.setPoints(points);
            save(eu);
            fireEvent(this, eu, Kind.POINTS);
        }
    }

    public Double getOverriddenScore(Person participant) {
        EventUser eu = findEventUser(participant);
        return (eu == null) ? null : eu.getOverriddenScore();
    }

    public void setOverriddenScore(Person participant, Double score) {
        EventUser eu = findEventUser(participant);
        if (eu != null) {
            eu.setOverriddenScore(score);
            save(eu);
            fireEvent(this, eu, Kind.POINTS);
        }
    }

    // ------------------------------------------------------------------
    // The primary file
    // ------------------------------------------------------------------

    public String getPrimaryFileName() {
        return classEvent.getPrimaryResourceName();
    }

    public boolean doesPrimaryFileExist() {
        return classEvent.getPrimaryResourceID() != null && resource(classEvent.getPrimaryResourceID()) != null;
    }

    public void retrievePrimaryFile(String fileName) throws IOException {
        extract(classEvent.getPrimaryResourceID(), new File(fileName));
    }

    public void retrievePrimaryFile(OutputStream out) throws IOException {
        copyTo(classEvent.getPrimaryResourceID(), out);
    }

    /** The primary file as it is (the stand-in has no older document formats to convert). */
    public void retrieveConvertedPrimaryFile(String fileName) throws IOException {
        retrievePrimaryFile(fileName);
    }

    /** Stores the file as the item's document; an item that held a send item's document stays linked to it. */
    public void setPrimaryFile(String fileName) throws IOException {
        ClassQueueHistoryElement sent = getClassEventContainingPrimaryResorce();
        if (sent != this) {
            classEvent.setEventData(
                eventData(getDestinationFolder(), isForced(), getPathFilename()) + "\n" + KEY_SENT
                    + sent.getClassEventID());
        }
        Resource resource = new Resource(new File(fileName));
        if (classEvent.getPrimaryResourceName().length() > 0) {
            resource.setName(classEvent.getPrimaryResourceName());
        }
        try {
            dataStore.setPrimaryFileDbTransaction(resource, classEvent);
        } catch (NavDatastoreException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    public void setPrimaryFile(String fileName, InputStream data) throws IOException {
        setPrimaryFile(toFile(fileName, data).getAbsolutePath());
    }

    // ------------------------------------------------------------------
    // The students' files
    // ------------------------------------------------------------------

    public boolean doesParticipantFileExist(Person participant) {
        EventUser eu = findEventUser(participant);
        return eu != null && eu.getSubmittedResourceID() != null;
    }

    public String getParticipantFileName(Person participant) {
        EventUser eu = findEventUser(participant);
        return (eu == null) ? null : eu.getSubmittedResourceName();
    }

    public int getParticipantFileResourceID(Person participant) {
        EventUser eu = findEventUser(participant);
        return (eu == null || eu.getSubmittedResourceID() == null) ? 0 : eu.getSubmittedResourceID();
    }

    public void retrieveParticipantFile(Person participant, String fileName) throws IOException {
        EventUser eu = findEventUser(participant);
        extract(eu == null ? null : eu.getSubmittedResourceID(), new File(fileName));
    }

    public void retrieveParticipantFile(Person participant, OutputStream out) throws IOException {
        EventUser eu = findEventUser(participant);
        copyTo(eu == null ? null : eu.getSubmittedResourceID(), out);
    }

    public void setParticipantFile(Person participant, String fileName) throws IOException {
        setParticipantFile(participant, fileName, new File(fileName).getName(), true);
    }

    public void setParticipantFile(Person participant, String fileName, InputStream data) throws IOException {
        File file = toFile(fileName, data);
        setParticipantFile(participant, file.getAbsolutePath(), file.getName(), true);
    }

    /** Keeps the local file as the student's file of the item, named name. */
    public void setParticipantFile(Person participant, String path, String name, boolean notify) throws IOException {
        addStudentConditional(participant);
        EventUser eu = findEventUser(participant);
        if (eu == null) {
            throw new IllegalArgumentException(participant + " is not a participant");
        }
        Resource resource = new Resource(new File(path));
        resource.setName(name);
        try {
            dataStore.setParticipantFileDbTransaction(resource, eu);
        } catch (NavDatastoreException e) {
            throw new IOException(e.getMessage(), e);
        }
        eu.setState(USER_DONE);
        save(eu);
        if (notify) {
            fireEvent(this, eu, Kind.FILE_ADDED);
        }
    }

    /** Gives the student a file already in the data store. */
    public void setParticipantFile(Person participant, String name, int resourceID) {
        addStudentConditional(participant);
        EventUser eu = findEventUser(participant);
        if (eu == null) {
            return;
        }
        eu.setSubmittedResourceID(resourceID);
        eu.setSubmittedResourceName(name);
        eu.setSubmitted(new Timestamp(System.currentTimeMillis()));
        save(eu);
        fireEvent(this, eu, Kind.FILE_ADDED);
    }

    /** Takes the student's file (and score) out of the item. */
    public void removeParticipantFile(Person participant) throws PortfolioFolderNotFoundException {
        EventUser eu = findEventUser(participant);
        if (eu == null) {
            throw new IllegalArgumentException(participant + " is not a participant");
        }
        File portfolioFile = getPortfolioFile(eu);
        if (portfolioFile != null) {
            portfolioFile.delete();
        }
        eu.setSubmittedResourceID(null);
        eu.setSubmittedResourceName(null);
        eu.setPoints(null);
        eu.setOverriddenScore(null);
        eu.setState(USER_PENDING);
        save(eu);
        fireEvent(this, eu, Kind.FILE_REMOVED);
    }

    // ------------------------------------------------------------------
    // Analysis file and review settings
    // ------------------------------------------------------------------

    public boolean doesAnalysisFileExist() {
        return classEvent.getAnalysisResourceID() != null && resource(classEvent.getAnalysisResourceID()) != null;
    }

    public void retrieveAnalysisFile(String fileName) throws IOException {
        extract(classEvent.getAnalysisResourceID(), new File(fileName));
    }

    public void retrieveAnalysisFile(OutputStream out) throws IOException {
        copyTo(classEvent.getAnalysisResourceID(), out);
    }

    /** Keeps the file as the item's analysis file; null removes it. */
    public void setAnalysisFile(String fileName) throws IOException {
        if (fileName == null) {
            classEvent.setAnalysisResourceID(null);
            save();
            return;
        }
        try {
            dataStore.setAnalysisFileDbTransaction(new Resource(new File(fileName)), classEvent);
        } catch (NavDatastoreException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    public void setAnalysisFile(String fileName, InputStream data) throws IOException {
        setAnalysisFile(toFile(fileName, data).getAbsolutePath());
    }

    public void setReviewSettingsFile(String fileName) {
        try {
            if (fileName == null) {
                classEvent.setReviewSettingsResourceID(null);
                save();
            } else {
                dataStore.setReviewSettingsFileDbTransaction(new Resource(new File(fileName)), classEvent);
            }
        } catch (NavDatastoreException e) {
            LOG.log(Level.WARNING, "cannot keep the review settings", e);
        }
    }

    public void retrieveReviewSettingsFile(String fileName) throws IOException {
        extract(classEvent.getReviewSettingsResourceID(), new File(fileName));
    }

    // ------------------------------------------------------------------
    // Object
    // ------------------------------------------------------------------

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        return obj instanceof ClassQueueHistoryElement && getClassEventID() != 0
            && ((ClassQueueHistoryElement) obj).getClassEventID() == getClassEventID();
    }

    @Override
    public int hashCode() {
        return getClassEventID();
    }

    @Override
    public String toString() {
        return getDisplayName();
    }

    // ------------------------------------------------------------------
    // Helpers
    // ------------------------------------------------------------------

    protected INavDataStoreService getDataStore() {
        return dataStore;
    }

    protected void save() {
        try {
            dataStore.updateOrInsertClassEventNTQuery(classEvent);
        } catch (NavDatastoreException e) {
            LOG.log(Level.SEVERE, "cannot store class event " + getClassEventID(), e);
        }
    }

    protected void save(EventUser eu) {
        try {
            eu.setClassEventID(getClassEventID());
            dataStore.updateOrInsertEventUserNTQuery(eu);
        } catch (NavDatastoreException e) {
            LOG.log(Level.SEVERE, "cannot store " + eu, e);
        }
    }

    /** The last event user of the person (not deleted), null when the item does not target the person. */
    protected EventUser findEventUser(Person person) {
        return (person == null) ? null : getEventUserForUserID(person.getUserID());
    }

    protected static boolean isDeleted(EventUser eu) {
        Object deleted = eu.getDeleted();
        return (deleted instanceof Boolean) ? ((Boolean) deleted).booleanValue() : deleted != null;
    }

    protected static EventUser copyOf(EventUser eu) {
        EventUser copy = eu.clone();
        copy.setEventUserID(0);
        copy.setClassEventID(0);
        return copy;
    }

    private Resource resource(Integer resourceID) {
        if (resourceID == null) {
            return null;
        }
        try {
            List<Resource> list = dataStore.getResourceByResourceID(resourceID);
            return (list == null || list.isEmpty()) ? null : list.get(0);
        } catch (NavDatastoreException e) {
            LOG.log(Level.WARNING, "cannot read resource " + resourceID, e);
            return null;
        }
    }

    private void extract(Integer resourceID, File target) throws IOException {
        Resource resource = resource(resourceID);
        if (resource == null) {
            throw new IOException("No file kept for " + getDisplayName());
        }
        resource.extractFile(target);
    }

    private void copyTo(Integer resourceID, OutputStream out) throws IOException {
        File tmp = FileUtils.createTmpFile("res", null);
        try {
            extract(resourceID, tmp);
            Files.copy(tmp.toPath(), out);
        } finally {
            tmp.delete();
        }
    }

    private static File toFile(String fileName, InputStream data) throws IOException {
        File file = new File(FileUtils.generateUniqueTmpFolder(), new File(fileName).getName());
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = data.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }

    private static INavDataStoreService defaultDataStore() {
        return NavOneHomeFactory.getInstance().getNavDataStoreService();
    }

    private static String eventData(String folder, boolean forced, String path) {
        return KEY_FOLDER + (folder == null ? "" : folder) + "\n" + KEY_FORCED + forced
            + (path == null ? "" : "\n" + KEY_PATH + path);
    }

    private String eventDataValue(String key, String fallback) {
        String data = classEvent.getEventData();
        if (data != null) {
            for (String line : data.split("\n")) {
                if (line.startsWith(key)) {
                    return line.substring(key.length());
                }
            }
        }
        return fallback;
    }

    /** folder + "/" + path, with one separator between them and a leading separator. */
    static String joinPath(String folder, String path) {
        String f = (folder == null) ? "" : folder.replace('\\', '/');
        if (!f.startsWith("/")) {
            f = "/" + f;
        }
        if (!f.endsWith("/")) {
            f = f + "/";
        }
        return f + ((path == null) ? "" : path);
    }

    static ClassPeriod currentPeriod() {
        ClassSession session = ClassSession.getCurrent();
        return (session == null) ? null : session.getPeriod();
    }

    /** The persons given (none when null: the picker gives null when none of the students chosen is logged in). */
    static List<Person> recipients(Person[] persons, ClassPeriod period) {
        if (persons != null && persons.length > 0) {
            return new ArrayList<Person>(Arrays.asList(persons));
        }
        return new ArrayList<Person>();
    }

    /** The handheld the student is logged in on, null when not logged in. */
    static INodeID nodeOf(Person person) {
        ClassSession session = ClassSession.getCurrent();
        if (session == null || person == null) {
            return null;
        }
        UserSession user = session.findUserSession(person.getUserInfo());
        return (user == null) ? null : user.getNodeID();
    }

    /** The newest send item of the class with this file name in this folder. */
    private static ClassQueueHistoryElement findSendItem(ClassPeriod period, String fileName, String folder) {
        if (period == null) {
            return null;
        }
        INavDataStoreService ds = defaultDataStore();
        try {
            List<ClassEvent> events = ds.getClassEventsByClassPeriodID(period.getClassPeriodID());
            for (int i = events.size() - 1; i >= 0; i--) {
                ClassEvent ce = events.get(i);
                if (ClassRecordEventType.SEND_FILE.getDBEventType().equals(ce.getEventType())
                        && fileName.equalsIgnoreCase(ce.getPrimaryResourceName())) {
                    ClassQueueHistoryElement e = fromClassEvent(ce, ds);
                    if (joinPath(e.getDestinationFolder(), "").equalsIgnoreCase(joinPath(folder, ""))) {
                        return e;
                    }
                }
            }
        } catch (NavDatastoreException e) {
            LOG.log(Level.WARNING, "cannot read the class record", e);
        }
        return null;
    }
}
