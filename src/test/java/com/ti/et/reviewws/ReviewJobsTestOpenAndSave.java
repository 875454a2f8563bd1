/*
 * Drives one multiple-choice quick poll through the running application. A class is started, two
 * answers arrive, the poll is stopped, its results are saved to the portfolio as a new column, and
 * the review document is closed. The same poll is then opened for review twice: once from the
 * Class workspace's class record and once from the Portfolio workspace's assignment tree. Each
 * opening is checked by the shared helper assertReviewShowsThePoll, so both paths must show the
 * same page, results card, grade and student table. The steps depend on their order, because each
 * opening relies on the portfolio column and the closed document left by the earlier steps.
 */
package com.ti.et.reviewws;

import static com.ti.et.reviewws.ReviewJobsSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.eps.nav.host.model.queue.ClassRecordEvent;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.et.app.nav.NavigatorActionManager;
import com.ti.et.classws.controller.ClassActionManager;
import com.ti.et.launcher.TestHost;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.view.MainFrame;
import com.ti.et.portfoliows.controller.PortfolioActionManager;
import com.ti.et.reviewws.model.ActivityGuidModel;
import com.ti.et.reviewws.pagesorter.view.MiniDataPanel;

import java.util.List;

import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

/** A poll's results saved to the portfolio, then opened for review from the Class and Portfolio workspaces. */
class ReviewJobsTestOpenAndSave {

    @Test
    void pollSavedToPortfolioOpensForReviewFromClassRecordAndPortfolio() throws Exception {
        MainFrame frame = startClassInSession();
        quickPoll("Multiple Choice", "What is 3 + 4?", "6\n7\n8", "2");
        answer("alopez", "choice(2)");
        answer("bkim", "choice(1)");
        // The poll is stopped before Save to Portfolio is tried, and currentEvent() then yields
        // the class record event that both later openings must show again.
        Action startStop = navAction(NavigatorActionManager.START_STOP_POLL_ACTION);
        TestHost.onEdt(() -> startStop.actionPerformed(null));
        ClassRecordEvent poll = currentEvent();

        // File > Save to Portfolio, as a new column
        Action save = reviewAction("action.review.saveToPortfolio");
        assertTrue(save.isEnabled());
        // The action opens a dialog, so it is queued with later rather than run with onEdt; this
        // leaves the test thread free to find the dialog and fill it in.
        TestHost.later(() -> save.actionPerformed(null));
        JDialog dialog = dialogWithButton("Save");
        TestHost.onEdt(() -> {
            TestHost.find(dialog, JTextField.class).setText("Poll Monday");
            TestHost.button(dialog, "Save").doClick();
        });
        // The column name is read back from the poll's class record event, so the wait ends only
        // once the save has reached that event.
        waitFor(() -> "Poll Monday".equals(poll.getPortfolioName()), "the portfolio column");
        List<Person> students = poll.getParticipants();
        // The correct answer is "2", so alopez's choice(2) earns 1.0 point and bkim's choice(1)
        // earns 0.0.
        assertEquals(1.0, poll.getParticipantPoints(person(students, "alopez")));
        assertEquals(0.0, poll.getParticipantPoints(person(students, "bkim")));

        // File > Close: no save prompt, the results are in the portfolio
        Action close = reviewAction("action.review.close");
        // No dialog is expected here, so the action runs directly with onEdt and the document
        // count can be checked at once.
        TestHost.onEdt(() -> close.actionPerformed(null));
        assertEquals(0, review().getDocumentCount());

        // R1 from the Class workspace's class record
        TestHost.onEdt(() -> frame.getPerspectiveManager().switchPerspective("classroom"));
        // The table is matched by a name containing "classrecord" in any case and by exactly one
        // row, which is the one poll of this session.
        JTable classRecord = TestHost.find(frame, JTable.class, t -> t.getRowCount() == 1 && t.getName() != null
                && t.getName().toLowerCase().contains("classrecord"));
        assertNotNull(classRecord, "the class record shows the poll");
        // Selecting row 0 gives the Class workspace's open action its target event.
        TestHost.onEdt(() -> classRecord.setRowSelectionInterval(0, 0));
        Action openFromClass = Application.getINSTANCE().getAppDelegateManager().getDelegate("classroom")
                .getActionManager().getAction(ClassActionManager.OPEN_IN_REVIEW_WS_ACTION);
        TestHost.onEdt(() -> openFromClass.actionPerformed(null));
        waitFor(() -> review().getDocumentCount() == 1, "the poll opened for review");
        assertEquals("review", frame.getPerspectiveManager().getCurrentPerspectiveKey());
        assertReviewShowsThePoll(poll);
        // Closing here means the portfolio opening starts from no documents, so its count of one
        // proves that it opened the poll itself.
        TestHost.onEdt(() -> close.actionPerformed(null));

        // R1 from the Portfolio workspace: the assignment of the tree, File > Open in Review Workspace
        TestHost.onEdt(() -> frame.getPerspectiveManager().switchPerspective("portfolio"));
        JTree assignments = TestHost.find(frame, JTree.class, t -> node(t, "Poll Monday") != null);
        assertNotNull(assignments, "the portfolio lists the column");
        // The tree gets focus and a selection so that the Portfolio workspace's open action has a
        // target; settle lets the selection events finish before the action fires.
        TestHost.onEdt(() -> {
            assignments.requestFocusInWindow();
            assignments.setSelectionPath(node(assignments, "Poll Monday"));
        });
        TestHost.settle();
        Action openFromPortfolio = Application.getINSTANCE().getAppDelegateManager().getDelegate("portfolio")
                .getActionManager().getAction(PortfolioActionManager.OPEN_FOR_REVIEW);
        TestHost.onEdt(() -> openFromPortfolio.actionPerformed(null));
        waitFor(() -> review().getDocumentCount() == 1, "the poll opened for review from the portfolio");
        assertReviewShowsThePoll(poll);
    }

