/* Stand-in for the host's home factory (Navigator host, not available): the file data store, the roster actions facade and the data store helper. */
package com.ti.eps.nav.integration;

import com.ti.eps.nav.exports.INavDataStoreService;
import com.ti.eps.nav.host.DeviceFileSelection;
import com.ti.eps.nav.host.model.database.ClassEvent;
import com.ti.eps.nav.host.model.database.ClassPeriodUser;
import com.ti.eps.nav.host.model.database.ClassSession;
import com.ti.eps.nav.host.model.database.DatabaseState;
import com.ti.eps.nav.host.model.database.EventUser;
import com.ti.eps.nav.host.model.database.NavDatastoreException;
import com.ti.eps.nav.host.model.database.Resource;
import com.ti.eps.nav.host.model.database.User;
import com.ti.eps.nav.host.model.database.UserSession;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.Roster;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.et.phoenix.app.ProductConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class NavOneHomeFactory {
    private static final Logger LOG = Logger.getLogger(NavOneHomeFactory.class.getName());

    private static NavOneHomeFactory instance;

    private final DataStore dataStore = new DataStore();
    private final NavActionsFacade navActionsFacade = new NavActionsFacade();
    private final NavDataStoreHelper navDataStoreHelper = new NavDataStoreHelper();
    private final DBDataImporter dbDataImporter = new DBDataImporter();
    private FileActions fileActions;

    public static synchronized NavOneHomeFactory getInstance() {
        if (instance == null) {
            instance = new NavOneHomeFactory();
        }
        return instance;
    }

    public INavDataStoreService getNavDataStoreService() {
        return dataStore;
    }

    public NavActionsFacade getNavActionsFacade() {
        return navActionsFacade;
    }

    public NavDataStoreHelper getNavDataStoreHelper() {
        return navDataStoreHelper;
    }

    public DBDataImporter getDBDataImporter() {
        return dbDataImporter;
    }

    /** The data store folder, as text. */
    public String getDataStoreDirectorySetInFile() {
        return getDataStoreDirectory().getAbsolutePath();
    }

    /** Sets who sends, collects and deletes files on the handhelds (the handheld network). */
    public void setFileActions(FileActions fileActions) {
        this.fileActions = fileActions;
    }

    // ------------------------------------------------------------------
    // Files of the data store
    // ------------------------------------------------------------------

    /** The data store folder: the system property "ti.datastore", else "datastore" in the preferences folder. */
    public static File getDataStoreDirectory() {
        String dir = System.getProperty("ti.datastore");
        File f = dir != null && !dir.isEmpty() ? new File(dir) : new File(ProductConfig.getAppPrefsFolder(), "datastore");
        f.mkdirs();
        return f;
    }

    /** Writes an object (Java serialization) to a file of the data store folder, replacing it whole. */
    public static synchronized void writeObject(String fileName, Object object) {
        File dir = getDataStoreDirectory();
        File tmp = new File(dir, fileName + ".tmp");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmp))) {
            out.writeObject(object);
        } catch (IOException e) {
            LOG.log(Level.SEVERE, "Cannot write " + tmp, e);
            return;
        }
        try {
            Files.move(tmp.toPath(), new File(dir, fileName).toPath(), StandardCopyOption.REPLACE_EXISTING,
                    StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            try {
                Files.move(tmp.toPath(), new File(dir, fileName).toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e2) {
                LOG.log(Level.SEVERE, "Cannot write " + fileName, e2);
            }
        }
    }

    /** Reads an object written by writeObject, null when there is none (or it cannot be read). */
    public static synchronized Object readObject(String fileName) {
        File f = new File(getDataStoreDirectory(), fileName);
        if (!f.isFile()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            LOG.log(Level.SEVERE, "Cannot read " + f, e);
            return null;
        }
    }

    // ------------------------------------------------------------------
    // Nested types
    // ------------------------------------------------------------------

    /** The handheld file jobs of the actions facade, done by the handheld network. */
    public interface FileActions {
        void collectFiles(DeviceFileSelection[] files, Person[] persons, boolean force, boolean delete);

        void collectSentFiles();

        void deleteFiles(DeviceFileSelection[] files, Person[] persons, boolean force);

        void deleteAllFiles(Person[] persons, boolean force);
    }

    /** The roster and handheld actions of the Class workspace. */
    public class NavActionsFacade {

        public void addClassPeriod(ClassPeriod classPeriod) {
            Roster.getInstance().addClassPeriod(classPeriod);
        }

        /** Hides the class, or deletes it (and its class records) when permanent. */
        public void removeClass(ClassPeriod classPeriod, File classFolder, boolean permanent) {
            Roster.getInstance().removeClassPeriod(classPeriod, permanent);
            if (permanent) {
                dataStore.deleteClassPeriodRecords(classPeriod.getClassPeriodID());
            }
        }

        public void restoreClass(ClassPeriod classPeriod) {
            Roster.getInstance().restoreClassPeriod(classPeriod);
        }

        /**
         * Adds a new student to the named classes.
         *
         * @return -1 when the nick name is now used twice in one of the classes, else 0
         * @throws com.ti.eps.nav.host.model.roster.DuplicateUserNameException when the user name is used
         */
        public int addStudent(List<String> classNames, Student student) {
            return Roster.getInstance().addStudent(classNames, student);
        }

        /** Adds a student to a class; a student whose user name is in the roster already is that student. */
        public int addStudent(ClassPeriod classPeriod, Student student) {
            classPeriod.add(student);
            return Roster.getInstance().getDuplicatedNickNameClasses(student).isEmpty() ? 0 : -1;
        }

        /**
         * Gives the roster student the data of the edited one and puts it in the named classes; an edited copy
         * also takes it out of the visible classes not named (see Roster.editStudent).
         *
         * @return -1 when the nick name is now used twice in one of its classes, else 0
         */
        public int editStudent(List<String> classNames, Student student, Student edited) {
            return Roster.getInstance().editStudent(classNames, student, edited);
        }

        /** The names of the classes of the student where its nick name is used more than once. */
        public Set<String> getDuplicatedNickNameClasses(Student student) {
            return Roster.getInstance().getDuplicatedNickNameClasses(student);
        }

        /** Removes the selected students from the selected class. */
        public void deleteStudent() {
            ClassPeriod period = NavCompLocator.getInstance().getAppSelectionManager().getSelectedClassPeriod();
            Person[] persons = NavCompLocator.getInstance().getAppSelectionManager().getSelectedPersons();
            if (period == null || persons == null) {
                return;
            }
            for (Person p : persons) {
                if (p instanceof Student) {
                    period.remove(p);
                }
            }
        }

        /** Copies (or moves) the selected students from one class to another. */
        public void moveStudentTo(ClassPeriod from, ClassPeriod to, boolean move) {
            Person[] persons = NavCompLocator.getInstance().getAppSelectionManager().getSelectedPersons();
            if (to == null || persons == null) {
                return;
            }
            for (Person p : persons) {
                if (p instanceof Student) {
                    to.add(p);
                    if (move && from != null && from != to) {
                        from.remove(p);
                    }
                }
            }
        }

        public void collectFiles(DeviceFileSelection[] files, Person[] persons, boolean force, boolean delete) {
            if (fileActions != null) {
                fileActions.collectFiles(files, persons, force, delete);
            } else {
                LOG.warning("No handheld network to collect files");
            }
        }

        public void collectSentFiles() {
            if (fileActions != null) {
                fileActions.collectSentFiles();
            } else {
                LOG.warning("No handheld network to collect files");
            }
        }

        public void deleteFiles(DeviceFileSelection[] files, Person[] persons, boolean force) {
            if (fileActions != null) {
                fileActions.deleteFiles(files, persons, force);
            } else {
                LOG.warning("No handheld network to delete files");
            }
        }

        public void deleteAllFiles(Person[] persons, boolean force) {
            if (fileActions != null) {
                fileActions.deleteAllFiles(persons, force);
            } else {
                LOG.warning("No handheld network to delete files");
            }
        }
    }

    /** State and settings of the data store. */
    public static class NavDataStoreHelper {
        /** The file data store is connected while its folder is there and can be written. */
        public DatabaseState getDatabaseState() {
            File dir = getDataStoreDirectory();
            return dir.isDirectory() && dir.canWrite() ? DatabaseState.CONNECTED : DatabaseState.DISCONNECTED;
        }

        /** False: the classes use handhelds (documents are .tns files). */
        public boolean isLaptopEnabled() {
            return false;
        }
    }

    /** Import of classes from an older data store: this stand-in knows of none. */
    public static class DBDataImporter {
        public boolean isThereAnyDataToImport() {
            return false;
        }
    }

    /** What the data store file holds (besides the roster, which the roster keeps). */
    private static class Records implements Serializable {
        private static final long serialVersionUID = 1L;

        final Map<Integer, ClassEvent> classEvents = new LinkedHashMap<Integer, ClassEvent>();
        final Map<Integer, EventUser> eventUsers = new LinkedHashMap<Integer, EventUser>();
        final Map<Integer, Resource> resources = new LinkedHashMap<Integer, Resource>();
        final Map<Integer, ClassSession> classSessions = new LinkedHashMap<Integer, ClassSession>();
        final Map<Integer, UserSession> userSessions = new LinkedHashMap<Integer, UserSession>();
        int nextID = 1;
    }

    /** The data store: class records, their participants, files and scores, kept in "classrecords.ser". */
    private static class DataStore implements INavDataStoreService {
        private static final String FILE = "classrecords.ser";

        private Records records;

        private synchronized Records records() {
            if (records == null) {
                Object o = readObject(FILE);
                records = o instanceof Records ? (Records) o : new Records();
            }
            return records;
        }

        private void save() {
            writeObject(FILE, records());
        }

        private int nextID() {
            return records().nextID++;
        }

        // ---- classes and users ----

        @Override
        public List<ClassPeriod> getActiveClassPeriods() {
            return Roster.getInstance().getActiveClassPeriods();
        }

        @Override
        public List<ClassPeriodUser> getClassPeriodUsersByClassPeriodID(ClassPeriod classPeriod) {
            List<ClassPeriodUser> list = new ArrayList<ClassPeriodUser>();
            if (classPeriod != null) {
                for (Person p : classPeriod.getStudents()) {
                    list.add(new ClassPeriodUser(classPeriod.getClassPeriodID(), p.getUserID()));
                }
            }
            return list;
        }

        @Override
        public synchronized ClassPeriod getClassPeriodForClassSessionID(int classSessionID) {
            ClassSession cs = records().classSessions.get(classSessionID);
            return cs == null ? null : Roster.getInstance().getClassPeriodByID(cs.getClassPeriodID());
        }

        @Override
        public User getTeacher() {
            return toUser(Roster.getInstance().getTeacher());
        }

        @Override
        public User getUserByUserID(Integer userID) {
            return userID == null ? null : toUser(Roster.getInstance().getPersonByUserId(userID));
        }

        @Override
        public List<User> getUsersByUserID(Integer userID) {
            return listOf(getUserByUserID(userID));
        }

        /** A list of the record, empty when there is none. */
        private static <T> List<T> listOf(T record) {
            List<T> list = new ArrayList<T>();
            if (record != null) {
                list.add(record);
            }
            return list;
        }

        private static User toUser(Person p) {
            if (p == null) {
                return null;
            }
            return new User(p.getUserID(), p.getID(), p.getFirstName(), p.getLastName(), p.getNickName(),
                    p.getSchoolStudentID(), p.getType(), p.getDeleted());
        }

        // ---- class events ----

        @Override
        public synchronized List<ClassEvent> getClassEventByClassEventID(int classEventID) {
            return listOf(records().classEvents.get(classEventID));
        }

        private synchronized List<ClassEvent> select(int classPeriodID, String type, Boolean inHistory,
                boolean portfolio, boolean newestFirst) {
            List<ClassEvent> list = new ArrayList<ClassEvent>();
            for (ClassEvent ce : records().classEvents.values()) {
                if (classPeriodOf(ce) != classPeriodID) {
                    continue;
                }
                if (type != null && !type.equals(ce.getEventType())) {
                    continue;
                }
                if (inHistory != null && ce.isInHistory() != inHistory.booleanValue()) {
                    continue;
                }
                if (portfolio && ce.getPortfolioName() == null) {
                    continue;
                }
                list.add(ce);
            }
            Comparator<ClassEvent> byStart = new Comparator<ClassEvent>() {
                @Override
                public int compare(ClassEvent a, ClassEvent b) {
                    long ta = a.getStart() == null ? 0 : a.getStart().getTime();
                    long tb = b.getStart() == null ? 0 : b.getStart().getTime();
                    return ta != tb ? Long.compare(ta, tb) : Integer.compare(a.getClassEventID(), b.getClassEventID());
                }
            };
            Collections.sort(list, newestFirst ? Collections.reverseOrder(byStart) : byStart);
            return list;
        }

        private int classPeriodOf(ClassEvent ce) {
            if (ce.getClassPeriodID() == 0) {
                ClassSession cs = records().classSessions.get(ce.getClassSessionID());
                if (cs != null) {
                    ce.setClassPeriodID(cs.getClassPeriodID());
                }
            }
            return ce.getClassPeriodID();
        }

        @Override
        public List<ClassEvent> getClassHistoryEventsByClassPeriodID(int classPeriodID) {
            return select(classPeriodID, null, Boolean.TRUE, false, false);
        }

        @Override
        public List<ClassEvent> getClassEventsByClassPeriodID(int classPeriodID) {
            return select(classPeriodID, null, null, false, false);
        }

        @Override
        public List<ClassEvent> getPortfolioClassEventsByClassPeriodID(ClassPeriod classPeriod) {
            return classPeriod == null ? new ArrayList<ClassEvent>()
                    : select(classPeriod.getClassPeriodID(), null, null, true, false);
        }

        @Override
        public List<ClassEvent> getCollectPortfolioClassEventsByClassPeriod(ClassPeriod classPeriod) {
            return classPeriod == null ? new ArrayList<ClassEvent>()
                    : select(classPeriod.getClassPeriodID(), "CF", null, true, false);
        }

        @Override
        public List<ClassEvent> getSendFileClassEventsForClassPeriod(int classPeriodID, int sort) {
            return select(classPeriodID, "SF", null, false, sort < 0);
        }

        @Override
        public List<ClassEvent> getCollectFileClassEventsForClassPeriod(int classPeriodID, int sort) {
            return select(classPeriodID, "CF", null, false, sort < 0);
        }

        @Override
        public List<ClassEvent> getTransferToolSendFileClassEventsForClassPeriod(int classPeriodID, int sort) {
            return select(classPeriodID, "TT", null, false, sort < 0);
        }

        // ---- event users ----

        @Override
        public synchronized List<EventUser> getEventUserByEventUserID(int eventUserID) {
            return listOf(records().eventUsers.get(eventUserID));
        }

        @Override
        public synchronized List<EventUser> getEventUsersByClassEventID(int classEventID) {
            List<EventUser> list = new ArrayList<EventUser>();
            for (EventUser eu : records().eventUsers.values()) {
                if (eu.getClassEventID() == classEventID) {
                    list.add(eu);
                }
            }
            return list;
        }

        @Override
        public synchronized List<EventUser> getEventUsersByClassEventIDAndUsers(int classEventID, List<Integer> userIds) {
            List<EventUser> list = new ArrayList<EventUser>();
            for (EventUser eu : getEventUsersByClassEventID(classEventID)) {
                if (userIds == null || userIds.contains(eu.getUserID())) {
                    list.add(eu);
                }
            }
            return list;
        }

        @Override
        public List<EventUser> getAvgPointsForPortfolio(int classEventId, List<Integer> userIds) {
            return getEventUsersByClassEventIDAndUsers(classEventId, userIds);
        }

        @Override
        public synchronized Double getOverriddenScore(int classEventID, int userID) {
            for (EventUser eu : getEventUsersByClassEventID(classEventID)) {
                if (eu.getUserID() == userID) {
                    return eu.getOverriddenScore();
                }
            }
            return null;
        }

        // ---- resources ----

        @Override
        public synchronized List<Resource> getResourceByResourceID(int resourceID) {
            return listOf(records().resources.get(resourceID));
        }

        /** Copies the resource's file into the data store folder and gives the resource its id. */
        private void storeResource(Resource resource) throws NavDatastoreException {
            if (resource.getResourceID() != 0 && records().resources.containsKey(resource.getResourceID())) {
                return;
            }
            File source = resource.getFile();
            if (source == null || !source.isFile()) {
                throw new NavDatastoreException("No file for resource " + resource.getName());
            }
            int id = nextID();
            File dir = new File(new File(getDataStoreDirectory(), "resources"), String.valueOf(id));
            dir.mkdirs();
            File target = new File(dir, resource.getName() == null ? source.getName() : resource.getName());
            try {
                Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                throw new NavDatastoreException("Cannot store " + source, e);
            }
            resource.setResourceID(id);
            resource.setStoredPath(target.getAbsolutePath());
            records().resources.put(id, resource);
        }

        // ---- writing ----

        private void putClassEvent(ClassEvent ce) {
            if (ce.getClassEventID() == 0) {
                ce.setClassEventID(nextID());
            }
            if (ce.getStart() == null) {
                ce.setStart(new Timestamp(System.currentTimeMillis()));
            }
            com.ti.eps.nav.host.session.ClassSession running = com.ti.eps.nav.host.session.ClassSession.getCurrent();
            if (ce.getClassSessionID() == 0 && running != null
                    && running.getPeriod().getClassPeriodID() == ce.getClassPeriodID()) {
                ce.setClassSessionID(running.getClassSessionID());
            }
            if (ce.getClassSessionID() == 0 && ce.getClassPeriodID() != 0) {
                ClassSession cs = new ClassSession(ce.getClassPeriodID(), ce.getStart());
                cs.setEnd(ce.getStart());
                cs.setClassSessionID(nextID());
                records().classSessions.put(cs.getClassSessionID(), cs);
                ce.setClassSessionID(cs.getClassSessionID());
            }
            classPeriodOf(ce);
            records().classEvents.put(ce.getClassEventID(), ce);
        }

        private void putEventUser(EventUser eu, ClassEvent ce) {
            if (ce != null) {
                eu.setClassEventID(ce.getClassEventID());
            }
            if (eu.getEventUserID() == 0) {
                eu.setEventUserID(nextID());
            }
            records().eventUsers.put(eu.getEventUserID(), eu);
        }

        @Override
        public synchronized boolean createCqheDbTransaction(ClassEvent classEvent, List<EventUser> eventUsers,
                Resource resource) throws NavDatastoreException {
            if (resource != null) {
                storePrimary(resource, classEvent);
            }
            return insertOrUpdateClassEventAndEventUsersDbTransaction(classEvent, eventUsers);
        }

        @Override
        public synchronized boolean insertOrUpdateClassEventAndEventUsersDbTransaction(ClassEvent classEvent,
                List<EventUser> eventUsers) {
            putClassEvent(classEvent);
            if (eventUsers != null) {
                for (EventUser eu : eventUsers) {
                    putEventUser(eu, classEvent);
                }
            }
            save();
            return true;
        }

        @Override
        public synchronized boolean updateOrInsertClassEventNTQuery(ClassEvent classEvent) {
            putClassEvent(classEvent);
            save();
            return true;
        }

        @Override
        public synchronized boolean updateOrInsertEventUserNTQuery(EventUser eventUser) {
            putEventUser(eventUser, null);
            save();
            return true;
        }

        @Override
        public synchronized boolean setParticipantFileDbTransaction(Resource resource, EventUser eventUser)
                throws NavDatastoreException {
            storeResource(resource);
            eventUser.setSubmittedResourceID(resource.getResourceID());
            eventUser.setSubmittedResourceName(resource.getName());
            if (eventUser.getSubmitted() == null) {
                eventUser.setSubmitted(new Timestamp(System.currentTimeMillis()));
            }
            putEventUser(eventUser, null);
            save();
            return true;
        }

        /** Stores the file as the class event's document (named after it unless the event has a name). */
        private void storePrimary(Resource resource, ClassEvent classEvent) throws NavDatastoreException {
            storeResource(resource);
            classEvent.setPrimaryResourceID(resource.getResourceID());
            if (classEvent.getPrimaryResourceName().isEmpty()) {
                classEvent.setPrimaryResourceName(resource.getName());
            }
        }

        @Override
        public synchronized boolean setPrimaryFileDbTransaction(Resource resource, ClassEvent classEvent)
                throws NavDatastoreException {
            storePrimary(resource, classEvent);
            return updateOrInsertClassEventNTQuery(classEvent);
        }

        @Override
        public synchronized boolean setAnalysisFileDbTransaction(Resource resource, ClassEvent classEvent)
                throws NavDatastoreException {
            storeResource(resource);
            classEvent.setAnalysisResourceID(resource.getResourceID());
            return updateOrInsertClassEventNTQuery(classEvent);
        }

        @Override
        public synchronized boolean setReviewSettingsFileDbTransaction(Resource resource, ClassEvent classEvent)
                throws NavDatastoreException {
            storeResource(resource);
            classEvent.setReviewSettingsResourceID(resource.getResourceID());
            return updateOrInsertClassEventNTQuery(classEvent);
        }

        @Override
        public synchronized int insertIntoTableClassSessionsNTQuery(ClassSession classSession) {
            if (classSession.getClassSessionID() == 0) {
                classSession.setClassSessionID(nextID());
            }
            records().classSessions.put(classSession.getClassSessionID(), classSession);
            save();
            return classSession.getClassSessionID();
        }

        @Override
        public synchronized boolean updateTableClassSessionsNTQuery(ClassSession classSession) {
            insertIntoTableClassSessionsNTQuery(classSession);
            return true;
        }

        @Override
        public synchronized int insertIntoTableUserSessionsNTQuery(UserSession userSession) {
            if (userSession.getUserSessionID() == 0) {
                userSession.setUserSessionID(nextID());
            }
            records().userSessions.put(userSession.getUserSessionID(), userSession);
            save();
            return userSession.getUserSessionID();
        }

        @Override
        public synchronized boolean updateEndtimeOnTableUserSessionsNTQuery(UserSession userSession) {
            insertIntoTableUserSessionsNTQuery(userSession);
            return true;
        }

        /** Forgets the class records of a deleted class (their stored files too). */
        synchronized void deleteClassPeriodRecords(int classPeriodID) {
            List<Integer> gone = new ArrayList<Integer>();
            for (ClassEvent ce : new ArrayList<ClassEvent>(records().classEvents.values())) {
                if (classPeriodOf(ce) == classPeriodID) {
                    gone.add(ce.getClassEventID());
                    records().classEvents.remove(ce.getClassEventID());
                    deleteResource(ce.getPrimaryResourceID());
                    deleteResource(ce.getAnalysisResourceID());
                    deleteResource(ce.getReviewSettingsResourceID());
                }
            }
            for (EventUser eu : new ArrayList<EventUser>(records().eventUsers.values())) {
                if (gone.contains(eu.getClassEventID())) {
                    records().eventUsers.remove(eu.getEventUserID());
                    deleteResource(eu.getSubmittedResourceID());
                }
            }
            save();
        }

        private void deleteResource(Integer resourceID) {
            if (resourceID == null) {
                return;
            }
            Resource r = records().resources.remove(resourceID);
            if (r != null && r.getFile() != null) {
                File f = r.getFile();
                f.delete();
                File dir = f.getParentFile();
                String[] left = dir == null ? null : dir.list();
                if (left != null && left.length == 0) {
                    dir.delete();
                }
            }
        }
    }
}
