/*
 * Drives the Review workspace's save-to-portfolio action end to end. A quick poll gets two
 * answers, and the review delegate's save action is fired. The dialog that opens is named, filled
 * in and saved. The test then checks the poll's portfolio name and reads the new column and its
 * scores back from the portfolio summary.
 */
package com.ti.et.portfoliows;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.et.launcher.TestHost;
import com.ti.et.phoenix.app.Application;
import com.ti.et.portfoliows.gui.StudentPortfolioTable;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** P11 from the Review workspace: the quick poll under review saved to the portfolio with File > Save to Portfolio. */
class ScoreJobsTestSaveFromReview {

    @Test
    void theQuickPollUnderReviewIsSavedAsANewColumn() throws Exception {
        ScoreJobsTestClassroom room = ScoreJobsTestClassroom.begin();
        ClassQueueHistoryElement poll = room.quickPoll("Sum of the angles of a triangle?", "90|180|360", "2",
            "mlopez", "choice(2)", "bcarter", "choice(3)");
        // The save action is looked up on the review delegate, so the test first makes sure the
        // review perspective is the current one.
        assertEquals("review", TestHost.onEdt(() -> room.frame.getPerspectiveManager().getCurrentPerspectiveKey()));
        Action save = Application.getINSTANCE().getAppDelegateManager().getDelegate("review").getActionManager()
            .getAction("action.review.saveToPortfolio");
        assertTrue(TestHost.onEdt(save::isEnabled));
        // The action is run with later rather than onEdt because it opens a modal dialog, and
        // onEdt would not return until that dialog closed.
        TestHost.later(() -> save.actionPerformed(new ActionEvent(room.frame, ActionEvent.ACTION_PERFORMED, "save")));
        JDialog dialog = TestHost.waitForWindow(JDialog.class, d -> "dlgSaveToPortfolio".equals(d.getName()));
        // The pause and settle let the dialog finish opening before its name field is set and Save
        // is clicked.
        Thread.sleep(300);
        TestHost.settle();
        TestHost.onEdt(() -> {
            TestHost.find(dialog, JTextField.class, f -> "fldPortfolioName".equals(f.getName())).setText("Angles poll");
            TestHost.button(dialog, "Save").doClick();
        });
        TestHost.settle();

        // The portfolio name is read from the poll element returned at the start, which shows that
        // the save was recorded on that element.
        assertEquals("Angles poll", poll.getPortfolioName());
        StudentPortfolioTable summary = room.showPortfolio();
        assertEquals(List.of("Angles poll"), ScoreJobsTestClassroom.columns(summary));
        // The correct answer is "2", so mlopez's choice(2) is expected to show 100 and bcarter's
        // choice(3) to show 0.
        assertEquals("100", room.shown(summary, "Angles poll", "mlopez"));
        assertEquals("0", room.shown(summary, "Angles poll", "bcarter"));
        room.close();
    }
}