    /** The page sorter shows the poll's page and its results card; the results: question, table of responses. */
    private static void assertReviewShowsThePoll(ClassRecordEvent poll) throws Exception {
        // The event of the current review document must be the same saved poll, whichever
        // workspace opened it.
        assertEquals(poll, currentEvent());
        List<MiniDataPanel> cards = dataCards();
        // The poll has one question, so the page sorter holds exactly one results card.
        assertEquals(1, cards.size());
        selectDataCard(0);
        ActivityGuidModel question = current();
        assertEquals("What is 3 + 4?", question.getItemText());
        assertNotNull(question.getMathRenderer(), "the question text is drawn by the math renderer");
        assertTrue(isCorrect(question, "alopez"));
        showTab(2);
        JTable table = studentsTable();
        // Column 0 is skipped; columns 1 to 3 must be the student, response and time columns.
        assertEquals(List.of("Student", "Response", "Time"), columns(table).subList(1, 4));
        assertEquals(List.of("Ana", "Ben", "Cara", "Dan"), rowNames(table));
        assertNotNull(review().getActivityGridViewer().getActivityViewShowing(), "the question results view");
    }

    /**
     * Matches on the user name inside each person's user info and returns null when no one
     * matches.
     */
    private static Person person(List<Person> people, String userName) {
        for (Person p : people) {
            if (p.getUserInfo().getUserName().equals(userName)) {
                return p;
            }
        }
        return null;
    }

    /**
     * Only rows that are currently visible are searched, since getRowCount counts expanded rows. A
     * row matches when either its user object's text or the node's own text equals the given text,
     * and null is returned when none does, which also lets the test use this as a filter to find
     * the right tree.
     */
    private static TreePath node(JTree tree, String text) {
        for (int row = 0; row < tree.getRowCount(); row++) {
            TreePath path = tree.getPathForRow(row);
            if (String.valueOf(((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject()).equals(text)
                    || String.valueOf(path.getLastPathComponent()).equals(text)) {
                return path;
            }
        }
        return null;
    }
}
