package com.ti.et.portfoliows;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.et.launcher.TestHost;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.portfoliows.gui.StudentPortfolioTable;

import java.io.File;
import java.util.List;

import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

/** File > Add Master Document replaces the master of the assignment; the work is graded against the new one. */
class PortfolioJobsTestAddMaster {

    @Test
    void addMasterReplacesTheMasterAndTheWorkIsGradedAgainstIt() throws Exception {
        PortfolioJobsTestSupport room = PortfolioJobsTestSupport.begin();
        // a worksheet sent without its answer key: Ann answers 4, Bob 5; Cara's is not collected
        File sheet = room.document("Sheet.tns", PortfolioJobsTestSupport.open("2 + 2 =", ""));
        ClassQueueHistoryElement sent = room.send(sheet);
        room.answer("alee", "Sheet.tns", 1, "text(\"4\")");
        room.answer("bdiaz", "Sheet.tns", 1, "text(\"5\")");
        room.saveAsNewColumn(room.collect(sent, "alee", "bdiaz"), "Sheet");
        // the same worksheet with its key, as the master
        Document.Question asked = Document.readQuestions(sheet).get(0);
        File key = new File(room.folder, "Sheet key.tns");
        Document.writeQuestionDocument(key, "Sheet key", List.of(new Document.Question(asked.getGuid(),
            asked.getType(), asked.getText(), asked.getChoices(), "4")));
        StudentPortfolioTable summary = room.showPortfolio();

        room.clickCell(summary, "Sheet", "Ann");
        room.choose("File", "Add Master Document...");
        TestHost.chooseFile(key);
        JDialog replace = PortfolioJobsTestSupport.waitForDialogWith("already has a master document");
        TestHost.clickButton(replace, "Replace");
        // The result is not asserted here; the assertEquals below does the check once the grade
        // shows or 10 s pass.
        TestHost.waitUntil(
            () -> "100%".equals(PortfolioJobsTestSupport.grid(summary).get(3).get(1)));
        // Ann's 4 matches the key, giving 100%; Bob's 5 gives 0%; Cara was not collected, so her
        // cell is empty.
        assertEquals(List.of("Sheet", "100%", "0%", ""), column(summary, 1));

        room.clickCell(summary, "Sheet", "Bob");
        room.choose("File", "Open Master Document");
        // Open Master Document moves to the nspire workspace, which happens later.
        PortfolioJobsTestSupport.waitFor(() -> "nspire".equals(
            room.frame.getPerspectiveManager().getCurrentPerspectiveKey()));
        File master = TestHost.onEdt(() -> ((NspireApplication) Application.getINSTANCE().getAppDelegateManager()
            .getDelegate("nspire")).focusManager().getCurrentDocController().getDocument().getDocumentFile());
        assertEquals("4", Document.readQuestions(master).get(0).getCorrect()); // the key's master, under its name
        room.close();
    }

    /** The column of the class summary as shown: header, then the students' cells (Ann, Bob, Cara). */
    static List<String> column(StudentPortfolioTable summary, int column) throws Exception {
        List<List<String>> grid = PortfolioJobsTestSupport.grid(summary);
        // Rows 1 and 2 are skipped; rows 3 to 5 are Ann, Bob and Cara.
        return List.of(grid.get(0).get(column), grid.get(3).get(column), grid.get(4).get(column),
            grid.get(5).get(column));
    }
}
