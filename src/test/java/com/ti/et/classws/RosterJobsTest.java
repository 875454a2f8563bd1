/*
 * Drives the running roster screen as a teacher would, with every test sharing one main frame that
 * is started once and never reset. Each test first adds classes under its own names, so that
 * earlier tests cannot disturb its results. It then works menus, dialogs, mouse and key events,
 * and checks both what Swing shows (class drop-down, seating chart labels, table headers) and the
 * host roster model (class periods, students, user names). Swing components are read and changed
 * through TestHost.onEdt, which also returns values. TestHost.later is used where an event opens a
 * dialog, which the test then waits for. The private helpers at the end click, resize and read the
 * student list table for the sorting test.
 */
package com.ti.et.classws;

import static com.ti.et.classws.AddClassesJobsTestSupport.addClassesByHand;
import static com.ti.et.classws.RosterJobsTestSupport.addStudents;
import static com.ti.et.classws.RosterJobsTestSupport.answer;
import static com.ti.et.classws.RosterJobsTestSupport.chooseMenu;
import static com.ti.et.classws.RosterJobsTestSupport.classDropDown;
import static com.ti.et.classws.RosterJobsTestSupport.classPeriod;
import static com.ti.et.classws.RosterJobsTestSupport.clickButtonLater;
import static com.ti.et.classws.RosterJobsTestSupport.clickStudent;
import static com.ti.et.classws.RosterJobsTestSupport.contextMenu;
import static com.ti.et.classws.RosterJobsTestSupport.fillStudent;
import static com.ti.et.classws.RosterJobsTestSupport.label;
import static com.ti.et.classws.RosterJobsTestSupport.manageClasses;
import static com.ti.et.classws.RosterJobsTestSupport.mouse;
import static com.ti.et.classws.RosterJobsTestSupport.openAddStudent;
import static com.ti.et.classws.RosterJobsTestSupport.openPreferences;
import static com.ti.et.classws.RosterJobsTestSupport.seatingChartNow;
import static com.ti.et.classws.RosterJobsTestSupport.selectClass;
import static com.ti.et.classws.RosterJobsTestSupport.student;
import static com.ti.et.classws.RosterJobsTestSupport.subMenuItem;
import static com.ti.et.classws.RosterJobsTestSupport.text;
import static com.ti.et.classws.RosterJobsTestSupport.type;
import static com.ti.et.classws.RosterJobsTestSupport.typePassword;
import static com.ti.et.classws.RosterJobsTestSupport.userNames;
import static com.ti.et.classws.RosterJobsTestSupport.waitForEditStudent;
import static com.ti.et.classws.RosterJobsTestSupport.waitForMessage;
import static com.ti.et.launcher.TestHost.clickButton;
import static com.ti.et.launcher.TestHost.find;
import static com.ti.et.launcher.TestHost.named;
import static com.ti.et.launcher.TestHost.onEdt;
import static com.ti.et.launcher.TestHost.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.model.roster.UserInfo;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.classws.gui.roster.RosterTable;
import com.ti.et.classws.gui.roster.SeatingChart;
import com.ti.et.classws.gui.roster.SelectableLabel;
import com.ti.et.launcher.TestHost;
import com.ti.et.phoenix.app.view.MainFrame;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Classes and students worked from the running program, as a teacher does it (one test per job). */
class RosterJobsTest {

    /**
     * Shared by all tests; the classes and students added by one test stay in it for the tests
     * that follow.
     */
    private static MainFrame frame;

    @BeforeAll
    static void start() throws Exception {
        frame = TestHost.start();
    }

    @Test
    void hidesRestoresAndDeletesClassesInManageClasses() throws Exception {
        addClassesByHand(frame, "Music", "Drama", "Dance");

        // The class is hidden twice over: its period is flagged hidden in the model and its name
        // leaves the drop-down, and both are checked.
        manageClasses(frame, "Music", "Hide", "Hide");
        assertTrue(classPeriod("Music").isHidden());
        // The second argument prints the drop-down's contents when the check fails.
        assertFalse(classDropDown(frame).contains("Music"), classDropDown(frame).toString());

        manageClasses(frame, "Music", "Show", null);
        assertFalse(classPeriod("Music").isHidden());
        assertTrue(classDropDown(frame).contains("Music"), classDropDown(frame).toString());

        manageClasses(frame, "Dance", "Delete", "Delete");
        assertNull(classPeriod("Dance"));
        // The drop-down also holds classes made by other tests on the shared frame, so it is
        // filtered to this test's three names and sorted first: with Dance deleted, only Drama and
        // Music are left.
        assertEquals(List.of("Drama", "Music"), classDropDown(frame).stream()
                .filter(n -> List.of("Dance", "Drama", "Music").contains(n)).sorted().collect(java.util.stream.Collectors.toList()));
    }

