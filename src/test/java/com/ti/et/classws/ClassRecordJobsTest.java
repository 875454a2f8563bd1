/*
 * Drives the running application through its windows as a teacher would, checking the class
 * record, the dialogs its items open, and what reaches or comes back from the students' handhelds.
 * One MainFrame is started once and shared by every test. After each test the class in session is
 * ended and the classroom perspective is restored, so the next test starts from the same view.
 * Most tests make a class, begin it, send or collect files, and then compare the record's "name
 * done/total" strings, the roster's status marks and dialog rows with exact expected values.
 * Private helpers at the end turn labels, table rows, tree nodes and pixels into plain values for
 * those comparisons.
 */
package com.ti.et.classws;

import static com.ti.et.classws.ClassRecordJobsTestSupport.choose;
import static com.ti.et.classws.ClassRecordJobsTestSupport.doubleClick;
import static com.ti.et.classws.ClassRecordJobsTestSupport.enabledItems;
import static com.ti.et.classws.ClassRecordJobsTestSupport.item;
import static com.ti.et.classws.ClassRecordJobsTestSupport.makeClass;
import static com.ti.et.classws.ClassRecordJobsTestSupport.selectItems;
import static com.ti.et.classws.ClassRecordJobsTestSupport.statusMark;
import static com.ti.et.classws.ClassRecordJobsTestSupport.student;
import static com.ti.et.classws.ClassRecordJobsTestSupport.user;
import static com.ti.et.classws.RosterJobsTestSupport.answer;
import static com.ti.et.classws.RosterJobsTestSupport.chooseMenu;
import static com.ti.et.classws.RosterJobsTestSupport.clickStudent;
import static com.ti.et.classws.RosterJobsTestSupport.contextMenu;
import static com.ti.et.classws.RosterJobsTestSupport.selectClass;
import static com.ti.et.classws.RosterJobsTestSupport.waitForMessage;
import static com.ti.et.classws.SessionJobsTestSupport.beginClass;
import static com.ti.et.classws.SessionJobsTestSupport.classRecord;
import static com.ti.et.classws.SessionJobsTestSupport.collect;
import static com.ti.et.classws.SessionJobsTestSupport.collectedText;
import static com.ti.et.classws.SessionJobsTestSupport.endClass;
import static com.ti.et.classws.SessionJobsTestSupport.file;
import static com.ti.et.classws.SessionJobsTestSupport.handheld;
import static com.ti.et.classws.SessionJobsTestSupport.handheldFiles;
import static com.ti.et.classws.SessionJobsTestSupport.sendFiles;
import static com.ti.et.classws.SessionJobsTestSupport.studentSaves;
import static com.ti.et.classws.SessionJobsTestSupport.table;
import static com.ti.et.launcher.TestHost.find;
import static com.ti.et.launcher.TestHost.named;
import static com.ti.et.launcher.TestHost.onEdt;
import static com.ti.et.launcher.TestHost.settle;
import static com.ti.et.launcher.TestHost.waitFor;
import static com.ti.et.launcher.TestHost.waitUntil;
import static com.ti.et.launcher.TestHost.waitForWindow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.eps.nav.host.model.database.ClassEvent;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.queue.ParticipantStatus;
import com.ti.eps.nav.integration.NavOneHomeFactory;
import com.ti.et.classws.gui.dialogs.ClassEventDataViewer;
import com.ti.et.classws.gui.dialogs.HistoryItemPropertiesDialog;
import com.ti.et.launcher.TestHost;
import com.ti.et.livePresenter.LivePresenterApplication;
import com.ti.et.livePresenter.gui.screenCapture.ScreenCaptureFrame;
import com.ti.et.navnetcommproxy.NavNetCommProxy;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.app.view.MainFrame;
import com.ti.et.phoenix.screenCapture.ScreenShotWindow;
import com.ti.et.portfoliows.view.PortfolioAssignmentsPanel;
import com.ti.et.reviewws.ReviewWSAPI;

