/*
 * Checks the responded counts and who a poll reaches. droy's handheld is disconnected first, so
 * the poll goes to three students; it grows to four when he logs back in, and Send to Missing
 * stays disabled while the poll runs. A changed answer replaces the earlier one, and a hidden
 * response keeps its row but changes no count. The class is then ended and a one-student Biology
 * class begins, where an answer from a student outside that class is not recorded. Finally the
 * Algebra poll is reopened beside the Biology one, with Ana's response still hidden.
 */
package com.ti.et.reviewws;

import static com.ti.et.reviewws.ReviewJobsSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.education.nspirejdk.activity.model.IContribution;
import com.ti.eps.nav.host.model.queue.ClassRecordEvent;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.StudentSession;
import com.ti.et.app.nav.NavigatorActionManager;
import com.ti.et.launcher.TestHost;
import com.ti.et.navnetcommproxy.NavNetCommProxy;
import com.ti.et.reviewws.model.ActivityGuidModel;
import com.ti.et.reviewws.pagesorter.view.MiniDataPanel;

import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** The counts of students sent to and responded, changed answers, hidden responses, answers from other classes. */
class ReviewJobsTestRulesCounts {

    @Test
    void sentToAndRespondedCountsHiddenResponsesAndMissingStudents() throws Exception {
        System.setProperty("ResponseSimulator", "on");
        startClassInSession();
        NavNetCommProxy handhelds = NavNetCommProxy.getInstance();
        // Dan's person is taken before his handheld is cut off, because it is needed to rebuild
        // his session later.
        Student dan = (Student) ClassSession.getCurrent().findUserSessionByUserName("droy").getPerson();
        handhelds.disconnectNode(handhelds.findNode("droy"));

        // sent to the three logged-in handhelds; Dan's handheld gets it when he logs in during the poll
        quickPoll("Multiple Choice", "What is 3 + 4?", "6\n7\n8", "2");
        MiniDataPanel card = dataCards().get(0);
        // Dan is offline, so only three students are sent the poll.
        assertEquals("0 of 3 responded", card.getNumberLabel().getText());
        // A new session with a freshly connected node logs Dan in while the poll is still running.
        TestHost.onEdt(() -> ClassSession.getCurrent().addUserSession(
                new StudentSession(dan, handhelds.connectNode("droy", "Dan Roy"))));
        waitFor(() -> "0 of 4 responded".equals(card.getNumberLabel().getText()), "sent to Dan as he logged in");
        assertTrue(handhelds.isInQuickPoll(handhelds.findNode("droy")));
        assertFalse(navAction(NavigatorActionManager.SEND_QP_TO_MISSING_ACTION).isEnabled(),
                "a running poll reaches students as they log in");

        // a changed answer replaces the first one: still one response of Ana
        ActivityGuidModel poll = current();
        answer("alopez", "choice(1)");
        assertFalse(isCorrect(poll, "alopez"));
        answer("alopez", "choice(2)");
        assertTrue(isCorrect(poll, "alopez"));
        // Ana answered twice, but only one contribution from her remains.
        long anas = poll.getContributions().stream()
                .filter(c -> c.getParticipant().getDisplayID().equals("alopez")).count();
        assertEquals(1, anas);
        answer("bkim", "choice(1)");
        // Ana and Ben out of four, with Ana's change counted once.
        assertEquals("2 of 4 responded", card.getNumberLabel().getText());

        // a hidden response: its row stays, unchecked, without the answer; the counts do not change
        selectDataCard(0);
        showTab(2);
        JTable table = studentsTable();
        // The table gets a selection and focus so that the hide action has rows to act on.
        selectRows(table, "Ana");
        focus(table);
        Action hide = reviewAction("action.review.hideSelected");
        TestHost.onEdt(() -> hide.actionPerformed(null));
        IContribution ana = contribution(poll, "alopez");
        assertTrue(poll.getHiddenContributionIds().contains(ana.getId()));
        assertEquals("Ana", rowNames(table).get(0));
        // Ana's row stays first. Its column 0 cell is read on the EDT and must hold FALSE, the
        // unchecked state.
        assertEquals(Boolean.FALSE, TestHost.onEdt(() -> table.getModel().getValueAt(0, 0)));
        assertEquals("2 of 4 responded", card.getNumberLabel().getText());

        // closed with Ana's answer hidden; the next lesson is Biology's: Ana, no student of it, can't answer its poll
        ClassRecordEvent algebra = currentEvent();
        TestHost.onEdt(() -> navAction(NavigatorActionManager.START_STOP_POLL_ACTION).actionPerformed(null));
        TestHost.later(() -> reviewAction("action.review.close").actionPerformed(null));
        click(dialogWithButton("Don't Save"), "Don't Save");
        waitFor(() -> review().getDocumentCount() == 0, "the poll closed");
        // The same action ends the class, and the wait holds until no class session remains.
        TestHost.onEdt(() -> navAction(NavigatorActionManager.BEGIN_END_CLASS_ACTION).actionPerformed(null));
        waitFor(() -> ClassSession.getCurrent() == null, "the class ended");
        beginClass("Biology 4", new String[][] {{"Eli", "Moss", "emoss"}});
        quickPoll("Multiple Choice", "Which cell has a nucleus?", "Bacterium\nYeast", "2");
        JDialog simulator = TestHost.waitForWindow(JDialog.class, d -> d.getTitle().startsWith("Response Simulator"));
        // Both answers go through the simulator, one from alopez, who is not in Biology 4, and one
        // from emoss.
        for (String user : new String[] {"alopez", "emoss"}) {
            TestHost.onEdt(() -> {
                all(simulator, JTextField.class).get(0).setText(user);
                all(simulator, JTextField.class).get(1).setText("choice(2)");
                TestHost.button(simulator, "Send").doClick();
            });
        }
        waitFor(() -> hasContribution(current(), "emoss", "choice(2)"), "Eli's answer");
        // Ana's answer is not recorded, and only Eli counts: one of one.
        assertNull(contribution(current(), "alopez"));
        assertEquals("1 of 1 responded", dataCards().get(0).getNumberLabel().getText());

        // Algebra's poll opened meanwhile: both answers, Ana's still hidden
        TestHost.onEdt(() -> ReviewWSAPI.openForReview(algebra, "classroom"));
        waitFor(() -> review().getDocumentCount() == 2 && current().getContributions().size() == 2, "Algebra's poll");
        assertTrue(current().getHiddenContributionIds().contains(contribution(current(), "alopez").getId()));
    }
}
