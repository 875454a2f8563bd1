/*
 * Saves collected Class-workspace work to the portfolio twice. First it goes to a new column.
 * After one student changes an answer and the work is collected again, it goes into that same
 * column. The second save walks through the save dialog's add-to-existing choice and a Replace All
 * confirmation. The test then checks that only one column remains and that its scores reflect the
 * second collection.
 */
package com.ti.et.portfoliows;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.et.launcher.TestHost;
import com.ti.et.portfoliows.gui.StudentPortfolioTable;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

/** Collected work saved to the portfolio from the Class workspace, as a new column, then into it again. */
class ScoreJobsTestSaveToPortfolio {

    @Test
    void collectedWorkGoesToANewColumnThenReplacesItsFiles() throws Exception {
        ScoreJobsTestClassroom room = ScoreJobsTestClassroom.begin();
        // The question document is written into a fresh temp directory and sent from there.
        File folder = Files.createTempDirectory("quiz").toFile();
        File quiz = ScoreJobsTestClassroom.questionDocument(folder, "Angles quiz.tns",
            "MULTIPLE_CHOICE_SINGLE", "Sum of the angles of a triangle?", "90|180|360", "2");
        ClassQueueHistoryElement sent = room.send(quiz);
        // Each handheld answers through this same key, so all three answers land on the one
        // question.
        String key = "page.1.1.q.1.answer";
        room.answerOnHandheld("mlopez", "Angles quiz.tns", key, "choice(2)");
        room.answerOnHandheld("bcarter", "Angles quiz.tns", key, "choice(2)");
        room.answerOnHandheld("akhan", "Angles quiz.tns", key, "choice(3)");
        // At this collection mlopez and bcarter hold the correct choice(2) and akhan holds
        // choice(3), giving 100, 100 and 0.
        ClassQueueHistoryElement first = room.collect(sent);

        room.saveAsNewColumn(first, "Angles HW");
        StudentPortfolioTable summary = room.showPortfolio();
        assertEquals(List.of("Angles HW"), ScoreJobsTestClassroom.columns(summary));
        assertEquals("100", room.shown(summary, "Angles HW", "mlopez"));
        assertEquals("0", room.shown(summary, "Angles HW", "akhan"));

        // Aisha corrects her answer; the work is collected again and saved into the existing column
        room.answerOnHandheld("akhan", "Angles quiz.tns", key, "choice(2)");
        ClassQueueHistoryElement second = room.collect(sent);
        // saveToPortfolio hands back the open dialog, so the test can choose the existing-column
        // option itself before saving.
        JDialog dialog = room.saveToPortfolio(second);
        TestHost.onEdt(() -> {
            TestHost.find(dialog, AbstractButton.class, b -> "add2ExistingRadioButton".equals(b.getName())).doClick();
            // Save is clicked with later, even inside the EDT block, because the click opens a
            // confirmation dialog that would otherwise block the call.
            TestHost.later(() -> TestHost.button(dialog, "Save").doClick());
        });
        // The confirmation is the other dialog that holds a JOptionPane, which tells it apart from
        // the save dialog still open behind it.
        JDialog confirm = TestHost.waitForWindow(JDialog.class,
            d -> d != dialog && TestHost.find(d, JOptionPane.class) != null);
        assertEquals("Some students already have files in Angles HW. Replace them with the files of Angles quiz?",
            TestHost.onEdt(() -> TestHost.find(confirm, JOptionPane.class).getMessage()));
        TestHost.onEdt(() -> TestHost.button(confirm, "Replace All").doClick());
        TestHost.settle();
        summary = room.showPortfolio();
        // Replacing files keeps a single column, so the list of columns is unchanged.
        assertEquals(List.of("Angles HW"), ScoreJobsTestClassroom.columns(summary));
        assertEquals("100", room.shown(summary, "Angles HW", "akhan"));
        assertEquals("100", room.shown(summary, "Angles HW", "bcarter"));
        // A null student reads a summary value that here equals the mean of the three scores,
        // (100+100+100)/3 = 100.
        assertEquals("100", room.shown(summary, "Angles HW", null));
        room.close();
    }
}
