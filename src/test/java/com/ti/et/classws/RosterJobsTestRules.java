/*
 * Checks the rules the roster jobs rest on, driving the running program's GUI on one MainFrame
 * started before all tests. One test covers a duplicate user name in each place it can be typed:
 * adding a student, a user name kept in a hidden class, editing a student, and the teacher's
 * preferences. Others cover empty required fields, and what cut and paste move. The last checks
 * which classes Move To and Copy To offer. Buttons whose press should bring up a message are
 * pressed with clickButtonLater, so the test thread can wait for the message and answer it.
 */
package com.ti.et.classws;

import static com.ti.et.classws.AddClassesJobsTestSupport.addClassesByHand;
import static com.ti.et.classws.RosterJobsTestSupport.addStudents;
import static com.ti.et.classws.RosterJobsTestSupport.answer;
import static com.ti.et.classws.RosterJobsTestSupport.chooseMenu;
import static com.ti.et.classws.RosterJobsTestSupport.clickButtonLater;
import static com.ti.et.classws.RosterJobsTestSupport.clickStudent;
import static com.ti.et.classws.RosterJobsTestSupport.contextMenu;
import static com.ti.et.classws.RosterJobsTestSupport.fillStudent;
import static com.ti.et.classws.RosterJobsTestSupport.label;
import static com.ti.et.classws.RosterJobsTestSupport.manageClasses;
import static com.ti.et.classws.RosterJobsTestSupport.menuItem;
import static com.ti.et.classws.RosterJobsTestSupport.mouse;
import static com.ti.et.classws.RosterJobsTestSupport.openAddStudent;
import static com.ti.et.classws.RosterJobsTestSupport.openPreferences;
import static com.ti.et.classws.RosterJobsTestSupport.selectClass;
import static com.ti.et.classws.RosterJobsTestSupport.student;
import static com.ti.et.classws.RosterJobsTestSupport.subMenuItem;
import static com.ti.et.classws.RosterJobsTestSupport.type;
import static com.ti.et.classws.RosterJobsTestSupport.typePassword;
import static com.ti.et.classws.RosterJobsTestSupport.userNames;
import static com.ti.et.classws.RosterJobsTestSupport.waitForEditStudent;
import static com.ti.et.classws.RosterJobsTestSupport.waitForMessage;
import static com.ti.et.launcher.TestHost.clickButton;
import static com.ti.et.launcher.TestHost.onEdt;
import static com.ti.et.launcher.TestHost.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.et.classws.gui.roster.SelectableLabel;
import com.ti.et.launcher.TestHost;
import com.ti.et.phoenix.app.view.MainFrame;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The rules the roster jobs rest on: duplicate user names, required fields, what cut, copy, paste and Move To move. */
class RosterJobsTestRules {

    /**
     * Shared by every test. Each test adds classes named for it alone, since earlier tests'
     * classes stay in the roster.
     */
    private static MainFrame frame;

    @BeforeAll
    static void start() throws Exception {
        frame = TestHost.start();
    }

