/*
 * Drives a class session through the main frame as a teacher would, then checks the roster model,
 * the handhelds' files and the class record against what each job should have done. One frame is
 * started once for all tests and shared, so classes made by one test stay in the roster for the
 * others, and each test makes its classes under names of its own. After each test the session is
 * ended, so every test begins its own class with none in session. The support helpers open menus,
 * wait for wizards and message boxes, and read back what each handheld holds.
 */
package com.ti.et.classws;

import static com.ti.et.classws.AddClassesJobsTestSupport.makeClass;
import static com.ti.et.classws.RosterJobsTestSupport.answer;
import static com.ti.et.classws.RosterJobsTestSupport.chooseMenu;
import static com.ti.et.classws.RosterJobsTestSupport.waitForMessage;
import static com.ti.et.classws.SessionJobsTestSupport.beginClass;
import static com.ti.et.classws.SessionJobsTestSupport.beginEndButton;
import static com.ti.et.classws.SessionJobsTestSupport.chooseStudents;
import static com.ti.et.classws.SessionJobsTestSupport.classRecord;
import static com.ti.et.classws.SessionJobsTestSupport.classRecordPanel;
import static com.ti.et.classws.SessionJobsTestSupport.collectedText;
import static com.ti.et.classws.SessionJobsTestSupport.drop;
import static com.ti.et.classws.SessionJobsTestSupport.endClass;
import static com.ti.et.classws.SessionJobsTestSupport.file;
import static com.ti.et.classws.SessionJobsTestSupport.handheld;
import static com.ti.et.classws.SessionJobsTestSupport.handheldFiles;
import static com.ti.et.classws.SessionJobsTestSupport.newestItem;
import static com.ti.et.classws.SessionJobsTestSupport.next;
import static com.ti.et.classws.SessionJobsTestSupport.nextEnabled;
import static com.ti.et.classws.SessionJobsTestSupport.nextLater;
import static com.ti.et.classws.SessionJobsTestSupport.seatingChartLoggedIn;
import static com.ti.et.classws.SessionJobsTestSupport.sendFiles;
import static com.ti.et.classws.SessionJobsTestSupport.studentSaves;
import static com.ti.et.classws.SessionJobsTestSupport.waitForWizard;
import static com.ti.et.launcher.TestHost.find;
import static com.ti.et.launcher.TestHost.named;
import static com.ti.et.launcher.TestHost.onEdt;
import static com.ti.et.launcher.TestHost.settle;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Roster;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.et.app.nav.view.ClassPicker;
import com.ti.et.classws.gui.dialogs.DeviceFileTree;
import com.ti.et.classws.gui.dialogs.FilesFolderChooserTabbedPane;
import com.ti.et.classws.gui.dialogs.SelectDeviceFilesPanel;
import com.ti.et.classws.gui.dialogs.SelectSendFilesPanel;
import com.ti.et.classws.gui.roster.SeatingChart;
import com.ti.et.classws.gui.wizards.HandheldFolderComboBox;
import com.ti.et.classws.gui.wizards.LeafOnlyTreeSelectionModel;
import com.ti.et.classws.gui.wizards.SimpleWizardDialog;
import com.ti.et.launcher.TestHost;
import com.ti.et.phoenix.app.view.MainFrame;

import java.io.File;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A class session, and sending, collecting and deleting files on its handhelds, as a teacher does them. */
class SessionJobsTest {

    /**
     * Shared by every test of the class; set once in start and never replaced.
     */
    private static MainFrame frame;

    @BeforeAll
    static void start() throws Exception {
        frame = TestHost.start();
    }

    /**
     * Runs after every test, also after a failed one and after
     * beginsAndEndsTheClassChosenInTheDropDown, which has already ended its class, so endClass has
     * to cope with no class in session.
     */
    @AfterEach
    void endTheClass() throws Exception {
        endClass(frame);
    }

