package com.ti.et.reviewws;

import static com.ti.et.reviewws.ReviewJobsSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.et.launcher.TestHost;
import com.ti.et.phoenix.app.view.MainFrame;
import com.ti.et.phoenix.document.controller.ExecutionContext;

import java.io.File;
import java.nio.file.Files;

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
        String master = "#" + ExecutionContext.FILE_HEADER + "\nformat=nspire-standin-1\nproblems=1\nproblem.1.pages=1\n"
                + "page.1.1.title=Hexagon\npage.1.1.questions=1\npage.1.1.q.1.guid=6b1c0e2a-0000-4000-8000-000000000001\n"
                + "page.1.1.q.1.type=MULTIPLE_CHOICE_SINGLE\npage.1.1.q.1.text=How many sides has a hexagon?\n"
                + "page.1.1.q.1.choices=2\npage.1.1.q.1.choice.1=5\npage.1.1.q.1.choice.2=6\npage.1.1.q.1.correct=2\n";
        File student = new File(folder, "student.tns");
        Files.writeString(student.toPath(), master + "page.1.1.q.1.answer=choice(2)\n");
        for (String name : new String[] {"shapes.tns", "shapes-monitor.tns"}) {
            File picked = new File(folder, name);
            Files.writeString(picked.toPath(), master);
            TestHost.later(() -> reviewAction("action.review.open").actionPerformed(null));
            JDialog dialog = dialogWithButton("Pick Master File");
            for (String[] pick : new String[][] {{"Pick Master File", picked.getPath()},
                    {"Pick Student1 File", student.getPath()}, {"Pick Student2 File", student.getPath()}}) {
                TestHost.later(() -> TestHost.button(dialog, pick[0]).doClick());
                TestHost.chooseFile(new File(pick[1]));
            }
            boolean monitor = name.contains("monitor");
            TestHost.onEdt(() -> {
                TestHost.find(dialog, JCheckBox.class).setSelected(monitor);
                dialog.setVisible(false);
            });
            waitFor(() -> frame.getTitle().startsWith(name + " Review"), name + " opened");
            assertEquals(monitor, ReviewWSAPI.isActiveQuickPoll(currentEvent()));
            selectDataCard(0);
            assertTrue(hasContribution(current(), "Joe", "choice(2)") && hasContribution(current(), "Victor", "choice(2)"));
        }
    }
}
