/* Stand-in for the host's class (Navigator host, not available): a named class of students; changes made through it are kept by the roster. */
package com.ti.eps.nav.host.model.roster;

import com.ti.eps.nav.exports.INavDataStoreService;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ClassPeriod extends RosterElement {
    private static final long serialVersionUID = 1L;

    private static final String[] SUPPORTED = {".tns", ".tno", ".tnc", ".tco", ".tcc", ".tilb"};

    private ClassPeriodName name;
    private final int deviceType;
    private int classPeriodID;
    private boolean hidden;
    private Date updated = new Date();
    private final List<Person> members = new ArrayList<Person>();

    public ClassPeriod(ClassPeriodName name, int deviceType, INavDataStoreService dataStore) {
        this.name = name;
        this.deviceType = deviceType;
    }

    public ClassPeriodName getName() {
        return name;
    }

    public String getNameString() {
        return name.getName();
    }

    /** The class id as text (used as an action command). */
    public String getID() {
        return String.valueOf(classPeriodID);
    }

    public int getClassPeriodID() {
        return classPeriodID;
    }

    void setClassPeriodID(int classPeriodID) {
        this.classPeriodID = classPeriodID;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public boolean isHidden() {
        return hidden;
    }

    void setHidden(boolean hidden) {
        this.hidden = hidden;
        touch();
    }

    /** When the class was last changed. */
    public Date getUpdated() {
        return updated;
    }

    void touch() {
        updated = new Date();
    }

    public Roster getRoster() {
        return Roster.getInstance();
    }

    /** The students of the class. */
    public List<Student> getStudents() {
        List<Student> students = new ArrayList<Student>();
        for (Person p : members) {
            if (p instanceof Student) {
                students.add((Student) p);
            }
        }
        return students;
    }

    /** The students, and the teacher first when the teacher is shown with the class. */
    public List<Person> getPeople() {
        List<Person> people = new ArrayList<Person>();
        Teacher teacher = Roster.getInstance().getTeacher();
        if (teacher != null && teacher.isInClassView()) {
            people.add(teacher);
        }
        people.addAll(getStudents());
        return people;
    }

    @Override
    public List<Person> getChildren() {
        return new ArrayList<Person>(members);
    }

    /** The person of the class with this user name, null when none. */
    public Person getChildByID(String userName) {
        for (Person p : members) {
            if (p.getID().equalsIgnoreCase(userName)) {
                return p;
            }
        }
        return null;
    }

    /** The person of the class with this user id, null when none. */
    public Person getChildByID(int userID) {
        for (Person p : members) {
            if (p.getUserID() == userID) {
                return p;
            }
        }
        return null;
    }

    public boolean contains(Person person) {
        return members.contains(person);
    }

    /** Adds a person; in a class of the roster the person joins the roster, is kept and announced. */
    public void add(Person person) {
        Roster roster = Roster.getInstance();
        if (roster.contains(this)) {
            roster.addToClass(this, person);
        } else if (!members.contains(person)) {
            members.add(person);
        }
    }

    /** Removes a person; in a class of the roster the change is kept and announced. */
    public void remove(Person person) {
        Roster roster = Roster.getInstance();
        if (roster.contains(this)) {
            roster.removeFromClass(this, person);
        } else {
            members.remove(person);
        }
    }

    List<Person> members() {
        return members;
    }

    /** How many people of the class have this nick name. */
    public int countNickNameUses(String nickName) {
        int count = 0;
        for (Person p : members) {
            if (p.getNickName() != null && p.getNickName().equalsIgnoreCase(nickName)) {
                count++;
            }
        }
        return count;
    }

    /** True for the handheld file types of the class's devices. */
    public boolean isFileSupported(File file) {
        String n = file.getName().toLowerCase(Locale.ROOT);
        for (String ext : SUPPORTED) {
            if (n.endsWith(ext)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return getNameString();
    }
}