    @Test
    void beginsAndEndsTheClassChosenInTheDropDown() throws Exception {
        makeClass(frame, "Geometry", "Ada", "Lovelace", "alove", "Blaise", "Pascal", "bpascal", "Carl", "Gauss", "cgauss");
        makeClass(frame, "Algebra", "Emmy", "Noether", "enoether");

        beginClass(frame, "Geometry");
        assertEquals("Geometry", ClassSession.getCurrent().getPeriod().getNameString());
        AbstractButton beginEnd = beginEndButton(frame);
        assertEquals("End Class", onEdt(beginEnd::getText));
        // The drop-down is disabled while a class is in session, so the teacher can't switch
        // classes under a running session.
        assertFalse(onEdt(() -> find(frame.getContentPane(), ClassPicker.class).isEnabled()));
        // The map is keyed by first name, true for a logged-in student; every Geometry student is
        // in as soon as the class begins.
        assertEquals(Map.of("Ada", true, "Blaise", true, "Carl", true), seatingChartLoggedIn(frame));
        // Noether is only in Algebra, so beginning Geometry gives her no handheld.
        assertNull(handheld("enoether"));

        endClass(frame);
        assertNull(ClassSession.getCurrent());
        assertEquals("Begin Class", onEdt(beginEnd::getText));
        // Ending the class removes the handhelds and logs every student out, while the students
        // stay on the chart.
        assertNull(handheld("alove"));
        assertEquals(Map.of("Ada", false, "Blaise", false, "Carl", false), seatingChartLoggedIn(frame));
    }

    @Test
    void sendsFilesThroughTheWizardAndByDroppingThemOnTheClass() throws Exception {
        makeClass(frame, "Physics", "Marie", "Curie", "mcurie", "Niels", "Bohr", "nbohr");
        beginClass(frame, "Physics");
        File worksheet = file("forces.tns", "Forces worksheet");

        chooseMenu(frame, "Tools", "Send to Class...");
        SimpleWizardDialog wizard = waitForWizard();
        assertNotNull(onEdt(() -> find(wizard, FilesFolderChooserTabbedPane.class)));
        // Next stays disabled until files are chosen in the file chooser.
        assertFalse(nextEnabled(wizard));
        onEdt(() -> {
            JFileChooser chooser = find(find(wizard, SelectSendFilesPanel.class), JFileChooser.class);
            chooser.setCurrentDirectory(worksheet.getParentFile());
            chooser.setSelectedFiles(new File[] { worksheet });
        });
        // From the file step to the folder step; the folder typed into the combo's editor is where
        // the file lands on every handheld, as the next assertions expect.
        next(wizard);
        onEdt(() -> find(wizard, HandheldFolderComboBox.class).getEditor().setItem("Unit3"));
        next(wizard);

        assertEquals(Map.of("/Unit3/forces.tns", "Forces worksheet"), handheldFiles("mcurie"));
        assertEquals(Map.of("/Unit3/forces.tns", "Forces worksheet"), handheldFiles("nbohr"));
        // Each class record entry is a name and a count; here both students of Physics got the
        // file, read as 2/2.
        assertEquals(List.of("forces.tns 2/2"), classRecord(frame));

        // files dropped on the seating chart, the student list and the class record
        drop(onEdt(() -> find(frame.getContentPane(), SeatingChart.class)), file("lenses.tns", "Lenses"));
        // A drop opens the send wizard with the dropped file, and a single Next here sends it; the
        // files are expected in /Unit3, the folder of the earlier send.
        next(waitForWizard());
        chooseMenu(frame, "View", "Student List");
        settle();
        // The student list is found as a table with more than four columns.
        drop(onEdt(() -> find(frame.getContentPane(), JTable.class, t -> t.getColumnCount() > 4)), file("atoms.tns", "Atoms"));
        next(waitForWizard());
        drop(classRecordPanel(frame), file("waves.tns", "Waves"));
        next(waitForWizard());
        // Back to the seating chart, because the frame and its view carry over, and a later test
        // that reads the chart must find it shown.
        chooseMenu(frame, "View", "Seating Chart");

        assertEquals("Lenses", handheldFiles("nbohr").get("/Unit3/lenses.tns"));
        assertEquals("Atoms", handheldFiles("mcurie").get("/Unit3/atoms.tns"));
        assertEquals("Waves", handheldFiles("mcurie").get("/Unit3/waves.tns"));
        // The class record lists the newest job first: waves, dropped last, heads it and forces,
        // sent first, ends it.
        assertEquals(List.of("waves.tns 2/2", "atoms.tns 2/2", "lenses.tns 2/2", "forces.tns 2/2"), classRecord(frame));
    }

