package com.ti.et.classws;

import static com.ti.et.launcher.TestHost.find;
import static com.ti.et.launcher.TestHost.onEdt;
import static com.ti.et.launcher.TestHost.settle;
import static com.ti.et.launcher.TestHost.waitForWindow;

import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryModel;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.app.nav.NavigatorApplication.ClassActionsButton;
import com.ti.et.app.nav.view.ClassPicker;
import com.ti.et.classws.gui.classrecord.ClassHistoryPanel;
import com.ti.et.classws.gui.classrecord.ClassQueueHistoryTable;
import com.ti.et.classws.gui.dialogs.AddStudentDialog;
import com.ti.et.classws.gui.roster.SelectableLabel;
import com.ti.et.classws.gui.wizards.HandheldFolderComboBox;
import com.ti.et.classws.gui.wizards.SimpleWizardDialog;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.launcher.TestHost;
import com.ti.et.navnetcommproxy.NavNetCommProxy;
import com.ti.et.phoenix.app.view.MainFrame;

import java.awt.Component;
import java.awt.Container;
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
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JToggleButton;
import javax.swing.text.JTextComponent;

/** What the class session tests do as a teacher would: menus, the class drop-down, begin/end, the wizards, drops. */
final class SessionJobsTestSupport {

    static final String NEXT = "dialogSimpleWizardDialogNextButton";

    private SessionJobsTestSupport() {
    }

    /** Chooses the menu item (as a click does, without waiting for the modal dialog it opens). */
    static void chooseMenu(MainFrame frame, String menuText, String itemText) throws Exception {
        JMenuItem item = onEdt(() -> {
            JMenuBar bar = frame.getJMenuBar();
            for (int i = 0; i < bar.getMenuCount(); i++) {
                JMenu menu = bar.getMenu(i);
                for (int j = 0; menu != null && menuText.equals(menu.getText()) && j < menu.getItemCount(); j++) {
                    if (menu.getItem(j) != null && itemText.equals(menu.getItem(j).getText())) {
                        return menu.getItem(j);
                    }
                }
            }
            return null;
        });
        if (item == null || !item.isEnabled()) {
            throw new AssertionError(menuText + " > " + itemText + (item == null ? " is missing" : " is disabled"));
        }
        TestHost.later(item::doClick);
    }

    static <T extends Component> T named(Component root, Class<T> type, String name) {
        return find(root, type, c -> name.equals(c.getName()));
    }

    /** Class > Add Classes..., by hand: the class, then its students (first, last, user name, ...). */
    static ClassPeriod makeClass(MainFrame frame, String className, String... students) throws Exception {
        chooseMenu(frame, "Class", "Add Classes...");
        JDialog wizard = waitForWindow(JDialog.class,
                d -> named(d, AbstractButton.class, "CancelButtonActionCommand") != null);
        click(wizard, "NextButtonActionCommand");
        type(wizard, "dialogAddClassClassName", className);
        onEdt(() -> named(wizard, AbstractButton.class, "dialogAddClassAddButton").doClick());
        click(wizard, "NextButtonActionCommand");
        click(wizard, "NextButtonActionCommand");
        for (int i = 0; i < students.length; i += 3) {
            if (i > 0) {
                click(wizard, "AddStudentButtonActionCommand");
            }
            type(wizard, "editStudentDialogFirstNameField", students[i]);
            type(wizard, "editStudentDialogLastNameField", students[i + 1]);
            type(wizard, "editStudentDialogUserNameField", students[i + 2]);
        }
        click(wizard, "NextButtonActionCommand");
        click(wizard, "OkButtonActionCommand");
        for (ClassPeriod cp : NavCompLocator.getInstance().getHostModelManager().getRoster().getActiveClassPeriods()) {
            if (cp.getNameString().equals(className)) {
                return cp;
            }
        }
        throw new AssertionError("no class " + className);
    }

    /** Class > Add Student... with the class in the drop-down. */
    static void addStudent(MainFrame frame, String first, String last, String userName) throws Exception {
        chooseMenu(frame, "Class", "Add Student...");
        AddStudentDialog dialog = waitForWindow(AddStudentDialog.class, d -> true);
        type(dialog, "editStudentDialogFirstNameField", first);
        type(dialog, "editStudentDialogLastNameField", last);
        type(dialog, "editStudentDialogUserNameField", userName);
        onEdt(() -> TestHost.button(dialog, "Add").doClick());
        settle();
    }

    /** Chooses the class in the class drop-down of the toolbar. */
    static void pickClass(MainFrame frame, String className) throws Exception {
        onEdt(() -> {
            ClassPicker picker = find(frame.getContentPane(), ClassPicker.class);
            for (int i = 0; i < picker.getItemCount(); i++) {
                if (picker.getItemAt(i).getNameString().equals(className)) {
                    picker.setSelectedIndex(i);
                }
            }
        });
        settle();
        settle();
    }

    /** The Begin Class / End Class button of the toolbar. */
    static AbstractButton beginEndButton(MainFrame frame) throws Exception {
        return onEdt(() -> find(frame.getContentPane(), ClassActionsButton.class));
    }

    /** Picks the class and clicks Begin Class. */
    static void beginClass(MainFrame frame, String className) throws Exception {
        pickClass(frame, className);
        AbstractButton button = beginEndButton(frame);
        if (!onEdt(() -> button.isEnabled() && "Begin Class".equals(button.getText()))) {
            throw new AssertionError("Begin Class is not enabled: " + onEdt(button::getText));
        }
        onEdt(() -> button.doClick());
        settle();
        settle();
    }

