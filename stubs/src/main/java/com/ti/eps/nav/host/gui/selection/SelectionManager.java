/* Stand-in for the host's selection manager (Navigator host, not available): which class and which students are
 * selected in the roster; listeners are told of every change. One manager serves the whole program: the class
 * picked in the Class workspace is the class of the Portfolio too (getActivitySelectionManager gives the same). */
package com.ti.eps.nav.host.gui.selection;

import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.Student;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SelectionManager {

    private static final SelectionManager APP_SELECTION_MANAGER = new SelectionManager();

    private final List<SelectionListener> listeners = new CopyOnWriteArrayList<SelectionListener>();
    private Selection selection = new EmptySelection();
    private ClassPeriod selectedClassPeriod;
    private boolean ignoreSelection;

    public SelectionManager() {
    }

    public static SelectionManager getAppSelectionManager() {
        return APP_SELECTION_MANAGER;
    }

    public static SelectionManager getActivitySelectionManager() {
        return APP_SELECTION_MANAGER;
    }

    public void addSelectionListener(SelectionListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeSelectionListener(SelectionListener listener) {
        listeners.remove(listener);
    }

    public synchronized Selection getSelection() {
        return selection;
    }

    /** Makes the selection current and tells the listeners; a class selection (or a person selection of a class)
     *  also changes the selected class, an empty selection keeps it. Ignored while setIgnoreSelection(true). */
    public void setSelection(Selection newSelection) {
        Selection sel = (newSelection == null) ? new EmptySelection() : newSelection;
        synchronized (this) {
            if (ignoreSelection) {
                return;
            }
            selection = sel;
            if (sel instanceof ClassPeriodSelection
                    || (sel instanceof PersonSelection && sel.getClassPeriod() != null)) {
                selectedClassPeriod = sel.getClassPeriod();
            }
        }
        SelectionEvent event = new SelectionEvent(this, sel);
        for (SelectionListener listener : listeners) {
            listener.selectionChanged(event);
        }
    }

    public synchronized ClassPeriod getSelectedClassPeriod() {
        return selectedClassPeriod;
    }

    public synchronized Person[] getSelectedPersons() {
        return (selection instanceof PersonSelection) ? ((PersonSelection) selection).getPersons() : new Person[0];
    }

    public synchronized Student[] getSelectedStudents() {
        return (selection instanceof PersonSelection) ? ((PersonSelection) selection).getStudents() : new Student[0];
    }

    public synchronized void setIgnoreSelection(boolean ignore) {
        ignoreSelection = ignore;
    }
}
