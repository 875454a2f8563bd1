package com.ti.et.classws;

import static com.ti.et.classws.RosterJobsTestSupport.chooseMenu;
import static com.ti.et.classws.RosterJobsTestSupport.click;
import static com.ti.et.classws.RosterJobsTestSupport.clickLater;
import static com.ti.et.classws.RosterJobsTestSupport.fillStudent;
import static com.ti.et.classws.RosterJobsTestSupport.selectClass;
import static com.ti.et.launcher.TestHost.all;
import static com.ti.et.launcher.TestHost.clickButton;
import static com.ti.et.launcher.TestHost.find;
import static com.ti.et.launcher.TestHost.named;
import static com.ti.et.launcher.TestHost.onEdt;
import static com.ti.et.launcher.TestHost.settle;
import static com.ti.et.launcher.TestHost.waitFor;
import static com.ti.et.launcher.TestHost.waitForWindow;

import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryModel;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.et.app.nav.NavigatorApplication.ClassActionsButton;
import com.ti.et.classws.gui.classrecord.ClassHistoryPanel;
import com.ti.et.classws.gui.classrecord.ClassQueueHistoryTable;
import com.ti.et.classws.gui.dialogs.AddStudentDialog;
import com.ti.et.classws.gui.dialogs.SelectDeviceFilesPanel;
import com.ti.et.classws.gui.roster.SelectableLabel;
import com.ti.et.classws.gui.wizards.HandheldFolderComboBox;
import com.ti.et.classws.gui.wizards.SimpleWizardDialog;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.navnetcommproxy.NavNetCommProxy;
import com.ti.et.phoenix.app.view.MainFrame;

import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JToggleButton;

/** What the class session tests do as a teacher would: begin/end, the send, collect and delete wizards, drops, the class record. */
final class SessionJobsTestSupport {

    /**
     * Looked up by component name through named(), so the match does not depend on whether the
     * button reads Next or Finish.
     */
    static final String NEXT = "dialogSimpleWizardDialogNextButton";

    private SessionJobsTestSupport() {
    }

    /** Class > Add Student... with the class in the drop-down. */
    static void addStudent(MainFrame frame, String first, String last, String userName) throws Exception {
        chooseMenu(frame, "Class", "Add Student...");
        // Takes the first showing Add Student dialog, waiting up to 10 s for it.
        AddStudentDialog dialog = waitForWindow(AddStudentDialog.class, d -> true);
        fillStudent(dialog, first, last, userName);
        clickButton(dialog, "Add");
    }

    /** The Begin Class / End Class button of the toolbar. */
    static AbstractButton beginEndButton(MainFrame frame) throws Exception {
        return onEdt(() -> find(frame.getContentPane(), ClassActionsButton.class));
    }

    /** Picks the class and clicks Begin Class. */
    static void beginClass(MainFrame frame, String className) throws Exception {
        selectClass(frame, className);
        AbstractButton button = beginEndButton(frame);
        // Polls the button on the event thread for up to 5 s; the test ok -> ok passes the boolean
        // through unchanged.
        if (!waitFor(() -> button.isEnabled() && "Begin Class".equals(button.getText()), ok -> ok)) {
            throw new AssertionError("Begin Class is not enabled: " + onEdt(button::getText));
        }
        // Clicked through doClick on the event thread, so the click runs the button's listeners as
        // a real press would.
        onEdt(() -> button.doClick());
        // settle only waits for events queued before it; the second call also lets through events
        // those first handlers posted.
        settle();
        settle();
    }

    /** Clicks End Class when a class is in session. */
    static void endClass(MainFrame frame) throws Exception {
        // Does nothing when no class is in session, so a test can call it whether or not a class
        // was begun.
        if (ClassSession.getCurrent() != null) {
            AbstractButton button = beginEndButton(frame);
            onEdt(() -> button.doClick());
            settle();
            settle();
        }
    }

    /** The send, collect or delete wizard once it shows. */
    static SimpleWizardDialog waitForWizard() throws Exception {
        return waitForWindow(SimpleWizardDialog.class, d -> true);
    }

    static boolean nextEnabled(SimpleWizardDialog wizard) throws Exception {
        return onEdt(() -> named(wizard, AbstractButton.class, NEXT).isEnabled());
    }

    /** Next (Finish on the last step) of the wizard, and waits for what follows. */
    static void next(SimpleWizardDialog wizard) throws Exception {
        click(wizard, NEXT);
        settle();
    }

