/*
 * Opens the quiz from Bob's cell in the Review workspace. It then checks, on the event thread,
 * that the assessment tool reports the quiz open for review and that the review model holds the
 * quiz's two items and three student results.
 */
package com.ti.et.portfoliows;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.et.assessment.AssessmentAnalysisTool;
import com.ti.et.launcher.TestHost;
import com.ti.et.portfoliows.gui.StudentPortfolioTable;
import com.ti.et.reviewws.ReviewWSAPI;

import org.junit.jupiter.api.Test;

/** File > Open for Review opens the Review workspace on the assignment of the selected cell. */
class PortfolioJobsTestOpenForReview {

    @Test
    void openForReviewShowsTheAssignmentInTheReviewWorkspace() throws Exception {
        PortfolioJobsTestSupport room = PortfolioJobsTestSupport.begin();
        ClassQueueHistoryElement quiz = room.quiz();
        StudentPortfolioTable summary = room.showPortfolio();
        room.clickCell(summary, "Quiz", "Bob");

        room.choose("File", "Open in Review Workspace");
        PortfolioJobsTestSupport.waitFor(() -> "review".equals(
            room.frame.getPerspectiveManager().getCurrentPerspectiveKey()));
        assertTrue(TestHost.onEdt(() -> AssessmentAnalysisTool.isCREOpenForReview(quiz)));
        // the Review workspace holds the quiz's two questions and the three students' results
        assertEquals(2, TestHost.onEdt(() -> ReviewWSAPI.getAam(quiz).getItemIds().length));
        assertEquals(3, TestHost.onEdt(() -> ReviewWSAPI.getAam(quiz).getStudentResultsModels().size()));
        // The perspective is read again after the model queries, to check they did not move the
        // window away from Review.
        assertEquals("review", room.frame.getPerspectiveManager().getCurrentPerspectiveKey());
        room.close();
    }
}
