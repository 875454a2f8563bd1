/*
 * Checks the scoring rules on one class in session, opened once before all tests and closed after
 * them, with each test saving its own portfolio column. Most tests send a quiz document, answer it
 * for three students on their handhelds, collect it and save it as a column. They then type into
 * the summary table or the single-assignment grid and read the shown text back. The grid is
 * reached through getTableArray(), a two-dimensional array of tables. Judging by the values
 * checked, [1][1] holds item scores, [1][3] holds per-student percentage and final score, [2][3]
 * row 0 holds class averages, and [0][1] holds the maximum. Some tests also use portfolio actions
 * such as cut and undo, or go to the classroom perspective to save a collection.
 */
package com.ti.et.portfoliows;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.eps.content.dataModel.analysis.AbstractColumnData;
import com.ti.eps.nav.host.model.database.EventUser;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.classws.controller.ClassActionManager;
import com.ti.et.launcher.TestHost;
import com.ti.et.phoenix.app.Application;
import com.ti.et.portfoliows.controller.PortfolioActionManager;
import com.ti.et.portfoliows.gui.PortfolioSingleAssignmentReassessDialog;
import com.ti.et.portfoliows.gui.StudentPortfolioTable;
import com.ti.et.portfoliows.table.ColumnDataTableModel;
import com.ti.et.portfoliows.table.PortfolioSingleAssignmentTable;
import com.ti.et.portfoliows.table.column.results.StudentItemScoreColumn;

import com.jidesoft.grid.SortableTableModel;

import java.io.File;
import java.nio.file.Files;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextArea;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The rules the score jobs rest on, on one class in session: each test makes its own portfolio column (one quick poll
 * in all: the tests answer quizzes on the handhelds otherwise).
 */
class ScoreJobsTestRules {

    /**
     * Shared by every test; each test works on a column with a name of its own.
     */
    private static ScoreJobsTestClassroom room;

    @BeforeAll
    static void beginClass() throws Exception {
        room = ScoreJobsTestClassroom.begin();
    }

    @AfterAll
    static void endClass() throws Exception {
        room.close();
    }

    private static String text(JTable table, int row, int column) throws Exception {
        // A null cell reads as "", so blank cells compare equal to the empty string.
        return TestHost.onEdt(() -> table.getValueAt(row, column) == null ? "" : table.getValueAt(row, column).toString());
    }

    private static int row(PortfolioSingleAssignmentTable grid, String userName) throws Exception {
        // Finds the student's grid row from the user ID that the classroom gives for the user
        // name.
        return TestHost.onEdt(() -> grid.getEventUserRowFromStudentNamesTable(room.student(userName).getUserID()));
    }

    /** A one-question quiz sent, answered on the handhelds (Maya and Ben right, Aisha wrong), collected, saved. */
    private static String quiz(String column) throws Exception {
        File quiz = ScoreJobsTestClassroom.questionDocument(Files.createTempDirectory("quiz").toFile(),
            column + ".tns", "MULTIPLE_CHOICE_SINGLE", "Sum of the angles of a triangle?", "90|180|360", "2");
        // The sent element is kept so that collect gathers exactly this item's answers.
        ClassQueueHistoryElement sent = room.send(quiz);
        room.answerOnHandheld("mlopez", column + ".tns", "page.1.1.q.1.answer", "choice(2)");
        room.answerOnHandheld("bcarter", column + ".tns", "page.1.1.q.1.answer", "choice(2)");
        room.answerOnHandheld("akhan", column + ".tns", "page.1.1.q.1.answer", "choice(1)");
        room.saveAsNewColumn(room.collect(sent), column);
        return column;
    }