import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreeModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The class record of a class in session, what its items hold, and the selected handheld's screen. */
class ClassRecordJobsTest {

    /**
     * Shared by all tests and set once by start. It is static because the BeforeAll method that
     * fills it must be static under JUnit's default per-method lifecycle.
     */
    private static MainFrame frame;

    /**
     * Starts the application a single time for the whole class, so classes made by one test stay
     * in the roster for the tests after it.
     */
    @BeforeAll
    static void start() throws Exception {
        frame = TestHost.start();
    }

    /**
     * Runs after every test, pass or fail, so a failed test does not leave a class in session for
     * the next one.
     */
    @AfterEach
    void endTheClass() throws Exception {
        endClass(frame);
        // Some tests finish in another perspective (the quick poll test ends in Review, the
        // portfolio test in the Portfolio window), so the view is switched back to the classroom
        // on the event thread.
        onEdt(() -> frame.getPerspectiveManager().switchPerspective("classroom"));
    }

    /** A class in session whose file went to the first two students only, then was collected from all three. */
    private static void sendToTwoAndCollectFromAll(String className, String fileName, String... firstLast)
            throws Exception {
        // firstLast holds first and last names in pairs, so at least two students (four names) are
        // needed for the recipient names below.
        makeClass(frame, className, firstLast);
        beginClass(frame, className);
        // Recipients are written "Last, First" from the first two pairs: for Ana Lopez and Ben
        // Ortiz that is "Lopez, Ana" and "Ortiz, Ben". The third student gets nothing, so the
        // collect afterwards finds two files of three.
        sendFiles(frame, List.of(file(fileName + ".tns", fileName + " worksheet")),
                firstLast[1] + ", " + firstLast[0], firstLast[3] + ", " + firstLast[2]);
        collect(frame, fileName + ".tns");
    }

    @Test
    void classRecordShowsStatusOnTheRosterPropertiesAndRemovesItems() throws Exception {
        sendToTwoAndCollectFromAll("Geometry", "circles", "Ana", "Lopez", "Ben", "Ortiz", "Cleo", "Park");
        // The newest item comes first: the collect item "circles 2/3" (Cleo never had the file)
        // sits above the send item "circles.tns 2/2".
        assertEquals(List.of("circles 2/3", "circles.tns 2/2"), classRecord(frame));

        // Selecting the collect item marks the roster: OK for the two students whose file was
        // collected, ERROR for Cleo, whose file is missing.
        selectItems(frame, "circles");
        assertEquals(ParticipantStatus.OK, statusMark(frame, "Ana"));
        assertEquals(ParticipantStatus.OK, statusMark(frame, "Ben"));
        assertEquals(ParticipantStatus.ERROR, statusMark(frame, "Cleo"));
        // Called with no names, it leaves nothing selected, and the roster marks go away, so
        // Cleo's mark reads null.
        selectItems(frame);
        assertNull(statusMark(frame, "Cleo"));

        doubleClick(frame, "circles");
        // The predicate takes any properties dialog, since only one is open at this point.
        HistoryItemPropertiesDialog properties = waitForWindow(HistoryItemPropertiesDialog.class, d -> true);
        List<String> labels = onEdt(() -> texts(properties));
        assertTrue(labels.contains("Name: circles.tns"), labels.toString());
        assertTrue(labels.contains("Status: 2/3"), labels.toString());
        // Each row joins the first two columns, the student's short name and whether the file was
        // collected, for example "Park, C. No".
        assertEquals(List.of("Lopez, A. Yes", "Ortiz, B. Yes", "Park, C. No"), onEdt(() -> rows(find(properties, JTable.class))));
        onEdt(() -> TestHost.button(properties, "Close").doClick());

        // the teacher first cancels, then removes the send item
        selectItems(frame, "circles.tns");
        chooseMenu(frame, "Edit", "Remove from Class Record");
        // The confirmation text is compared, then Cancel is answered; the next line checks that
        // both items are still there.
        assertEquals("Remove the selected items from the class record?", answer(waitForMessage(), "Cancel"));
        assertEquals(List.of("circles 2/3", "circles.tns 2/2"), classRecord(frame));
        selectItems(frame, "circles.tns");
        chooseMenu(frame, "Edit", "Remove from Class Record");
        answer(waitForMessage(), "Remove");
        assertEquals(List.of("circles 2/3"), classRecord(frame));
    }

