/*
 * Writes a one-question student file and two master copies into a temp folder, then opens each
 * master through the testing Open dialog of the Review toolbar, picking the master and the same
 * student file for both student slots. The dialog's check box is left off for shapes.tns and set
 * for shapes-monitor.tns, and that choice must decide whether the opened event counts as an active
 * quick poll. Each opened question must then show the answer choice(2) under Joe and under Victor.
 */
package com.ti.et.reviewws;

import static com.ti.et.reviewws.ReviewJobsSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.et.launcher.TestHost;
import com.ti.et.phoenix.app.view.MainFrame;
import com.ti.et.phoenix.document.model.Document;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

/** The Review toolbar's testing Open... (shown with -DResponseSimulator): a master and student files picked in its dialog. */
class ReviewJobsTestTestingOpen {

    @Test
    void testingOpenReviewsOrMonitorsThePickedMasterWithTheStudentFiles() throws Exception {
        MainFrame frame = startClassInSession();
        quickPoll("Multiple Choice", "What is 3 + 4?", "6\n7\n8", "2");
        File folder = Files.createTempDirectory("shapes").toFile();
        File student = new File(folder, "student.tns");
        Document.writeQuestionDocument(student, "Shapes", List.of(new Document.Question("MULTIPLE_CHOICE_SINGLE",
                "How many sides has a hexagon?", List.of("5", "6"), "2")));
        // The master is read before the answer line is appended, so only the student file holds a
        // response.
        String master = Files.readString(student.toPath());
        Files.writeString(student.toPath(), "page.1.1.q.1.answer=choice(2)\n", StandardOpenOption.APPEND);
        for (String name : new String[] {"shapes.tns", "shapes-monitor.tns"}) {
            File picked = new File(folder, name);
            Files.writeString(picked.toPath(), master);
            TestHost.later(() -> reviewAction("action.review.open").actionPerformed(null));
            JDialog dialog = dialogWithButton("Pick Master File");
            for (String[] pick : new String[][] {{"Pick Master File", picked.getPath()},
                    {"Pick Student1 File", student.getPath()}, {"Pick Student2 File", student.getPath()}}) {
                // The click is queued without waiting because it opens a file chooser, which
                // chooseFile then answers with the path.
                TestHost.later(() -> TestHost.button(dialog, pick[0]).doClick());
                TestHost.chooseFile(new File(pick[1]));
            }
            boolean monitor = name.contains("monitor");
            TestHost.onEdt(() -> {
                TestHost.find(dialog, JCheckBox.class).setSelected(monitor);
                dialog.setVisible(false);
            });
            waitFor(() -> frame.getTitle().startsWith(name + " Review"), name + " opened");
            // Only the monitor pick leaves the opened event running as a quick poll.
            assertEquals(monitor, ReviewWSAPI.isActiveQuickPoll(currentEvent()));
            selectDataCard(0);
            assertTrue(hasContribution(current(), "Joe", "choice(2)") && hasContribution(current(), "Victor", "choice(2)"));
        }
    }
}
