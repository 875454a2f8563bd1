package com.ti.et.classws;

import static com.ti.et.launcher.TestHost.find;
import static com.ti.et.launcher.TestHost.onEdt;
import static com.ti.et.launcher.TestHost.settle;
import static com.ti.et.launcher.TestHost.waitForWindow;

import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryModel;
import com.ti.eps.nav.host.model.queue.ParticipantStatus;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.Roster;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.app.nav.NavigatorApplication.ClassActionsButton;
import com.ti.et.app.nav.view.ClassPicker;
import com.ti.et.classws.gui.classrecord.ClassQueueHistoryTable;
import com.ti.et.classws.gui.roster.ColoredIconLabel;
import com.ti.et.classws.gui.roster.SeatingChart;
import com.ti.et.classws.gui.roster.SelectableLabel;
import com.ti.et.classws.gui.utilities.GuiUtils;
import com.ti.et.classws.gui.wizards.HandheldFolderComboBox;
import com.ti.et.classws.gui.wizards.SimpleWizardDialog;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.launcher.TestHost;
import com.ti.et.navnetcommproxy.NavNetCommProxy;
import com.ti.et.phoenix.app.view.MainFrame;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.text.JTextComponent;

/** What the class record tests do as a teacher would: menus, the wizards, the class record rows, the seating chart. */
final class ClassRecordJobsTestSupport {

    /** Handhelds keep their files between runs: user names of this run are new ones. */
    static final String RUN = Long.toString(System.nanoTime() % 1_000_000L, 36);

    private static final String NEXT = "dialogSimpleWizardDialogNextButton";

    private ClassRecordJobsTestSupport() {
    }

    static String user(String name) {
        return name + RUN;
    }

    static Person student(String name) {
        return Roster.getInstance().getStudentById(user(name));
    }

    /** Waits on the event thread (up to 5 s) for a value that passes the test; the last value otherwise. */
    static <T> T waitFor(Callable<T> value, Predicate<T> test) throws Exception {
        T last = null;
        for (int i = 0; i < 100; i++) {
            last = onEdt(value);
            if (test.test(last)) {
                return last;
            }
            Thread.sleep(50);
        }
        return last;
    }