    @Test
    void addsAStudentToTheSelectedClass() throws Exception {
        addClassesByHand(frame, "Spanish");
        selectClass(frame, "Spanish");
        JDialog dialog = openAddStudent(frame);
        fillStudent(dialog, "Lucia", "Ortega", "lortega");
        type(dialog, "editStudentDialogNickNameField", "Lu");
        type(dialog, "editStudentDialogStudentIDField", "S-17");
        clickButton(dialog, "Add");

        // Add both saves the student and closes the dialog.
        assertFalse(dialog.isShowing());
        // waitFor polls seatingChartNow until the predicate holds and returns that value; the
        // chart shows the nickname "Lu", not the first name, and it is the class's only label.
        assertEquals(List.of("Lu"), waitFor(() -> seatingChartNow(), l -> l.contains("Lu")));
        // Checks the model as well as the view, finding the student by class and user name.
        Student lucia = student("Spanish", "lortega");
        assertEquals("Ortega", lucia.getName().getLastName());
        assertEquals("S-17", lucia.getSchoolStudentID());
    }

    @Test
    void editsAStudentFromTheMenuAndByDoubleClick() throws Exception {
        addClassesByHand(frame, "French");
        selectClass(frame, "French");
        addStudents(frame, "Hugo", "Blanc", "hblanc");

        clickStudent(frame, "Hugo");
        chooseMenu(frame, "Class", "Edit Student...");
        JDialog dialog = waitForEditStudent();
        assertEquals("hblanc", text(dialog, "editStudentDialogUserNameField"));
        type(dialog, "editStudentDialogNickNameField", "Hu");
        type(dialog, "editStudentDialogLastNameField", "Blanc-Roy");
        clickButton(dialog, "OK");
        // The label changes to the new nickname once the dialog is confirmed.
        assertEquals(List.of("Hu"), waitFor(() -> seatingChartNow(), l -> l.contains("Hu")));
        assertEquals("Blanc-Roy", student("French", "hblanc").getName().getLastName());

        SelectableLabel hu = label(frame, "Hu");
        // A double click is built by hand: a press and a release with click count 1, then a
        // MOUSE_CLICKED with click count 2. The click is dispatched through later, and
        // waitForEditStudent picks up the dialog it opens.
        mouse(hu, MouseEvent.MOUSE_PRESSED, 5, 5, 1, false);
        mouse(hu, MouseEvent.MOUSE_RELEASED, 5, 5, 1, false);
        TestHost.later(() -> hu.dispatchEvent(new MouseEvent(hu, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                5, 5, 2, false, MouseEvent.BUTTON1)));
        dialog = waitForEditStudent();
        assertEquals("Blanc-Roy", text(dialog, "editStudentDialogLastNameField"));
        type(dialog, "editStudentDialogUserNameField", "hroy");
        clickButton(dialog, "OK");
        // The user name is edited too, and the class still holds exactly one student, now under
        // the new name.
        assertEquals(List.of("hroy"), userNames("French"));
    }

    @Test
    void removesAStudentOnlyAfterTheConfirmation() throws Exception {
        addClassesByHand(frame, "Poetry");
        selectClass(frame, "Poetry");
        addStudents(frame, "Zoe", "Hart", "zhart", "Yann", "Gil", "ygil");

        clickStudent(frame, "Zoe");
        chooseMenu(frame, "Class", "Remove Student");
        // answer returns the message text and presses the named button; after Cancel both students
        // are still in the class.
        assertEquals("Are you sure you want to remove the selected students from the class?", answer(waitForMessage(), "Cancel"));
        assertEquals(List.of("ygil", "zhart"), userNames("Poetry"));

        // There is no new click on Zoe: the selection made before the cancel is still in force.
        chooseMenu(frame, "Class", "Remove Student");
        answer(waitForMessage(), "Remove");
        assertEquals(List.of("ygil"), userNames("Poetry"));
        assertEquals(List.of("Yann"), waitFor(() -> seatingChartNow(), l -> !l.contains("Zoe")));
    }

