package com.ti.et.portfoliows;

import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.et.app.nav.NavigatorActionManager;
import com.ti.et.classws.gui.classrecord.ClassHistoryPanel;
import com.ti.et.launcher.TestHost;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.portfoliows.gui.StudentPortfolioTable;
import com.ti.et.portfoliows.model.AssignmentStudentPortfolioItem;
import com.ti.et.portfoliows.model.PortfolioItemGroup;
import com.ti.et.portfoliows.model.PortfolioTableModel;
import com.ti.et.portfoliows.table.PortfolioSingleAssignmentTable;
import com.ti.et.portfoliows.view.PortfolioAssignmentsPanel;
import com.ti.et.portfoliows.view.PortfolioPerspective;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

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
final class ScoreJobsTestClassroom extends PortfolioJobsTestSupport {

    /**
     * Each row is first name, last name and user name; the user names are the keys the tests pass
     * to student(), shown() and answerOnHandheld().
     */
    static final String[][] STUDENTS = { { "Maya", "Lopez", "mlopez" }, { "Ben", "Carter", "bcarter" },
        { "Aisha", "Khan", "akhan" } };

    private ScoreJobsTestClassroom() throws Exception {
        super("Geometry", "P2", STUDENTS);
    }

    /** Starts the program, adds "Geometry P2" and its students, selects the class and begins it. */
    static ScoreJobsTestClassroom begin() throws Exception {
        // Set before the constructor, which starts the program.
        System.setProperty("ResponseSimulator", "1");
        return new ScoreJobsTestClassroom();
    }

    /**
     * A document with questions, written by the document stand-in's writer as for a quick poll (one page per
     * question); each question is given as type, text, choices ("a|b|c") and the correct answer.
     */
    static File questionDocument(File folder, String name, String... questions) throws Exception {
        List<Document.Question> list = new ArrayList<Document.Question>();
        // Questions are read four strings at a time, so two questions take eight strings; a count
        // that is not a multiple of four throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < questions.length; i += 4) {
            List<String> choices = new ArrayList<String>();
            for (String c : questions[i + 2].split("\\|")) {
                // Empty pieces, as in "a||b", give no choice.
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

    /**
     * Tools > Quick Poll: types the question in the host's Quick Poll dialog; each student then answers through
     * the Review workspace's Response Simulator; the poll is stopped. Returns the poll's class record item.
     */
    ClassQueueHistoryElement quickPoll(String question, String choices, String correct, String... userAnswers)
            throws Exception {
        Thread.sleep(1100);     // a poll's document is named after the second it starts
        // The event IDs present now let pollItem find the one new poll by difference.
        java.util.Set<Integer> before = new java.util.HashSet<Integer>();
        TestHost.onEdt(() -> {
            for (ClassQueueHistoryElement e : classRecord()) {
                before.add(e.getClassEventID());
            }
        });
        Action poll = Application.getINSTANCE().getAppDelegateManager().getDelegate("nav").getActionManager()
            .getAction(NavigatorActionManager.QUICK_POLL_ACTION);
        // Run with later, not onEdt, because the action opens a modal dialog that would block the
        // call.
        TestHost.later(() -> poll.actionPerformed(new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, "poll")));
        JDialog dialog = TestHost.waitForWindow(JDialog.class, d -> TestHost.find(d, JTextArea.class) != null);
        TestHost.onEdt(() -> {
            List<JTextField> fields = TestHost.all(dialog, JTextField.class);
            // The first text field takes the question and the second the correct answer.
            fields.get(0).setText(question);
            fields.get(1).setText(correct);
            TestHost.find(dialog, JTextArea.class).setText(choices.replace('|', '\n'));
            TestHost.button(dialog, "OK").doClick();
        });
        JDialog simulator = TestHost.waitForWindow(JDialog.class,
            d -> "Response Simulator for active GUID".equals(d.getTitle()));
        // userAnswers holds pairs of user name and answer; an odd count throws.
        for (int i = 0; i < userAnswers.length; i += 2) {
            String user = userAnswers[i];
            String answer = userAnswers[i + 1];
            TestHost.onEdt(() -> {
                List<JTextField> fields = TestHost.all(simulator, JTextField.class);
                fields.get(0).setText(user);
                fields.get(1).setText(answer);
                TestHost.button(simulator, "Send").doClick();
            });
            TestHost.settle();
        }
        TestHost.onEdt(() -> simulator.setVisible(false));
        // Waits for the poll item and for at least as many students with points as answers sent;
        // the poll is stopped only after that.
        waitFor(() -> pollItem(before) != null && answeredAll(pollItem(before), userAnswers.length / 2));
        navAction(NavigatorActionManager.START_STOP_POLL_ACTION);
        TestHost.settle();
        return TestHost.onEdt(() -> pollItem(before));
    }

    private boolean answeredAll(ClassQueueHistoryElement poll, int count) {
        int answered = 0;
        for (Student s : students) {
            // Null points mean the student has not answered.
            if (poll.getParticipantPoints(s) != null) {
                answered++;
            }
        }
        // At least, not exactly, so any extra answers already recorded do not stall the wait.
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
            // Each row is selected in turn so its record can be read through the panel; this fires
            // selection listeners and must run on the event thread.
            table.getSelectionModel().setSelectionInterval(row, row);
            items.add(panel.getSelectedClassHistoryRecords()[0]);
        }
        // Selection is cleared afterwards, so the listing leaves no row selected.
        table.clearSelection();
        return items;
    }