    @Test
    void classRecordShowsTwentyItemsThenTheNextOrAllRecords() throws Exception {
        makeClass(frame, "Drills", "Ola", "Berg");
        makeClass(frame, "Other", "Pat", "Ray");
        beginClass(frame, "Drills");
        // Twenty-one files, one more than the record shows at first, so exactly one item is left
        // for the paging buttons.
        List<File> sheets = new ArrayList<>();
        File folder = Files.createTempDirectory("sheets").toFile();
        for (int i = 1; i <= 21; i++) {
            // The two-digit format gives sheet01.tns to sheet21.tns, so the last one sent is
            // sheet21 and the first is sheet01.
            File sheet = new File(folder, String.format("sheet%02d.tns", i));
            Files.writeString(sheet.toPath(), "Sheet " + i);
            sheets.add(sheet);
        }
        // With no recipients named, the files go to the whole class, which holds only Ola, so each
        // item reads 1/1.
        sendFiles(frame, sheets);
        endClass(frame);

        // another class is chosen while an item is selected: its class record shows, nothing selected
        selectItems(frame, "sheet21.tns");
        selectClass(frame, "Other");
        assertEquals(List.of(), classRecord(frame));
        JTable table = table(frame);
        // The selection made in Drills must not carry over to the Other class's empty table.
        assertEquals(0, onEdt(table::getSelectedRowCount));
        selectClass(frame, "Drills");
        // The first page holds twenty items with the newest, sheet21.tns, at the top; sheet01.tns
        // is the twenty-first and only shows after the next page is loaded.
        assertEquals(20, classRecord(frame).size());
        assertEquals("sheet21.tns 1/1", classRecord(frame).get(0));
        AbstractButton nextRecords = pagingButton("action.classws.classroom.nextRecords");
        assertTrue(onEdt(nextRecords::isShowing));
        onEdt(() -> nextRecords.doClick());
        assertEquals(21, classRecord(frame).size());
        assertEquals("sheet01.tns 1/1", classRecord(frame).get(20));
        // waitFor polls until the button stops showing because no records are left; its last read
        // value, false, is what the assertion checks.
        assertFalse(waitFor(nextRecords::isShowing, showing -> !showing));

        // Leaving the class and coming back resets the record to its first page, so the All
        // Records button shows again for the second half of the test.
        selectClass(frame, "Other");
        selectClass(frame, "Drills");
        AbstractButton allRecords = pagingButton("action.classws.classroom.allRecords");
        assertTrue(onEdt(allRecords::isShowing));
        onEdt(() -> allRecords.doClick());
        assertEquals(21, classRecord(frame).size());
        assertFalse(waitFor(allRecords::isShowing, showing -> !showing));
    }