    @Test
    void outOfRangeScoresAreRefusedAsTheEditorsRefuseThem() throws Exception {
        String column = quiz("Range quiz");
        StudentPortfolioTable summary = room.showSummary();
        JTable grades = summary.getStudentsGradesTable();
        int[] ben = room.summaryCell(summary, column, "bcarter");
        // Negative, non-numeric, over-100 and percent-sign-only input all get the same message,
        // and none of them changes the cell.
        assertEquals("Type a number for the score.", ScoreJobsTestClassroom.typeRefused(grades, ben[0], ben[1], "-20"));
        assertEquals("Type a number for the score.", ScoreJobsTestClassroom.typeRefused(grades, ben[0], ben[1], "ten"));
        assertEquals("Type a number for the score.", ScoreJobsTestClassroom.typeRefused(grades, ben[0], ben[1], "150"));
        assertEquals("Type a number for the score.", ScoreJobsTestClassroom.typeRefused(grades, ben[0], ben[1], " %"));
        // Ben answered right, so his cell still shows 100.
        assertEquals("100", room.shown(summary, column, "bcarter"));
        // A number followed by a space and a percent sign is accepted, and it is shown as the bare
        // number.
        assertTrue(ScoreJobsTestClassroom.type(grades, ben[0], ben[1], "85 %"));
        assertEquals("85", room.shown(summary, column, "bcarter"));

        PortfolioSingleAssignmentTable grid = room.showAssignment(column);
        JTable[][] t = grid.getTableArray();
        int aisha = row(grid, "akhan");
        // In the item score table -1 and a percentage are refused, and Aisha's wrong answer stays
        // at 0.0.
        ScoreJobsTestClassroom.typeRefused(t[1][1], aisha, 0, "-1");
        ScoreJobsTestClassroom.typeRefused(t[1][1], aisha, 0, "50%");
        assertEquals("0.0", text(t[1][1], aisha, 0));
        assertTrue(ScoreJobsTestClassroom.type(t[1][3], aisha, 2, "85%"));
        assertEquals("85%", text(t[1][3], aisha, 2));
    }

    @Test
    void theFinalScoreOverridesTheRawScoreAndAQuickPollScoreTakenAwayStopsCounting() throws Exception {
        ClassQueueHistoryElement poll = room.quickPoll("Sum of the angles of a triangle?", "90|180|360", "2",
            "mlopez", "choice(2)", "bcarter", "choice(2)", "akhan", "choice(1)");
        String column = "Override poll";
        room.saveAsNewColumn(poll, column);
        PortfolioSingleAssignmentTable grid = room.showAssignment(column);
        JTable[][] t = grid.getTableArray();
        int ben = row(grid, "bcarter");
        // Ben's final score is set to 70 while his raw percentage stays 100%. The average uses the
        // final scores: (100 + 70 + 0) / 3 = 56.67, shown as 56.7%.
        assertTrue(ScoreJobsTestClassroom.type(t[1][3], ben, 2, "70"));
        assertEquals("100%", text(t[1][3], ben, 1));
        assertEquals("70%", text(t[1][3], ben, 2));
        assertEquals("56.7%", text(t[2][3], 0, 2));
        StudentPortfolioTable summary = room.showSummary();
        assertEquals("70", room.shown(summary, column, "bcarter"));

        // Maya's quick poll score cut in the summary: 0%; the grid shows no results for her, its averages skip her
        int[] maya = room.summaryCell(summary, column, "mlopez");
        ScoreJobsTestClassroom.select(summary.getStudentsGradesTable(), maya[0], maya[1]);
        // Cuts Maya's score in the summary, where it then shows 0.
        room.portfolioAction(PortfolioActionManager.CUT);
        assertEquals("0", room.shown(summary, column, "mlopez"));
        grid = room.showAssignment(column);
        JTable[][] g = grid.getTableArray();
        int mayaRow = row(grid, "mlopez");
        assertEquals("", text(g[1][3], mayaRow, 2));
        assertEquals("", text(g[1][1], mayaRow, 0));
        // Maya is left out of the average: (70 + 0) / 2 = 35%.
        assertEquals("35%", text(g[2][3], 0, 2));
        // a final score typed for her again is a percentage, as for the others
        assertTrue(ScoreJobsTestClassroom.type(g[1][3], mayaRow, 2, "60"));
        assertEquals("60%", text(g[1][3], mayaRow, 2));

        // Ben's score cut too: extra points typed for him are kept
        summary = room.showSummary();
        int[] benCell = room.summaryCell(summary, column, "bcarter");
        ScoreJobsTestClassroom.select(summary.getStudentsGradesTable(), benCell[0], benCell[1]);
        room.portfolioAction(PortfolioActionManager.CUT);
        PortfolioSingleAssignmentTable again = room.showAssignment(column);
        int benRow = row(again, "bcarter");
        // The extra points table takes a fraction, and it is still kept after his score was cut.
        assertTrue(ScoreJobsTestClassroom.type(again.getTableArray()[1][2], benRow, 0, "0.5"));
        assertEquals("0.5", text(again.getTableArray()[1][2], benRow, 0));
    }

