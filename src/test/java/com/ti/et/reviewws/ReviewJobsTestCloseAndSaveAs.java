package com.ti.et.reviewws;

import static com.ti.et.reviewws.ReviewJobsSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jidesoft.utils.ActionSupportForJDK5;
import com.ti.education.nspirejdk.NspireJDK;
import com.ti.education.nspirejdk.activity.model.IContributionId;
import com.ti.eps.nav.host.model.queue.ClassRecordEvent;
import com.ti.et.app.nav.NavigatorActionManager;
import com.ti.et.assessment.tns.TNSStudentFileReader;
import com.ti.et.launcher.TestHost;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.app.view.MainFrame;
import com.ti.et.reviewws.model.ActivityGuidModel;
import com.ti.et.reviewws.testplugin.TestExtensionFactory;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/**
 * File > Save As writes the quick poll as a .tns; File > Close offers the portfolio, keeps the settings and,
 * for the last document, goes back to the Class workspace.
 */
class ReviewJobsTestCloseAndSaveAs {

    @Test
    void pollSavedAsTnsThenClosedKeepsItsReviewSettings() throws Exception {
        MainFrame frame = startClassInSession();
        // The correct answer is 3, the choice 7: alopez and cdiaz answer right, bkim wrong, and
        // dan never answers, so the class record later shows 3/4.
        quickPoll("Multiple Choice", "Which is prime?", "4\n6\n7", "3");
        answer("alopez", "choice(3)");
        answer("bkim", "choice(1)");
        answer("cdiaz", "choice(3)");
        Action startStop = navAction(NavigatorActionManager.START_STOP_POLL_ACTION);
        // Stops the poll before it is saved and reviewed.
        TestHost.onEdt(() -> startStop.actionPerformed(null));
        ClassRecordEvent poll = currentEvent();

        // File > Save As... a file name without extension
        File folder = Files.createTempDirectory("saved-polls").toFile();
        Action saveAs = reviewAction("action.review.saveQPasTNS");
        assertTrue(saveAs.isEnabled());
        TestHost.later(() -> saveAs.actionPerformed(null));
        JDialog chooserDialog = TestHost.waitForWindow(JDialog.class, d -> TestHost.find(d, JFileChooser.class) != null);
        TestHost.onEdt(() -> {
            JFileChooser chooser = TestHost.find(chooserDialog, JFileChooser.class);
            // Given without extension; the save adds .tns, as the file checked below shows.
            chooser.setSelectedFile(new File(folder, "Prime poll"));
            chooser.approveSelection();
        });
        File saved = new File(folder, "Prime poll.tns");
        waitFor(saved::isFile, "the saved poll");
        Properties questions = TNSStudentFileReader.readQuestionProperties(saved);
        // Read back from the file under the key of question 1 on page 1.1.
        assertEquals("Which is prime?", questions.getProperty("page.1.1.q.1.text"));

        // the teacher's settings: the Test Plugin data view, Ben's answer hidden
        selectDataCard(0);
        // The data view's action is registered under the extension's title.
        Action testView = reviewAction(new TestExtensionFactory().getTitle());
        TestHost.onEdt(() -> testView.actionPerformed(null));
        showTab(2);
        JTable table = studentsTable();
        selectRows(table, "Ben");
        // With the table focused and a row selected, Hide Selected is expected to be enabled.
        focus(table);
        Action hide = reviewAction("action.review.hideSelected");
        assertTrue(hide.isEnabled());
        TestHost.onEdt(() -> hide.actionPerformed(null));
        ActivityGuidModel question = current();
        IContributionId ben = contribution(question, "bkim").getId();
        assertTrue(question.getHiddenContributionIds().contains(ben));

        // Show Correct Answer on (the toolbar toggle)
        Action showCorrect = reviewAction("action.review.showCorrect");
        TestHost.onEdt(() -> showCorrect.actionPerformed(null));
        assertTrue(NspireJDK.isShowingCorrect());

        // File > Close asks about the portfolio; Cancel keeps the document open, Don't Save closes it
        Action close = reviewAction("action.review.close");
        // Run later: Close shows a modal dialog that the test answers.
        TestHost.later(() -> close.actionPerformed(null));
        // The portfolio dialog is recognized by its Don't Save button; Cancel must leave the
        // document open.
        click(dialogWithButton("Don't Save"), "Cancel");
        TestHost.settle();
        assertEquals(1, review().getDocumentCount());
        TestHost.later(() -> close.actionPerformed(null));
        click(dialogWithButton("Don't Save"), "Don't Save");
        waitFor(() -> review().getDocumentCount() == 0, "the document closed");

        // the last document closed: back on the Class workspace, whose class record counts the students who answered;
        // the workspace settings are kept for the next run
        waitFor(() -> "classroom".equals(frame.getPerspectiveManager().getCurrentPerspectiveKey()), "the Class workspace");
        assertFalse(review().isActive());
        // Three of the four students answered the poll.
        assertEquals("3/4", classRecordStatus(frame, poll));
        Properties prefs = new Properties();
        try (FileInputStream in = new FileInputStream(
                new File(ProductConfig.getAppPrefsFolder(), "ReviewPreferences.properties"))) {
            prefs.load(in);
        }
        // Written to the preferences file once the last document closes.
        assertEquals("true", prefs.getProperty("ShowingCorrectAnswer"));
        assertEquals("true", prefs.getProperty("Showing_Responses_Status"));

        // opened again: the data view and the hidden answer are as the teacher left them
        TestHost.onEdt(() -> ReviewWSAPI.openForReview(poll, "classroom"));
        assertEquals("review", frame.getPerspectiveManager().getCurrentPerspectiveKey());
        assertTrue(ActionSupportForJDK5.isActionSelected(reviewAction("action.review.showCorrect")));
        selectDataCard(0);
        assertEquals(TestExtensionFactory.class,
                review().getActivityGridViewer().getActivityViewShowing().getExtensionFactory().getClass());
        Set<IContributionId> hidden = current().getHiddenContributionIds();
        assertEquals(1, hidden.size());
        assertEquals("bkim", hidden.iterator().next().getParticipant().getDisplayID());

        // closed again with Don't Save, the next quick poll is a new poll whose answers count
        TestHost.later(() -> close.actionPerformed(null));
        click(dialogWithButton("Don't Save"), "Don't Save");
        waitFor(() -> review().getDocumentCount() == 0, "closed again");
        quickPoll("Multiple Choice", "Which is even?", "3\n4", "2");
        // The new poll is a different class record event from the closed one.
        assertFalse(poll.equals(currentEvent()));
        answer("bkim", "choice(2)");
        assertTrue(isCorrect(current(), "bkim"));

        // the old poll opened beside the running one; the running poll's document comes forward when the old one
        // closes (A), then, the old one opened again, when its own item is opened again (B): it is the current one
        ClassRecordEvent running = currentEvent();
        selectDataCard(0);
        // alopez's round checks case A, cdiaz's case B; each then answers the running poll,
        // showing its document really is the current one.
        for (String student : new String[] {"alopez", "cdiaz"}) {
            TestHost.onEdt(() -> ReviewWSAPI.openForReview(poll, "classroom"));
            assertEquals(poll, currentEvent());
            if (student.equals("alopez")) {
                TestHost.later(() -> close.actionPerformed(null));
                click(dialogWithButton("Don't Save"), "Don't Save");
            } else {
                TestHost.onEdt(() -> ReviewWSAPI.openForReview(running, "classroom"));
            }
            waitFor(() -> current() != null && "Which is even?".equals(current().getItemText()), "the running question");
            assertEquals(running, currentEvent());
            assertTrue(currentDocument().getCardViewer().isShowing());
            answer(student, "choice(2)");
            showTab(2);
            // The Students table still lists all four students, in name order.
            assertEquals(List.of("Ana", "Ben", "Cara", "Dan"), rowNames(studentsTable()));
            showTab(1);
        }
    }
}
