/*
 * Checks Edit > Delete twice: on one student's file in the summary, then on a whole column chosen
 * in the Assignments tree. Two columns are set up, a collected homework file and a quick poll, so
 * that after the column is deleted the summary still has one left to list. Each delete is answered
 * with Remove in a confirmation dialog.
 */
package com.ti.et.portfoliows;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.et.launcher.TestHost;
import com.ti.et.portfoliows.controller.PortfolioActionManager;
import com.ti.et.portfoliows.gui.StudentPortfolioTable;
import com.ti.et.portfoliows.model.AssignmentStudentPortfolioItem;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

/** Edit > Delete of a student's item, then of a whole column (assignment) of the portfolio. */
class ScoreJobsTestRemove {

    @Test
    void aStudentsItemThenTheColumnLeaveThePortfolio() throws Exception {
        ScoreJobsTestClassroom room = ScoreJobsTestClassroom.begin();
        File triangles = new File(Files.createTempDirectory("hw").toFile(), "Triangles.tns");
        Files.writeString(triangles.toPath(), "Triangles homework");
        ClassQueueHistoryElement collected = room.collect(room.send(triangles));
        room.saveAsNewColumn(collected, "Triangles HW");
        ClassQueueHistoryElement poll = room.quickPoll("Sum of the angles of a triangle?", "90|180|360", "2",
            "mlopez", "choice(2)");
        room.saveAsNewColumn(poll, "Angles poll");
        StudentPortfolioTable summary = room.showPortfolio();
        // An item holding a file reads as "file", because the summary's display for it is an icon.
        assertEquals("file", room.shown(summary, "Triangles HW", "bcarter"));

        // Ben's file: selected in the summary, Edit > Delete, Remove
        int[] ben = room.summaryCell(summary, "Triangles HW", "bcarter");
        ScoreJobsTestClassroom.select(summary.getStudentsGradesTable(), ben[0], ben[1]);
        answer(room, PortfolioActionManager.DELETE, "Remove");
        assertEquals("", room.shown(summary, "Triangles HW", "bcarter"));
        // Only Ben's item goes; Aisha's file in the same column stays.
        assertEquals("file", room.shown(summary, "Triangles HW", "akhan"));
        AssignmentStudentPortfolioItem item = TestHost.onEdt(() -> (AssignmentStudentPortfolioItem)
            ScoreJobsTestClassroom.column(summary, "Triangles HW").getValueForUser(room.student("bcarter").getUserID()));
        // Once removed, the item can't be removed again.
        assertFalse(item.canRemove());

        // the column: its assignment selected in the tree, Edit > Delete, Remove
        room.showAssignment("Triangles HW");
        // With the assignment selected in the tree, the same Delete command removes the whole
        // column rather than one item.
        answer(room, PortfolioActionManager.DELETE, "Remove");
        StudentPortfolioTable after = room.showSummary();
        assertEquals(List.of("Angles poll"), ScoreJobsTestClassroom.columns(after));
        // The collected item in the class record no longer carries a portfolio name.
        assertNull(collected.getPortfolioName());
        room.close();
    }

    /** Chooses the command and answers its confirmation with the button. */
    private static void answer(ScoreJobsTestClassroom room, String key, String button) throws Exception {
        // The confirmation is modal, so the command is queued with later and this thread is left
        // free to find and answer it.
        TestHost.later(() -> room.perform(key));
        JDialog confirm = TestHost.waitForWindow(JDialog.class, d -> TestHost.find(d, JOptionPane.class) != null);
        TestHost.onEdt(() -> TestHost.button(confirm, button).doClick());
        TestHost.settle();
    }
}
