/* Stand-in for the host's assessment engine: a participant that is a roster person (a student), plus the teacher; keeps a registry of the participants met so far, by user name. */
package com.ti.et.assessment;

import com.ti.eps.nav.host.actionSupport.NameFormatManager;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.session.ClassSession;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.LinkedHashMap;
import java.util.Map;

public class PersonParticipant extends Participant {

    private static final long serialVersionUID = 1L;

    private static final String TEACHER_ID = "Teacher";

    private static final Map<String, PersonParticipant> PARTICIPANTS = new LinkedHashMap<String, PersonParticipant>();

    private static PersonParticipant teacher;

    private transient Person person;
    private int id;
    private String userName;
    private String displayableName;
    private boolean teacherParticipant;

    public PersonParticipant(Person person) {
        setPerson(person);
    }

    private PersonParticipant() {
        id = -1;
        userName = TEACHER_ID;
        displayableName = TEACHER_ID;
        teacherParticipant = true;
    }

    /** The participant that stands for the teacher (teacher contributions). */
    public static synchronized PersonParticipant getTeacher() {
        if (teacher == null) {
            teacher = new PersonParticipant();
        }
        return teacher;
    }

    /**
     * Finds the participant with this user name (or roster ID). A saved review being read back finds it among the
     * participants met so far; a live answer, while a class is in session, only among the students of that class.
     */
    public static synchronized PersonParticipant findPersonParticipant(String identificator) {
        if (identificator == null) {
            return null;
        }
        if (identificator.equals(TEACHER_ID)) {
            return getTeacher();
        }
        PersonParticipant found = PARTICIPANTS.get(identificator);
        if (found == null) {
            for (PersonParticipant p : PARTICIPANTS.values()) {
                if (p.person != null && identificator.equals(p.person.getID())) {
                    found = p;
                    break;
                }
            }
        }
        ClassSession session = ClassSession.getCurrent();
        if (session == null || session.getPeriod() == null || isReadingSavedData()) {
            return found;
        }
        for (Student student : session.getPeriod().getStudents()) {
            if (identificator.equals(student.getUserInfo().getUserName()) || identificator.equals(student.getID())) {
                return found != null && found.id == student.getUserID() ? found : new PersonParticipant(student);
            }
        }
        return null;
    }

    /** True while saved data (a review's settings) is deserialized. */
    private static boolean isReadingSavedData() {
        return StackWalker.getInstance().walk(frames -> frames.anyMatch(
                f -> f.getClassName().equals(ObjectInputStream.class.getName())));
    }

    /** Finds the participant of this roster user ID among the participants met so far. */
    static synchronized PersonParticipant findById(int userId) {
        for (PersonParticipant p : PARTICIPANTS.values()) {
            if (p.id == userId) {
                return p;
            }
        }
        return null;
    }

    /** Forgets the participants met so far. */
    public static synchronized void clearParticipants() {
        PARTICIPANTS.clear();
    }

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
        if (person != null) {
            id = person.getUserID();
            userName = person.getUserInfo().getUserName();
            displayableName = makeDisplayableName(person);
            register(this);
        }
    }

    /** The person's name in the current student name format (as the seating chart shows it). */
    private static String makeDisplayableName(Person person) {
        return person.getFormattedIdentifier(NameFormatManager.getCurrenNameFormat().getFormatType());
    }

    private static synchronized void register(PersonParticipant p) {
        if (p.userName != null) {
            PARTICIPANTS.put(p.userName, p);
        }
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getDisplayID() {
        return userName;
    }

    @Override
    public String getDisplayableName() {
        return person != null ? makeDisplayableName(person) : displayableName;
    }

    @Override
    public boolean isTeacher() {
        return teacherParticipant;
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        if (!teacherParticipant) {
            synchronized (PersonParticipant.class) {
                PersonParticipant known = PARTICIPANTS.get(userName);
                if (known != null && known.person != null && known.id == id) {
                    person = known.person;
                }
            }
        }
    }

    private Object readResolve() {
        return teacherParticipant ? getTeacher() : this;
    }
}
