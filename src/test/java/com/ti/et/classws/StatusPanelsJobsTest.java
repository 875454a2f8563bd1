/*
 * Drives the status bar of the Class workspace through one main window started once before all
 * tests, so classes made by one test stay in place for the other. The first test checks that the
 * logged-in count follows the selected class and its begin and end. The second test checks that
 * the data store offline sign shows while the store cannot be reached. The sign and its message
 * box are then used, and the sign must hide again once the store can be reached.
 */
package com.ti.et.classws;

import static com.ti.et.classws.AddClassesJobsTestSupport.makeClass;
import static com.ti.et.classws.RosterJobsTestSupport.addStudents;
import static com.ti.et.classws.RosterJobsTestSupport.chooseMenu;
import static com.ti.et.classws.RosterJobsTestSupport.selectClass;
import static com.ti.et.launcher.TestHost.find;
import static com.ti.et.launcher.TestHost.onEdt;
import static com.ti.et.launcher.TestHost.settle;
import static com.ti.et.launcher.TestHost.waitForWindow;
import static com.ti.et.launcher.TestHost.waitUntil;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.et.app.nav.NavigatorApplication.ClassActionsButton;
import com.ti.et.classws.gui.ClientsConnectedPanel;
import com.ti.et.classws.gui.DatabaseStatusPanel;
import com.ti.et.classws.gui.StudentsLoggedPanel;
import com.ti.et.launcher.TestHost;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.app.view.MainFrame;

import java.awt.Component;
import java.awt.Container;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The Class workspace's status bar: students logged in, handhelds connected, the data store offline sign. */
class StatusPanelsJobsTest {

    /**
     * Shared by both tests and set in start() before either runs.
     */
    private static MainFrame frame;

    @BeforeAll
    static void start() throws Exception {
        frame = TestHost.start();
    }

    @Test
    void showsTheLoggedInCountOfTheSelectedClassAsItBeginsAndEnds() throws Exception {
        // Biology starts with one student, so the label reads "0 of 1"; adding Linnaeus makes it
        // "0 of 2".
        makeClass(frame, "Biology", "Marie", "Curie", "mcurie");
        assertEquals("0 of 1 students logged in", studentsLogged());
        addStudents(frame, "Carl", "Linnaeus", "clinnaeus");
        assertEquals("0 of 2 students logged in", studentsLogged());
        assertTrue(onEdt(() -> find(frame.getContentPane(), ClassActionsButton.class).isEnabled()), "Begin Class after the first class");
        // Chemistry has no students, so selecting it shows "0 of 0"; selecting Biology again
        // brings back "0 of 2", proving the count follows the selection.
        makeClass(frame, "Chemistry");
        selectClass(frame, "Chemistry");
        assertEquals("0 of 0 students logged in", studentsLogged());
        selectClass(frame, "Biology");
        assertEquals("0 of 2 students logged in", studentsLogged());

        chooseMenu(frame, "Class", "Begin Class");
        settle();
        assertEquals("2 of 2 students logged in", studentsLogged());
        // The handheld count is polled for up to 10 s instead of read once after settle, as it may
        // update later than the logged-in label.
        assertTrue(waitUntil(() -> handheldsConnected().equals("2 handhelds connected")));

        chooseMenu(frame, "Class", "End Class");
        settle();
        assertEquals("0 of 2 students logged in", studentsLogged());
        assertTrue(waitUntil(() -> handheldsConnected().equals("0 handhelds connected")));
    }

    @Test
    void showsTheDataStoreOfflineSignOnlyWhileTheDataStoreCannotBeReached() throws Exception {
        DatabaseStatusPanel sign = onEdt(() -> findAny(frame, DatabaseStatusPanel.class));
        assertFalse(onEdt(sign::isVisible));

        // A plain file in place of a folder makes the data store unreachable while the property is
        // set.
        File notAFolder = File.createTempFile("datastore", ".txt");
        notAFolder.deleteOnExit();
        System.setProperty("ti.datastore", notAFolder.getPath());
        try {
            // waitUntil checks off the event thread, so each check moves onto it through onEdt.
            assertTrue(waitUntil(() -> onEdt(sign::isShowing)));
            // Queued with later, not onEdt, because the click opens a modal dialog that would
            // block invokeAndWait until it closed.
            TestHost.later(() -> findAny(sign, AbstractButton.class).doClick());
            JDialog message = waitForWindow(JDialog.class, d -> "Class database offline".equals(d.getTitle()));
            String text = onEdt(() -> (String) findAny(message, JOptionPane.class).getMessage());
            assertTrue(text.startsWith(ProductConfig.getAppTitle() + " cannot reach its class database"), text);
            onEdt(message::dispose);
        } finally {
            // Cleared in finally so a failed assertion does not leave the unreachable store set
            // for whatever runs next.
            System.clearProperty("ti.datastore");
        }
        assertTrue(waitUntil(() -> !onEdt(sign::isVisible)));
    }

    private static String studentsLogged() throws Exception {
        // The panel must be showing, as find requires, but its inner label is found with findAny
        // whether shown or not.
        return onEdt(() -> findAny(find(frame, StudentsLoggedPanel.class), JLabel.class).getText());
    }

    private static String handheldsConnected() throws Exception {
        return onEdt(() -> findAny(find(frame, ClientsConnectedPanel.class), AbstractButton.class).getText());
    }

    /** The first component of the type under the root, shown or not. */
    private static <T> T findAny(Component root, Class<T> type) {
        // Depth-first, root before children; unlike TestHost.find it ignores isShowing, which lets
        // it reach the hidden offline sign. It returns null when nothing matches.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof Container) {
            for (Component child : ((Container) root).getComponents()) {
                T found = findAny(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
