/*
 * Follows one multiple-choice quick poll from sending to stopping. The response simulator is
 * turned on by a system property before the class starts. The poll must reach every handheld in
 * STUDENTS; answers then come in through the answer helper and through the simulator's dialog, and
 * the grades and the "n of m responded" label update. After the poll stops, a late response from
 * droy is dropped. A fifth student added to the class then gets the poll through Send Poll to
 * Missing, and the class record counts four of five.
 */
package com.ti.et.reviewws;

import static com.ti.et.reviewws.ReviewJobsSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.eps.nav.host.model.roster.PersonName;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.model.roster.UserInfo;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.eps.nav.integration.NavOneHomeFactory;
import com.ti.et.app.nav.NavigatorActionManager;
import com.ti.et.launcher.TestHost;
import com.ti.et.navnetcommproxy.NavNetCommProxy;
import com.ti.et.phoenix.app.view.MainFrame;
import com.ti.et.reviewws.model.ActivityGuidModel;
import com.ti.et.reviewws.pagesorter.view.MiniDataPanel;

import java.util.Collections;
import java.util.List;

import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/**
 * A quick poll goes to the handhelds of the class in session; the answers arrive, are graded and shown; Send Poll to
 * Missing reaches a student who joined later; the class record counts the students who answered.
 */
class ReviewJobsTestQuickPoll {

    @Test
    void quickPollIsSentAnsweredGradedShownAndStopped() throws Exception {
        // The property is set before the class starts so that the simulator dialog is there to be
        // awaited later.
        System.setProperty("ResponseSimulator", "on");
        MainFrame frame = startClassInSession();
        quickPoll("Multiple Choice", "What is 3 + 4?", "6\n7\n8", "2");

        assertEquals("review", frame.getPerspectiveManager().getCurrentPerspectiveKey());
        NavNetCommProxy handhelds = NavNetCommProxy.getInstance();
        // s[2] is a student's user name, which is also the key used to find that student's
        // handheld node.
        for (String[] s : STUDENTS) {
            assertTrue(handhelds.isInQuickPoll(handhelds.findNode(s[2])), s[2] + " has the poll");
        }
        ActivityGuidModel poll = current();
        assertTrue(poll.isMonitoring());
        // No one has answered yet, out of the four students in session.
        assertEquals("0 of 4 responded", dataCards().get(0).getNumberLabel().getText());

        answer("alopez", "choice(2)");
        answer("bkim", "choice(1)");
        // Cara's answer comes through the program's own response simulator
        JDialog simulator = TestHost.waitForWindow(JDialog.class, d -> d.getTitle().startsWith("Response Simulator"));
        TestHost.onEdt(() -> {
            // The first text field takes the user name and the second takes the response, so the
            // field order of the simulator dialog matters here.
            List<JTextField> fields = all(simulator, JTextField.class);
            fields.get(0).setText("cdiaz");
            fields.get(1).setText("choice(2)");
            TestHost.button(simulator, "Send").doClick();
        });
        // The simulated answer arrives asynchronously, so the test waits for it instead of
        // asserting at once.
        waitFor(() -> hasContribution(poll, "cdiaz", "choice(2)"), "the simulated answer");

        // With "2" as the correct answer, choice(2) is right and choice(1) is wrong. droy never
        // answered, so three of four have responded.
        assertTrue(isCorrect(poll, "alopez"));
        assertFalse(isCorrect(poll, "bkim"));
        assertTrue(isCorrect(poll, "cdiaz"));
        assertNull(contribution(poll, "droy"));
        assertEquals("3 of 4 responded", dataCards().get(0).getNumberLabel().getText());

        // the question's results: the data card, then the Students tab
        selectDataCard(0);
        showTab(2);
        JTable table = studentsTable();
        assertEquals(List.of("Student", "Response", "Time"), columns(table).subList(1, 4));
        assertEquals(4, table.getRowCount());

        Action startStop = navAction(NavigatorActionManager.START_STOP_POLL_ACTION);
        // The same action stops the poll, and afterwards its name reads "Start Poll" again.
        TestHost.onEdt(() -> startStop.actionPerformed(null));
        assertFalse(poll.isMonitoring());
        waitFor(() -> !handhelds.isInQuickPoll(handhelds.findNode("droy")), "the poll stopped on the handhelds");
        // A response is submitted straight to the proxy for the stopped poll. The fixed pause
        // gives it time to arrive, because the absence of an answer gives waitFor no condition to
        // end on.
        handhelds.submitResponse(handhelds.findNode("droy"), poll.getGuid(), "choice(3)");
        Thread.sleep(400);
        assertNull(contribution(poll, "droy"), "no answer once the poll is stopped");
        assertEquals("Start Poll", startStop.getValue(Action.NAME));

        // Eve joins the class after the poll stopped: Send Poll to Missing reaches her, the data card counts her
        TestHost.onEdt(() -> NavOneHomeFactory.getInstance().getNavActionsFacade().addStudent(
                Collections.singletonList(ClassSession.getCurrent().getPeriod().getNameString()),
                new Student(new PersonName("Eve", "Park", ""), new UserInfo("epark", ""),
                        NavCompLocator.getInstance().getNavDataStoreService())));
        // Five sessions means the four original students plus Eve.
        waitFor(() -> ClassSession.getCurrent().getUserSessions().size() == 5, "Eve logged in");
        // The card is captured before sending, so its label can be watched as the count changes.
        MiniDataPanel card = dataCards().get(0);
        Action sendMissing = navAction(NavigatorActionManager.SEND_QP_TO_MISSING_ACTION);
        TestHost.onEdt(() -> sendMissing.actionPerformed(null));
        // Sending to Eve raises the count from four to five, while the three responses stay
        // unchanged.
        waitFor(() -> "3 of 5 responded".equals(card.getNumberLabel().getText()), "the poll sent to Eve");
        // Ana already answered, so the poll is not sent to her again.
        assertFalse(handhelds.isInQuickPoll(handhelds.findNode("alopez")), "not sent again to Ana");
        answer("epark", "choice(2)");
        assertEquals("4 of 5 responded", card.getNumberLabel().getText());

        // the class record counts the students who answered the poll
        TestHost.onEdt(() -> frame.getPerspectiveManager().switchPerspective("classroom"));
        // The class record shows responded over total: Eve's answer makes four of five.
        assertEquals("4/5", classRecordStatus(frame, currentEvent()));
    }
}
