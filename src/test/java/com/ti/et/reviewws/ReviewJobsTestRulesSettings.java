package com.ti.et.reviewws;

import static com.ti.et.reviewws.ReviewJobsSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.eps.nav.host.model.queue.ClassRecordEvent;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.et.app.nav.NavigatorActionManager;
import com.ti.et.launcher.TestHost;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.view.MainFrame;
import com.ti.et.reviewws.testplugin.TestExtensionFactory;

import javax.swing.Action;

import org.junit.jupiter.api.Test;

/**
 * A document's review settings are its own: opening it while another review document is open keeps them; closing one
 * of two documents keeps the Review workspace open, and the program still quits with a poll open.
 */
class ReviewJobsTestRulesSettings {

    @Test
    void settingsOfADocumentAreKeptWhenAnotherDocumentIsOpen() throws Exception {
        MainFrame frame = startClassInSession();
        quickPoll("Multiple Choice", "What is 3 + 4?", "6\n7\n8", "2");
        answer("alopez", "choice(2)");
        Action startStop = navAction(NavigatorActionManager.START_STOP_POLL_ACTION);
        TestHost.onEdt(() -> startStop.actionPerformed(null));
        // Kept so that this poll can be reopened beside the next one.
        ClassRecordEvent monday = currentEvent();
        selectDataCard(0);
        Action testView = reviewAction(new TestExtensionFactory().getTitle());
        // The data view chosen for the question, the setting that must survive.
        TestHost.onEdt(() -> testView.actionPerformed(null));
        Action close = reviewAction("action.review.close");
        // Run later: the close asks through a dialog, answered with Don't Save.
        TestHost.later(() -> close.actionPerformed(null));
        click(dialogWithButton("Don't Save"), "Don't Save");
        waitFor(() -> review().getDocumentCount() == 0, "Monday's poll closed");

        // the next lesson: a new class session, a new poll, its document open
        Action beginEnd = navAction(NavigatorActionManager.BEGIN_END_CLASS_ACTION);
        // The same action ends the class and then begins it again, with each step waited for.
        TestHost.onEdt(() -> beginEnd.actionPerformed(null));
        waitFor(() -> ClassSession.getCurrent() == null, "the class ended");
        TestHost.onEdt(() -> beginEnd.actionPerformed(null));
        waitFor(() -> ClassSession.getCurrent() != null
                && ClassSession.getCurrent().getUserSessions().size() == STUDENTS.length, "the class begun again");
        quickPoll("Equation", "Line through (0,1) with slope 2", null, "y=2x+1");
        // The new poll is a new event, not Monday's.
        assertNotEquals(monday, currentEvent());

        // Monday's poll opened again beside it: its question still shows the teacher's data view
        TestHost.onEdt(() -> ReviewWSAPI.openForReview(monday, "classroom"));
        waitFor(() -> review().getDocumentCount() == 2, "both polls open");
        // The reopened document becomes the current one.
        assertEquals(monday, currentEvent());
        selectDataCard(0);
        // The chosen view returns although the close saved nothing.
        assertEquals(TestExtensionFactory.class,
                review().getActivityGridViewer().getActivityViewShowing().getExtensionFactory().getClass());

        // closed again while the new poll stays open: the Review workspace stays, on the poll
        TestHost.later(() -> close.actionPerformed(null));
        click(dialogWithButton("Don't Save"), "Don't Save");
        waitFor(() -> review().getDocumentCount() == 1, "Monday's poll closed again");
        assertEquals("review", frame.getPerspectiveManager().getCurrentPerspectiveKey());
        assertTrue(review().isActive());

        // File > Exit with the poll running: stop it, don't save it; the program closes
        Boolean[] exited = new Boolean[1];
        TestHost.later(() -> exited[0] = Application.getINSTANCE().exit());
        // The first dialog is the one with a Cancel button, and OK is clicked in it. Don't Save
        // follows.
        click(dialogWithButton("Cancel"), "OK");
        click(dialogWithButton("Don't Save"), "Don't Save");
        waitFor(() -> Boolean.TRUE.equals(exited[0]), "the program closed");
        // The frame is disposed once the program has closed.
        assertFalse(frame.isDisplayable());
        assertFalse(review().isActive());
    }
}
