/*
 * Exercises score editing in the portfolio summary and single-assignment grid through the
 * portfolio action manager: Undo, Redo, Copy, Paste and Cut. A second class, Biology, is created
 * with its own saved poll so the test can switch classes. At the end it checks that the Undo
 * action is disabled after returning to the summary and after each class switch, while a later
 * edit stays in place. Cells are addressed by the row and column pairs that summaryCell gives, and
 * the same summary table is read throughout.
 */
package com.ti.et.portfoliows;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.et.app.nav.NavigatorActionManager;
import com.ti.et.launcher.TestHost;
import com.ti.et.portfoliows.controller.PortfolioActionManager;
import com.ti.et.portfoliows.gui.StudentPortfolioTable;
import com.ti.et.portfoliows.table.PortfolioSingleAssignmentTable;

import javax.swing.Action;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/** Edit > Undo and Redo of score edits, forgotten on another node or class; Cut, Copy and Paste of a score. */
class ScoreJobsTestUndoAndClipboard {

    @Test
    void scoreEditsAreUndoneRedoneAndScoresCopiedPastedAndCut() throws Exception {
        ScoreJobsTestClassroom room = ScoreJobsTestClassroom.begin();
        // Two correct answers and akhan's choice(1) leave the Angles poll column at 100, 100 and
        // 0.
        ClassQueueHistoryElement poll = room.quickPoll("Sum of the angles of a triangle?", "90|180|360", "2",
            "mlopez", "choice(2)", "bcarter", "choice(2)", "akhan", "choice(1)");
        room.saveAsNewColumn(poll, "Angles poll");
        // The running class is ended so that Biology can be added, selected and begun, and then
        // get its own saved poll.
        room.navAction(NavigatorActionManager.BEGIN_END_CLASS_ACTION);
        ClassPeriod biology = PortfolioJobsTestSupport.addClass("Biology", "P4");
        PortfolioJobsTestSupport.selectClass(biology);
        room.navAction(NavigatorActionManager.BEGIN_END_CLASS_ACTION);
        room.saveAsNewColumn(room.quickPoll("Which cell has a nucleus?", "Bacterium|Yeast", "2"), "Cell poll");
        // The original class is selected again before its summary is shown, so the cells found
        // below belong to Angles poll.
        PortfolioJobsTestSupport.selectClass(room.period);
        StudentPortfolioTable summary = room.showPortfolio();
        JTable grades = summary.getStudentsGradesTable();
        int[] aisha = room.summaryCell(summary, "Angles poll", "akhan");
        int[] ben = room.summaryCell(summary, "Angles poll", "bcarter");
        int[] maya = room.summaryCell(summary, "Angles poll", "mlopez");

        // Undoing the typed 50 restores 0, and the null row goes from (100+100+50)/3 = 83.3, shown
        // as 83, to (100+100+0)/3 = 66.7, shown as 67.
        assertTrue(ScoreJobsTestClassroom.type(grades, aisha[0], aisha[1], "50"));
        room.portfolioAction(PortfolioActionManager.UNDO);
        assertEquals("0", room.shown(summary, "Angles poll", "akhan"));
        assertEquals("67", room.shown(summary, "Angles poll", null));
        room.portfolioAction(PortfolioActionManager.REDO);
        assertEquals("50", room.shown(summary, "Angles poll", "akhan"));
        assertEquals("83", room.shown(summary, "Angles poll", null));

        ScoreJobsTestClassroom.select(grades, ben[0], ben[1]);
        // Ben's 100 is copied and pasted over Aisha's 50, which makes all three scores 100.
        room.portfolioAction(PortfolioActionManager.COPY);
        ScoreJobsTestClassroom.select(grades, aisha[0], aisha[1]);
        room.portfolioAction(PortfolioActionManager.PASTE);
        assertEquals("100", room.shown(summary, "Angles poll", "akhan"));
        assertEquals("100", room.shown(summary, "Angles poll", null));

        ScoreJobsTestClassroom.select(grades, maya[0], maya[1]);
        // Cutting Maya's cell leaves 0, so the mean becomes (0+100+100)/3, shown as 67.
        room.portfolioAction(PortfolioActionManager.CUT);
        assertEquals("0", room.shown(summary, "Angles poll", "mlopez"));
        assertEquals("67", room.shown(summary, "Angles poll", null));

        // in the single-assignment grid: an item score typed, undone, redone
        PortfolioSingleAssignmentTable grid = room.showAssignment("Angles poll");
        // Item scores are in the grid's table at [1][1]; the student's row is found from Ben's
        // user ID rather than from the summary's row.
        JTable items = grid.getTableArray()[1][1];
        int row = TestHost.onEdt(() -> grid.getEventUserRowFromStudentNamesTable(room.student("bcarter").getUserID()));
        assertTrue(ScoreJobsTestClassroom.type(items, row, 0, "0.5"));
        ScoreJobsTestClassroom.select(items, row, 0);
        room.portfolioAction(PortfolioActionManager.UNDO);
        // Undo brings back 1.0, Ben's item score before 0.5 was typed.
        assertEquals("1.0", TestHost.onEdt(() -> String.valueOf(items.getValueAt(row, 0))));
        room.portfolioAction(PortfolioActionManager.REDO);
        assertEquals("0.5", TestHost.onEdt(() -> String.valueOf(items.getValueAt(row, 0))));

        // the summary again, then another class and back: nothing from before is undone, in either class
        Action undo = PortfolioJobsTestSupport.portfolio().getActionManager().getAction(PortfolioActionManager.UNDO);
        room.showSummary();
        assertFalse(TestHost.onEdt(undo::isEnabled));
        // A fresh edit of 40 is made after the summary is shown again; the class switches that
        // follow leave Undo disabled, yet the value itself persists.
        assertTrue(ScoreJobsTestClassroom.type(grades, ben[0], ben[1], "40"));
        PortfolioJobsTestSupport.selectClass(biology);
        assertFalse(TestHost.onEdt(undo::isEnabled));
        PortfolioJobsTestSupport.selectClass(room.period);
        assertFalse(TestHost.onEdt(undo::isEnabled));
        assertEquals("40", room.shown(summary, "Angles poll", "bcarter"));
        room.close();
    }
}