    @Test
    void copiesCutsAndPastesStudentsBetweenClasses() throws Exception {
        addClassesByHand(frame, "Art A", "Art B");
        selectClass(frame, "Art A");
        addStudents(frame, "Ivy", "Nash", "inash", "Jon", "Ray", "jray");

        clickStudent(frame, "Ivy");
        // Copy leaves the student in Art A, so after the paste Ivy is in both classes.
        chooseMenu(frame, "Edit", "Copy");
        selectClass(frame, "Art B");
        chooseMenu(frame, "Edit", "Paste");
        assertEquals(List.of("inash"), userNames("Art B"));
        assertEquals(List.of("inash", "jray"), userNames("Art A"));

        selectClass(frame, "Art A");
        clickStudent(frame, "Jon");
        // Cut removes Jon from Art A at once, before any paste.
        chooseMenu(frame, "Edit", "Cut");
        assertEquals(List.of("inash"), userNames("Art A"));
        selectClass(frame, "Art B");
        chooseMenu(frame, "Edit", "Paste");
        assertEquals(List.of("inash", "jray"), userNames("Art B"));
        // With no nicknames set, the chart shows first names; it is polled until both students are
        // shown in Art B.
        assertEquals(List.of("Ivy", "Jon"), waitFor(() -> seatingChartNow(), l -> l.size() == 2));
    }

    @Test
    void movesAndCopiesStudentsToAnotherClassFromTheContextMenu() throws Exception {
        addClassesByHand(frame, "Band A", "Band B");
        selectClass(frame, "Band A");
        addStudents(frame, "Kai", "Moss", "kmoss", "Lea", "Pike", "lpike");

        clickStudent(frame, "Kai");
        // The context menu is opened on Kai's label, and the item under the "Move To" submenu is
        // clicked on the event thread.
        JPopupMenu menu = contextMenu(frame, "Kai");
        javax.swing.JMenuItem moveTo = subMenuItem(menu, "Move To", "Band B");
        onEdt(() -> moveTo.doClick());
        // Moving takes Kai out of Band A; the Copy To step below leaves Lea in both bands.
        assertEquals(List.of("lpike"), userNames("Band A"));
        assertEquals(List.of("kmoss"), userNames("Band B"));

        clickStudent(frame, "Lea");
        JPopupMenu menu2 = contextMenu(frame, "Lea");
        javax.swing.JMenuItem copyTo = subMenuItem(menu2, "Copy To", "Band B");
        onEdt(() -> copyTo.doClick());
        assertEquals(List.of("lpike"), userNames("Band A"));
        assertEquals(List.of("kmoss", "lpike"), userNames("Band B"));
    }

    @Test
    void keepsTheTeacherPreferences() throws Exception {
        addClassesByHand(frame, "Homeroom");
        selectClass(frame, "Homeroom");
        JDialog prefs = openPreferences(frame);
        type(prefs, "prefFieldsUsername", "mslee");
        typePassword(prefs, "apple7");
        onEdt(() -> {
            named(prefs, JCheckBox.class, "prefFieldsTeacherInClass").setSelected(false);
            named(prefs, JCheckBox.class, "randomizeScreenCaptureOrder").setSelected(true);
            named(prefs, JCheckBox.class, "prefFieldsDisplayTeacherDeviceDifferently").setSelected(true);
        });
        clickButton(prefs, "OK");
        assertFalse(prefs.isShowing());

        JDialog again = openPreferences(frame);
        assertEquals("mslee", text(again, "prefFieldsUsername"));
        // On reopening, the password field shows a fixed mask rather than the stored password.
        assertEquals("************", text(again, "prefFieldsPassword"));
        assertEquals(List.of(false, true, true), onEdt(() -> List.of(
                named(again, JCheckBox.class, "prefFieldsTeacherInClass").isSelected(),
                named(again, JCheckBox.class, "randomizeScreenCaptureOrder").isSelected(),
                named(again, JCheckBox.class, "prefFieldsDisplayTeacherDeviceDifferently").isSelected())));
        // clicking into the password field and leaving it empty keeps the password
        onEdt(() -> {
            JTextField field = named(again, JTextField.class, "prefFieldsPassword");
            // The focus listeners are called directly, because the field never really gets focus;
            // no text is typed after them, so the field stays as the listener leaves it.
            for (FocusListener l : field.getFocusListeners()) {
                l.focusGained(new FocusEvent(field, FocusEvent.FOCUS_GAINED));
            }
        });
        // OK is clicked through later, and the test then polls until the dialog has closed.
        clickButtonLater(again, "OK");
        assertFalse(waitFor(again::isShowing, showing -> !showing));
        UserInfo teacher = NavCompLocator.getInstance().getHostModelManager().getRoster().getTeacher().getUserInfo();
        // The stored cipher text still equals the fingerprint of the password typed earlier, so
        // neither the mask nor the empty field replaced it.
        assertEquals(UserInfo.computeFingerprint("apple7"), teacher.getPasswordCipherText());
    }