    @Test
    void classEventDataViewerShowsTheFilesStudentsSentAndExportsThem() throws Exception {
        makeClass(frame, "Biology", "Pia", "Lund", "Quinn", "Moss");
        beginClass(frame, "Biology");
        // the students send files to the teacher from their handhelds, Pia twice
        sends("pia", "cells.tns", "Pia's cells");
        sends("quinn", "plants.tns", "Quinn's plants");
        sends("pia", "cells2.tns", "Pia's cells again");
        // All three files land in one item, named after the first file, and it counts two senders
        // of the two students: "cells 2/2".
        assertEquals(List.of("cells 2/2"), classRecord(frame));

        doubleClick(frame, "cells");
        ClassEventDataViewer viewer = waitForWindow(ClassEventDataViewer.class, d -> true);
        JTable table = onEdt(() -> find(viewer, JTable.class));
        // Columns 1 and 3 give the student and the file name, in the order the files arrived, so
        // Pia's second file comes last.
        assertEquals(List.of("Lund, Pia cells.tns", "Moss, Quinn plants.tns", "Lund, Pia cells2.tns"),
                rowsOf(table, 1, 3));

        File exportFolder = Files.createTempDirectory("export").toFile();
        onEdt(() -> TestHost.button(viewer, "Select All").doClick());
        // Export... is clicked through later rather than onEdt, so this thread can go on to choose
        // the folder while the chooser is open.
        TestHost.later(() -> TestHost.button(viewer, "Export...").doClick());
        TestHost.chooseFile(exportFolder);
        onEdt(() -> TestHost.button(viewer, "Close").doClick());
        // Exported files are named file base, last name and first name joined by underscores:
        // cells2.tns from Pia Lund becomes cells2_Lund_Pia.tns.
        assertEquals("Pia's cells", Files.readString(new File(exportFolder, "cells_Lund_Pia.tns").toPath()));
        assertEquals("Pia's cells again", Files.readString(new File(exportFolder, "cells2_Lund_Pia.tns").toPath()));
        assertEquals("Quinn's plants", Files.readString(new File(exportFolder, "plants_Moss_Quinn.tns").toPath()));
    }

    /** The student's handheld puts the file in its send folder; waits until the teacher got it. */
    private static void sends(String name, String fileName, String text) throws Exception {
        // Each student's handheld is a folder named by the user under the app preferences folder,
        // with a send folder inside it.
        File handheld = new File(ProductConfig.getAppPrefsFolder(), "handhelds/" + user(name));
        File sent = new File(handheld, "send/" + fileName);
        sent.getParentFile().mkdirs();
        // The file is written beside the send folder and then renamed into it, so the send folder
        // only ever holds the finished file.
        Files.writeString(new File(handheld, fileName).toPath(), text);
        assertTrue(new File(handheld, fileName).renameTo(sent));
        // The file leaves the send folder once it has been taken; waitUntil reports false if that
        // does not happen in time, which fails the test.
        assertTrue(waitUntil(() -> !sent.exists()));
    }

    @Test
    void sendsAndCollectsMissingRedistributesAndCollectsSentFiles() throws Exception {
        sendToTwoAndCollectFromAll("Algebra", "lines", "Dan", "Moe", "Eve", "Ng", "Finn", "Roy");
        assertEquals(List.of("lines 2/3", "lines.tns 2/2"), classRecord(frame));

        selectItems(frame, "lines");
        choose(frame, "File", "Send to Missing Students");
        // Finn was the one student not sent the worksheet, so only he receives it, and the send
        // item then counts three of three.
        assertEquals(Map.of("/lines.tns", "lines worksheet"), handheldFiles(user("finn")));
        assertEquals(List.of("lines 2/3", "lines.tns 3/3"), classRecord(frame));

        studentSaves(user("finn"), "/lines.tns", "Finn: y = 2x + 1");
        selectItems(frame, "lines");
        choose(frame, "File", "Collect from Missing Students");
        assertEquals(List.of("lines 3/3", "lines.tns 3/3"), classRecord(frame));
        assertEquals("Finn: y = 2x + 1", collectedText(item(frame, "lines"), student("finn")));

        // Eve loses her work on the handheld: her collected copy is sent back to her
        studentSaves(user("eve"), "/lines.tns", "");
        selectItems(frame, "lines");
        choose(frame, "File", "Send Selected to Class");
        // Eve's collected copy still holds the original worksheet text, since she never changed
        // it, and that copy is what reaches her handheld.
        assertEquals("lines worksheet", handheldFiles(user("eve")).get("/lines.tns"));

        studentSaves(user("dan"), "/lines.tns", "Dan: slope 3");
        selectItems(frame, "lines.tns");
        choose(frame, "File", "Collect Selected from Class");
        // Collecting the send item from the class adds a new collect item at the top, so the
        // record now has two "lines" items; the lookup by name must give the new one, since it
        // holds Dan's new text.
        assertEquals(List.of("lines 3/3", "lines 3/3", "lines.tns 3/3"), classRecord(frame));
        assertEquals("Dan: slope 3", collectedText(item(frame, "lines"), student("dan")));
    }

