/* Stand-in for the host's roster selection (Navigator host, not available): what is selected in the roster, with
 * cut, copy and paste of students between classes through the system clipboard. */
package com.ti.eps.nav.host.gui.selection;

import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.PersonTransferable;
import com.ti.eps.nav.host.model.roster.Student;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class Selection {

    private static final Logger LOG = Logger.getLogger(Selection.class.getName());

    private final ClassPeriod classPeriod;

    protected Selection(ClassPeriod classPeriod) {
        this.classPeriod = classPeriod;
    }

    public ClassPeriod getClassPeriod() {
        return classPeriod;
    }

    public int getNumberOfItems() {
        return 0;
    }

    public boolean contains(Person person) {
        return false;
    }

    public boolean isAbleToCut() {
        return false;
    }

    public boolean isAbleToCopy() {
        return false;
    }

    public boolean isAbleToPaste() {
        return false;
    }

    public boolean isAbleToDelete() {
        return false;
    }

    public void cut() {
    }

    public void copy() {
    }

    public void paste() {
    }

    /** Puts the persons on the system clipboard. */
    protected static void putOnClipboard(List<Person> persons) {
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new PersonTransferable(persons), null);
    }

    /** The persons on the system clipboard (empty when there are none). */
    @SuppressWarnings("unchecked")
    protected static List<Person> getPersonsOnClipboard() {
        try {
            Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            if (clipboard.isDataFlavorAvailable(PersonTransferable.LOCAL_PERSON_FLAVOR)) {
                return (List<Person>) clipboard.getData(PersonTransferable.LOCAL_PERSON_FLAVOR);
            }
        } catch (Exception e) {
            LOG.log(Level.FINE, "clipboard not readable", e);
        }
        return Collections.emptyList();
    }

    protected static boolean hasPersonsOnClipboard() {
        return !getPersonsOnClipboard().isEmpty();
    }

    /** Adds the students on the clipboard that are not in the class to the class. */
    protected static void pasteInto(ClassPeriod period) {
        if (period == null) {
            return;
        }
        for (Person person : getPersonsOnClipboard()) {
            if (person instanceof Student && !period.getStudents().contains(person)) {
                period.add((Student) person);
            }
        }
    }
}
