package com.ti.et.portfoliows;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.et.navnetcommproxy.NavNetCommProxy;
import com.ti.et.portfoliows.controller.PortfolioActionManager;
import com.ti.et.portfoliows.gui.StudentPortfolioTable;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * Collected work is graded as it comes in: the work of a student whose handheld was off is collected later with
 * Collect Missing and graded from the answers on it (the test plays the students, whose answers are in their
 * handhelds' copies of the document).
 */
class ScoreJobsTestAutoGrading {

    @Test
    void workCollectedLaterForAPortfolioColumnIsGraded() throws Exception {
        ScoreJobsTestClassroom room = ScoreJobsTestClassroom.begin();
        File quiz = ScoreJobsTestClassroom.questionDocument(Files.createTempDirectory("quiz").toFile(),
            "Angles quiz.tns", "MULTIPLE_CHOICE_SINGLE", "Sum of the angles of a triangle?", "90|180|360", "2",
            "MULTIPLE_CHOICE_SINGLE", "An angle of an equilateral triangle?", "30|60|90", "2");
        ClassQueueHistoryElement sent = room.send(quiz);
        room.answerOnHandheld("mlopez", "Angles quiz.tns", "page.1.1.q.1.answer", "choice(2)");
        room.answerOnHandheld("mlopez", "Angles quiz.tns", "page.1.2.q.1.answer", "choice(2)");
        room.answerOnHandheld("bcarter", "Angles quiz.tns", "page.1.1.q.1.answer", "choice(2)");
        // The correct answer to both questions is choice 2; Ben gets one of two right, which the
        // summary shows as 50.
        room.answerOnHandheld("bcarter", "Angles quiz.tns", "page.1.2.q.1.answer", "choice(3)");
        // Aisha answers only the first question before her handheld goes off.
        room.answerOnHandheld("akhan", "Angles quiz.tns", "page.1.1.q.1.answer", "choice(2)");
        NavNetCommProxy proxy = NavNetCommProxy.getInstance();
        proxy.disconnectNode(proxy.findNode("akhan"));    // Aisha's handheld goes off before the collect
        ClassQueueHistoryElement collected = room.collect(sent);
        room.saveAsNewColumn(collected, "Angles quiz");

        StudentPortfolioTable summary = room.showPortfolio();
        assertEquals("100", room.shown(summary, "Angles quiz", "mlopez"));
        assertEquals("50", room.shown(summary, "Angles quiz", "bcarter"));
        // Nothing was collected from Aisha, so her cell is empty rather than 0.
        assertEquals("", room.shown(summary, "Angles quiz", "akhan"));

        // Aisha is back and finishes; the teacher collects the missing work from the portfolio
        com.ti.eps.nav.host.session.ClassSession.getCurrent().addUserSession(
            new com.ti.eps.nav.host.session.StudentSession(room.student("akhan"), proxy.connectNode("akhan", "Aisha")));
        // Her handheld's copy still holds the first answer, so after this both answers are right
        // and she should get 100.
        room.answerOnHandheld("akhan", "Angles quiz.tns", "page.1.2.q.1.answer", "choice(2)");
        int[] aisha = room.summaryCell(summary, "Angles quiz", "akhan");
        ScoreJobsTestClassroom.select(summary.getStudentsGradesTable(), aisha[0], aisha[1]);
        room.portfolioAction(PortfolioActionManager.COLLECT_MISSING);
        // Collect Missing reuses the original collection item, so its leaving the active state
        // marks the end of the collect.
        ScoreJobsTestClassroom.waitFor(() -> collected.getState() != ClassQueueHistoryElement.STATE_ACTIVE);
        assertEquals("100", room.shown(summary, "Angles quiz", "akhan"));
        // The class average is (100 + 50 + 100) / 3 = 83.33, shown as "83".
        assertEquals("83", room.shown(summary, "Angles quiz", null));
        room.close();
    }
}
