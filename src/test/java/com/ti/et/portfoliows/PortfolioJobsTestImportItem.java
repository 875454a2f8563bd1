package com.ti.et.portfoliows;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ti.et.launcher.TestHost;
import com.ti.et.portfoliows.gui.StudentPortfolioTable;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.List;

import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

/** File > Import Student File gives one student a file for the assignment; a file there already is replaced only when confirmed. */
class PortfolioJobsTestImportItem {

    @Test
    void importGivesCaraHerFileAndAsksBeforeReplacingIt() throws Exception {
        PortfolioJobsTestSupport room = PortfolioJobsTestSupport.begin();
        room.homework(); // Ann right, Bob wrong, Cara's work not collected
        // Two copies of the master: "4" answers 2 + 2 right, and "22" answers it wrong.
        File right = answered(room, "Cara homework.tns", "4");
        File wrong = answered(room, "Cara homework again.tns", "22");
        room.showPortfolio();
        // the teacher has looked at the assignment on its own before going back to the class summary
        room.choose("View", "Assignments", "Homework");
        TestHost.settle();
        room.choose("View", "Assignment Summary");
        TestHost.settle();
        // The summary is looked up again after the view changes, rather than reused from
        // showPortfolio.
        StudentPortfolioTable summary = room.summary();

        room.clickCell(summary, "Homework", "Cara");
        room.choose("File", "Import Student File...");
        TestHost.chooseFile(right);
        // The import updates the grid later, so the test waits for Cara's cell.
        TestHost.waitUntil(() -> "100%".equals(cara(summary)));
        // Only Cara's cell changes; Ann and Bob keep their scores.
        assertEquals(List.of("Homework", "100%", "0%", "100%"), PortfolioJobsTestAddMaster.column(summary, 1));

        room.clickCell(summary, "Homework", "Cara");
        room.choose("File", "Import Student File...");
        TestHost.chooseFile(wrong);
        JDialog confirm = PortfolioJobsTestSupport.waitForDialogWith("already has a file for this assignment");
        TestHost.clickButton(confirm, "Keep Existing");
        // Keep Existing leaves the first file, so Cara still has 100%.
        assertEquals("100%", cara(summary));

        room.clickCell(summary, "Homework", "Cara");
        room.choose("File", "Import Student File...");
        TestHost.chooseFile(wrong);
        confirm = PortfolioJobsTestSupport.waitForDialogWith("already has a file for this assignment");
        TestHost.clickButton(confirm, "Replace");
        // With the replacing file's wrong answer, her score drops to 0%.
        TestHost.waitUntil(() -> "0%".equals(cara(summary)));
        assertEquals(List.of("Homework", "100%", "0%", "0%"), PortfolioJobsTestAddMaster.column(summary, 1));
        room.close();
    }

    /** Cara's copy of the homework document with her answer, as a file the teacher has. */
    private static File answered(PortfolioJobsTestSupport room, String name, String answer) throws Exception {
        File file = new File(room.folder, name);
        // Files.copy without REPLACE_EXISTING throws if the target exists, so each name must be
        // new in the folder.
        Files.copy(new File(room.folder, "Homework.tns").toPath(), file.toPath());
        // Uses the same key that answer() writes for question 1.
        Files.write(file.toPath(), ("page.1.1.q.1.answer=text(\"" + answer + "\")\n")
            .getBytes(StandardCharsets.ISO_8859_1), StandardOpenOption.APPEND);
        return file;
    }

    private static String cara(StudentPortfolioTable summary) throws Exception {
        // Grid row 5 is Cara (after the header, Class Average and Date rows, Ann and Bob); column
        // 1 is the only assignment, Homework.
        return PortfolioJobsTestSupport.grid(summary).get(5).get(1);
    }
}
