/* Stand-in for the host's seating model (Navigator host, not available): the seat of each person per class, kept in the data store folder ("seating.ser"). */
package com.ti.eps.nav.host.model.seatingChart;

import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.integration.NavOneHomeFactory;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ClassSeatingModel {
    private static final String FILE = "seating.ser";

    private static ClassSeatingModel instance;

    /** class id -> user id -> {x, y} */
    private final HashMap<Integer, HashMap<Integer, int[]>> seats;

    public static synchronized ClassSeatingModel getInstance() {
        if (instance == null) {
            instance = new ClassSeatingModel();
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    private ClassSeatingModel() {
        Object o = NavOneHomeFactory.readObject(FILE);
        seats = o instanceof HashMap ? (HashMap<Integer, HashMap<Integer, int[]>>) o
                : new HashMap<Integer, HashMap<Integer, int[]>>();
    }

    /** Adds (or replaces) a seat and keeps it. */
    public void add(SeatingInfo info) {
        store(info);
    }

    synchronized void store(SeatingInfo info) {
        HashMap<Integer, int[]> m = seats.get(info.getClassPeriodID());
        if (m == null) {
            m = new HashMap<Integer, int[]>();
            seats.put(info.getClassPeriodID(), m);
        }
        m.put(info.getUserID(), new int[] {info.getStudentPositionX(), info.getStudentPositionY()});
        NavOneHomeFactory.writeObject(FILE, seats);
    }

    /** The seat of the person in the class, null when it has none. */
    public synchronized SeatingInfo findSeatingInfo(ClassPeriod period, Person person) {
        if (period == null || person == null) {
            return null;
        }
        Map<Integer, int[]> m = seats.get(period.getClassPeriodID());
        int[] xy = m == null ? null : m.get(person.getUserID());
        if (xy == null) {
            return null;
        }
        return new SeatingInfo(period, person, xy[0], xy[1], period.getClassPeriodID(), person.getUserID(), null);
    }

    /** Forgets the seats of people who are no longer in the class (the teacher's seat is kept). */
    public synchronized void cleanupModel(ClassPeriod period, boolean teacherInClassView) {
        if (period == null) {
            return;
        }
        Map<Integer, int[]> m = seats.get(period.getClassPeriodID());
        if (m == null) {
            return;
        }
        Set<Integer> keep = new HashSet<Integer>();
        for (Person p : period.getStudents()) {
            keep.add(p.getUserID());
        }
        keep.add(period.getRoster().getTeacher().getUserID());
        boolean changed = false;
        for (Iterator<Integer> it = m.keySet().iterator(); it.hasNext();) {
            if (!keep.contains(it.next())) {
                it.remove();
                changed = true;
            }
        }
        if (changed) {
            NavOneHomeFactory.writeObject(FILE, seats);
        }
    }
}
