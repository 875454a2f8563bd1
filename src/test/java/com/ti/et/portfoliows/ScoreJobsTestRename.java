/*
 * Checks Edit > Rename on an assignment selected in the Assignments tree: the new name must show
 * in the tree's selected node, on the poll's class record item and as the summary's only column.
 */
package com.ti.et.portfoliows;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.et.launcher.TestHost;
import com.ti.et.portfoliows.controller.PortfolioActionManager;
import com.ti.et.portfoliows.view.PortfolioAssignmentsPanel;

import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** Edit > Rename of an assignment chosen in the Assignments tree. */
class ScoreJobsTestRename {

    @Test
    void theRenamedAssignmentShowsItsNewNameInTheTreeAndTheSummary() throws Exception {
        ScoreJobsTestClassroom room = ScoreJobsTestClassroom.begin();
        ClassQueueHistoryElement poll = room.quickPoll("Sum of the angles of a triangle?", "90|180|360", "2",
            "mlopez", "choice(2)", "akhan", "choice(3)");
        room.saveAsNewColumn(poll, "Angles poll");
        // Rename acts on the assignment selected here.
        room.showAssignment("Angles poll");

        // Rename opens a modal dialog, so it is queued with later and the dialog is found by its
        // Rename button.
        TestHost.later(() -> room.perform(PortfolioActionManager.RENAME_PORTFOLIO_ITEM));
        JDialog dialog = TestHost.waitForWindow(JDialog.class, d -> TestHost.button(d, "Rename") != null);
        Thread.sleep(300);
        TestHost.settle();
        TestHost.onEdt(() -> {
            TestHost.find(dialog, JTextField.class).setText("Angles of a triangle");
            TestHost.button(dialog, "Rename").doClick();
        });
        TestHost.settle();

        String node = TestHost.onEdt(() -> String.valueOf(((PortfolioAssignmentsPanel) ScoreJobsTestClassroom
            .perspective().getLeftPanel()).getAssignmentsTree().getSelectionPath().getLastPathComponent()));
        // The selection stays on the renamed node, whose string is its new name.
        assertEquals("Angles of a triangle", node);
        // The name is kept on the class record item too, not only in the portfolio.
        assertEquals("Angles of a triangle", poll.getPortfolioName());
        assertEquals(List.of("Angles of a triangle"), ScoreJobsTestClassroom.columns(room.showSummary()));
        room.close();
    }
}
