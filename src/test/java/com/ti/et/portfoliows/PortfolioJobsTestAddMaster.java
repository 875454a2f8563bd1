package com.ti.et.portfoliows;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ti.et.launcher.TestHost;
import com.ti.et.portfoliows.gui.StudentPortfolioTable;

import java.io.File;
import java.util.List;

import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

/** P5: File > Add Master Document replaces the master of the assignment; the work is graded against the new one. */
class PortfolioJobsTestAddMaster {

    @Test
    void addMasterReplacesTheMasterAndTheWorkIsGradedAgainstIt() throws Exception {
        PortfolioJobsTestSupport room = PortfolioJobsTestSupport.begin();
        room.homework(); // one question "2 + 2 =": Ann answered 4, Bob 5, Cara was not collected
        File key = room.document("Homework key.tns", PortfolioJobsTestSupport.open("2 + 2 =", "4"),
            PortfolioJobsTestSupport.open("3 + 3 =", "6"));
        StudentPortfolioTable summary = room.showPortfolio();
        assertEquals(List.of("Homework", "100%", "0%", ""), column(summary, 1));

        room.clickCell(summary, "Homework", "Ann");
        room.choose("File", "Add Master Document...");
        PortfolioJobsTestSupport.chooseFile(key);
        JDialog replace = PortfolioJobsTestSupport.waitForDialogWith("already has a master document");
        PortfolioJobsTestSupport.press(replace, "Replace");
        TestHost.settle();

        // Ann answered the first of the two questions right: 50%; Bob none right; Cara has no file
        PortfolioJobsTestSupport.waitFor(() -> "50%".equals(cell(summary, 3, 1)));
        assertEquals(List.of("Homework", "50%", "0%", ""), column(summary, 1));
        room.choose("File", "Open Master Document");
        PortfolioJobsTestSupport.waitFor(() -> "nspire".equals(
            room.frame.getPerspectiveManager().getCurrentPerspectiveKey()));
        assertEquals("Homework key.tns", TestHost.onEdt(() -> ((com.ti.et.nspirews.NspireApplication)
            com.ti.et.phoenix.app.Application.getINSTANCE().getAppDelegateManager().getDelegate("nspire"))
            .focusManager().getCurrentDocController().getDocument().getDocumentFile().getName()));
        room.close();
    }

    /** The column of the class summary as shown: header, then the students' cells. */
    static List<String> column(StudentPortfolioTable summary, int column) throws Exception {
        List<List<String>> grid = PortfolioJobsTestSupport.grid(summary);
        return List.of(grid.get(0).get(column), grid.get(3).get(column), grid.get(4).get(column),
            grid.get(5).get(column));
    }

    private static String cell(StudentPortfolioTable summary, int row, int column) {
        try {
            return PortfolioJobsTestSupport.grid(summary).get(row).get(column);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