    /** Clicks End Class when a class is in session. */
    static void endClass(MainFrame frame) throws Exception {
        if (ClassSession.getCurrent() != null) {
            AbstractButton button = beginEndButton(frame);
            onEdt(() -> button.doClick());
            settle();
            settle();
        }
    }

    static void click(Component root, String name) throws Exception {
        AbstractButton button = onEdt(() -> named(root, AbstractButton.class, name));
        if (button == null) {
            throw new AssertionError("no showing button " + name);
        }
        onEdt(() -> button.doClick());
        settle();
    }

    static void type(Component root, String name, String text) throws Exception {
        onEdt(() -> named(root, JTextComponent.class, name).setText(text));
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
        AbstractButton button = onEdt(() -> named(wizard, AbstractButton.class, NEXT));
        TestHost.later(button::doClick);
    }

    /** In the students step: the Students button, then only these students ("Last, First"). */
    static void chooseStudents(SimpleWizardDialog wizard, String... names) throws Exception {
        onEdt(() -> find(wizard, JToggleButton.class, b -> b.getText() != null && b.getText().contains("Students")).doClick());
        onEdt(() -> {
            @SuppressWarnings("unchecked")
            JList<String> list = find(wizard, JList.class, l -> l.getModel().getSize() > 0
                    && l.getModel().getElementAt(0) instanceof String);
            List<Integer> indices = new ArrayList<>();
            for (int i = 0; i < list.getModel().getSize(); i++) {
                if (Arrays.asList(names).contains(list.getModel().getElementAt(i))) {
                    indices.add(i);
                }
            }
            list.setSelectedIndices(indices.stream().mapToInt(Integer::intValue).toArray());
        });
    }

    /** A message box once it shows: its text, then it is closed with the button. */
    static String answerMessage(String buttonText) throws Exception {
        JDialog box = waitForWindow(JDialog.class, d -> find(d, JOptionPane.class) != null);
        String text = onEdt(() -> String.valueOf(find(box, JOptionPane.class).getMessage()));
        onEdt(() -> TestHost.button(box, buttonText).doClick());
        settle();
        settle();
        return text;
    }

    /** The rows of the class record as shown: "name status", newest first. */
    static List<String> classRecord(MainFrame frame) throws Exception {
        settle();
        return onEdt(() -> {
            ClassQueueHistoryTable table = find(frame.getContentPane(), ClassQueueHistoryTable.class);
            List<String> rows = new ArrayList<>();
            for (int r = 0; r < table.getRowCount(); r++) {
                rows.add(table.getValueAt(r, 1) + " " + table.getValueAt(r, 2));
            }
            return rows;
        });
    }

    /** The newest class record item. */
    static ClassQueueHistoryElement newestItem(MainFrame frame) throws Exception {
        return onEdt(() -> ((ClassQueueHistoryModel) find(frame.getContentPane(), ClassQueueHistoryTable.class)
                .getModel()).getHistoryElement(0));
    }

    /** Whether the seating chart shows the student as logged in (in session, not greyed in italics). */
    static Map<String, Boolean> seatingChartLoggedIn(MainFrame frame) throws Exception {
        settle();
        settle();
        return onEdt(() -> {
            Map<String, Boolean> shown = new LinkedHashMap<>();
            collectLabels(frame.getContentPane(), shown);
            return shown;
        });
    }

    private static void collectLabels(Component c, Map<String, Boolean> shown) {
        if (c instanceof SelectableLabel && c.isShowing()) {
            String text = ((SelectableLabel) c).getLabelText();
            shown.put(text, !find(c, JLabel.class, l -> text.equals(l.getText())).getFont().isItalic());
            return;
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                collectLabels(child, shown);
            }
        }
    }

    /** A file the teacher made. */
    static File file(String name, String content) throws Exception {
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
            DropTarget dropTarget = target.getDropTarget();
            Transferable transferable = new Transferable() {
                public DataFlavor[] getTransferDataFlavors() {
                    return new DataFlavor[] { DataFlavor.javaFileListFlavor };
                }

                public boolean isDataFlavorSupported(DataFlavor flavor) {
                    return DataFlavor.javaFileListFlavor.equals(flavor);
                }

                public Object getTransferData(DataFlavor flavor) {
                    return Arrays.asList(files);
                }
            };
            dropTarget.drop(new DropTargetDropEvent(dropTarget.getDropTargetContext(), new Point(5, 5),
                    DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY_OR_MOVE) {
                private static final long serialVersionUID = 1L;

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

    /** Tools > Send to Class..., the file, then the students (all when none are named), into the top folder. */
    static void sendFile(MainFrame frame, File file, String... students) throws Exception {
        chooseMenu(frame, "Tools", "Send to Class...");
        SimpleWizardDialog wizard = waitForWizard();
        onEdt(() -> {
            JFileChooser chooser = find(wizard, JFileChooser.class);
            chooser.setCurrentDirectory(file.getParentFile());
            chooser.setSelectedFiles(new File[] { file });
        });
        next(wizard);
        onEdt(() -> find(wizard, HandheldFolderComboBox.class).getEditor().setItem("/"));
        if (students.length > 0) {
            chooseStudents(wizard, students);
        }
        next(wizard);
    }
}
