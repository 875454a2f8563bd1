/*
 * Checks the rules of a class session through the shared main frame: when students count as logged
 * in, and which of them a send, collect or delete reaches while some handhelds are off. Handhelds
 * are taken off and brought back with NavNetCommProxy's disconnectNode and connectNode, and the
 * outcome is read from the seating chart, the per-student status of the newest class record item
 * and the files each handheld holds. Each test makes its own class and begins it, and the session
 * is ended after every test so the next one starts with none.
 */
package com.ti.et.classws;

import static com.ti.et.classws.AddClassesJobsTestSupport.makeClass;
import static com.ti.et.classws.RosterJobsTestSupport.answer;
import static com.ti.et.classws.RosterJobsTestSupport.chooseMenu;
import static com.ti.et.classws.RosterJobsTestSupport.waitForMessage;
import static com.ti.et.classws.SessionJobsTestSupport.addStudent;
import static com.ti.et.classws.SessionJobsTestSupport.beginClass;
import static com.ti.et.classws.SessionJobsTestSupport.chooseStudents;
import static com.ti.et.classws.SessionJobsTestSupport.classRecord;
import static com.ti.et.classws.SessionJobsTestSupport.classRecordPanel;
import static com.ti.et.classws.SessionJobsTestSupport.collect;
import static com.ti.et.classws.SessionJobsTestSupport.drop;
import static com.ti.et.classws.SessionJobsTestSupport.endClass;
import static com.ti.et.classws.SessionJobsTestSupport.file;
import static com.ti.et.classws.SessionJobsTestSupport.handheld;
import static com.ti.et.classws.SessionJobsTestSupport.handheldFiles;
import static com.ti.et.classws.SessionJobsTestSupport.newestItem;
import static com.ti.et.classws.SessionJobsTestSupport.next;
import static com.ti.et.classws.SessionJobsTestSupport.nextLater;
import static com.ti.et.classws.SessionJobsTestSupport.seatingChartLoggedIn;
import static com.ti.et.classws.SessionJobsTestSupport.sendFiles;
import static com.ti.et.classws.SessionJobsTestSupport.startCollect;
import static com.ti.et.classws.SessionJobsTestSupport.waitForWizard;
import static com.ti.et.launcher.TestHost.find;
import static com.ti.et.launcher.TestHost.named;
import static com.ti.et.launcher.TestHost.onEdt;
import static com.ti.et.launcher.TestHost.settle;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.et.classws.gui.dialogs.SelectDeviceFilesPanel;
import com.ti.et.classws.gui.wizards.HandheldFolderComboBox;
import com.ti.et.classws.gui.wizards.SimpleWizardDialog;
import com.ti.et.launcher.TestHost;
import com.ti.et.navnetcommproxy.NavNetCommProxy;
import com.ti.et.phoenix.app.view.MainFrame;

import java.io.File;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The rules of the class session jobs: who is logged in, which students a send, collect or delete reaches. */
class SessionJobsTestRules {

    private static MainFrame frame;

    @BeforeAll
    static void start() throws Exception {
        frame = TestHost.start();
    }

    /**
     * Also runs after a test that never began a class, such as the first drop of
     * dropsThatSendNothing, so endClass has to cope with no class in session.
     */
    @AfterEach
    void endTheClass() throws Exception {
        endClass(frame);
    }

    @Test
    void studentsLogInWhenTheyJoinTheClassInSessionOrTheirHandheldComesBackAndOutWhenItGoesOff() throws Exception {
        makeClass(frame, "Logic", "Kurt", "Goedel", "kgoedel");
        beginClass(frame, "Logic");
        // A student added while the class is in session logs in at once and gets a handheld.
        addStudent(frame, "Alan", "Turing", "aturing");
        assertEquals(Map.of("Kurt", true, "Alan", true), seatingChartLoggedIn(frame));
        assertNotNull(handheld("aturing"));

        // Taking the handheld off logs Kurt out on the chart; connecting a node with his user name
        // and display name logs him back in.
        NavNetCommProxy.getInstance().disconnectNode(handheld("kgoedel"));
        assertEquals(Map.of("Kurt", false, "Alan", true), seatingChartLoggedIn(frame));
        NavNetCommProxy.getInstance().connectNode("kgoedel", "Kurt Goedel");
        assertEquals(Map.of("Kurt", true, "Alan", true), seatingChartLoggedIn(frame));
    }