    @Test
    void opensAQuickPollInReviewAndSaysWhenADocumentHasNoQuestions() throws Exception {
        sendToTwoAndCollectFromAll("Trig", "angles", "Gus", "Hale", "Hana", "Ito", "Ike", "Kay");
        selectItems(frame, "angles");
        chooseMenu(frame, "File", "Open in Review Workspace");
        // The message is answered OK, and the perspective must still be the classroom because
        // nothing could be opened.
        assertEquals("This document has no questions to review.", answer(waitForMessage(), "OK"));
        assertEquals("classroom", onEdt(() -> frame.getPerspectiveManager().getCurrentPerspectiveKey()));

        chooseMenu(frame, "Tools", "Quick Poll");
        // The quick poll dialog is found by its text area, into which the answers go one per line:
        // "1/2" and "1".
        JDialog poll = waitForWindow(JDialog.class, d -> find(d, JTextArea.class) != null);
        onEdt(() -> {
            find(poll, JTextField.class).setText("sin 30 degrees?");
            find(poll, JTextArea.class).setText("1/2\n1");
            TestHost.button(poll, "OK").doClick();
        });
        settle();
        // the poll opened in Review: the teacher goes back to the class
        choose(frame, "Window", "Class");
        // The poll's name is taken from the newest record line by removing its trailing count, for
        // example "Quick Poll 2/3" becomes "Quick Poll".
        String pollName = classRecord(frame).get(0).replaceAll(" \\d+/\\d+$", "");
        assertTrue(pollName.startsWith("Quick Poll"), pollName);

        ClassQueueHistoryElement pollItem = item(frame, pollName);
        selectItems(frame, pollName);
        assertEquals("classroom", onEdt(() -> frame.getPerspectiveManager().getCurrentPerspectiveKey()));
        choose(frame, "File", "Open in Review Workspace");
        assertEquals("review", onEdt(() -> frame.getPerspectiveManager().getCurrentPerspectiveKey()));
        // Opening the poll item switches to Review, and ReviewWSAPI then gives a non-null value
        // for that item.
        assertNotNull(onEdt(() -> ReviewWSAPI.getAam(pollItem)));
    }

    @Test
    void savesTheSelectedItemToThePortfolio() throws Exception {
        sendToTwoAndCollectFromAll("Stats", "data", "Ivy", "Ho", "Jon", "Li", "Kim", "Ma");
        selectItems(frame, "data");
        chooseMenu(frame, "File", "Save to Portfolio...");
        JDialog dialog = waitForWindow(JDialog.class, d -> "dlgSaveToPortfolio".equals(d.getName()));
        onEdt(() -> {
            named(dialog, JTextField.class, "fldPortfolioName").setText("Data project");
            TestHost.button(dialog, "Save").doClick();
        });
        settle();
        // Saving under a portfolio name renames the collect item in the record: "data 2/3" becomes
        // "Data project 2/3", while the send item stays as it was.
        assertEquals(List.of("Data project 2/3", "data.tns 2/2"), classRecord(frame));

        choose(frame, "Window", "Portfolio");
        JTree assignments = onEdt(() -> find(frame.getContentPane(), PortfolioAssignmentsPanel.class).getAssignmentsTree());
        // The assignments tree may fill in later, so it is polled until any node's text equals the
        // portfolio name.
        assertTrue(waitFor(() -> treeTexts(assignments), t -> t.contains("Data project")).contains("Data project"));
    }

