package com.ti.et.portfoliows;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ti.et.launcher.TestHost;
import com.ti.et.portfoliows.gui.StudentPortfolioTable;

import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

/** The rules of the CSV export: which rows and columns each export writes, and when it writes none. */
class PortfolioJobsTestRulesCsv {

    @Test
    void exportsWriteTheirRowsAndColumnsOrNothing() throws Exception {
        PortfolioJobsTestSupport room = PortfolioJobsTestSupport.begin();
        room.quiz();
        room.homework();
        StudentPortfolioTable summary = room.showPortfolio();
        // A cell must be selected so that the Export items act on this class.
        room.clickCell(summary, "Quiz", "Ann");

        // custom export with no assignment checked: the wizard says so and stays open; nothing is written
        room.choose("File", "Export", "Custom Export...");
        JDialog wizard = PortfolioJobsTestSupport.waitForDialogWith("Select the assignments to export");
        // Export opens a message, so it is clicked without waiting.
        TestHost.later(() -> TestHost.button(wizard, "Export").doClick());
        JDialog none = PortfolioJobsTestSupport.waitForDialogWith("Select at least one assignment to export.");
        TestHost.clickButton(none, "OK");
        // Select All: every assignment, in the grid's order
        TestHost.clickButton(wizard, "Select All");
        TestHost.later(() -> TestHost.button(wizard, "Export").doClick());
        File all = new File(room.folder, "All.csv");
        TestHost.chooseFile(all);
        List<List<String>> rows = PortfolioJobsTestExport.csv(all);
        assertEquals(List.of("Last Name", "First Name", "Student ID", "Homework", "Quiz"), rows.get(0));
        assertEquals(List.of("Moss", "Cara", "", "", "0"), rows.get(4)); // no homework collected: an empty cell

        // an existing file is replaced only when the teacher says so
        Files.write(all.toPath(), "kept".getBytes(StandardCharsets.ISO_8859_1));
        room.choose("File", "Export", "Export Current View...");
        TestHost.chooseFile(all);
        JDialog replace = PortfolioJobsTestSupport.waitForDialogWith("The file already exists");
        // No keeps the file as it was.
        TestHost.clickButton(replace, "No");
        assertEquals("kept", new String(Files.readAllBytes(all.toPath()), StandardCharsets.ISO_8859_1));
        // closing the question without an answer keeps the file too
        room.choose("File", "Export", "Export Current View...");
        TestHost.chooseFile(all);
        JDialog closed = PortfolioJobsTestSupport.waitForDialogWith("The file already exists");
        // Sends the event that the title bar's close button sends, on the event thread.
        TestHost.onEdt(() -> closed.dispatchEvent(new WindowEvent(closed, WindowEvent.WINDOW_CLOSING)));
        TestHost.settle();
        assertEquals("kept", new String(Files.readAllBytes(all.toPath()), StandardCharsets.ISO_8859_1));

        // the single-assignment view exports that assignment: points per question, totals and percentages
        room.choose("View", "Assignments", "Quiz");
        TestHost.settle();
        File quiz = new File(room.folder, "Quiz.csv");
        room.choose("File", "Export", "Export Current View...");
        TestHost.chooseFile(quiz);
        rows = PortfolioJobsTestExport.csv(quiz);
        // The question numbers 1 and 2 head the point columns.
        assertEquals(List.of("Quiz", "1", "2", "Extra Points", "Total", "Raw", "Final"), rows.get(0));
        assertEquals(List.of("Possible Points", "1.0", "1.0", "0.0", "2.0", "Raw Score", "Final Score"),
            rows.get(1));
        assertEquals(List.of("Ann", "1.0", "1.0", "0.0", "2.0", "100%", "100%"), rows.get(2));
        assertEquals(List.of("Bob", "1.0", "0.0", "0.0", "1.0", "50%", "50%"), rows.get(3));
        assertEquals(List.of("Cara", "0.0", "0.0", "0.0", "0.0", "0%", "0%"), rows.get(4));
        // Question 1: 2 of 3 right = 67%; question 2: 1 of 3 = 33%; total (2 + 1 + 0) / 3 = 1.0.
        assertEquals(List.of("Class Average", "67%", "33%", "0.0", "1.0", "50%", "50%"), rows.get(5));
        // Header, possible points, three students and the class average; no date row.
        assertEquals(6, rows.size());
        room.close();
    }
}