    @Test
    void aUserNameAlreadyInUseIsRefusedEverywhere() throws Exception {
        addClassesByHand(frame, "Geo A", "Geo B", "Geo C");
        selectClass(frame, "Geo A");
        addStudents(frame, "Tom", "Lin", "tlin");
        selectClass(frame, "Geo C");
        addStudents(frame, "Vic", "Hale", "vhale");
        // Vic's user name now lives only in a hidden class, for the second case below.
        manageClasses(frame, "Geo C", "Hide", "Hide");

        // adding: refused with the code's message, the dialog stays open and nothing is added
        selectClass(frame, "Geo B");
        JDialog add = openAddStudent(frame);
        fillStudent(add, "Una", "Cruz", "tlin");
        // Pressed later because the refusal shows a message that the test thread must wait for and
        // answer.
        clickButtonLater(add, "Add");
        assertEquals("The user name \"tlin\" is already in use. Choose another one.", answer(waitForMessage(), "OK"));
        assertTrue(add.isShowing());
        assertEquals(List.of(), userNames("Geo B"));
        // The refused dialog is still open, so the same dialog takes a new user name and a second
        // Add.
        type(add, "editStudentDialogUserNameField", "ucruz");
        clickButton(add, "Add");
        assertEquals(List.of("ucruz"), userNames("Geo B"));

        // a user name of a hidden class: the question names that class; No adds nobody
        JDialog again = openAddStudent(frame);
        fillStudent(again, "Val", "Holt", "vhale");
        clickButtonLater(again, "Add");
        // The question names the hidden class and the target class. Answering No closes the add
        // dialog with nobody added.
        assertEquals("The user name \"vhale\" is already used in the hidden class Geo C. Restore that class or choose another"
                + " user name to add the student to Geo B.", answer(waitForMessage(), "No"));
        assertEquals(List.of("ucruz"), userNames("Geo B"));
        assertFalse(again.isShowing());

        // editing: refused after OK, the edit dialog comes back, the student keeps the user name
        clickStudent(frame, "Una");
        chooseMenu(frame, "Class", "Edit Student...");
        JDialog edit = waitForEditStudent();
        type(edit, "editStudentDialogUserNameField", "tlin");
        clickButtonLater(edit, "OK");
        assertEquals("The user name \"tlin\" is already in use. Choose another one.", answer(waitForMessage(), "OK"));
        // After OK on the message, the edit dialog comes back, so it is waited for again before
        // Cancel.
        clickButton(waitForEditStudent(), "Cancel");
        assertEquals(List.of("ucruz"), userNames("Geo B"));
        assertEquals(List.of("tlin"), userNames("Geo A"));

        // the teacher's user name may not be a student's
        JDialog prefs = openPreferences(frame);
        // A student's user name is refused for the teacher too, and the preferences dialog stays
        // open.
        type(prefs, "prefFieldsUsername", "ucruz");
        typePassword(prefs, "pear9");
        clickButtonLater(prefs, "OK");
        assertEquals("The user name \"ucruz\" is already in use. Choose another one.", answer(waitForMessage(), "OK"));
        assertTrue(prefs.isShowing());
        clickButton(prefs, "Cancel");
    }

    @Test
    void anEmptyRequiredFieldIsRefused() throws Exception {
        addClassesByHand(frame, "Req");
        selectClass(frame, "Req");
        JDialog add = openAddStudent(frame);
        List<String> messages = new ArrayList<>();
        // Each try fills one more field than the last. The third has a user name of one space,
        // which is reported as empty (""). Only the first empty field in the order first, last,
        // user name is reported.
        String[][] tries = { { "", "", "" }, { "Wes", "", "" }, { "Wes", "Park", " " } };
        for (String[] fields : tries) {
            fillStudent(add, fields[0], fields[1], fields[2]);
            // Add Next Student is validated like Add: each refusal shows one message and adds
            // nobody.
            clickButtonLater(add, "Add Next Student");
            messages.add(answer(waitForMessage(), "OK"));
        }
        assertEquals(List.of("The first name \"\" is not valid.", "The last name \"\" is not valid.",
                "The user name \"\" is not valid."), messages);
        assertTrue(add.isShowing());
        assertEquals(List.of(), userNames("Req"));
        fillStudent(add, "Wes", "Park", "wpark");
        clickButton(add, "Add");
        assertEquals(List.of("wpark"), userNames("Req"));

        clickStudent(frame, "Wes");
        chooseMenu(frame, "Class", "Edit Student...");
        JDialog edit = waitForEditStudent();
        // A single space as first name is reported as "", the same as an empty field.
        type(edit, "editStudentDialogFirstNameField", " ");
        clickButtonLater(edit, "OK");
        assertEquals("The first name \"\" is not valid.", answer(waitForMessage(), "OK"));
        assertTrue(edit.isShowing());
        clickButton(edit, "Cancel");
        assertEquals("Wes", student("Req", "wpark").getName().getFirstName());
    }