    /** The menu item at the path (menu, submenus..., item) of the menu bar (on the event thread). */
    static JMenuItem menuItem(MainFrame frame, String... path) {
        JMenuBar bar = frame.getJMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++) {
            JMenu menu = bar.getMenu(i);
            if (menu != null && path[0].equals(menu.getText())) {
                return itemAt(menu, path, 1);
            }
        }
        return null;
    }

    private static JMenuItem itemAt(JMenu menu, String[] path, int index) {
        for (int j = 0; j < menu.getItemCount(); j++) {
            JMenuItem item = menu.getItem(j);
            if (item != null && path[index].equals(item.getText())) {
                return index == path.length - 1 ? item : itemAt((JMenu) item, path, index + 1);
            }
        }
        return null;
    }

    /** The texts of the enabled items of the menu, once the pending enable updates ran. */
    static List<String> enabledItems(MainFrame frame, String menuText) throws Exception {
        Thread.sleep(400);
        settle();
        return onEdt(() -> {
            List<String> texts = new ArrayList<>();
            JMenuBar bar = frame.getJMenuBar();
            for (int i = 0; i < bar.getMenuCount(); i++) {
                JMenu menu = bar.getMenu(i);
                for (int j = 0; menu != null && menuText.equals(menu.getText()) && j < menu.getItemCount(); j++) {
                    if (menu.getItem(j) != null && menu.getItem(j).isEnabled()) {
                        texts.add(menu.getItem(j).getText());
                    }
                }
            }
            return texts;
        });
    }

    /** Chooses the menu item when it is enabled, without waiting for what it opens. */
    static void chooseMenu(MainFrame frame, String... path) throws Exception {
        JMenuItem item = waitFor(() -> menuItem(frame, path), i -> i != null && i.isEnabled());
        if (item == null || !item.isEnabled()) {
            throw new AssertionError(String.join(" > ", path) + (item == null ? " is missing" : " is disabled"));
        }
        TestHost.later(item::doClick);
    }

    /** Chooses the menu item and waits for what it does. */
    static void choose(MainFrame frame, String... path) throws Exception {
        chooseMenu(frame, path);
        settle();
        settle();
    }

    static <T extends Component> T named(Component root, Class<T> type, String name) {
        return find(root, type, c -> name.equals(c.getName()));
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

    /** Class > Add Classes..., by hand: the class, then its students (first name, last name, user name of this run). */
    static ClassPeriod makeClass(MainFrame frame, String className, String... students) throws Exception {
        chooseMenu(frame, "Class", "Add Classes...");
        JDialog wizard = waitForWindow(JDialog.class,
                d -> named(d, AbstractButton.class, "CancelButtonActionCommand") != null);
        click(wizard, "NextButtonActionCommand");
        type(wizard, "dialogAddClassClassName", className);
        onEdt(() -> named(wizard, AbstractButton.class, "dialogAddClassAddButton").doClick());
        click(wizard, "NextButtonActionCommand");
        click(wizard, "NextButtonActionCommand");
        for (int i = 0; i < students.length; i += 2) {
            if (i > 0) {
                click(wizard, "AddStudentButtonActionCommand");
            }
            type(wizard, "editStudentDialogFirstNameField", students[i]);
            type(wizard, "editStudentDialogLastNameField", students[i + 1]);
            type(wizard, "editStudentDialogUserNameField", user(students[i].toLowerCase()));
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

    /** Picks the class and clicks Begin Class. */
    static void beginClass(MainFrame frame, String className) throws Exception {
        pickClass(frame, className);
        AbstractButton button = onEdt(() -> find(frame.getContentPane(), ClassActionsButton.class));
        waitFor(() -> button.isEnabled() && "Begin Class".equals(button.getText()), ok -> ok);
        onEdt(() -> button.doClick());
        settle();
        settle();
    }

    /** Clicks End Class when a class is in session. */
    static void endClass(MainFrame frame) throws Exception {
        if (ClassSession.getCurrent() != null) {
            AbstractButton button = onEdt(() -> find(frame.getContentPane(), ClassActionsButton.class));
            onEdt(() -> button.doClick());
            settle();
            settle();
        }
    }

    /** The send, collect or delete wizard once it shows. */
    static SimpleWizardDialog waitForWizard() throws Exception {
        return waitForWindow(SimpleWizardDialog.class, d -> true);
    }

    static void next(SimpleWizardDialog wizard) throws Exception {
        click(wizard, NEXT);
        settle();
    }

    /** In the students step of a wizard: the Students button, then only these students ("Last, First"). */
    static void chooseStudents(SimpleWizardDialog wizard, String... names) throws Exception {
        onEdt(() -> find(wizard, JToggleButton.class, b -> b.getText() != null && b.getText().contains("Students")).doClick());
        onEdt(() -> {
            @SuppressWarnings("unchecked")
            JList<Object> list = find(wizard, JList.class, l -> l.getModel().getSize() > 0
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

    /** Tools > Send to Class...: the files, into the top folder, to the whole class or to these students. */
    static void sendFiles(MainFrame frame, List<File> files, String... students) throws Exception {
        chooseMenu(frame, "Tools", "Send to Class...");
        SimpleWizardDialog wizard = waitForWizard();
        onEdt(() -> {
            JFileChooser chooser = find(wizard, JFileChooser.class);
            chooser.setCurrentDirectory(files.get(0).getParentFile());
            chooser.setSelectedFiles(files.toArray(new File[0]));
        });
        next(wizard);
        onEdt(() -> find(wizard, HandheldFolderComboBox.class).getEditor().setItem("/"));
        if (students.length > 0) {
            chooseStudents(wizard, students);
        }
        next(wizard);
    }

    /** Tools > Collect from Class...: the recently sent file, from the whole class. */
    static void collect(MainFrame frame, String fileName) throws Exception {
        chooseMenu(frame, "Tools", "Collect from Class...");
        SimpleWizardDialog wizard = waitForWizard();
        onEdt(() -> {
            @SuppressWarnings("unchecked")
            JList<Object> recent = find(wizard, JList.class, l -> l.getModel().getSize() > 0);
            for (int i = 0; i < recent.getModel().getSize(); i++) {
                if (fileName.equals(String.valueOf(recent.getModel().getElementAt(i)))) {
                    recent.setSelectedIndex(i);
                }
            }
        });
        next(wizard);
        next(wizard);
    }

    static ClassQueueHistoryTable table(MainFrame frame) throws Exception {
        return onEdt(() -> find(frame.getContentPane(), ClassQueueHistoryTable.class));
    }

    /** The rows of the class record as shown: "name status", newest first. */
    static List<String> classRecord(MainFrame frame) throws Exception {
        settle();
        ClassQueueHistoryTable table = table(frame);
        return onEdt(() -> {
            List<String> rows = new ArrayList<>();
            for (int r = 0; r < table.getRowCount(); r++) {
                rows.add(table.getValueAt(r, 1) + " " + table.getValueAt(r, 2));
            }
            return rows;
        });
    }

    /** The class record item shown under the name. */
    static ClassQueueHistoryElement item(MainFrame frame, String name) throws Exception {
        ClassQueueHistoryTable table = table(frame);
        return onEdt(() -> {
            for (int r = 0; r < table.getRowCount(); r++) {
                if (name.equals(String.valueOf(table.getValueAt(r, 1)))) {
                    return ((ClassQueueHistoryModel) table.getModel()).getHistoryElement(r);
                }
            }
            throw new AssertionError("no class record item " + name);
        });
    }

    /** Clicks the rows of the items (ctrl-click for the second and more), as the teacher selects them. */
    static void selectItems(MainFrame frame, String... names) throws Exception {
        ClassQueueHistoryTable table = table(frame);
        onEdt(() -> {
            table.clearSelection();
            for (String name : names) {
                for (int r = 0; r < table.getRowCount(); r++) {
                    if (name.equals(String.valueOf(table.getValueAt(r, 1)))) {
                        table.changeSelection(r, 1, true, false);
                    }
                }
            }
        });
        settle();
    }

    /** Double-click on the item's row (what opens its properties), without waiting for the dialog. */
    static void doubleClick(MainFrame frame, String name) throws Exception {
        selectItems(frame, name);
        ClassQueueHistoryTable table = table(frame);
        TestHost.later(() -> {
            int row = -1;
            for (int r = 0; r < table.getRowCount(); r++) {
                if (name.equals(String.valueOf(table.getValueAt(r, 1)))) {
                    row = r;
                }
            }
            Rectangle cell = table.getCellRect(row, 1, true);
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                    cell.x + 2, cell.y + 2, 2, false, MouseEvent.BUTTON1));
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

    /** A file the teacher made. */
    static File file(String name, String content) throws Exception {
        File folder = Files.createTempDirectory("teacher-files").toFile();
        File file = new File(folder, name);
        Files.writeString(file.toPath(), content);
        return file;
    }

    static INodeID handheld(String name) {
        return NavNetCommProxy.getInstance().findNode(user(name));
    }

    /** What the student's handheld holds: path -> text. */
    static Map<String, String> handheldFiles(String name) throws Exception {
        NavNetCommProxy network = NavNetCommProxy.getInstance();
        INodeID node = handheld(name);
        Map<String, String> files = new LinkedHashMap<>();
        for (String path : network.getFilesOnNode(node)) {
            File copy = File.createTempFile("handheld", ".tns");
            network.getFileFromNode(node, path, copy.getAbsolutePath());
            files.put(path, Files.readString(copy.toPath()));
        }
        return files;
    }

    /** The student saves work on the handheld (the file at the path now holds the text). */
    static void studentSaves(String name, String path, String text) throws Exception {
        File work = File.createTempFile("work", ".tns");
        Files.writeString(work.toPath(), text);
        NavNetCommProxy.getInstance().sendFileToNode(handheld(name), work.getAbsolutePath(), path);
    }

    /** The file the class record keeps for the student under the item. */
    static String keptText(ClassQueueHistoryElement item, String name) throws Exception {
        File copy = File.createTempFile("kept", ".tns");
        item.retrieveParticipantFile(student(name), copy.getAbsolutePath());
        return Files.readString(copy.toPath());
    }

    /** The seating chart label of the student (shown by first name). */
    static SelectableLabel label(MainFrame frame, String firstName) throws Exception {
        return onEdt(() -> find(find(frame.getContentPane(), SeatingChart.class), SelectableLabel.class,
                l -> firstName.equals(l.getLabelText())));
    }

    /** The status the mark of the student's handheld icon in the seating chart shows (its colour), null: none. */
    static ParticipantStatus statusMark(MainFrame frame, String firstName) throws Exception {
        settle();
        SelectableLabel label = label(frame, firstName);
        return onEdt(() -> {
            ImageIcon icon = (ImageIcon) find(label, ColoredIconLabel.class).getIcon();
            BufferedImage image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
            icon.paintIcon(null, image.getGraphics(), 0, 0);
            int s = image.getWidth();
            int d = Math.max(5, s * 3 / 8);
            Color mark = new Color(image.getRGB(s - d + (d - 1) / 2, s - d + (d - 1) / 2));
            for (ParticipantStatus status : ParticipantStatus.values()) {
                if (mark.equals(GuiUtils.colorForStatus(status)) && status != ParticipantStatus.FOLDER_STRUCTURE_NOT_SUPPORTED_ERROR) {
                    return status;
                }
            }
            return null;
        });
    }

    /** A left click on the student's label in the seating chart: selects the student. */
    static void clickStudent(MainFrame frame, String firstName) throws Exception {
        SelectableLabel label = label(frame, firstName);
        for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED }) {
            onEdt(() -> label.dispatchEvent(new MouseEvent(label, id, System.currentTimeMillis(), 0, 5, 5, 1, false,
                    MouseEvent.BUTTON1)));
        }
        settle();
    }

    /** Right click on the student's label: the roster's context menu. */
    static JPopupMenu contextMenu(MainFrame frame, String firstName) throws Exception {
        SelectableLabel label = label(frame, firstName);
        onEdt(() -> label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0,
                5, 5, 1, true, MouseEvent.BUTTON3)));
        return waitFor(() -> {
            for (MenuElement e : MenuSelectionManager.defaultManager().getSelectedPath()) {
                if (e instanceof JPopupMenu && ((JPopupMenu) e).isShowing()) {
                    return (JPopupMenu) e;
                }
            }
            for (Window w : Window.getWindows()) {
                JPopupMenu p = find(w, JPopupMenu.class);
                if (p != null) {
                    return p;
                }
            }
            return null;
        }, p -> p != null);
    }
}
