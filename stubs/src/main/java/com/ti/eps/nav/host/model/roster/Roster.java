/* Stand-in for the host's roster (Navigator host, not available): classes, students and teacher, kept in "roster.ser"; changes are announced to the listeners. */
package com.ti.eps.nav.host.model.roster;

import com.ti.eps.nav.integration.NavOneHomeFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class Roster {
    private static final String FILE = "roster.ser";

    private static Roster instance;

    private final Data data;
    private final List<RosterListener> listeners = new CopyOnWriteArrayList<RosterListener>();

    /** What is kept: the classes (hidden ones too), the teacher and every person ever added (by user id). */
    private static class Data implements Serializable {
        private static final long serialVersionUID = 1L;

        final List<ClassPeriod> classes = new ArrayList<ClassPeriod>();
        final Map<Integer, Person> people = new LinkedHashMap<Integer, Person>();
        Teacher teacher;
        int nextClassPeriodID = 1;
        int nextUserID = 1;
    }

    public static synchronized Roster getInstance() {
        if (instance == null) {
            instance = new Roster();
        }
        return instance;
    }

    private Roster() {
        Object o = NavOneHomeFactory.readObject(FILE);
        data = o instanceof Data ? (Data) o : new Data();
        if (data.teacher == null) {
            data.teacher = new Teacher();
            data.teacher.setUserID(data.nextUserID++);
            data.people.put(data.teacher.getUserID(), data.teacher);
        }
        for (Person p : data.people.values()) {
            p.own();
        }
    }

    private void save() {
        NavOneHomeFactory.writeObject(FILE, data);
    }

    // ------------------------------------------------------------------
    // Reading
    // ------------------------------------------------------------------

    /** All classes, hidden ones too (deleted ones are gone). */
    public synchronized List<ClassPeriod> getAllClassPeriods() {
        return new ArrayList<ClassPeriod>(data.classes);
    }

    /** The classes that are not hidden. */
    public synchronized List<ClassPeriod> getActiveClassPeriods() {
        List<ClassPeriod> list = new ArrayList<ClassPeriod>();
        for (ClassPeriod cp : data.classes) {
            if (!cp.isHidden()) {
                list.add(cp);
            }
        }
        return list;
    }

    public synchronized ClassPeriod getClassPeriodByID(int classPeriodID) {
        for (ClassPeriod cp : data.classes) {
            if (cp.getClassPeriodID() == classPeriodID) {
                return cp;
            }
        }
        return null;
    }

    public synchronized ClassPeriod getClassPeriodByName(String name) {
        for (ClassPeriod cp : data.classes) {
            if (cp.getNameString().equalsIgnoreCase(name)) {
                return cp;
            }
        }
        return null;
    }

    /** The teacher (always there; without user info until a teacher user name is set). */
    public Teacher getTeacher() {
        return data.teacher;
    }

    /** The teacher or a student of the roster with this user name. */
    public synchronized Person getParticipantById(String userName) {
        if (userName == null) {
            return null;
        }
        for (Person p : data.people.values()) {
            if (!p.getDeleted() && p.getUserInfo() != null && p.getUserInfo().getUserName().equalsIgnoreCase(userName)) {
                return p;
            }
        }
        return null;
    }

    /** The teacher or a student of the roster with this user id. */
    public synchronized Person getParticipantByUserId(int userID) {
        Person p = data.people.get(userID);
        return p == null || p.getDeleted() ? null : p;
    }

    public Student getStudentById(String userName) {
        Person p = getParticipantById(userName);
        return p instanceof Student ? (Student) p : null;
    }

    public Student getStudentByUserId(int userID) {
        Person p = getParticipantByUserId(userID);
        return p instanceof Student ? (Student) p : null;
    }

    /** Any person that ever was in the roster (also removed students, for their class records). */
    public synchronized Person getPersonByUserId(int userID) {
        return data.people.get(userID);
    }

    /** True when a student of the roster has this user name (any case). */
    public synchronized boolean isUserNameUsed(String userName) {
        Person p = getParticipantById(userName);
        return p instanceof Student;
    }

    public void addRosterListener(RosterListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeRosterListener(RosterListener listener) {
        listeners.remove(listener);
    }

    // ------------------------------------------------------------------
    // Changing (all changes are kept and announced)
    // ------------------------------------------------------------------

    synchronized boolean contains(RosterElement element) {
        if (element instanceof ClassPeriod) {
            return data.classes.contains(element);
        }
        if (element instanceof Person) {
            Person p = (Person) element;
            return p == data.teacher || data.people.get(p.getUserID()) == p && !p.getDeleted();
        }
        return false;
    }

    /**
     * @throws DuplicateUserNameException when another person of the roster has the user name (with the name of
     *         a hidden class when that person is only in hidden classes)
     */
    synchronized void checkUserName(String userName, Person self) {
        Person other = getParticipantById(userName);
        if (other == null || other == self) {
            return;
        }
        String hidden = null;
        if (!other.getParents().isEmpty()) {
            boolean allHidden = true;
            for (ClassPeriod cp : other.getParents()) {
                allHidden &= cp.isHidden();
            }
            if (allHidden) {
                hidden = other.getParents().get(0).getNameString();
            }
        }
        throw new DuplicateUserNameException("The user name " + userName + " is already used", userName, hidden);
    }

    public void addClassPeriod(ClassPeriod classPeriod) {
        synchronized (this) {
            if (data.classes.contains(classPeriod)) {
                return;
            }
            classPeriod.setClassPeriodID(data.nextClassPeriodID++);
            classPeriod.setActionToTake(0);
            classPeriod.touch();
            List<Person> pending = new ArrayList<Person>(classPeriod.members());
            classPeriod.members().clear();
            data.classes.add(classPeriod);
            for (Person p : pending) {
                join(classPeriod, p, false);
            }
            save();
        }
        fireInserted(classPeriod, this);
    }

    /** Hides a class (action 3) or deletes it (action 4). */
    public void removeClassPeriod(ClassPeriod classPeriod, boolean permanent) {
        synchronized (this) {
            if (!data.classes.contains(classPeriod)) {
                return;
            }
            if (permanent) {
                data.classes.remove(classPeriod);
                for (Person p : new ArrayList<Person>(classPeriod.members())) {
                    p.getParents().remove(classPeriod);
                    if (p.getParents().isEmpty()) {
                        p.setDeleted(true);
                    }
                }
                classPeriod.setActionToTake(4);
            } else {
                classPeriod.setHidden(true);
                classPeriod.setActionToTake(3);
            }
            save();
        }
        fireRemoved(classPeriod, this);
    }

    public void restoreClassPeriod(ClassPeriod classPeriod) {
        synchronized (this) {
            if (!data.classes.contains(classPeriod) || !classPeriod.isHidden()) {
                return;
            }
            classPeriod.setHidden(false);
            classPeriod.setActionToTake(0);
            save();
        }
        fireInserted(classPeriod, this);
    }

    /** Adds a person to a class of the roster; a new person with a used user name is the person of the roster. */
    void addToClass(ClassPeriod classPeriod, Person person) {
        Person p;
        synchronized (this) {
            p = join(classPeriod, person, false);
            if (p == null) {
                return;
            }
            save();
        }
        fireInserted(p, classPeriod);
    }

    /** Puts a person in a class; null when it was there already. */
    private Person join(ClassPeriod classPeriod, Person person, boolean strict) {
        Person p = resolve(person);
        if (p == null) {
            Person other = getParticipantById(person.getID());
            if (other instanceof Student && !strict) {
                p = other;
            } else {
                if (person.getUserInfo() != null) {
                    checkUserName(person.getUserInfo().getUserName(), person);
                }
                p = person;
                p.setUserID(data.nextUserID++);
                data.people.put(p.getUserID(), p);
            }
        }
        p.setDeleted(false);
        p.setActionToTake(0);
        if (classPeriod.members().contains(p)) {
            return null;
        }
        classPeriod.members().add(p);
        if (!p.getParents().contains(classPeriod)) {
            p.getParents().add(classPeriod);
        }
        p.own();
        classPeriod.touch();
        return p;
    }

    /** The roster's own object for a person (the same object, or the one with its user id), else null. */
    private Person resolve(Person person) {
        if (person == null) {
            return null;
        }
        if (person == data.teacher || data.people.get(person.getUserID()) == person) {
            return person;
        }
        if (person.getUserID() != 0) {
            Person p = data.people.get(person.getUserID());
            if (p instanceof Student && person instanceof Student) {
                return p;
            }
        }
        return null;
    }

    void removeFromClass(ClassPeriod classPeriod, Person person) {
        Person p;
        synchronized (this) {
            p = resolve(person);
            if (p == null || !classPeriod.members().remove(p)) {
                return;
            }
            p.getParents().remove(classPeriod);
            if (p.getParents().isEmpty() && p instanceof Student) {
                p.setDeleted(true);
            }
            p.setActionToTake(2);
            classPeriod.touch();
            save();
        }
        fireRemoved(p, classPeriod);
    }

    void personChanged(Person person) {
        synchronized (this) {
            for (ClassPeriod cp : person.getParents()) {
                cp.touch();
            }
            save();
        }
        fireChanged(person);
    }

    /**
     * Adds a new student to the named classes.
     *
     * @return -1 when its nick name is now used twice in one of these classes, else 0
     * @throws DuplicateUserNameException when another roster person has the user name
     */
    public int addStudent(List<String> classNames, Student student) {
        List<Person> added = new ArrayList<Person>();
        List<ClassPeriod> where = new ArrayList<ClassPeriod>();
        synchronized (this) {
            Person existing = resolve(student);
            if (existing == null && student.getUserInfo() != null) {
                checkUserName(student.getUserInfo().getUserName(), student);
            }
            for (String name : classNames) {
                ClassPeriod cp = getClassPeriodByName(name);
                if (cp != null) {
                    Person p = join(cp, student, true);
                    if (p != null) {
                        added.add(p);
                        where.add(cp);
                    }
                }
            }
            save();
        }
        for (int i = 0; i < added.size(); i++) {
            fireInserted(added.get(i), where.get(i));
        }
        return getDuplicatedNickNameClasses(student).isEmpty() ? 0 : -1;
    }

    /**
     * Gives the roster student the data of the edited one, and puts it in the named classes. When an edited copy
     * is given (the edit dialog) the student also leaves the classes that are not named, except hidden ones; when
     * the student is given as its own edit (imports, reassigning) it is only added.
     *
     * @return -1 when its nick name is now used twice in one of its classes, else 0
     * @throws DuplicateUserNameException when another roster person has the new user name
     */
    public int editStudent(List<String> classNames, Student student, Student edited) {
        boolean leaveOthers = edited != null && edited != student;
        Person target;
        synchronized (this) {
            target = resolve(student);
            if (target == null && edited != null) {
                target = resolve(edited);
            }
            if (target == null && student != null) {
                Person p = getParticipantById(student.getID());
                target = p instanceof Student ? p : null;
            }
            if (target == null) {
                return 0;
            }
            if (edited != null && edited != target) {
                if (edited.getUserInfo() != null) {
                    checkUserName(edited.getUserInfo().getUserName(), target);
                }
                target.copyFrom(edited);
            }
        }
        fireChanged(target);
        List<String> names = new ArrayList<String>();
        for (Object n : classNames) {
            names.add(String.valueOf(n));
        }
        for (ClassPeriod cp : getAllClassPeriods()) {
            boolean wanted = false;
            for (String n : names) {
                wanted |= cp.getNameString().equalsIgnoreCase(n);
            }
            if (wanted && !cp.members().contains(target)) {
                addToClass(cp, target);
            } else if (leaveOthers && !wanted && !cp.isHidden() && cp.members().contains(target)) {
                removeFromClass(cp, target);
            }
        }
        synchronized (this) {
            save();
        }
        return getDuplicatedNickNameClasses((Student) target).isEmpty() ? 0 : -1;
    }

    /** The names of the classes of the student where its nick name is used more than once. */
    public synchronized Set<String> getDuplicatedNickNameClasses(Student student) {
        Set<String> names = new LinkedHashSet<String>();
        Person p = resolve(student);
        if (p == null) {
            p = getParticipantById(student.getID());
        }
        if (p == null) {
            return names;
        }
        for (ClassPeriod cp : p.getParents()) {
            if (cp.countNickNameUses(p.getNickName()) > 1) {
                names.add(cp.getNameString());
            }
        }
        return names;
    }

    // ------------------------------------------------------------------
    // Events
    // ------------------------------------------------------------------

    private void fireInserted(RosterElement element, Object parent) {
        RosterModelEvent e = new RosterModelEvent(this, new RosterElement[] {element}, parent);
        for (RosterListener l : listeners) {
            l.rosterNodesInserted(e);
        }
    }

    private void fireRemoved(RosterElement element, Object oldParent) {
        RosterModelEvent e = new RosterModelEvent(this, new RosterElement[] {element}, oldParent);
        for (RosterListener l : listeners) {
            l.rosterNodesRemoved(e);
        }
    }

    private void fireChanged(RosterElement element) {
        RosterModelEvent e = new RosterModelEvent(this, new RosterElement[] {element}, null);
        for (RosterListener l : listeners) {
            l.rosterNodesChanged(e);
        }
        element.setDataChanged(null);
    }
}