    @Test
    void switchesViewsAndKeepsTheSeatsArranged() throws Exception {
        addClassesByHand(frame, "Chess A", "Chess B");
        selectClass(frame, "Chess A");
        addStudents(frame, "Ann", "Oak", "aoak", "Bo", "Elm", "belm");

        chooseMenu(frame, "View", "Student List");
        // In the student list view the RosterTable is present and the SeatingChart has been taken
        // out of the content pane.
        assertTrue(waitFor(() -> find(frame.getContentPane(), RosterTable.class) != null
                && find(frame.getContentPane(), SeatingChart.class) == null, shown -> shown));
        chooseMenu(frame, "View", "Seating Chart");
        assertTrue(waitFor(() -> find(frame.getContentPane(), SeatingChart.class) != null, shown -> shown));

        SelectableLabel ann = clickStudent(frame, "Ann");
        Point start = onEdt(() -> ann.getLocation());
        // Press at (5,5), drag to (105,155), release. The check below allows slack: it only needs
        // more than 50 px to the right and more than 100 px down.
        mouse(ann, MouseEvent.MOUSE_PRESSED, 5, 5, 1, false);
        mouse(ann, MouseEvent.MOUSE_DRAGGED, 5 + 100, 5 + 150, 1, false);
        mouse(ann, MouseEvent.MOUSE_RELEASED, 5, 5, 1, false);
        Point dragged = onEdt(() -> ann.getLocation());
        assertTrue(dragged.x > start.x + 50 && dragged.y > start.y + 100, start + " -> " + dragged);

        SeatingChart chart = onEdt(() -> find(frame.getContentPane(), SeatingChart.class));
        // A right-arrow key press is handed straight to the chart's key listeners. Ann is still
        // selected from clickStudent, so she moves right and her y stays the same.
        onEdt(() -> {
            for (KeyListener l : chart.getKeyListeners()) {
                l.keyPressed(new KeyEvent(chart, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_RIGHT,
                        KeyEvent.CHAR_UNDEFINED));
            }
        });
        Point moved = onEdt(() -> ann.getLocation());
        assertTrue(moved.x > dragged.x && moved.y == dragged.y, dragged + " -> " + moved);

        // The label is looked up again after switching classes and back, and it must sit exactly
        // where the arrow key left it: the arrangement is kept per class.
        selectClass(frame, "Chess B");
        selectClass(frame, "Chess A");
        SelectableLabel again = label(frame, "Ann");
        assertEquals(moved, onEdt(() -> again.getLocation()));
    }

