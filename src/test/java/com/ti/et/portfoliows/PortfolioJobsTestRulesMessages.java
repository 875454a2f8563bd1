/*
 * Builds a class with a Reading column that has no questions, a Homework column and a plain text
 * file. It then runs File commands that must refuse or back out: review of a document without
 * questions, a text file as master, Cancel at the replace question, and a text file as a student
 * file. After each, the perspective, the master's questions or the Homework column are checked
 * unchanged. masterQuestions copies the item's master to a temporary file and lists its question
 * texts.
 */
package com.ti.et.portfoliows;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.et.launcher.TestHost;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.portfoliows.gui.StudentPortfolioTable;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

/** What the file commands say and leave unchanged: a document without questions, a file of the wrong kind, Cancel. */
class PortfolioJobsTestRulesMessages {

    @Test
    void fileCommandsRefuseWhatTheyCannotUse() throws Exception {
        PortfolioJobsTestSupport room = PortfolioJobsTestSupport.begin();
        // a reading sheet without questions, collected from everyone
        ClassQueueHistoryElement sent = room.send(room.document("Reading.tns"));
        ClassQueueHistoryElement reading = room.collect(sent);
        room.saveAsNewColumn(reading, "Reading");
        room.homework();
        File notes = new File(room.folder, "notes.txt");
        // A plain text file that both the Add Master and the Import Student File refusals use.
        Files.write(notes.toPath(), "notes".getBytes(StandardCharsets.ISO_8859_1));
        StudentPortfolioTable summary = room.showPortfolio();

        // Open for Review: nothing to review
        room.clickCell(summary, "Reading", "Ann");
        room.choose("File", "Open in Review Workspace");
        JDialog message = PortfolioJobsTestSupport.waitForDialogWith("This document has no questions to review.");
        TestHost.clickButton(message, "OK");
        // The perspective is still the portfolio, so dismissing the message did not open Review.
        assertEquals("portfolio", room.frame.getPerspectiveManager().getCurrentPerspectiveKey());

        // Add Master: a text file is refused; Cancel at the replace question keeps the master
        room.clickCell(summary, "Homework", "Ann");
        room.choose("File", "Add Master Document...");
        TestHost.chooseFile(notes);
        message = PortfolioJobsTestSupport.waitForDialogWith("The file is not a TI-Nspire document.");
        TestHost.clickButton(message, "OK");
        room.choose("File", "Add Master Document...");
        // A real document with a different question, 1 + 1 =. Reaching the replace question shows
        // it passed the document check that notes.txt failed.
        TestHost.chooseFile(room.document("Other.tns", PortfolioJobsTestSupport.open("1 + 1 =", "2")));
        message = PortfolioJobsTestSupport.waitForDialogWith("already has a master document");
        TestHost.clickButton(message, "Cancel");
        // The homework master still asks "2 + 2 =", and the column still shows Ann 100%, Bob 0%,
        // Cara empty, so Cancel changed nothing.
        assertEquals(List.of("2 + 2 ="), masterQuestions(room.homeworkItem()));
        assertEquals(List.of("Homework", "100%", "0%", ""), PortfolioJobsTestAddMaster.column(summary, 1));

        // Import Student File: a text file cannot be imported; Cara still has no file
        room.clickCell(summary, "Homework", "Cara");
        room.choose("File", "Import Student File...");
        TestHost.chooseFile(notes);
        message = PortfolioJobsTestSupport.waitForDialogWith("This type of file cannot be imported.");
        TestHost.clickButton(message, "OK");
        // Cara's cell stays empty after the refused import.
        assertEquals(List.of("Homework", "100%", "0%", ""), PortfolioJobsTestAddMaster.column(summary, 1));
        room.close();
    }

    private static List<String> masterQuestions(ClassQueueHistoryElement item) throws Exception {
        File master = File.createTempFile("master", ".tns");
        // The item's master is copied on the event thread. A failing copy's IOException is
        // rethrown inside an IllegalStateException with its cause.
        TestHost.onEdt(() -> {
            try {
                item.retrievePrimaryFile(master.getAbsolutePath());
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        });
        // Returns the question texts in document order, for example a single "2 + 2 =" for the
        // homework master.
        return Document.readQuestions(master).stream().map(Document.Question::getText).toList();
    }
}