    @Test
    void collectsTheStudentsFilesFromTheirHandhelds() throws Exception {
        ClassPeriod chemistry = makeClass(frame, "Chemistry", "Linus", "Pauling", "lpauling", "Dorothy", "Hodgkin", "dhodgkin");
        beginClass(frame, "Chemistry");
        sendFiles(frame, List.of(file("bonds.tns", "Bonds")));
        // Each student overwrites the sent file with different text, so a collected copy shows
        // which handheld it came from.
        studentSaves("lpauling", "/bonds.tns", "Bonds: ionic, covalent");
        studentSaves("dhodgkin", "/bonds.tns", "Bonds: covalent, metallic");

        chooseMenu(frame, "Tools", "Collect from Class...");
        SimpleWizardDialog wizard = waitForWizard();
        SelectDeviceFilesPanel files = onEdt(() -> find(wizard, SelectDeviceFilesPanel.class));
        // The file list offers the file sent to the class before.
        assertEquals("bonds.tns", onEdt(() -> String.valueOf(find(files, JList.class).getModel().getElementAt(0))));
        // the teacher clicks Next with no file chosen: it stays disabled
        assertFalse(nextEnabled(wizard));
        // Switching to the standard choice alone does not enable Next; a file has to be added to
        // the tree first.
        onEdt(() -> named(files, AbstractButton.class, "selectDeviceFilesPanelStandard").doClick());
        assertFalse(nextEnabled(wizard));
        // The file is named by folder and by typed name, here without its extension, then added to
        // the tree.
        onEdt(() -> {
            find(files, HandheldFolderComboBox.class).getEditor().setItem("/");
            named(files, JTextField.class, "dialogDeviceFileTreeTextField").setText("bonds");
            named(files, AbstractButton.class, "addbutton").doClick();
        });
        DeviceFileTree tree = onEdt(() -> find(files, DeviceFileTree.class));
        // The tree lets only leaves be selected; the added file is the one selected entry, which
        // enables Next.
        assertTrue(tree.getSelectionModel() instanceof LeafOnlyTreeSelectionModel);
        assertEquals(1, onEdt(tree::getSelectionCount));
        // Two Next clicks take the wizard through to the collect.
        next(wizard);
        next(wizard);

        ClassQueueHistoryElement collected = newestItem(frame);
        // The collect is recorded under the typed name, bonds, above the earlier send, and reached
        // both students.
        assertEquals(List.of("bonds 2/2", "bonds.tns 2/2"), classRecord(frame));
        assertEquals("Bonds: ionic, covalent", collectedText(collected, Roster.getInstance().getStudentById("lpauling")));
        assertEquals("Bonds: covalent, metallic", collectedText(collected, Roster.getInstance().getStudentById("dhodgkin")));
        // Collecting leaves the class with its two students.
        assertEquals(2, chemistry.getStudents().size());
    }

    @Test
    void deletesAFileAndThenAllFilesFromTheHandhelds() throws Exception {
        makeClass(frame, "Biology", "Gregor", "Mendel", "gmendel", "Rosalind", "Franklin", "rfranklin", "Charles", "Darwin", "cdarwin");
        beginClass(frame, "Biology");
        sendFiles(frame, List.of(file("cells.tns", "Cells")));
        sendFiles(frame, List.of(file("genes.tns", "Genes")));

        chooseMenu(frame, "Tools", "Delete from Class...");
        SimpleWizardDialog wizard = waitForWizard();
        onEdt(() -> {
            @SuppressWarnings("unchecked")
            JList<Object> sent = find(find(wizard, SelectDeviceFilesPanel.class), JList.class);
            for (int i = 0; i < sent.getModel().getSize(); i++) {
                // Only cells.tns is selected, so genes.tns has to stay on every handheld.
                if ("cells.tns".equals(String.valueOf(sent.getModel().getElementAt(i)))) {
                    sent.setSelectedIndex(i);
                }
            }
        });
        next(wizard);
        next(wizard);
        for (String student : List.of("gmendel", "rfranklin", "cdarwin")) {
            assertEquals(Map.of("/genes.tns", "Genes"), handheldFiles(student));
        }

        chooseMenu(frame, "Tools", "Delete All Files...");
        SimpleWizardDialog students = waitForWizard();
        chooseStudents(students, "Franklin, Rosalind");
        // Clicked without waiting, because Next opens a modal confirmation box that would block a
        // waiting click.
        nextLater(students);
        assertEquals("The selected files will be deleted from the students' handhelds. Do you want to continue?",
                answer(waitForMessage(), "Delete"));

        // Only Rosalind was chosen, so the other students keep their files.
        assertEquals(Map.of(), handheldFiles("rfranklin"));
        assertEquals(Map.of("/genes.tns", "Genes"), handheldFiles("gmendel"));
        // Newest first: the delete-all that reached one student, the delete of cells.tns on all
        // three, then the two sends.
        assertEquals(List.of("All files 1/1", "cells.tns 3/3", "genes.tns 3/3", "cells.tns 3/3"), classRecord(frame));
    }
}
