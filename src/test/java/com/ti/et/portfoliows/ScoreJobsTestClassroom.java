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
import com.ti.et.portfoliows.model.AssignmentStudentPortfolioItem;
import com.ti.et.portfoliows.model.PortfolioItemGroup;
import com.ti.et.portfoliows.model.PortfolioTableModel;
import com.ti.et.portfoliows.table.PortfolioSingleAssignmentTable;
import com.ti.et.portfoliows.view.PortfolioAssignmentsPanel;
import com.ti.et.portfoliows.view.PortfolioPerspective;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * A class of three students made through the program (its roster facade, the host's Begin Class), with the files and
 * quick polls its tests need: the shared setting of the ScoreJobsTest classes.
 */
final class ScoreJobsTestClassroom {

    static final String[][] STUDENTS = { { "Maya", "Lopez", "mlopez" }, { "Ben", "Carter", "bcarter" },
        { "Aisha", "Khan", "akhan" } };

    final MainFrame frame;
    final ClassPeriod period;
    final List<Student> students = new ArrayList<Student>();

    private ScoreJobsTestClassroom(MainFrame frame, ClassPeriod period) {
        this.frame = frame;
        this.period = period;
    }

    /** Starts the program, adds "Geometry P2" and its students, selects the class and begins it. */
    static ScoreJobsTestClassroom begin() throws Exception {
        System.setProperty("ResponseSimulator", "1");
        MainFrame frame = TestHost.start();
        ClassPeriod period = TestHost.onEdt(() -> {
            ClassPeriod p = new ClassPeriod(new ClassPeriodName("Geometry", "P2"), 1,
                NavCompLocator.getInstance().getNavDataStoreService());
            NavOneHomeFactory.getInstance().getNavActionsFacade().addClassPeriod(p);
            return p;
        });
        ScoreJobsTestClassroom room = new ScoreJobsTestClassroom(frame, period);
        TestHost.onEdt(() -> {
            for (String[] s : STUDENTS) {
                Student student = new Student(new PersonName(s[0], s[1], ""), new UserInfo(s[2], ""),
                    NavCompLocator.getInstance().getNavDataStoreService());
                NavOneHomeFactory.getInstance().getNavActionsFacade().addStudent(Collections.singletonList(
                    period.getNameString()), student);
            }
            NavCompLocator.getInstance().getAppSelectionManager().setSelection(new ClassPeriodSelection(period));
        });
        TestHost.settle();
        room.students.addAll(period.getStudents());
        room.navAction(NavigatorActionManager.BEGIN_END_CLASS_ACTION);
        TestHost.settle();
        return room;
    }

    Student student(String userName) {
        for (Student s : students) {
            if (userName.equals(s.getUserInfo().getUserName())) {
                return s;
            }
        }
        throw new AssertionError("no student " + userName);
    }

    void navAction(String key) throws Exception {
        Action action = Application.getINSTANCE().getAppDelegateManager().getDelegate("nav").getActionManager()
            .getAction(key);
        TestHost.onEdt(() -> action.actionPerformed(new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, key)));
    }

    static PortfolioApplication portfolio() {
        return (PortfolioApplication) Application.getINSTANCE().getAppDelegateManager().getDelegate("portfolio");
    }

    /**
     * A document with questions, written by the document stand-in's writer as for a quick poll (one page per
     * question); each question is given as type, text, choices ("a|b|c") and the correct answer.
     */
    static File questionDocument(File folder, String name, String... questions) throws Exception {
        List<Document.Question> list = new ArrayList<Document.Question>();
        for (int i = 0; i < questions.length; i += 4) {
            List<String> choices = new ArrayList<String>();
            for (String c : questions[i + 2].split("\\|")) {
                if (!c.isEmpty()) {
                    choices.add(c);
                }
            }
            list.add(new Document.Question(questions[i], questions[i + 1], choices, questions[i + 3]));
        }
        File file = new File(folder, name);
        Document.writeQuestionDocument(file, name, list);
        return file;
    }

    /** Sends the file to every student of the class, as the Send to Class wizard's finish does. */
    ClassQueueHistoryElement send(File file) throws Exception {
        List<ClassQueueHistoryElement> sent = TestHost.onEdt(() -> ClassQueueHistoryElement.sendFiles(
            new SendableToClassList(Collections.singletonList(file), period), "/", persons(), false));
        TestHost.settle();
        return sent.get(0);
    }

    /** The student works on the handheld: the answer goes into the handheld's copy of the document. */
    void answerOnHandheld(String userName, String fileName, String answerKey, String answer) throws Exception {
        NavNetCommProxy proxy = NavNetCommProxy.getInstance();
        INodeID node = proxy.findNode(userName);
        File copy = File.createTempFile("handheld", ".tns");
        proxy.getFileFromNode(node, "/" + fileName, copy.getAbsolutePath());
        Files.write(copy.toPath(), (answerKey + "=" + answer + "\n").getBytes(StandardCharsets.ISO_8859_1),
            StandardOpenOption.APPEND);
        proxy.sendFileToNode(node, copy.getAbsolutePath(), "/" + fileName);
        copy.delete();
    }

    /** Collects the sent file from every student, as the Collect wizard's finish does. */
    ClassQueueHistoryElement collect(ClassQueueHistoryElement sent) throws Exception {
        List<ClassQueueHistoryElement> collected = TestHost.onEdt(() -> ClassQueueHistoryElement.collectFiles(
            new DeviceFileSelection[] { RecentFileSelection.createInstanceForEventInClassPeriod(sent, null) },
            persons(), false, false));
        TestHost.settle();
        return collected.get(0);
    }

    Person[] persons() {
        return students.toArray(new Person[0]);
    }

    /**
     * Tools > Quick Poll: types the question in the host's Quick Poll dialog; each student then answers through
     * the Review workspace's Response Simulator; the poll is stopped. Returns the poll's class record item.
     */
    ClassQueueHistoryElement quickPoll(String question, String choices, String correct, String... userAnswers)
            throws Exception {
        Thread.sleep(1100);     // a poll's document is named after the second it starts
        java.util.Set<Integer> before = new java.util.HashSet<Integer>();
        TestHost.onEdt(() -> {
            for (ClassQueueHistoryElement e : classRecord()) {
                before.add(e.getClassEventID());
            }
        });
        Action poll = Application.getINSTANCE().getAppDelegateManager().getDelegate("nav").getActionManager()
            .getAction(NavigatorActionManager.QUICK_POLL_ACTION);
        TestHost.later(() -> poll.actionPerformed(new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, "poll")));
        JDialog dialog = TestHost.waitForWindow(JDialog.class, d -> TestHost.find(d, JTextArea.class) != null);
        TestHost.onEdt(() -> {
            List<JTextField> fields = all(dialog, JTextField.class);
            fields.get(0).setText(question);
            fields.get(1).setText(correct);
            TestHost.find(dialog, JTextArea.class).setText(choices.replace('|', '\n'));
            TestHost.button(dialog, "OK").doClick();
        });
        JDialog simulator = TestHost.waitForWindow(JDialog.class,
            d -> "Response Simulator for active GUID".equals(d.getTitle()));
        for (int i = 0; i < userAnswers.length; i += 2) {
            String user = userAnswers[i];
            String answer = userAnswers[i + 1];
            TestHost.onEdt(() -> {
                List<JTextField> fields = all(simulator, JTextField.class);
                fields.get(0).setText(user);
                fields.get(1).setText(answer);
                TestHost.button(simulator, "Send").doClick();
            });
            TestHost.settle();
        }
        TestHost.onEdt(() -> simulator.setVisible(false));
        waitFor(() -> pollItem(before) != null && answeredAll(pollItem(before), userAnswers.length / 2));
        navAction(NavigatorActionManager.START_STOP_POLL_ACTION);
        TestHost.settle();
        return TestHost.onEdt(() -> pollItem(before));
    }

    private boolean answeredAll(ClassQueueHistoryElement poll, int count) {
        int answered = 0;
        for (Student s : students) {
            if (poll.getParticipantPoints(s) != null) {
                answered++;
            }
        }
        return answered >= count;
    }

    /** The quick poll item of the class record that was not there before. */
    private ClassQueueHistoryElement pollItem(java.util.Set<Integer> before) {
        for (ClassQueueHistoryElement e : classRecord()) {
            if (e.getAction() == ClassQueueHistoryElement.ACTION_QUICK_POLL && !before.contains(e.getClassEventID())) {
                return e;
            }
        }
        return null;
    }

    /** The items of the class record panel, as listed. */
    List<ClassQueueHistoryElement> classRecord() {
        ClassHistoryPanel panel = classHistoryPanel();
        JTable table = panel.getClassQueueHistoryTable();
        List<ClassQueueHistoryElement> items = new ArrayList<ClassQueueHistoryElement>();
        for (int row = 0; row < table.getRowCount(); row++) {
            table.getSelectionModel().setSelectionInterval(row, row);
            items.add(panel.getSelectedClassHistoryRecords()[0]);
        }
        table.clearSelection();
        return items;
    }

    ClassHistoryPanel classHistoryPanel() {
        return (ClassHistoryPanel) frame.getPerspectiveManager().getPerspective("classroom")
            .getPanel("classhistorypanel");
    }

    /** Selects the item in the class record and chooses File > Save to Portfolio; returns the dialog shown. */
    JDialog saveToPortfolio(ClassQueueHistoryElement item) throws Exception {
        TestHost.onEdt(() -> {
            frame.getPerspectiveManager().switchPerspective("classroom");
            JTable table = classHistoryPanel().getClassQueueHistoryTable();
            for (int row = 0; row < table.getRowCount(); row++) {
                table.getSelectionModel().setSelectionInterval(row, row);
                if (classHistoryPanel().getSelectedClassHistoryRecords()[0] == item
                        || classHistoryPanel().getSelectedClassHistoryRecords()[0].getClassEventID() == item
                            .getClassEventID()) {
                    break;
                }
            }
        });
        Action save = Application.getINSTANCE().getAppDelegateManager().getDelegate("classroom").getActionManager()
            .getAction(ClassActionManager.SAVE_SELECTED_ACTION);
        TestHost.later(() -> save.actionPerformed(new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, "save")));
        JDialog dialog = TestHost.waitForWindow(JDialog.class, d -> "dlgSaveToPortfolio".equals(d.getName()));
        // the dialog shows itself again once opened when its name field has not the focus: let that happen first
        Thread.sleep(300);
        TestHost.settle();
        return TestHost.waitForWindow(JDialog.class, d -> d == dialog);
    }

    /** Saves the item to the portfolio as a new column of this name. */
    void saveAsNewColumn(ClassQueueHistoryElement item, String name) throws Exception {
        JDialog dialog = saveToPortfolio(item);
        TestHost.onEdt(() -> {
            JTextField field = TestHost.find(dialog, JTextField.class, f -> "fldPortfolioName".equals(f.getName()));
            field.setText(name);
            TestHost.button(dialog, "Save").doClick();
        });
        TestHost.settle();
    }

    /** Window > Portfolio; the summary table once it shows. */
    StudentPortfolioTable showPortfolio() throws Exception {
        TestHost.onEdt(() -> frame.getPerspectiveManager().switchPerspective("portfolio"));
        TestHost.settle();
        return TestHost.find(frame.getContentPane(), StudentPortfolioTable.class);
    }

    static PortfolioPerspective perspective() {
        return (PortfolioPerspective) portfolio().getPerspective();
    }

    /** Clicks the assignment in the Assignments tree; its single-assignment grid once it shows. */
    PortfolioSingleAssignmentTable showAssignment(String name) throws Exception {
        StudentPortfolioTable summary = showPortfolio();
        TestHost.onEdt(() -> {
            PortfolioAssignmentsPanel panel = (PortfolioAssignmentsPanel) perspective().getLeftPanel();
            DefaultMutableTreeNode node = panel.getNodeByAssignmentId(column(summary, name).getEventID());
            panel.getAssignmentsTree().setSelectionPath(new TreePath(node.getPath()));
        });
        TestHost.settle();
        return TestHost.onEdt(() -> (PortfolioSingleAssignmentTable) perspective().getPanelArea()
            .getPortfolioPanel().getCurrentTable());
    }

    /** Clicks "All Assignments" in the Assignments tree. */
    StudentPortfolioTable showSummary() throws Exception {
        showPortfolio();
        TestHost.onEdt(() -> {
            PortfolioAssignmentsPanel panel = (PortfolioAssignmentsPanel) perspective().getLeftPanel();
            panel.getAssignmentsTree().setSelectionRow(0);
        });
        TestHost.settle();
        return TestHost.onEdt(() -> (StudentPortfolioTable) perspective().getPanelArea().getPortfolioPanel()
            .getCurrentTable());
    }

    /** The grades table of the summary and the cell (view row, column) of the student in the column. */
    int[] summaryCell(StudentPortfolioTable summary, String columnName, String userName) throws Exception {
        return TestHost.onEdt(() -> {
            JTable grades = summary.getStudentsGradesTable();
            int event = column(summary, columnName).getEventID();
            int user = student(userName).getUserID();
            for (int r = 0; r < grades.getRowCount(); r++) {
                for (int c = 0; c < grades.getColumnCount(); c++) {
                    Object v = grades.getValueAt(r, c);
                    if (v instanceof AssignmentStudentPortfolioItem
                            && ((AssignmentStudentPortfolioItem) v).getEventUser().getUserID() == user
                            && ((AssignmentStudentPortfolioItem) v).getEventUser().getClassEventID() == event) {
                        return new int[] { r, c };
                    }
                }
            }
            throw new AssertionError("no cell for " + userName + " in " + columnName);
        });
    }

    /** Clicks the cell (selects it), as a teacher would before an Edit command. */
    static void select(JTable table, int row, int column) throws Exception {
        TestHost.onEdt(() -> table.changeSelection(row, column, false, false));
        TestHost.settle();
    }

    /** Double-clicks the cell, types the text and presses Enter; whether the editor took it. */
    static boolean type(JTable table, int row, int column, String text) throws Exception {
        boolean taken = TestHost.onEdt(() -> {
            startEditing(table, row, column, text);
            return table.getCellEditor().stopCellEditing();
        });
        TestHost.settle();
        return taken;
    }

    /** Types a score the editor refuses: returns the warning shown, closes it and leaves the cell (Escape). */
    static String typeRefused(JTable table, int row, int column, String text) throws Exception {
        TestHost.onEdt(() -> startEditing(table, row, column, text));
        TestHost.later(() -> table.getCellEditor().stopCellEditing());
        JDialog warning = TestHost.waitForWindow(JDialog.class, d -> TestHost.find(d, JOptionPane.class) != null);
        String message = TestHost.onEdt(() -> {
            String m = String.valueOf(TestHost.find(warning, JOptionPane.class).getMessage());
            TestHost.find(warning, javax.swing.JButton.class).doClick();
            return m;
        });
        TestHost.onEdt(() -> {
            if (table.getCellEditor() != null) {
                table.getCellEditor().cancelCellEditing();
            }
        });
        TestHost.settle();
        return message;
    }

    static void startEditing(JTable table, int row, int column, String text) {
        table.changeSelection(row, column, false, false);
        java.awt.Rectangle r = table.getCellRect(row, column, true);
        table.editCellAt(row, column, new java.awt.event.MouseEvent(table, java.awt.event.MouseEvent.MOUSE_CLICKED,
            System.currentTimeMillis(), 0, r.x + 1, r.y + 1, 2, false));
        ((javax.swing.text.JTextComponent) table.getEditorComponent()).setText(text);
    }

    /** Chooses the portfolio's command (Edit > Undo, ...), as its menu item would. */
    void portfolioAction(String key) throws Exception {
        TestHost.onEdt(() -> choose(key));
        TestHost.settle();
    }

    /** The same on the event thread (for a command that opens a modal dialog, run with TestHost.later). */
    void choose(String key) {
        Action action = portfolio().getActionManager().getAction(key);
        if (!action.isEnabled()) {
            throw new AssertionError(key + " is disabled");
        }
        action.actionPerformed(new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, key));
    }

    static PortfolioTableModel summaryModel(StudentPortfolioTable table) {
        return table.getMainPortfolioModel();
    }

    /** The names of the summary's assignment columns, in order. */
    static List<String> columns(StudentPortfolioTable table) throws Exception {
        return TestHost.onEdt(() -> {
            List<String> names = new ArrayList<String>();
            for (PortfolioItemGroup pig : summaryModel(table).getPortfolioItemGroups()) {
                names.add(pig.getName());
            }
            return names;
        });
    }

    static PortfolioItemGroup column(StudentPortfolioTable table, String name) {
        for (PortfolioItemGroup pig : summaryModel(table).getPortfolioItemGroups()) {
            if (name.equals(pig.getName())) {
                return pig;
            }
        }
        throw new AssertionError("no portfolio column " + name);
    }

    /** What the summary shows in the column for the student ("50" for 50%, "" for none), or the class average. */
    String shown(StudentPortfolioTable table, String columnName, String userName) throws Exception {
        return TestHost.onEdt(() -> {
            PortfolioItemGroup pig = column(table, columnName);
            Object display = userName == null ? pig.getSummaryValue().getDisplay()
                : pig.getValueForUser(student(userName).getUserID()).getDisplay();
            return display instanceof javax.swing.Icon ? "file" : String.valueOf(display);
        });
    }

    static void waitFor(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            boolean[] ok = new boolean[1];
            TestHost.onEdt(() -> ok[0] = condition.getAsBoolean());
            if (ok[0]) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("condition not met in 10 s");
    }

    static <T> List<T> all(Component root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        collect(root, type, found);
        return found;
    }

    private static <T> void collect(Component root, Class<T> type, List<T> found) {
        if (type.isInstance(root) && root.isShowing()) {
            found.add(type.cast(root));
        }
        if (root instanceof Container) {
            for (Component child : ((Container) root).getComponents()) {
                collect(child, type, found);
            }
        }
    }

    void close() throws Exception {
        TestHost.onEdt(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }
}
