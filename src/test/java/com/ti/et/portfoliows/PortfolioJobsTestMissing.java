/*
 * Sends a worksheet to two of the three students and collects only Ann's. It then drives the
 * Worksheet column's actions-row menu. Collect from Missing Students scores Bob. After the master
 * is replaced, Send to Missing Students delivers the file to Cara, and a second collect scores
 * her. Send to Class writes each student's collected work back to handhelds whose copies were
 * deleted. Handheld files are checked through the NavNetCommProxy singleton, using the node found
 * for each user name.
 */
package com.ti.et.portfoliows;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.launcher.TestHost;
import com.ti.et.navnetcommproxy.NavNetCommProxy;
import com.ti.et.portfoliows.gui.StudentPortfolioTable;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.junit.jupiter.api.Test;

/** While the class is in session, Send to Missing Students, Collect from Missing Students, and Send to Class (redistribute). */
class PortfolioJobsTestMissing {

    @Test
    void missingStudentsGetTheWorkAndTheirWorkIsCollectedAndRedistributed() throws Exception {
        PortfolioJobsTestSupport room = PortfolioJobsTestSupport.begin();
        // the worksheet goes to Ann and Bob only (Cara came late); only Ann's is collected
        File worksheet = room.document("Worksheet.tns", PortfolioJobsTestSupport.open("5 * 5 =", "25"));
        ClassQueueHistoryElement sent = room.send(worksheet, "alee", "bdiaz");
        room.answer("alee", "Worksheet.tns", 1, "text(\"25\")");
        room.answer("bdiaz", "Worksheet.tns", 1, "text(\"25\")");
        room.saveAsNewColumn(room.collect(sent, "alee"), "Worksheet");
        StudentPortfolioTable summary = room.showPortfolio();
        // Cara was not sent the worksheet and Bob's work was not collected, so both cells are
        // empty rather than 0%.
        assertEquals(List.of("Worksheet", "100%", "", ""), PortfolioJobsTestAddMaster.column(summary, 1));

        choose(room, summary, "Collect from Missing Students");
        // The column helper returns header, Ann, Bob, Cara, so index 2 is Bob. The test waits
        // until his collected work is scored.
        TestHost.waitUntil(() -> "100%".equals(PortfolioJobsTestAddMaster.column(summary, 1).get(2)));
        assertEquals(List.of("Worksheet", "100%", "100%", ""), PortfolioJobsTestAddMaster.column(summary, 1));

        // the master replaced (File > Add Master Document...): the missing student still gets the work
        room.clickCell(summary, "Worksheet", "Ann");
        room.choose("File", "Add Master Document...");
        TestHost.chooseFile(worksheet);
        TestHost.clickButton(PortfolioJobsTestSupport.waitForDialogWith("already has a master document"), "Replace");
        TestHost.settle();
        // Cara's handheld has no worksheet yet, so the check after the send shows the send itself
        // put it there.
        assertFalse(onHandheld("cmoss", "/Worksheet.tns"));
        choose(room, summary, "Send to Missing Students");
        assertTrue(onHandheld("cmoss", "/Worksheet.tns"));
        // Cara answers 10 against the key's 25, so once collected her cell reads 0%.
        room.answer("cmoss", "Worksheet.tns", 1, "text(\"10\")");
        choose(room, summary, "Collect from Missing Students");
        TestHost.waitUntil(() -> "0%".equals(PortfolioJobsTestAddMaster.column(summary, 1).get(3)));
        assertEquals(List.of("Worksheet", "100%", "100%", "0%"), PortfolioJobsTestAddMaster.column(summary, 1));

        // Send to Class gives each student back the work collected from them, and shows the Class workspace
        for (String user : new String[] { "alee", "bdiaz", "cmoss" }) {
            // Every handheld copy is removed first, so the content checks below can only pass if
            // Send to Class wrote the files again.
            NavNetCommProxy.getInstance().deleteFileOnNode(NavNetCommProxy.getInstance().findNode(user),
                "/Worksheet.tns");
        }
        choose(room, summary, "Send to Class");
        assertEquals("classroom", room.frame.getPerspectiveManager().getCurrentPerspectiveKey());
        // Ann gets back her collected answer 25 and Cara her 10. Bob's file content is not read.
        assertTrue(fileOnHandheld("alee", "/Worksheet.tns").contains("answer=text(\"25\")"));
        assertTrue(fileOnHandheld("cmoss", "/Worksheet.tns").contains("answer=text(\"10\")"));
        room.close();
    }

    /** Clicks the worksheet's cell of the actions row and chooses the item of the menu shown. */
    private static void choose(PortfolioJobsTestSupport room, StudentPortfolioTable summary, String item)
            throws Exception {
        JPopupMenu popup = room.actionsRowPopup(summary, "Worksheet");
        JMenuItem menuItem = PortfolioJobsTestSupport.item(popup, item);
        // A disabled entry fails here with its name in the message, instead of a click that has no
        // effect.
        assertTrue(TestHost.onEdt(menuItem::isEnabled), item + " is disabled");
        TestHost.onEdt(() -> {
            // Hiding the popup and clicking run in one event-thread task, so the action starts
            // with the menu closed.
            popup.setVisible(false);
            menuItem.doClick();
        });
        // Lets the work the action queued finish before the caller checks handhelds or the
        // perspective.
        TestHost.settle();
    }

    private static boolean onHandheld(String user, String path) throws Exception {
        INodeID node = NavNetCommProxy.getInstance().findNode(user);
        return NavNetCommProxy.getInstance().isFileOnNode(node, path);
    }

    private static String fileOnHandheld(String user, String path) throws Exception {
        // The handheld copy is fetched into a temporary file and read as ISO_8859_1, so the ASCII
        // answer lines can be matched with contains.
        File copy = File.createTempFile("handheld", ".tns");
        NavNetCommProxy.getInstance().getFileFromNode(NavNetCommProxy.getInstance().findNode(user), path,
            copy.getAbsolutePath());
        return new String(Files.readAllBytes(copy.toPath()), StandardCharsets.ISO_8859_1);
    }
}