    /** Next without waiting: for a Finish that opens a message box. */
    static void nextLater(SimpleWizardDialog wizard) throws Exception {
        clickLater(wizard, NEXT);
    }

    /** In the students step: the Students button, then only these students ("Last, First"). */
    static void chooseStudents(SimpleWizardDialog wizard, String... names) throws Exception {
        // The Students toggle is clicked first because find() only sees showing components, and
        // the student list must be showing to be found.
        onEdt(() -> find(wizard, JToggleButton.class, b -> b.getText() != null && b.getText().contains("Students")).doClick());
        onEdt(() -> {
            @SuppressWarnings("unchecked")
            JList<Object> list = find(wizard, JList.class, l -> l.getModel().getSize() > 0
                    && l.getModel().getElementAt(0) instanceof String);
            List<Integer> indices = new ArrayList<>();
            for (int i = 0; i < list.getModel().getSize(); i++) {
                // Names must equal the list entries exactly ("Last, First"); names not in the list
                // are skipped without error.
                if (Arrays.asList(names).contains(list.getModel().getElementAt(i))) {
                    indices.add(i);
                }
            }
            // Replaces any earlier selection; if no name matched, the selection ends up empty.
            list.setSelectedIndices(indices.stream().mapToInt(Integer::intValue).toArray());
        });
    }

    /** Tools > Send to Class...: the files, into the top folder, to the whole class or to these students ("Last, First"). */
    static void sendFiles(MainFrame frame, List<File> files, String... students) throws Exception {
        chooseMenu(frame, "Tools", "Send to Class...");
        SimpleWizardDialog wizard = waitForWizard();
        onEdt(() -> {
            JFileChooser chooser = find(wizard, JFileChooser.class);
            // The chooser opens in the first file's folder, so at least one file is needed (get(0)
            // throws on an empty list).
            chooser.setCurrentDirectory(files.get(0).getParentFile());
            chooser.setSelectedFiles(files.toArray(new File[0]));
        });
        next(wizard);
        // "/" is written into the folder box's editor as the top folder.
        onEdt(() -> find(wizard, HandheldFolderComboBox.class).getEditor().setItem("/"));
        // With no students given, the students step is left as it opens.
        if (students.length > 0) {
            chooseStudents(wizard, students);
        }
        // This second Next leaves the folder and students step.
        next(wizard);
    }

    /** Tools > Collect from Class..., the file from the list of files recently sent; stays on the students step. */
    static SimpleWizardDialog startCollect(MainFrame frame, String fileName) throws Exception {
        chooseMenu(frame, "Tools", "Collect from Class...");
        SimpleWizardDialog wizard = waitForWizard();
        onEdt(() -> {
            JList<?> sent = find(find(wizard, SelectDeviceFilesPanel.class), JList.class);
            for (int i = 0; i < sent.getModel().getSize(); i++) {
                // Matches on each element's String.valueOf; if several match, the last one stays
                // selected, and if none match the selection is unchanged.
                if (fileName.equals(String.valueOf(sent.getModel().getElementAt(i)))) {
                    sent.setSelectedIndex(i);
                }
            }
        });
        next(wizard);
        return wizard;
    }

    /** Tools > Collect from Class...: the recently sent file, from the whole class. */
    static void collect(MainFrame frame, String fileName) throws Exception {
        // No students are chosen on this step, so the collect goes to the whole class.
        next(startCollect(frame, fileName));
    }

    static ClassQueueHistoryTable table(MainFrame frame) throws Exception {
        return onEdt(() -> find(frame.getContentPane(), ClassQueueHistoryTable.class));
    }

    /** The rows of the class record as shown: "name status", newest first. */
    static List<String> classRecord(MainFrame frame) throws Exception {
        // Lets queued updates reach the table before its rows are read.
        settle();
        ClassQueueHistoryTable table = table(frame);
        return onEdt(() -> {
            List<String> rows = new ArrayList<>();
            for (int r = 0; r < table.getRowCount(); r++) {
                // Column 0 is not read; the row is column 1 and column 2 joined by one space.
                rows.add(table.getValueAt(r, 1) + " " + table.getValueAt(r, 2));
            }
            return rows;
        });
    }

    /** The newest class record item. */
    static ClassQueueHistoryElement newestItem(MainFrame frame) throws Exception {
        ClassQueueHistoryTable table = table(frame);
        // Model index 0 is taken as the newest; the cast throws ClassCastException if the table
        // holds another model.
        return onEdt(() -> ((ClassQueueHistoryModel) table.getModel()).getHistoryElement(0));
    }