    @Test
    void capturesTheSelectedHandheldsScreen() throws Exception {
        makeClass(frame, "Calculus", "Kai", "Oh", "Lea", "Poe");
        beginClass(frame, "Calculus");
        clickStudent(frame, "Kai");
        chooseMenu(frame, "Tools", "Screen Capture", "Capture Selected Handheld");
        // The window is waited for until one of its labels has an icon, that is, until the
        // captured image is showing.
        ScreenShotWindow window = waitForWindow(ScreenShotWindow.class, w -> find(w, JLabel.class, l -> l.getIcon() != null) != null);
        Icon shown = onEdt(() -> find(window, JLabel.class, l -> l.getIcon() != null).getIcon());
        BufferedImage screen = (BufferedImage) NavNetCommProxy.getInstance().getScreen(handheld(user("kai")), false).getScreen();
        // The image shown must match, pixel for pixel, the screen the comm proxy gives for Kai's
        // handheld.
        assertTrue(samePixels(screen, (BufferedImage) ((ImageIcon) shown).getImage()), "the capture is Kai's screen");
        onEdt(() -> window.setVisible(false));
    }

    @Test
    void presentsAStudentFromTheRosterAndStopsWhenTheClassEnds() throws Exception {
        makeClass(frame, "Physics", "Max", "Orr", "Nia", "Lee");
        beginClass(frame, "Physics");
        clickStudent(frame, "Max");
        JPopupMenu menu = contextMenu(frame, "Max");
        JMenuItem present = onEdt(() -> find(menu, JMenuItem.class, i -> "Live Presenter".equals(i.getText())));
        // The menu item may become enabled only after a while, so its state is polled until it is.
        assertTrue(waitFor(present::isEnabled, e -> e));
        onEdt(() -> present.doClick());
        settle();
        ScreenCaptureFrame presentation = onEdt(ScreenCaptureFrame::getCurrent);
        assertEquals("Live Presenter - Max", onEdt(presentation::getTitle));
        assertTrue(onEdt(presentation::isShowing));
        assertTrue(LivePresenterApplication.getInstance().isRunning());

        endClass(frame);
        // Ending the class must both hide the presenter frame and stop the Live Presenter
        // application.
        assertFalse(onEdt(presentation::isShowing));
        assertFalse(LivePresenterApplication.getInstance().isRunning());

        beginClass(frame, "Physics");
        clickStudent(frame, "Nia");
        JPopupMenu again = contextMenu(frame, "Nia");
        JMenuItem presentNia = onEdt(() -> find(again, JMenuItem.class, i -> "Live Presenter".equals(i.getText())));
        // A new session must be able to present again, which shows that ending the class freed the
        // presenter.
        assertTrue(waitFor(presentNia::isEnabled, e -> e), "Live Presenter is free for the next class");
        // The popup is hidden so it does not stay open into the next test.
        onEdt(() -> again.setVisible(false));
    }

