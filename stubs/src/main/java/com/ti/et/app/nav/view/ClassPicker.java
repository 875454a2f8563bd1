/* Stand-in for the host program's ClassPicker (Navigator host, not available): the class drop-down of the global toolbar; choosing a class selects it in the program's selection manager (disabled while a class is in session). */
package com.ti.et.app.nav.view;

import com.ti.eps.nav.host.gui.selection.ClassPeriodSelection;
import com.ti.eps.nav.host.gui.selection.SelectionEvent;
import com.ti.eps.nav.host.gui.selection.SelectionListener;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Roster;
import com.ti.eps.nav.host.model.roster.RosterListener;
import com.ti.eps.nav.host.model.roster.RosterModelEvent;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.eps.nav.integration.NavCompLocator;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

public class ClassPicker extends JComboBox<ClassPeriod> {

    private static final long serialVersionUID = 1L;

    /** Told when the picker's list of classes was updated. */
    public interface Listener {
        void updated();
    }

    /** The picker's order of classes: by name, ignoring case. */
    public static final Comparator<ClassPeriod> CLASS_PERIOD_ORDER = new Comparator<ClassPeriod>() {
        public int compare(ClassPeriod a, ClassPeriod b) {
            return String.CASE_INSENSITIVE_ORDER.compare(String.valueOf(a.getNameString()), String.valueOf(b.getNameString()));
        }
    };

    private static final List<Listener> LISTENERS = new CopyOnWriteArrayList<Listener>();

    private boolean mUpdating;

    public ClassPicker() {
        setName("classPicker");
        setFocusable(false);
        addActionListener(e -> {
            if (!mUpdating) {
                selectInProgram((ClassPeriod) getSelectedItem());
            }
        });
        NavCompLocator.getInstance().getAppSelectionManager().addSelectionListener(new SelectionListener() {
            public void selectionChanged(SelectionEvent event) {
                SwingUtilities.invokeLater(() -> showSelectedClass());
            }
        });
        roster().addRosterListener(new RosterListener() {
            public void rosterNodesChanged(RosterModelEvent event) {
                SwingUtilities.invokeLater(() -> updateList(true));
            }

            public void rosterNodesInserted(RosterModelEvent event) {
                SwingUtilities.invokeLater(() -> updateList(true));
                reselect(event);
            }

            public void rosterNodesRemoved(RosterModelEvent event) {
                SwingUtilities.invokeLater(() -> updateList(true));
                reselect(event);
            }
        });
        ClassSession.addListener(new ClassSession.Listener() {
            public void open(ClassPeriod classPeriod) {
                SwingUtilities.invokeLater(() -> setEnabled(false));
            }

            public void close() {
            }

            public void closed() {
                SwingUtilities.invokeLater(() -> setEnabled(true));
            }

            public void addUserSession(UserSession userSession) {
            }

            public void removeUserSession(UserSession userSession) {
            }
        });
        updateList(false);
    }

    public static void addListener(Listener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void removeListener(Listener listener) {
        LISTENERS.remove(listener);
    }

    private static Roster roster() {
        return NavCompLocator.getInstance().getHostModelManager().getRoster();
    }

    /**
     * Fills the list again with the classes that are not hidden; the program's selected class stays selected,
     * else the first class is selected.
     *
     * @param notify whether the picker's listeners are told
     */
    public void updateList(boolean notify) {
        List<ClassPeriod> classes = new ArrayList<ClassPeriod>(roster().getActiveClassPeriods());
        classes.sort(CLASS_PERIOD_ORDER);
        ClassPeriod selected = NavCompLocator.getInstance().getAppSelectionManager().getSelectedClassPeriod();
        mUpdating = true;
        try {
            setModel(new DefaultComboBoxModel<ClassPeriod>(classes.toArray(new ClassPeriod[0])));
            setSelectedItem(classes.contains(selected) ? selected : null);
        } finally {
            mUpdating = false;
        }
        if (!classes.contains(selected)) {
            selectInProgram(classes.isEmpty() ? null : classes.get(0));
        }
        if (notify) {
            for (Listener listener : LISTENERS) {
                listener.updated();
            }
        }
    }

    /** Shows the class (e.g. one just added) as the picker's choice and selects it in the program. */
    public void setAddedClass(ClassPeriod classPeriod) {
        if (classPeriod == null) {
            return;
        }
        mUpdating = true;
        try {
            if (((DefaultComboBoxModel<ClassPeriod>) getModel()).getIndexOf(classPeriod) < 0) {
                addItem(classPeriod);
            }
            setSelectedItem(classPeriod);
        } finally {
            mUpdating = false;
        }
        selectInProgram(classPeriod);
    }

    /** Selects the picker's class in the program again (its views are refreshed). */
    @Override
    public void actionPerformed(ActionEvent event) {
        selectInProgram((ClassPeriod) getSelectedItem());
    }

    private void showSelectedClass() {
        ClassPeriod selected = NavCompLocator.getInstance().getAppSelectionManager().getSelectedClassPeriod();
        if (selected != null && selected != getSelectedItem()
                && ((DefaultComboBoxModel<ClassPeriod>) getModel()).getIndexOf(selected) >= 0) {
            mUpdating = true;
            try {
                setSelectedItem(selected);
            } finally {
                mUpdating = false;
            }
        }
    }

    /** Students joined or left the selected class: it is selected again, so that its views count them anew. */
    private static void reselect(RosterModelEvent event) {
        ClassPeriod selected = NavCompLocator.getInstance().getAppSelectionManager().getSelectedClassPeriod();
        if (event.getOldParent() == selected) {
            SwingUtilities.invokeLater(() -> selectInProgram(selected));
        }
    }

    private static void selectInProgram(ClassPeriod classPeriod) {
        if (classPeriod != null) {
            NavCompLocator.getInstance().getAppSelectionManager().setSelection(new ClassPeriodSelection(classPeriod));
        }
    }
}