    @Test
    void sortsTheStudentListAndKeepsColumnOrderAndWidths() throws Exception {
        addClassesByHand(frame, "Latin A", "Latin B");
        selectClass(frame, "Latin A");
        addStudents(frame, "Cy", "Vance", "cvance", "Di", "Abel", "dabel", "Ed", "Moon", "emoon");
        chooseMenu(frame, "View", "Student List");
        // Returns null until the student list is shown, and waits until the table holds all three
        // rows.
        JTable table = waitFor(() -> {
            RosterTable roster = find(frame.getContentPane(), RosterTable.class);
            return roster == null ? null : find(roster, JTable.class);
        }, t -> t != null && t.getRowCount() >= 3);

        // One header click sorts by last name in ascending order: Vance, Abel, Moon become Abel,
        // Moon, Vance.
        clickHeader(table, "Last Name");
        assertEquals(List.of("Abel", "Moon", "Vance"), column(table, "Last Name"));

        // Moves User Name to view index 1, just after Picture.
        onEdt(() -> table.getColumnModel().moveColumn(table.getColumnModel().getColumnIndex("User Name"), 1));
        resize(table, "First Name", 60);
        int wide = onEdt(() -> column(table.getColumnModel(), "First Name").getWidth());
        assertEquals(List.of("Picture", "User Name", "Display Name", "First Name", "Last Name", "Student ID"), headers(table));

        selectClass(frame, "Latin B");
        // Latin B still has the default order, so column order is kept per class rather than for
        // the whole table.
        assertEquals(List.of("Picture", "Display Name", "First Name", "Last Name", "User Name", "Student ID"), headers(table));
        selectClass(frame, "Latin A");
        assertEquals(List.of("Picture", "User Name", "Display Name", "First Name", "Last Name", "Student ID"), headers(table));
        int restored = onEdt(() -> column(table.getColumnModel(), "First Name").getWidth());
        int other = onEdt(() -> column(table.getColumnModel(), "Display Name").getWidth());
        // The restored width must be more than 1.5 times Display Name's and within 20 px of the
        // width measured before switching classes.
        assertTrue(restored > other * 3 / 2 && Math.abs(restored - wide) < 20, "wide " + wide + ", restored " + restored
                + ", other " + other);
        // Leaves the shared frame in the seating chart view.
        chooseMenu(frame, "View", "Seating Chart");
    }

    // ---- helpers for these jobs ----

    private static void clickHeader(JTable table, String header) throws Exception {
        onEdt(() -> {
            JTableHeader h = table.getTableHeader();
            // getColumnIndex matches the header value and throws IllegalArgumentException when no
            // column has it. Press, release and click are then sent to the middle of that header
            // cell.
            Rectangle r = h.getHeaderRect(table.getColumnModel().getColumnIndex(header));
            int x = r.x + r.width / 2;
            int y = r.y + r.height / 2;
            for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED }) {
                h.dispatchEvent(new MouseEvent(h, id, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1));
            }
        });
    }

    /** Drags the right border of the header cell by dx, in steps, as the mouse does. */
    private static void resize(JTable table, String header, int dx) throws Exception {
        // Twelve steps of dx / 12 each. This is integer division, so 60 gives 5 per step and 60 in
        // all, while 50 would give 4 per step and only 48.
        for (int step = 0; step < 12; step++) {
            onEdt(() -> {
                TableColumn column = column(table.getColumnModel(), header);
                // Marking the column as being resized makes doLayout treat it as the column being
                // dragged, so the table spreads the change over the other columns and keeps this
                // column's new width.
                table.getTableHeader().setResizingColumn(column);
                column.setWidth(column.getWidth() + dx / 12);
                table.doLayout();
            });
        }
        // Clears the resizing column so that later layouts are not treated as part of the drag.
        onEdt(() -> table.getTableHeader().setResizingColumn(null));
    }

    private static TableColumn column(javax.swing.table.TableColumnModel model, String header) {
        return model.getColumn(model.getColumnIndex(header));
    }

    private static List<String> headers(JTable table) throws Exception {
        return onEdt(() -> {
            List<String> names = new ArrayList<>();
            for (int i = 0; i < table.getColumnCount(); i++) {
                // Header values are read in view order, so moved columns appear where the user
                // sees them.
                names.add(String.valueOf(table.getColumnModel().getColumn(i).getHeaderValue()));
            }
            return names;
        });
    }

    private static List<String> column(JTable table, String header) throws Exception {
        return onEdt(() -> {
            int col = table.getColumnModel().getColumnIndex(header);
            List<String> values = new ArrayList<>();
            // Rows are read in view order, so the result follows the current sort. String.valueOf
            // turns a null cell into "null", and such cells and empty cells are skipped.
            for (int row = 0; row < table.getRowCount(); row++) {
                String value = String.valueOf(table.getValueAt(row, col));
                if (!value.isEmpty() && !"null".equals(value)) {
                    values.add(value);
                }
            }
            return values;
        });
    }
}