    @Test
    void cutMovesTheSelectedStudentsAndPasteAddsOnlyNewOnes() throws Exception {
        addClassesByHand(frame, "Cut A", "Cut B");
        selectClass(frame, "Cut A");
        addStudents(frame, "Pia", "Roe", "proe", "Quin", "Ash", "qash", "Rex", "Bay", "rbay");

        clickStudent(frame, "Pia");
        SelectableLabel quin = label(frame, "Quin");
        // A ctrl-press adds Quin to the selection that the click on Pia began, so Cut takes both
        // and leaves only rbay.
        mouse(quin, MouseEvent.MOUSE_PRESSED, 5, 5, 1, false, InputEvent.CTRL_DOWN_MASK);
        mouse(quin, MouseEvent.MOUSE_RELEASED, 5, 5, 1, false, InputEvent.CTRL_DOWN_MASK);
        chooseMenu(frame, "Edit", "Cut");
        assertEquals(List.of("rbay"), userNames("Cut A"));
        selectClass(frame, "Cut B");
        chooseMenu(frame, "Edit", "Paste");
        assertEquals(List.of("proe", "qash"), userNames("Cut B"));

        // the clipboard's students are all in the class now: nothing more to paste
        clickStudent(frame, "Pia");
        assertFalse(waitFor(() -> menuItem(frame, "Edit", "Paste").isEnabled(), enabled -> !enabled));
    }

    @Test
    void moveToAndCopyToOfferOnlyVisibleClassesWithoutTheStudent() throws Exception {
        addClassesByHand(frame, "Orb A", "Orb B", "Orb C", "Orb D");
        selectClass(frame, "Orb A");
        addStudents(frame, "Sam", "Fry", "sfry");
        // Orb A already holds Sam, so only the other three classes are offered.
        assertEquals(List.of("Orb B", "Orb C", "Orb D"), targets("Sam", "Move To"));

        clickStudent(frame, "Sam");
        JPopupMenu menu = contextMenu(frame, "Sam");
        JMenuItem copyToB = subMenuItem(menu, "Copy To", "Orb B");
        onEdt(() -> copyToB.doClick());
        manageClasses(frame, "Orb D", "Hide", "Hide");
        selectClass(frame, "Orb A");

        // Orb B now holds Sam and Orb D is hidden, so only Orb C is offered under either submenu.
        assertEquals(List.of("Orb C"), targets("Sam", "Move To"));
        assertEquals(List.of("Orb C"), targets("Sam", "Copy To"));
        assertEquals(List.of("sfry"), userNames("Orb A"));
        assertEquals(List.of("sfry"), userNames("Orb B"));
    }

    // ---- helpers ----

    /** The "Orb" classes the student's context menu offers under Move To or Copy To. */
    private static List<String> targets(String student, String submenu) throws Exception {
        clickStudent(frame, student);
        JPopupMenu menu = contextMenu(frame, student);
        // Only items starting with "Orb" are kept, since other tests add classes to the same
        // frame.
        List<String> names = onEdt(() -> {
            List<String> list = new ArrayList<>();
            for (Component c : menu.getComponents()) {
                if (c instanceof JMenu && submenu.equals(((JMenu) c).getText())) {
                    for (int i = 0; i < ((JMenu) c).getItemCount(); i++) {
                        String text = ((JMenu) c).getItem(i).getText();
                        if (text.startsWith("Orb")) {
                            list.add(text);
                        }
                    }
                }
            }
            // Closes the popup and clears the menu selection, so the next context menu opens from
            // a clean state.
            menu.setVisible(false);
            MenuSelectionManager.defaultManager().clearSelectedPath();
            return list;
        });
        // Sorted in natural order so the result doesn't depend on the menu's item order.
        names.sort(null);
        return names;
    }
}
