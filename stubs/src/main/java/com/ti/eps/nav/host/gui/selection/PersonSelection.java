/* Stand-in for the host's person selection (Navigator host, not available): students or teachers selected in the
 * roster of a class. */
package com.ti.eps.nav.host.gui.selection;

import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.model.roster.Teacher;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.integration.NavOneHomeFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PersonSelection extends Selection {

    private final Person[] persons;

    public PersonSelection(Person[] persons, ClassPeriod classPeriod) {
        super(classPeriod);
        this.persons = (persons == null) ? new Person[0] : persons.clone();
    }

    public PersonSelection(List<? extends Person> persons, ClassPeriod classPeriod) {
        this(persons == null ? null : persons.toArray(new Person[persons.size()]), classPeriod);
    }

    public Person[] getPersons() {
        return persons.clone();
    }

    public Student[] getStudents() {
        List<Student> students = new ArrayList<Student>();
        for (Person person : persons) {
            if (person instanceof Student) {
                students.add((Student) person);
            }
        }
        return students.toArray(new Student[students.size()]);
    }

    public boolean isAllStudents() {
        for (Person person : persons) {
            if (!(person instanceof Student)) {
                return false;
            }
        }
        return true;
    }

    public boolean isAllTeachers() {
        for (Person person : persons) {
            if (!(person instanceof Teacher)) {
                return false;
            }
        }
        return true;
    }

    /** Whether the selected persons may be changed: none of them is logged in to the class in session. */
    public boolean canModify() {
        for (Person person : persons) {
            if (!canModify(person)) {
                return false;
            }
        }
        return true;
    }

    /** Whether the person may be changed: not logged in to the class in session. */
    public static boolean canModify(Person person) {
        ClassSession session = ClassSession.getCurrent();
        return session == null || person == null || session.findUserSession(person.getUserInfo()) == null;
    }

    /** A new selection with the person added. */
    public PersonSelection add(Person person) {
        if (person == null || contains(person)) {
            return this;
        }
        List<Person> list = new ArrayList<Person>(Arrays.asList(persons));
        list.add(person);
        return new PersonSelection(list.toArray(new Person[list.size()]), getClassPeriod());
    }

    /** A new selection with the person removed. */
    public PersonSelection remove(Person person) {
        List<Person> list = new ArrayList<Person>(Arrays.asList(persons));
        list.remove(person);
        return new PersonSelection(list.toArray(new Person[list.size()]), getClassPeriod());
    }

    @Override
    public boolean contains(Person person) {
        return person != null && Arrays.asList(persons).contains(person);
    }

    @Override
    public int getNumberOfItems() {
        return persons.length;
    }

    @Override
    public boolean isAbleToCopy() {
        return getStudents().length > 0;
    }

    @Override
    public boolean isAbleToCut() {
        return getStudents().length > 0 && canModify();
    }

    @Override
    public boolean isAbleToDelete() {
        return persons.length > 0 && isAllStudents() && canModify();
    }

    @Override
    public boolean isAbleToPaste() {
        return getClassPeriod() != null && hasPersonsOnClipboard();
    }

    @Override
    public void copy() {
        putOnClipboard(new ArrayList<Person>(Arrays.<Person>asList(getStudents())));
    }

    /** Copies the selected students, then removes them from the selected class. */
    @Override
    public void cut() {
        if (!isAbleToCut()) {
            return;
        }
        copy();
        NavOneHomeFactory.getInstance().getNavActionsFacade().deleteStudent();
    }

    @Override
    public void paste() {
        pasteInto(getClassPeriod());
    }
}