    @Test
    void aRecordItemHoldsItsRecipientsAndEachOnesStatus() throws Exception {
        makeClass(frame, "Chemistry", "Rita", "Hahn", "Sam", "Ives", "Tom", "Vogt", "Uma", "Wong");
        beginClass(frame, "Chemistry");
        // Uma's handheld is off
        NavNetCommProxy.getInstance().disconnectNode(handheld(user("uma")));
        sendFiles(frame, List.of(file("atoms.tns", "Atoms")));
        assertEquals(List.of("atoms.tns 3/4"), classRecord(frame));
        ClassQueueHistoryElement atoms = item(frame, "atoms.tns");
        // Uma is still a recipient even though she did not get the file; the list is sorted so the
        // order it was sent in does not matter.
        assertEquals(List.of(user("rita"), user("sam"), user("tom"), user("uma")),
                atoms.getRecipientList().stream().sorted().toList());
        assertEquals(ClassQueueHistoryElement.USER_NOT_LOGGED_IN, atoms.getUserStatus(user("uma")));
        selectItems(frame, "atoms.tns");
        assertEquals(ParticipantStatus.OK, statusMark(frame, "Rita"));
        // A student who is not logged in gets a WARNING mark, not the ERROR mark of a missing
        // collected file.
        assertEquals(ParticipantStatus.WARNING, statusMark(frame, "Uma"));
        doubleClick(frame, "atoms.tns");
        HistoryItemPropertiesDialog properties = waitForWindow(HistoryItemPropertiesDialog.class, d -> true);
        assertEquals(List.of("Hahn, R. Yes", "Ives, S. Yes", "Vogt, T. Yes", "Wong, U. No"),
                onEdt(() -> rows(find(properties, JTable.class))));
        // The text "Atoms" is five characters, so the dialog reports its size as "5 b".
        assertTrue(onEdt(() -> texts(properties)).contains("Size: 5 b"));
        onEdt(() -> TestHost.button(properties, "Close").doClick());
        // the item made again from its stored class event, as after a start, still knows the file sent
        ClassEvent stored = NavOneHomeFactory.getInstance().getNavDataStoreService()
                .getClassEventByClassEventID(atoms.getClassEventID()).get(0);
        HistoryItemPropertiesDialog readBack =
                onEdt(() -> new HistoryItemPropertiesDialog(new ClassQueueHistoryElement(stored, null) { }));
        assertTrue(onEdt(() -> texts(readBack)).contains("Size: 5 b"));
        onEdt(readBack::dispose);

        // a file sent to Rita alone: Send to Missing Students targets the rest of the class
        sendFiles(frame, List.of(file("ions.tns", "Ions")), "Hahn, Rita");
        assertEquals("ions.tns 1/1", classRecord(frame).get(0));
        selectItems(frame, "ions.tns");
        choose(frame, "File", "Send to Missing Students");
        // Send to Missing Students targets the three students Rita's send left out; Uma is still
        // off, so the item reads 3/4, and it now lists all four recipients.
        assertEquals("ions.tns 3/4", classRecord(frame).get(0));
        assertEquals("Ions", handheldFiles(user("tom")).get("/ions.tns"));
        assertEquals(4, item(frame, "ions.tns").getRecipientList().size());

        // Tom removed after the class: the item is sent to the other three
        endClass(frame);
        clickStudent(frame, "Tom");
        chooseMenu(frame, "Class", "Remove Student");
        answer(waitForMessage(), "Remove");
        selectItems(frame, "atoms.tns");
        assertEquals(ParticipantStatus.OK, statusMark(frame, "Sam"));
        doubleClick(frame, "atoms.tns");
        // The predicate skips the dialog opened earlier, so the new properties dialog is the one
        // read.
        HistoryItemPropertiesDialog props = waitForWindow(HistoryItemPropertiesDialog.class, d -> d != properties);
        // Tom's row is gone after his removal, so the item lists only the other three students.
        assertEquals(List.of("Hahn, R. Yes", "Ives, S. Yes", "Wong, U. No"), onEdt(() -> rows(find(props, JTable.class))));
        onEdt(() -> TestHost.button(props, "Close").doClick());
    }

    @Test
    void missingActionsApplyOnlyWhereStudentsAreMissingAndInSession() throws Exception {
        sendToTwoAndCollectFromAll("History", "dates", "Vic", "Abe", "Wes", "Bo", "Xia", "Cho");
        selectItems(frame, "dates.tns");
        // a send item: Xia was not sent the file, and it can be collected
        assertEquals(List.of("Collect Selected from Class", "Send to Missing Students", "Settings", "Exit"),
                enabledItems(frame, "File"));
        selectItems(frame, "dates");
        // a collect item: Xia's file is missing, and the others' can go back to them
        assertEquals(List.of("Open in Review Workspace", "Save to Portfolio...", "Send Selected to Class",
                "Send to Missing Students", "Collect from Missing Students", "Settings", "Exit"), enabledItems(frame, "File"));
        // Xia still has no file: collecting from the missing again leaves her missing
        choose(frame, "File", "Collect from Missing Students");
        assertEquals("dates 2/3", classRecord(frame).get(0));
        assertEquals(ParticipantStatus.ERROR, statusMark(frame, "Xia"));

        endClass(frame);
        selectItems(frame, "dates");
        // Once the class has ended, the menu keeps only the actions that do not reach handhelds.
        assertEquals(List.of("Open in Review Workspace", "Save to Portfolio...", "Settings", "Exit"),
                enabledItems(frame, "File"), "the handheld actions need a class in session");
    }

