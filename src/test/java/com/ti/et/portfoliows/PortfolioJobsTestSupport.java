package com.ti.et.portfoliows;

import com.ti.eps.nav.host.DeviceFileSelection;
import com.ti.eps.nav.host.RecentFileSelection;
import com.ti.eps.nav.host.actionSupport.SendableToClassList;
import com.ti.eps.nav.host.gui.selection.ClassPeriodSelection;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.ClassPeriodName;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.PersonName;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.model.roster.UserInfo;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.eps.nav.integration.NavOneHomeFactory;
import com.ti.et.app.nav.NavigatorActionManager;
import com.ti.et.classws.controller.ClassActionManager;
import com.ti.et.classws.gui.classrecord.ClassHistoryPanel;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.launcher.TestHost;
import com.ti.et.navnetcommproxy.NavNetCommProxy;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.view.MainFrame;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.portfoliows.gui.StudentPortfolioTable;
import com.ti.et.portfoliows.view.PortfolioAssignmentsPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * A class of three students made through the program (its roster facade, the host's Begin Class), work sent,
 * answered on the handhelds, collected and saved to the portfolio as the Class workspace does it, and what a teacher
 * does in the Portfolio workspace: menus, the assignments tree, clicks in the class summary.
 */
class PortfolioJobsTestSupport {

    /**
     * First name, last name, user name; the user names address the handhelds.
     */
    static final String[][] STUDENTS = { { "Ann", "Lee", "alee" }, { "Bob", "Diaz", "bdiaz" },
        { "Cara", "Moss", "cmoss" } };

    final MainFrame frame;
    final ClassPeriod period;
    final List<Student> students = new ArrayList<Student>();
    final File folder;

    /** Starts the program, adds the class with the students (first, last and user name each), selects it and begins it. */
    PortfolioJobsTestSupport(String className, String section, String[][] roster) throws Exception {
        this.frame = TestHost.start();
        this.period = addClass(className, section);
        // Holds the documents and exported files of the test; it is not removed at close.
        this.folder = Files.createTempDirectory("port1").toFile();
        // The roster changes and the selection are made on the event thread.
        TestHost.onEdt(() -> {
            for (String[] s : roster) {
                Student student = new Student(new PersonName(s[0], s[1], ""), new UserInfo(s[2], ""),
                    NavCompLocator.getInstance().getNavDataStoreService());
                NavOneHomeFactory.getInstance().getNavActionsFacade().addStudent(List.of(period.getNameString()),
                    student);
            }
            // Selects the class, so Begin Class acts on it.
            NavCompLocator.getInstance().getAppSelectionManager().setSelection(new ClassPeriodSelection(period));
        });
        TestHost.settle();
        // Read back from the class after settling, so the list holds the program's own Student
        // objects.
        students.addAll(period.getStudents());
        // This key toggles the class: the same key ends it later.
        navAction(NavigatorActionManager.BEGIN_END_CLASS_ACTION);
        TestHost.settle();
    }

    /** Starts the program, adds "Algebra 1 P3" with Ann, Bob and Cara, selects the class and begins it. */
    static PortfolioJobsTestSupport begin() throws Exception {
        return new PortfolioJobsTestSupport("Algebra 1", "P3", STUDENTS);
    }

    static ClassPeriod addClass(String name, String section) throws Exception {
        return TestHost.onEdt(() -> {
            ClassPeriod p = new ClassPeriod(new ClassPeriodName(name, section), 1,
                NavCompLocator.getInstance().getNavDataStoreService());
            NavOneHomeFactory.getInstance().getNavActionsFacade().addClassPeriod(p);
            return p;
        });
    }

    static void selectClass(ClassPeriod p) throws Exception {
        TestHost.onEdt(() -> NavCompLocator.getInstance().getAppSelectionManager()
            .setSelection(new ClassPeriodSelection(p)));
        TestHost.settle();
    }

    static PortfolioApplication portfolio() {
        return (PortfolioApplication) Application.getINSTANCE().getAppDelegateManager().getDelegate("portfolio");
    }

    void navAction(String key) throws Exception {
        Action action = Application.getINSTANCE().getAppDelegateManager().getDelegate("nav").getActionManager()
            .getAction(key);
        // Runs the action on the event thread with the frame as its source.
        TestHost.onEdt(() -> action.actionPerformed(new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, key)));
    }

    Student student(String userName) {
        for (Student s : students) {
            if (userName.equals(s.getUserInfo().getUserName())) {
                return s;
            }
        }
        // An unknown user name fails the test.
        throw new AssertionError("no student " + userName);
    }

    Person[] persons(String... userNames) {
        // No names means every student, as send and collect use it.
        if (userNames.length == 0) {
            return students.toArray(new Person[0]);
        }
        List<Person> list = new ArrayList<Person>();
        for (String u : userNames) {
            list.add(student(u));
        }
        return list.toArray(new Person[0]);
    }

    // ---- documents and the handhelds

    static Document.Question choice(String text, String choices, String correct) {
        // "Paris|Rome" gives [Paris, Rome]; the bar is escaped because split takes a regex.
        return new Document.Question("MULTIPLE_CHOICE_SINGLE", text, Arrays.asList(choices.split("\\|")), correct);
    }

    static Document.Question open(String text, String correct) {
        return new Document.Question("OPEN_RESPONSE", text, new ArrayList<String>(), correct);
    }

    /** A document with these questions, one a page, as the document engine writes one. */
    File document(String name, Document.Question... questions) throws Exception {
        File file = new File(folder, name);
        Document.writeQuestionDocument(file, name, Arrays.asList(questions));
        return file;
    }

    /** Sends the file to the students (all when none named), as the Send to Class wizard's Finish does. */
    ClassQueueHistoryElement send(File file, String... userNames) throws Exception {
        // Sends to the handheld's root folder; one file gives one history element, which is
        // returned.
        List<ClassQueueHistoryElement> sent = TestHost.onEdt(() -> ClassQueueHistoryElement.sendFiles(
            new SendableToClassList(List.of(file), period), "/", persons(userNames), false));
        TestHost.settle();
        return sent.get(0);
    }

    /** The student answers question n (page n) of the document on the handheld. */
    void answer(String userName, String fileName, int question, String answer) throws Exception {
        // Question n goes on page n: question 2 writes "page.1.2.q.1.answer".
        answerOnHandheld(userName, fileName, "page.1." + question + ".q.1.answer", answer);
    }

    /** The student works on the handheld: the answer goes into the handheld's copy of the document. */
    void answerOnHandheld(String userName, String fileName, String answerKey, String answer) throws Exception {
        NavNetCommProxy proxy = NavNetCommProxy.getInstance();
        INodeID node = proxy.findNode(userName);
        File copy = File.createTempFile("handheld", ".tns");
        // Fetches the handheld's copy, adds the answer as one more line and sends it back.
        proxy.getFileFromNode(node, "/" + fileName, copy.getAbsolutePath());
        // A second answer to the same question adds another line; earlier lines stay.
        Files.write(copy.toPath(), (answerKey + "=" + answer + "\n").getBytes(StandardCharsets.ISO_8859_1),
            StandardOpenOption.APPEND);
        proxy.sendFileToNode(node, copy.getAbsolutePath(), "/" + fileName);
        copy.delete();
    }

    /** Collects the sent file from the students (all when none named), as the Collect wizard's Finish does. */
    ClassQueueHistoryElement collect(ClassQueueHistoryElement sent, String... userNames) throws Exception {
        // Collects the file of the send event; the single history element made is returned.
        List<ClassQueueHistoryElement> collected = TestHost.onEdt(() -> ClassQueueHistoryElement.collectFiles(
            new DeviceFileSelection[] { RecentFileSelection.createInstanceForEventInClassPeriod(sent, null) },
            persons(userNames), false, false));
        TestHost.settle();
        return collected.get(0);
    }

    ClassHistoryPanel classHistoryPanel() {
        return (ClassHistoryPanel) frame.getPerspectiveManager().getPerspective("classroom")
            .getPanel("classhistorypanel");
    }

    /** Window > Class, and selects the item in the class record. */
    void selectInClassRecord(ClassQueueHistoryElement item) throws Exception {
        TestHost.onEdt(() -> {
            frame.getPerspectiveManager().switchPerspective("classroom");
            JTable table = classHistoryPanel().getClassQueueHistoryTable();
            // Selects row after row until one holds the item's event; if none matches, the last
            // row stays selected.
            for (int row = 0; row < table.getRowCount(); row++) {
                table.getSelectionModel().setSelectionInterval(row, row);
                if (classHistoryPanel().getSelectedClassHistoryRecords()[0].getClassEventID() == item
                        .getClassEventID()) {
                    break;
                }
            }
        });
    }

    /** The Class workspace's action (as its menu item does), without waiting for a dialog it opens. */
    void classAction(String key) throws Exception {
        Action action = Application.getINSTANCE().getAppDelegateManager().getDelegate("classroom")
            .getActionManager().getAction(key);
        // Posted without waiting, so a modal dialog the action opens does not block the test
        // thread.
        TestHost.later(() -> action.actionPerformed(new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, key)));
    }

    /** Selects the item in the class record and chooses File > Save to Portfolio; returns the dialog shown. */
    JDialog saveToPortfolio(ClassQueueHistoryElement item) throws Exception {
        selectInClassRecord(item);
        classAction(ClassActionManager.SAVE_SELECTED_ACTION);
        // The dialog is found by its component name.
        JDialog dialog = TestHost.waitForWindow(JDialog.class, d -> "dlgSaveToPortfolio".equals(d.getName()));
        // once opened, the dialog shows itself again when its name field has not got the focus: let it do so first
        Thread.sleep(500);
        TestHost.settle();
        TestHost.settle();
        // Waits until that same dialog shows again.
        return TestHost.waitForWindow(JDialog.class, d -> d == dialog);
    }

    /** Selects the item in the class record, File > Save to Portfolio, as a new column of this name. */
    void saveAsNewColumn(ClassQueueHistoryElement item, String name) throws Exception {
        JDialog dialog = saveToPortfolio(item);
        TestHost.onEdt(() -> {
            // The name is set and Save clicked in one event-thread step.
            TestHost.named(dialog, JTextField.class, "fldPortfolioName").setText(name);
            TestHost.button(dialog, "Save").doClick();
        });
        // Saving is done once the dialog has closed.
        waitFor(() -> !dialog.isShowing());
        TestHost.settle();
    }

    /**
     * "Quiz" (question 1: multiple choice, 1 point; question 2: open response, 2 points) sent to the class, answered
     * (Ann: both right, Bob: the first right, Cara: none right), collected and saved to the portfolio.
     */
    ClassQueueHistoryElement quiz() throws Exception {
        File quiz = document("Quiz.tns", choice("Capital of France?", "Paris|Rome", "1"),
            open("A prime number below 4?", "2|3"));
        ClassQueueHistoryElement sent = send(quiz);
        answer("alee", "Quiz.tns", 1, "choice(1)");
        answer("alee", "Quiz.tns", 2, "text(\"3\")");
        answer("bdiaz", "Quiz.tns", 1, "choice(1)");
        answer("bdiaz", "Quiz.tns", 2, "text(\"9\")");
        answer("cmoss", "Quiz.tns", 1, "choice(2)");
        answer("cmoss", "Quiz.tns", 2, "text(\"4\")");
        // Collected from every student.
        ClassQueueHistoryElement collected = collect(sent);
        saveAsNewColumn(collected, "Quiz");
        return collected;
    }

    /** "Homework" (one open question) sent to the class, answered by Ann (right) and Bob (wrong), collected from them. */
    ClassQueueHistoryElement homework() throws Exception {
        ClassQueueHistoryElement sent = send(document("Homework.tns", open("2 + 2 =", "4")));
        answer("alee", "Homework.tns", 1, "text(\"4\")");
        answer("bdiaz", "Homework.tns", 1, "text(\"5\")");
        // Kept for homeworkItem.
        homework = collect(sent, "alee", "bdiaz");
        saveAsNewColumn(homework, "Homework");
        return homework;
    }

    private ClassQueueHistoryElement homework;

    /**
     * Null until homework() has run.
     */
    ClassQueueHistoryElement homeworkItem() {
        return homework;
    }

    // ---- the Portfolio workspace

    /** Window > Portfolio; the class summary once it shows. */
    StudentPortfolioTable showPortfolio() throws Exception {
        TestHost.onEdt(() -> frame.getPerspectiveManager().switchPerspective("portfolio"));
        // Settles twice, so the work of the perspective switch finishes before the table is looked
        // up.
        TestHost.settle();
        TestHost.settle();
        return summary();
    }

    StudentPortfolioTable summary() throws Exception {
        // The first class summary table in the frame's content pane.
        return TestHost.onEdt(() -> TestHost.find(frame.getContentPane(), StudentPortfolioTable.class));
    }

    PortfolioAssignmentsPanel assignments() {
        return (PortfolioAssignmentsPanel) portfolio().getPerspective().getPanel("assignmentsPanel");
    }

    /**
     * The class summary as the teacher sees it, cell texts as drawn: the header row (Student, the assignments,
     * Average), the Class Average row, the Date row, then one row per student, top to bottom.
     */
    static List<List<String>> grid(StudentPortfolioTable table) throws Exception {
        return TestHost.onEdt(() -> {
            JTable grades = table.getStudentsGradesTable();
            JTable names = namesTable(table);
            // Tables are told apart by class name and by whether their model is the Average
            // column's: info has the assignments' rows, averageHeader the Average column's,
            // average the students' averages.
            JTable info = TestHost.find(table, JTable.class, t -> kind(t, "EventsInfoTable", false));
            JTable averageHeader = TestHost.find(table, JTable.class, t -> kind(t, "EventsInfoTable", true));
            JTable average = TestHost.find(table, JTable.class, t -> kind(t, "StudentsGradesTable", true));
            List<List<String>> rows = new ArrayList<List<String>>();
            List<String> header = new ArrayList<String>();
            header.add("Student");
            for (int c = 0; c < grades.getColumnCount(); c++) {
                header.add(String.valueOf(grades.getColumnModel().getColumn(c).getHeaderValue()));
            }
            header.add("Average");
            rows.add(header);
            // Row 0 of the info table is the actions row, so Class Average is row 1 and Date row
            // 2.
            for (int infoRow = 1; infoRow <= 2; infoRow++) {
                List<String> row = new ArrayList<String>();
                row.add(infoRow == 1 ? "Class Average" : "Date");
                for (int c = 0; c < info.getColumnCount(); c++) {
                    row.add(text(info, infoRow, c));
                }
                row.add(text(averageHeader, infoRow, 0));
                rows.add(row);
            }
            for (int r = 0; r < grades.getRowCount(); r++) {
                List<String> row = new ArrayList<String>();
                row.add(text(names, r, 0));
                for (int c = 0; c < grades.getColumnCount(); c++) {
                    row.add(text(grades, r, c));
                }
                row.add(text(average, r, 0));
                rows.add(row);
            }
            return rows;
        });
    }

    private static boolean kind(JTable t, String tableClass, boolean averageColumn) {
        // True only for a table of that class whose model matches averageColumn.
        return t.getClass().getSimpleName().equals(tableClass)
            && averageColumn == t.getModel().getClass().getSimpleName().equals("AverageCustomTableModelSubset");
    }

    /** The text drawn in the cell. */
    static String text(JTable t, int row, int column) {
        // The renderer as prepared gives the text as drawn, such as "50%"; a non-label renderer or
        // null text gives "".
        Component c = t.prepareRenderer(t.getCellRenderer(row, column), row, column);
        String text = c instanceof javax.swing.JLabel ? ((javax.swing.JLabel) c).getText() : "";
        return text == null ? "" : text.trim();
    }

    /** The rows of the class summary as shown: the students' display names, top to bottom. */
    List<String> rowsShown(StudentPortfolioTable table) throws Exception {
        return TestHost.onEdt(() -> {
            JTable grades = table.getStudentsGradesTable();
            JTable names = namesTable(table);
            List<String> rows = new ArrayList<String>();
            for (int row = 0; row < grades.getRowCount(); row++) {
                rows.add(text(names, row, 0));
            }
            return rows;
        });
    }

    private static JTable namesTable(StudentPortfolioTable table) {
        return TestHost.find(table, JTable.class, t -> t.getClass().getSimpleName().equals("StudentsInfoTable"));
    }

    /** Clicks the student's cell of the assignment column in the class summary. */
    void clickCell(StudentPortfolioTable table, String columnName, String firstName) throws Exception {
        TestHost.onEdt(() -> {
            JTable grades = table.getStudentsGradesTable();
            int row = -1;
            // Stops at the first student with that first name.
            for (int r = 0; r < grades.getRowCount() && row < 0; r++) {
                row = firstName.equals(text(namesTable(table), r, 0)) ? r : -1;
            }
            int col = -1;
            // With no break, the last column of that name wins.
            for (int c = 0; c < grades.getColumnCount(); c++) {
                if (columnName.equals(grades.getColumnName(c))) {
                    col = c;
                }
            }
            // Either name not found fails the test.
            if (row < 0 || col < 0) {
                throw new AssertionError("no cell " + columnName + "/" + firstName);
            }
            click(grades, grades.getCellRect(row, col, true), MouseEvent.BUTTON1);
        });
        TestHost.settle();
    }

    /** Clicks the column's cell of the actions row (the row under the headers) and gives the popup menu shown. */
    JPopupMenu actionsRowPopup(StudentPortfolioTable table, String columnName) throws Exception {
        TestHost.onEdt(() -> {
            // The info table that has this column.
            JTable info = TestHost.find(table, JTable.class, t -> t.getClass().getSimpleName()
                .equals("EventsInfoTable") && columnIndex(t, columnName) >= 0);
            // Row 0 is the actions row.
            click(info, info.getCellRect(0, columnIndex(info, columnName), true), MouseEvent.BUTTON1);
        });
        TestHost.settle();
        return TestHost.onEdt(TestHost::popupMenu);
    }

    private static int columnIndex(JTable t, String name) {
        for (int c = 0; c < t.getColumnCount(); c++) {
            if (name.equals(t.getColumnName(c))) {
                return c;
            }
        }
        return -1;
    }

    static void click(Component target, Rectangle cell, int button) {
        // The centre of the cell: a cell at x 100, width 80 is clicked at x 140.
        int x = cell.x + cell.width / 2;
        int y = cell.y + cell.height / 2;
        long now = System.currentTimeMillis();
        // BUTTON1 gets its own mask; any other button gets BUTTON3's.
        int mask = button == MouseEvent.BUTTON1 ? InputEvent.BUTTON1_DOWN_MASK : InputEvent.BUTTON3_DOWN_MASK;
        // Press, release and click at the same time with click count 1; only the press carries the
        // button mask.
        target.dispatchEvent(new MouseEvent(target, MouseEvent.MOUSE_PRESSED, now, mask, x, y, 1, false, button));
        target.dispatchEvent(new MouseEvent(target, MouseEvent.MOUSE_RELEASED, now, 0, x, y, 1, false, button));
        target.dispatchEvent(new MouseEvent(target, MouseEvent.MOUSE_CLICKED, now, 0, x, y, 1, false, button));
    }

    /** The item of the popup menu with this text. */
    static JMenuItem item(JPopupMenu popup, String text) {
        // Searches only the popup's direct items, not submenus.
        for (Component c : popup.getComponents()) {
            if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) {
                return (JMenuItem) c;
            }
        }
        throw new AssertionError("no popup item " + text);
    }

    /** The menu item of the workspace's menu bar at this path (menu, submenus..., item); submenus are opened. */
    JMenuItem menuItem(String... path) throws Exception {
        return TestHost.onEdt(() -> {
            JMenuBar bar = frame.getJMenuBar();
            JMenu menu = null;
            // getMenu gives null for a component that is no menu; if two menus share a name, the
            // last wins.
            for (int i = 0; i < bar.getMenuCount(); i++) {
                if (bar.getMenu(i) != null && path[0].equals(bar.getMenu(i).getText())) {
                    menu = bar.getMenu(i);
                }
            }
            if (menu == null) {
                throw new AssertionError("no menu " + path[0]);
            }
            JMenuItem found = menu;
            for (int p = 1; p < path.length; p++) {
                // Every path element but the last must be a menu, or the cast throws.
                JMenu current = (JMenu) found;
                current.setSelected(true); // as the menu opens: its listeners bring the items up to date
                found = null;
                for (Component c : current.getMenuComponents()) {
                    if (c instanceof JMenuItem && path[p].equals(((JMenuItem) c).getText())) {
                        found = (JMenuItem) c;
                    }
                }
                // Closed again before the next path element.
                current.setSelected(false);
                if (found == null) {
                    throw new AssertionError("no menu item " + String.join(" > ", path));
                }
            }
            return found;
        });
    }

    /** Whether the menu item at this path shows its check mark. */
    boolean checked(String... path) throws Exception {
        JMenuItem item = menuItem(path);
        return TestHost.onEdt(item::isSelected);
    }

    /** Chooses the menu item (without waiting for a modal dialog it opens). */
    void choose(String... path) throws Exception {
        JMenuItem item = menuItem(path);
        // doClick does nothing on a disabled item, so the test fails here with the path instead.
        if (!TestHost.onEdt(item::isEnabled)) {
            throw new AssertionError(String.join(" > ", path) + " is disabled");
        }
        // Posted without waiting, so a modal dialog the item opens does not block the test thread.
        TestHost.later(item::doClick);
    }

    /** A dialog of the program showing this text, once it shows. */
    static JDialog waitForDialogWith(String text) throws Exception {
        try {
            return TestHost.waitForWindow(JDialog.class, d -> containsText(d, text));
        } catch (AssertionError e) {
            // On timeout, the message lists the windows showing and their option pane messages.
            StringBuilder shown = new StringBuilder();
            for (Window w : Window.getWindows()) {
                if (w.isShowing()) {
                    javax.swing.JOptionPane pane = TestHost.find(w, javax.swing.JOptionPane.class);
                    shown.append(w.getClass().getSimpleName()).append(' ').append(w.getName())
                        .append(pane == null ? "" : " " + pane.getMessage()).append("; ");
                }
            }
            throw new AssertionError("no dialog with \"" + text + "\"; showing: " + shown);
        }
    }

    static boolean containsText(Component root, String text) {
        // String.valueOf turns null text into "null" instead of throwing.
        if (root instanceof javax.swing.JLabel && String.valueOf(((javax.swing.JLabel) root).getText()).contains(text)) {
            return true;
        }
        // An option pane's message may be a plain string with no label, so it is checked directly.
        if (root instanceof javax.swing.JOptionPane
                && String.valueOf(((javax.swing.JOptionPane) root).getMessage()).contains(text)) {
            return true;
        }
        // Searches all nested components.
        if (root instanceof Container) {
            for (Component c : ((Container) root).getComponents()) {
                if (containsText(c, text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static void waitFor(BooleanSupplier condition) throws Exception {
        // 200 tries of 50 ms: at least 10 s before the test fails.
        for (int i = 0; i < 200; i++) {
            boolean[] ok = new boolean[1];
            // Checks the condition on the event thread; the array carries the result out of the
            // lambda.
            TestHost.onEdt(() -> ok[0] = condition.getAsBoolean());
            if (ok[0]) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("condition not met in 10 s");
    }

    void close() throws Exception {
        TestHost.onEdt(() -> {
            // Disposes every window of the JVM.
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }
}