    @Test
    void keepingTheScoresAtANewMaximumKeepsThemAndTheSummaryShowsTheGridsPercentages() throws Exception {
        String column = quiz("Keep quiz");
        PortfolioSingleAssignmentTable grid = room.showAssignment(column);
        JTable[][] t = grid.getTableArray();
        int ben = row(grid, "bcarter");
        // Typing 2 into the maximum cell starts an edit. Stopping it opens the reassess dialog, so
        // the stop goes through later and the test waits for the window.
        TestHost.onEdt(() -> ScoreJobsTestClassroom.startEditing(t[0][1], 0, 0, "2"));
        TestHost.later(() -> t[0][1].getCellEditor().stopCellEditing());
        JDialog reassess = TestHost.waitForWindow(PortfolioSingleAssignmentReassessDialog.class, d -> true);
        TestHost.onEdt(() -> {
            // Picks the option whose label starts with "Keep" and confirms with OK on the event
            // thread.
            TestHost.find(reassess, JRadioButton.class, b -> b.getText().startsWith("Keep")).doClick();
            TestHost.button(reassess, "OK").doClick();
        });
        TestHost.settle();
        // Ben's raw score stays 1.0, and against the new maximum of 2 it becomes 1 / 2 = 50%; the
        // summary shows the same 50.
        assertEquals("1.0", text(t[1][1], ben, 0));
        assertEquals("50%", text(t[1][3], ben, 1));
        assertEquals("50", room.shown(room.showSummary(), column, "bcarter"));
    }

    @Test
    void anExcludedQuestionLeavesTheMaximumAndTheScores() throws Exception {
        File quiz = ScoreJobsTestClassroom.questionDocument(Files.createTempDirectory("quiz").toFile(),
            "Two questions.tns", "MULTIPLE_CHOICE_SINGLE", "Sum of the angles of a triangle?", "90|180|360", "2",
            "MULTIPLE_CHOICE_SINGLE", "An angle of an equilateral triangle?", "30|60|90", "2");
        ClassQueueHistoryElement sent = room.send(quiz);
        // All three answer the first question right, and only Maya answers the second.
        for (String user : new String[] { "mlopez", "bcarter", "akhan" }) {
            room.answerOnHandheld(user, "Two questions.tns", "page.1.1.q.1.answer", "choice(2)");
        }
        room.answerOnHandheld("mlopez", "Two questions.tns", "page.1.2.q.1.answer", "choice(2)");
        room.saveAsNewColumn(room.collect(sent), "Two questions");
        PortfolioSingleAssignmentTable grid = room.showAssignment("Two questions");
        JTable[][] t = grid.getTableArray();
        int ben = row(grid, "bcarter");
        // Ben gets 1 of 2 = 50%, and the average is (100 + 50 + 50) / 3 = 66.7, shown as 67%.
        assertEquals("50%", text(t[1][3], ben, 1));
        assertEquals("67%", text(t[2][3], 0, 1));

        // the second question excluded, as its column's Excluded row does
        TestHost.onEdt(() -> {
            // The item table's model sits under a sortable wrapper, so getActualModel reaches the
            // column data; model column 2 is the second question.
            ColumnDataTableModel model = (ColumnDataTableModel) ((SortableTableModel) t[1][1].getModel())
                .getActualModel();
            StudentItemScoreColumn second = (StudentItemScoreColumn) model.getColumn(2);
            ((AbstractColumnData) second).setExtendedFooterRow(StudentItemScoreColumn.EXCLUDED);
            second.setExtendedFooterValue(Boolean.TRUE);
        });
        TestHost.settle();
        // With the second question excluded, each student is scored on one question, so Ben and
        // the average both become 100%.
        assertEquals("100%", text(t[1][3], ben, 1));
        assertEquals("100%", text(t[2][3], 0, 1));
    }