    /** The class record's Show More Records / Show All Records button (the action under the key). */
    private static AbstractButton pagingButton(String actionKey) throws Exception {
        return onEdt(() -> {
            // The Action is looked up by key from the classroom delegate, and the button is the
            // one bound to that same Action instance, compared by identity.
            Action action = Application.getINSTANCE().getAppDelegateManager().getDelegate("classroom")
                    .getActionManager().getAction(actionKey);
            return find(frame.getContentPane(), AbstractButton.class, b -> b.getAction() == action);
        });
    }

    /**
     * Walks the tree depth first and collects the text of each JLabel in component order. A JLabel
     * is itself a Container, but its children are not searched. Callers run it on the event
     * thread.
     */
    private static List<String> texts(Container root) {
        List<String> texts = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (c instanceof JLabel) {
                texts.add(((JLabel) c).getText());
            } else if (c instanceof Container) {
                texts.addAll(texts((Container) c));
            }
        }
        return texts;
    }

    /**
     * Joins the first two columns of each row with a space; a null cell shows as "null". Callers
     * run it on the event thread.
     */
    private static List<String> rows(JTable table) {
        List<String> rows = new ArrayList<>();
        for (int r = 0; r < table.getRowCount(); r++) {
            rows.add(table.getValueAt(r, 0) + " " + table.getValueAt(r, 1));
        }
        return rows;
    }

    /**
     * Runs on the event thread itself and joins the given columns in the order given, with a space
     * between them: columns 1 and 3 give "Lund, Pia cells.tns". If a first value is empty, the
     * next value gets no space before it.
     */
    private static List<String> rowsOf(JTable table, int... columns) throws Exception {
        return onEdt(() -> {
            List<String> rows = new ArrayList<>();
            for (int r = 0; r < table.getRowCount(); r++) {
                StringBuilder row = new StringBuilder();
                for (int c : columns) {
                    row.append(row.length() == 0 ? "" : " ").append(table.getValueAt(r, c));
                }
                rows.add(row.toString());
            }
            return rows;
        });
    }

    /**
     * Lists the model's nodes in preorder, root included, each by its string form.
     */
    private static List<String> treeTexts(JTree tree) {
        List<String> texts = new ArrayList<>();
        TreeModel model = tree.getModel();
        addTexts(model, model.getRoot(), texts);
        return texts;
    }

    private static void addTexts(TreeModel model, Object node, List<String> texts) {
        texts.add(String.valueOf(node));
        for (int i = 0; i < model.getChildCount(node); i++) {
            addTexts(model, model.getChild(node, i), texts);
        }
    }

    private static boolean samePixels(BufferedImage a, BufferedImage b) {
        // Images of different sizes differ, so the pixel loop below never reads outside either
        // image.
        if (a.getWidth() != b.getWidth() || a.getHeight() != b.getHeight()) {
            return false;
        }
        for (int x = 0; x < a.getWidth(); x++) {
            for (int y = 0; y < a.getHeight(); y++) {
                // getRGB gives each pixel as an ARGB int in the default color model, so images
                // stored in different types still compare by color; the first difference ends the
                // check.
                if (a.getRGB(x, y) != b.getRGB(x, y)) {
                    return false;
                }
            }
        }
        return true;
    }
}