    static PortfolioPerspective perspective() {
        return (PortfolioPerspective) portfolio().getPerspective();
    }

    /** Clicks the assignment in the Assignments tree; its single-assignment grid once it shows. */
    PortfolioSingleAssignmentTable showAssignment(String name) throws Exception {
        StudentPortfolioTable summary = showPortfolio();
        TestHost.onEdt(() -> {
            PortfolioAssignmentsPanel panel = (PortfolioAssignmentsPanel) perspective().getLeftPanel();
            // The tree node is found by the column's event ID, not by its name.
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
            // Row 0 is the root, "All Assignments".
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
            // The row and column are view indices, ready for select() and type().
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
            // stopCellEditing returns false when the editor rejects the value.
            return table.getCellEditor().stopCellEditing();
        });
        TestHost.settle();
        return taken;
    }

    /** Types a score the editor refuses: returns the warning shown, closes it and leaves the cell (Escape). */
    static String typeRefused(JTable table, int row, int column, String text) throws Exception {
        TestHost.onEdt(() -> startEditing(table, row, column, text));
        // Run later because a refused value opens a modal warning that would block the event
        // thread.
        TestHost.later(() -> table.getCellEditor().stopCellEditing());
        JDialog warning = TestHost.waitForWindow(JDialog.class, d -> TestHost.find(d, JOptionPane.class) != null);
        String message = TestHost.onEdt(() -> {
            String m = String.valueOf(TestHost.find(warning, JOptionPane.class).getMessage());
            TestHost.find(warning, javax.swing.JButton.class).doClick();
            return m;
        });
        // The editor may already be gone once the warning closes, hence the null check.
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
        // A click count of 2 is passed so that editors started by double-click also begin editing.
        table.editCellAt(row, column, new java.awt.event.MouseEvent(table, java.awt.event.MouseEvent.MOUSE_CLICKED,
            System.currentTimeMillis(), 0, r.x + 1, r.y + 1, 2, false));
        ((javax.swing.text.JTextComponent) table.getEditorComponent()).setText(text);
    }

    /** Chooses the portfolio's command (Edit > Undo, ...), as its menu item would. */
    void portfolioAction(String key) throws Exception {
        TestHost.onEdt(() -> perform(key));
        TestHost.settle();
    }

    /** The same on the event thread (for a command that opens a modal dialog, run with TestHost.later). */
    void perform(String key) {
        Action action = portfolio().getActionManager().getAction(key);
        // A disabled command fails the test instead of doing nothing, so a test cannot pass on a
        // no-op.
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
            // An icon is reported as "file" so callers compare strings only.
            return display instanceof javax.swing.Icon ? "file" : String.valueOf(display);
        });
    }
}
