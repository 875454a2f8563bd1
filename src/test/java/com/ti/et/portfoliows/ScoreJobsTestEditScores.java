/*
 * Checks that scores typed in the summary's grades table and in the single-assignment grid reach
 * the percentages and class averages. One quick poll, answered right by two students and wrong by
 * one, is saved as a column; the asserted values show which grid table holds item scores, extra
 * points, totals and final scores.
 */
package com.ti.et.portfoliows;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.et.launcher.TestHost;
import com.ti.et.portfoliows.gui.PortfolioSingleAssignmentReassessDialog;
import com.ti.et.portfoliows.gui.StudentPortfolioTable;
import com.ti.et.portfoliows.table.PortfolioSingleAssignmentTable;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/** Scores edited in the class summary and in the single-assignment grid; the averages follow. */
class ScoreJobsTestEditScores {

    @Test
    void scoresTypedInTheSummaryAndTheGridChangeTheAverages() throws Exception {
        ScoreJobsTestClassroom room = ScoreJobsTestClassroom.begin();
        ClassQueueHistoryElement poll = room.quickPoll("Sum of the angles of a triangle?", "90|180|360", "2",
            "mlopez", "choice(2)", "bcarter", "choice(2)", "akhan", "choice(1)");
        room.saveAsNewColumn(poll, "Angles poll");

        // the summary: Aisha's 0% becomes 50%
        StudentPortfolioTable summary = room.showPortfolio();
        // Two of three students right: (100 + 100 + 0) / 3 = 66.7, shown rounded as 67.
        assertEquals("67", room.shown(summary, "Angles poll", null));
        int[] aisha = room.summaryCell(summary, "Angles poll", "akhan");
        assertTrue(ScoreJobsTestClassroom.type(summary.getStudentsGradesTable(), aisha[0], aisha[1], "50"));
        assertEquals("50", room.shown(summary, "Angles poll", "akhan"));
        // With Aisha's cell at 50: (100 + 100 + 50) / 3 = 83.3, shown as 83.
        assertEquals("83", room.shown(summary, "Angles poll", null));

        // the grid: Ben's item score, Aisha's extra points, Ben's final score, then the question's maximum
        PortfolioSingleAssignmentTable grid = room.showAssignment("Angles poll");
        JTable[][] t = grid.getTableArray();
        int ben = TestHost.onEdt(() -> grid.getEventUserRowFromStudentNamesTable(room.student("bcarter").getUserID()));
        int aishaRow = TestHost.onEdt(() -> grid.getEventUserRowFromStudentNamesTable(
            room.student("akhan").getUserID()));
        // On this one-point question Ben's 0.5 is 50%, and the item average is (1 + 0.5 + 0) / 3 =
        // 0.5, also 50%.
        assertTrue(ScoreJobsTestClassroom.type(t[1][1], ben, 0, "0.5"));
        assertEquals("50%", text(t[1][3], ben, 1));
        assertEquals("50%", text(t[2][1], 0, 0));
        assertTrue(ScoreJobsTestClassroom.type(t[1][2], aishaRow, 0, "0.5"));
        assertEquals("0.5", text(t[1][3], aishaRow, 0));
        assertEquals("50%", text(t[1][3], aishaRow, 1));
        assertTrue(ScoreJobsTestClassroom.type(t[1][3], ben, 2, "80"));
        assertEquals("80%", text(t[1][3], ben, 2));
        // Final scores 100, 80 and Aisha's 50 from the summary: 230 / 3 = 76.7%.
        assertEquals("76.7%", text(t[2][3], 0, 2));

        TestHost.onEdt(() -> ScoreJobsTestClassroom.startEditing(t[0][1], 0, 0, "2"));
        // Committing the maximum opens a modal dialog, so the commit is queued with later and this
        // thread stays free to wait for the dialog.
        TestHost.later(() -> t[0][1].getCellEditor().stopCellEditing());
        PortfolioSingleAssignmentReassessDialog reassess = TestHost.waitForWindow(
            PortfolioSingleAssignmentReassessDialog.class, d -> true);
        TestHost.onEdt(() -> TestHost.find(reassess, javax.swing.JButton.class, b -> "OK".equals(b.getName()))
            .doClick());
        TestHost.settle();
        assertEquals("2.0", text(t[0][1], 0, 0));
        // Ben's answer was right, so after OK his item score is the new maximum of 2.0 rather than
        // his typed 0.5.
        assertEquals("2.0", text(t[1][1], ben, 0));
        assertEquals("100%", text(t[1][3], ben, 1));

        // the summary follows the grid's final scores
        summary = room.showSummary();
        // The summary shows Ben's final score of 80, not his 100% item result.
        assertEquals("80", room.shown(summary, "Angles poll", "bcarter"));
        room.close();
    }

    private static String text(JTable table, int row, int column) throws Exception {
        // String.valueOf turns an empty cell into "null".
        return TestHost.onEdt(() -> String.valueOf(table.getValueAt(row, column)));
    }
}