    /** Whether the seating chart shows the student as logged in (in session, not greyed in italics). */
    static Map<String, Boolean> seatingChartLoggedIn(MainFrame frame) throws Exception {
        // Two settles, for the same reason as in beginClass: updates posted by handled events need
        // a second pass.
        settle();
        settle();
        return onEdt(() -> {
            Map<String, Boolean> shown = new LinkedHashMap<>();
            for (SelectableLabel label : all(frame.getContentPane(), SelectableLabel.class)) {
                String text = label.getLabelText();
                // Logged in is read from the inner label with the same text being non-italic; a
                // repeated student text keeps only the last label's state.
                shown.put(text, !find(label, JLabel.class, l -> text.equals(l.getText())).getFont().isItalic());
            }
            return shown;
        });
    }

    /** A file the teacher made. */
    static File file(String name, String content) throws Exception {
        // A new temporary folder for each call keeps the exact file name free of clashes with
        // earlier calls.
        File folder = Files.createTempDirectory("teacher-files").toFile();
        File file = new File(folder, name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** The student's logged-in handheld, or null. */
    static INodeID handheld(String userName) {
        return NavNetCommProxy.getInstance().findNode(userName);
    }

    /** What the student's handheld holds: path -> text. */
    static Map<String, String> handheldFiles(String userName) throws Exception {
        NavNetCommProxy network = NavNetCommProxy.getInstance();
        INodeID node = network.findNode(userName);
        Map<String, String> files = new LinkedHashMap<>();
        // Each file on the handheld is copied to its own temporary file and read back as UTF-8
        // text.
        for (String path : network.getFilesOnNode(node)) {
            File copy = File.createTempFile("handheld", ".tns");
            network.getFileFromNode(node, path, copy.getAbsolutePath());
            files.put(path, Files.readString(copy.toPath()));
        }
        return files;
    }

    /** The student saves work on the handheld (the file at the path now holds the text). */
    static void studentSaves(String userName, String path, String text) throws Exception {
        File work = File.createTempFile("work", ".tns");
        Files.writeString(work.toPath(), text);
        // handheld() gives null when the student is not logged in, so the student must be logged
        // in first.
        NavNetCommProxy.getInstance().sendFileToNode(handheld(userName), work.getAbsolutePath(), path);
    }

    /** The file collected from the student, as the class record keeps it. */
    static String collectedText(ClassQueueHistoryElement item, Person student) throws Exception {
        File copy = File.createTempFile("collected", ".tns");
        item.retrieveParticipantFile(student, copy.getAbsolutePath());
        return Files.readString(copy.toPath());
    }

    /** Drops the files on the component as the desktop's file manager does. */
    static void drop(Component target, File... files) throws Exception {
        onEdt(() -> {
            // The component must already have a drop target installed; getDropTarget() returns
            // null otherwise.
            DropTarget dropTarget = target.getDropTarget();
            Transferable transferable = new Transferable() {
                public DataFlavor[] getTransferDataFlavors() {
                    // Offers only the file list flavor, which is what a file manager drop carries.
                    return new DataFlavor[] { DataFlavor.javaFileListFlavor };
                }

                public boolean isDataFlavorSupported(DataFlavor flavor) {
                    return DataFlavor.javaFileListFlavor.equals(flavor);
                }

                public Object getTransferData(DataFlavor flavor) {
                    // Returns the files whatever flavor is asked for.
                    return Arrays.asList(files);
                }
            };
            // Drops 5 pixels in from the component's top-left corner as a copy, with copy or move
            // allowed by the source.
            dropTarget.drop(new DropTargetDropEvent(dropTarget.getDropTargetContext(), new Point(5, 5),
                    DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY_OR_MOVE) {
                private static final long serialVersionUID = 1L;

                // No real drag session sits behind this event, so the data comes from here, and
                // accept, reject and complete do nothing rather than reach the drag system.
                @Override
                public Transferable getTransferable() {
                    return transferable;
                }

                @Override
                public void acceptDrop(int dropAction) {
                }

                @Override
                public void rejectDrop() {
                }

                @Override
                public void dropComplete(boolean success) {
                }
            });
        });
    }

    /** The class record panel (a drop target). */
    static ClassHistoryPanel classRecordPanel(MainFrame frame) throws Exception {
        return onEdt(() -> find(frame.getContentPane(), ClassHistoryPanel.class));
    }
}