    @Test
    void aCollectReachesTheChosenStudentsAndRecordsThoseItMissed() throws Exception {
        makeClass(frame, "Astronomy", "Hypatia", "Alexandria", "hypatia", "Euclid", "Megara", "euclid",
                "Archimedes", "Syracuse", "archimedes");
        beginClass(frame, "Astronomy");
        // the file goes to two of them; Euclid's handheld then goes off
        sendFiles(frame, List.of(file("stars.tns", "Stars")), "Alexandria, Hypatia", "Megara, Euclid");
        NavNetCommProxy.getInstance().disconnectNode(handheld("euclid"));

        // the whole class: Hypatia's file comes back, Euclid is not logged in, Archimedes has no such file
        collect(frame, "stars.tns");
        ClassQueueHistoryElement collect = newestItem(frame);
        // Of three students the collect got a file from one, counted 1/3; the send before it
        // reached both chosen, 2/2.
        assertEquals(List.of("stars 1/3", "stars.tns 2/2"), classRecord(frame));
        // Each student gets a status of their own: done, not logged in, or failed when the
        // handheld has no such file.
        assertEquals(ClassQueueHistoryElement.USER_DONE, collect.getUserStatus("hypatia"));
        assertEquals(ClassQueueHistoryElement.USER_NOT_LOGGED_IN, collect.getUserStatus("euclid"));
        assertEquals(ClassQueueHistoryElement.USER_FAILED, collect.getUserStatus("archimedes"));

        // "Logged-in students only" leaves Euclid out
        SimpleWizardDialog wizard = startCollect(frame, "stars.tns");
        // Logged-in students only drops Euclid from the students the collect is for, so its count
        // becomes 1/2.
        onEdt(() -> named(wizard, AbstractButton.class, "selectParticipantsDialogLoggedInOnly").doClick());
        next(wizard);
        assertEquals("stars 1/2", classRecord(frame).get(0));

        // ... and with Euclid alone it tells the teacher and collects nothing
        SimpleWizardDialog alone = startCollect(frame, "stars.tns");
        chooseStudents(alone, "Megara, Euclid");
        onEdt(() -> named(alone, AbstractButton.class, "selectParticipantsDialogLoggedInOnly").doClick());
        // Clicked without waiting: Next opens a modal message instead of running the collect.
        nextLater(alone);
        assertEquals("None of the selected students is logged in.", answer(waitForMessage(), "OK"));
        // Nothing new was recorded: the newest entry is still the 1/2 collect.
        assertEquals(List.of("stars 1/2", "stars 1/3", "stars.tns 2/2"), classRecord(frame));
    }

    @Test
    void aDeleteReachesOnlyTheLoggedInHandheldsAndCancelDeletesNothing() throws Exception {
        makeClass(frame, "Music", "Clara", "Schumann", "cschumann", "Fanny", "Mendelssohn", "fmendelssohn");
        beginClass(frame, "Music");
        sendFiles(frame, List.of(file("scales.tns", "Scales")));

        // Cancel in the delete wizard
        chooseMenu(frame, "Tools", "Delete from Class...");
        SimpleWizardDialog cancelled = waitForWizard();
        // Cancel deletes nothing, so the file is still on every handheld.
        click(cancelled, "dialogSimpleWizardDialogCancelButton");
        assertEquals(Map.of("/scales.tns", "Scales"), handheldFiles("fmendelssohn"));

        // Fanny's handheld is off: the file typed by name is deleted from Clara's only
        NavNetCommProxy.getInstance().disconnectNode(handheld("fmendelssohn"));
        chooseMenu(frame, "Tools", "Delete from Class...");
        SimpleWizardDialog wizard = waitForWizard();
        SelectDeviceFilesPanel files = onEdt(() -> find(wizard, SelectDeviceFilesPanel.class));
        // With the standard choice the file is named by folder and by typed name rather than
        // picked from the list of sent files.
        onEdt(() -> {
            named(files, AbstractButton.class, "selectDeviceFilesPanelStandard").doClick();
            find(files, HandheldFolderComboBox.class).getEditor().setItem("/");
            named(files, JTextField.class, "dialogDeviceFileTreeTextField").setText("scales.tns");
            named(files, AbstractButton.class, "addbutton").doClick();
        });
        next(wizard);
        next(wizard);

        // The delete is counted 1/2: only Clara's handheld was on.
        assertEquals(List.of("scales.tns 1/2", "scales.tns 2/2"), classRecord(frame));
        assertEquals(Map.of(), handheldFiles("cschumann"));
        // Bringing Fanny's handheld back does not delete the file afterwards; her copy is still
        // there.
        NavNetCommProxy.getInstance().connectNode("fmendelssohn", "Fanny Mendelssohn");
        assertEquals(Map.of("/scales.tns", "Scales"), handheldFiles("fmendelssohn"));
    }

    @Test
    void dropsThatSendNothing() throws Exception {
        makeClass(frame, "Art", "Frida", "Kahlo", "fkahlo");
        File picture = file("portrait.tns", "Portrait");

        // no class in session: the drop is refused
        drop(classRecordPanel(frame), picture);
        settle();
        assertNull(openWizard());

        // a file the handhelds do not take
        beginClass(frame, "Art");
        // A .txt file is refused even with a class in session, and nothing enters the class
        // record.
        drop(classRecordPanel(frame), file("notes.txt", "Notes"));
        settle();
        assertNull(openWizard());
        assertEquals(List.of(), classRecord(frame));

        // the teacher drops the document, then cancels the students step
        drop(classRecordPanel(frame), picture);
        // Cancelling the wizard a drop opens records nothing and sends nothing.
        click(waitForWizard(), "dialogSimpleWizardDialogCancelButton");
        assertEquals(List.of(), classRecord(frame));
        assertEquals(Map.of(), handheldFiles("fkahlo"));
    }

    /**
     * Clicks the named button, which settles once already, then settles once more before the test
     * reads the outcome.
     */
    private static void click(SimpleWizardDialog wizard, String name) throws Exception {
        RosterJobsTestSupport.click(wizard, name);
        settle();
    }

    /** The send wizard when it shows within half a second, else null. */
    private static SimpleWizardDialog openWizard() throws Exception {
        // A refused drop gives nothing to wait for, so this waits a fixed half second and then
        // looks; any showing wizard counts, so none may be left open by an earlier step.
        Thread.sleep(500);
        return onEdt(() -> {
            // Scans every window on the event thread and returns the first wizard that is showing.
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                if (w instanceof SimpleWizardDialog && w.isShowing()) {
                    return (SimpleWizardDialog) w;
                }
            }
            return null;
        });
    }
}