    @Test
    void anItemWithTwoFilesFromOneStudentIsNotSavedAndTheStudentIsNamed() throws Exception {
        File notes = new File(Files.createTempDirectory("notes").toFile(), "Notes.tns");
        // A plain file with text content is enough here; no handheld answers are needed.
        Files.writeString(notes.toPath(), "Notes");
        ClassQueueHistoryElement collected = room.collect(room.send(notes));
        // a second submission of Ben's in the same item
        EventUser second = new EventUser();
        second.setClassEventID(collected.getClassEventID());
        second.setUserID(room.student("bcarter").getUserID());
        second.setState(ClassQueueHistoryElement.USER_DONE);
        NavCompLocator.getInstance().getNavDataStoreService().updateOrInsertEventUserNTQuery(second);

        TestHost.onEdt(() -> room.frame.getPerspectiveManager().switchPerspective("classroom"));
        TestHost.onEdt(() -> {
            JTable table = room.classHistoryPanel().getClassQueueHistoryTable();
            // Selects rows one by one until the selected history record is the collected element.
            for (int r = 0; r < table.getRowCount(); r++) {
                table.getSelectionModel().setSelectionInterval(r, r);
                if (room.classHistoryPanel().getSelectedClassHistoryRecords()[0] == collected) {
                    break;
                }
            }
        });
        Action save = Application.getINSTANCE().getAppDelegateManager().getDelegate("classroom").getActionManager()
            .getAction(ClassActionManager.SAVE_SELECTED_ACTION);
        // Saving opens an error dialog, so the action runs through later and the test waits for a
        // dialog that contains a text area.
        TestHost.later(() -> save.actionPerformed(null));
        JDialog error = TestHost.waitForWindow(JDialog.class, d -> TestHost.find(d, JTextArea.class) != null);
        String listed = TestHost.onEdt(() -> TestHost.find(error, JTextArea.class).getText());
        // The dialog names the student by last and first name, one per line.
        assertEquals("Carter, Ben\n", listed);
        TestHost.onEdt(() -> TestHost.find(error, JButton.class, b -> "okButton".equals(b.getName())).doClick());
        TestHost.settle();
        // After OK, the item has no portfolio name, so it was not saved.
        assertNull(collected.getPortfolioName());
    }

    @Test
    void undoGoesBackThreeEditsAndRedoForward() throws Exception {
        String column = quiz("Undo quiz");
        StudentPortfolioTable summary = room.showSummary();
        JTable grades = summary.getStudentsGradesTable();
        int[] aisha = room.summaryCell(summary, column, "akhan");
        // Four edits are made in turn on Aisha's cell, which started at 0.
        for (String score : new String[] { "10", "20", "30", "40" }) {
            assertTrue(ScoreJobsTestClassroom.type(grades, aisha[0], aisha[1], score));
        }
        for (int i = 0; i < 3; i++) {
            room.portfolioAction(PortfolioActionManager.UNDO);
        }
        // Three undos go from 40 back to 10, and undo is then disabled, so the edit from the quiz
        // score to 10 is not undone.
        assertEquals("10", room.shown(summary, column, "akhan"));
        assertFalse(TestHost.onEdt(() -> ScoreJobsTestClassroom.portfolio().getActionManager()
            .getAction(PortfolioActionManager.UNDO).isEnabled()));
        room.portfolioAction(PortfolioActionManager.REDO);
        assertEquals("20", room.shown(summary, column, "akhan"));
        // A null user reads the class average: (100 + 100 + 20) / 3 = 73.3, shown as 73.
        assertEquals("73", room.shown(summary, column, null));
    }
}
