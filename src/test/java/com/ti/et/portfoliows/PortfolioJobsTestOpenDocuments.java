/*
 * Opens three files of the quiz from the class summary through the File menu and checks what the
 * Documents workspace shows. Bob's file is checked by name and answer line. Cara's file is checked
 * by its last-name, first-name, assignment prefix and her choice answer. The master must be
 * Quiz.tns with no answer lines. The portfolio is shown again before each open, because each open
 * leaves the nspire perspective in front.
 */
package com.ti.et.portfoliows;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.et.launcher.TestHost;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.portfoliows.gui.StudentPortfolioTable;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** File > Open for Editing, Open Student File and Open Master Document open the files in the Documents workspace. */
class PortfolioJobsTestOpenDocuments {

    @Test
    void theStudentsFilesAndTheMasterOpenInTheDocumentsWorkspace() throws Exception {
        PortfolioJobsTestSupport room = PortfolioJobsTestSupport.begin();
        room.quiz();
        StudentPortfolioTable summary = room.showPortfolio();

        room.clickCell(summary, "Quiz", "Bob");
        room.choose("File", "Open in Documents Workspace");
        Document bobs = openedDocument(room);
        assertTrue(bobs.getDocumentFile().getName().contains("bdiaz"), bobs.getDocumentFile().getName());
        assertTrue(content(bobs).contains("page.1.2.q.1.answer=text(\"9\")"));

        // The summary is taken again from the table showPortfolio returns, and the later clicks
        // use that table.
        summary = room.showPortfolio();
        room.clickCell(summary, "Quiz", "Cara");
        room.choose("File", "Open Student File");
        Document caras = openedDocument(room);
        assertTrue(caras.getDocumentFile().getName().startsWith("Moss_Cara_Quiz"), caras.getDocumentFile().getName());
        assertTrue(content(caras).contains("page.1.1.q.1.answer=choice(2)"));

        summary = room.showPortfolio();
        room.clickCell(summary, "Quiz", "Ann");
        room.choose("File", "Open Master Document");
        Document master = openedDocument(room);
        assertEquals("Quiz.tns", master.getDocumentFile().getName());
        // Unlike the two student files, the master carries no ".answer=" line.
        assertFalse(content(master).contains(".answer="));
        room.close();
    }

    /** The document shown in the Documents workspace, once it shows. */
    private static Document openedDocument(PortfolioJobsTestSupport room) throws Exception {
        // The perspective key can change before a document is focused, so the wait needs both
        // conditions.
        PortfolioJobsTestSupport.waitFor(() -> "nspire".equals(
            room.frame.getPerspectiveManager().getCurrentPerspectiveKey()) && current() != null);
        return TestHost.onEdt(PortfolioJobsTestOpenDocuments::current);
    }

    private static Document current() {
        NspireApplication nspire = (NspireApplication) Application.getINSTANCE().getAppDelegateManager()
            .getDelegate("nspire");
        // Returns null while no document controller is focused, so the polling above can call it
        // safely.
        return nspire.focusManager().getCurrentDocController() == null ? null
            : nspire.focusManager().getCurrentDocController().getDocument();
    }

    private static String content(Document document) throws Exception {
        File file = document.getDocumentFile();
        // Raw bytes are read as ISO_8859_1, so each byte maps to one character for the substring
        // checks.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
    }
}
