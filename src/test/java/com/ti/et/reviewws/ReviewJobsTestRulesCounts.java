package com.ti.et.reviewws;

import static com.ti.et.reviewws.ReviewJobsSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.education.nspirejdk.activity.model.IContribution;
import com.ti.eps.nav.host.model.roster.PersonName;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.model.roster.UserInfo;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.StudentSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.eps.nav.integration.NavOneHomeFactory;
import com.ti.et.app.nav.NavigatorActionManager;
import com.ti.et.launcher.TestHost;
import com.ti.et.navnetcommproxy.NavNetCommProxy;
import com.ti.et.reviewws.model.ActivityGuidModel;
import com.ti.et.reviewws.pagesorter.view.MiniDataPanel;

import java.util.Collections;

import javax.swing.Action;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/** The counts of students sent to and responded, changed answers, hidden responses, sending to missing students. */
class ReviewJobsTestRulesCounts {

    @Test
    void sentToAndRespondedCountsHiddenResponsesAndMissingStudents() throws Exception {
        startClassInSession();
        NavNetCommProxy handhelds = NavNetCommProxy.getInstance();
        Student dan = (Student) ClassSession.getCurrent().findUserSessionByUserName("droy").getPerson();
        handhelds.disconnectNode(handhelds.findNode("droy"));

        // sent to the three logged-in handhelds; Dan's handheld gets it when he logs in during the poll
        quickPoll("Multiple Choice", "What is 3 + 4?", "6\n7\n8", "2");
        MiniDataPanel card = dataCards().get(0);
        assertEquals("0 of 3 responded", card.getNumberLabel().getText());
        TestHost.onEdt(() -> ClassSession.getCurrent().addUserSession(
                new StudentSession(dan, handhelds.connectNode("droy", "Dan Roy"))));
        waitFor(() -> "0 of 4 responded".equals(card.getNumberLabel().getText()), "sent to Dan as he logged in");
        assertTrue(handhelds.isInQuickPoll(handhelds.findNode("droy")));

        // a changed answer replaces the first one: still one response of Ana
        ActivityGuidModel poll = current();
        answer("alopez", "choice(1)");
        assertFalse(isCorrect(poll, "alopez"));
        answer("alopez", "choice(2)");
        assertTrue(isCorrect(poll, "alopez"));
        long anas = poll.getContributions().stream()
                .filter(c -> c.getParticipant().getDisplayID().equals("alopez")).count();
        assertEquals(1, anas);
        answer("bkim", "choice(1)");
        assertEquals("2 of 4 responded", card.getNumberLabel().getText());

        // a hidden response: its row stays, unchecked, without the answer; the counts do not change
        selectDataCard(0);
        showTab(2);
        JTable table = studentsTable();
        selectRows(table, "Ana");
        focus(table);
        Action hide = reviewAction("action.review.hideSelected");
        TestHost.onEdt(() -> hide.actionPerformed(null));
        IContribution ana = contribution(poll, "alopez");
        assertTrue(poll.getHiddenContributionIds().contains(ana.getId()));
        assertEquals("Ana", rowNames(table).get(0));
        assertEquals(Boolean.FALSE, TestHost.onEdt(() -> table.getModel().getValueAt(0, 0)));
        assertEquals("2 of 4 responded", card.getNumberLabel().getText());

        // stopped; a student who joins the class afterwards has not got it: Send Poll to Missing Students
        Action startStop = navAction(NavigatorActionManager.START_STOP_POLL_ACTION);
        Action missing = navAction(NavigatorActionManager.SEND_QP_TO_MISSING_ACTION);
        assertFalse(missing.isEnabled(), "a running poll reaches students as they log in");
        TestHost.onEdt(() -> startStop.actionPerformed(null));
        waitFor(() -> !handhelds.isInQuickPoll(handhelds.findNode("alopez")), "the poll stopped on the handhelds");
        TestHost.onEdt(() -> {
            Student eve = new Student(new PersonName("Eve", "Ngo", ""), new UserInfo("engo", ""),
                    NavCompLocator.getInstance().getNavDataStoreService());
            NavOneHomeFactory.getInstance().getNavActionsFacade().addStudent(
                    Collections.singletonList(ClassSession.getCurrent().getPeriod().getNameString()), eve);
        });
        waitFor(() -> handhelds.findNode("engo") != null, "Eve logged in");
        assertFalse(handhelds.isInQuickPoll(handhelds.findNode("engo")));
        assertTrue(missing.isEnabled());
        TestHost.onEdt(() -> missing.actionPerformed(null));
        waitFor(() -> handhelds.isInQuickPoll(handhelds.findNode("engo")), "the poll sent to Eve");
        assertFalse(handhelds.isInQuickPoll(handhelds.findNode("alopez")), "not sent again to those who had it");
        answer("engo", "choice(2)");
        assertTrue(isCorrect(poll, "engo"));
        handhelds.submitResponse(handhelds.findNode("cdiaz"), poll.getGuid(), "choice(2)");
        Thread.sleep(400);
        assertNull(contribution(poll, "cdiaz"), "Cara's poll was stopped");
    }
}
