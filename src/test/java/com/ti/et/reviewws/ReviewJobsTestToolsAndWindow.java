/*
 * Walks the Review workspace's side panels and view controls after a poll answered by two
 * students. Window actions select the toolbox tabs, the Review Tools panel gains the commands of
 * the test data view, a sent table goes into the Documents ("nspire") workspace, the boldness and
 * handheld scale sliders change both the stored values and the page pixels, and the name-format
 * menu renames the Students rows. The steps build on one another: the teacher contribution added
 * from Review Tools is why a Teacher row appears later, and the second sent table extends the
 * document that the first one opened.
 */
package com.ti.et.reviewws;

import static com.ti.et.reviewws.ReviewJobsSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.education.nspirejdk.INspirePluginProxy;
import com.ti.education.nspirejdk.NspireJDK;
import com.ti.education.nspirejdk.SendTableEvent;
import com.ti.eps.nav.host.actionSupport.NameFormat;
import com.ti.et.launcher.TestHost;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.view.MainFrame;
import com.ti.et.phoenix.document.controller.ExecutionContext;
import com.ti.et.reviewws.testplugin.TestExtensionFactory;
import com.ti.et.reviewws.view.ContextMenuPanel;

import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSlider;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/** R10 Review Tools, R11 a table sent into a document, R12 the left tabs, the sliders and the student name format. */
class ReviewJobsTestToolsAndWindow {

    @Test
    void reviewToolsSendTableTabsSlidersAndNameFormat() throws Exception {
        MainFrame frame = startClassInSession();
        quickPoll("Multiple Choice", "What is 3 + 4?", "6\n7\n8", "2");
        answer("alopez", "choice(2)");
        answer("bkim", "choice(1)");
        selectDataCard(0);

        // Window > Review Tools, Page Sorter, Students select the left tabs
        for (String[] tab : new String[][] {{"action.review.reviewTools", "0"}, {"action.review.students", "2"},
                {"action.review.pageSorter", "1"}}) {
            Action action = reviewAction(tab[0]);
            TestHost.onEdt(() -> action.actionPerformed(null));
            // onEdt returns a boxed value, so it is cast to int to use the int overload of
            // assertEquals.
            assertEquals(Integer.parseInt(tab[1]), (int) TestHost.onEdt(() -> perspective().getToolBox().getSelectedTab()));
        }

        // the Review Tools tab has the commands of the data view shown; none for the default view
        Action showReviewTools = reviewAction("action.review.reviewTools");
        TestHost.onEdt(() -> showReviewTools.actionPerformed(null));
        ContextMenuPanel tools = TestHost.find(frame, ContextMenuPanel.class);
        assertNotNull(tools);
        // The panel must already have some buttons for the default view, but not the data view's
        // "Add Teacher Data".
        assertNotNull(TestHost.find(tools, AbstractButton.class));
        assertEquals(null, TestHost.find(tools, AbstractButton.class, b -> "Add Teacher Data".equals(b.getText())));
        Action testView = reviewAction(new TestExtensionFactory().getTitle());
        TestHost.onEdt(() -> testView.actionPerformed(null));
        // Settling lets the panel rebuild for the newly chosen data view before its buttons are
        // searched.
        TestHost.settle();
        AbstractButton addTeacherData = TestHost.find(tools, AbstractButton.class,
                b -> "Add Teacher Data".equals(b.getText()));
        assertNotNull(addTeacherData, "the data view's commands");
        assertNotNull(TestHost.find(tools, AbstractButton.class, b -> "Shared Actions".equals(b.getText())));
        TestHost.onEdt(() -> addTeacherData.doClick());
        // A single click adds exactly one teacher contribution, which later shows as the Teacher
        // row.
        assertEquals(1, current().getTeacherContributions().size());

        // a data view plug-in sends its table: into a new document of the Documents workspace, then the current
        INspirePluginProxy proxy = NspireJDK.getINspirePluginProxy(ReviewWSAPI.TABLE_EXTENSION_PROXY);
        assertNotNull(proxy);
        // No document is open in the Documents workspace yet, so the first send must open one.
        assertFalse(proxy.isDocumentOpenedInWS3());
        // The first two strings are the headers and the third holds the cells joined by commas.
        // With 2 columns, "Ana,7,Ben,6" splits into the rows Ana | 7 and Ben | 6, which is the
        // page text asserted below.
        String[] table = {"Student", "Response", "Ana,7,Ben,6"};
        TestHost.onEdt(() -> NspireJDK.fireSendTable(new SendTableEvent(table, 2, true)));
        assertEquals("nspire", frame.getPerspectiveManager().getCurrentPerspectiveKey());
        NspireApplication documents = (NspireApplication) Application.getINSTANCE().getAppDelegateManager()
                .getDelegate("nspire");
        assertEquals(1, documents.getDocumentCount());
        assertTrue(proxy.isDocumentOpenedInWS3());
        ExecutionContext sent = documents.focusManager().getCurrentDocController().getExecContext();
        assertTrue(sent.getTitle().startsWith("Algebra 1"), sent.getTitle());
        int pages = sent.getPageCount();
        // The table is written to the document's last page.
        assertEquals("Student | Response\nAna | 7\nBen | 6", sent.getPageAt(pages - 1).text);
        TestHost.onEdt(() -> NspireJDK.fireSendTable(new SendTableEvent(table, 2, false)));
        // The second send goes into the same current document and adds exactly one page.
        assertEquals(pages + 1, sent.getPageCount());
        // Sending moved the window to the Documents workspace, so the test switches back before
        // using the review controls.
        TestHost.onEdt(() -> frame.getPerspectiveManager().switchPerspective("review"));

        // on the question's page, the boldness slider (computer view), the scale slider (handheld view)
        Action previous = reviewAction("action.review.prevItem");
        // Stepping back shows the question's page, where the sliders and the page pixels apply.
        TestHost.onEdt(() -> previous.actionPerformed(null));
        JSlider boldness = TestHost.find(frame, JSlider.class, s -> "sliderBoldness".equals(s.getName()));
        assertNotNull(boldness);
        int[] page = pagePixels();
        TestHost.onEdt(() -> boldness.setValue(150));
        // The slider's integer 150 is stored as the boldness value 150.0.
        assertEquals(150.0, review().getNormalBoldnessValue());
        assertFalse(Arrays.equals(page, pagePixels()), "bolder text");
        JMenu documentView = TestHost.find(frame, JMenu.class, m -> "Document View".equals(m.getText()));
        TestHost.onEdt(() -> item(documentView, "Handheld").doClick());
        // The scale slider is taken to be the only JSlider other than the boldness slider once the
        // handheld view shows.
        JSlider scale = TestHost.find(frame, JSlider.class, s -> s != boldness);
        assertNotNull(scale, "the scale slider shows in handheld view");
        int[] handheld = pagePixels();
        TestHost.onEdt(() -> scale.setValue(scale.getMaximum()));
        // At the slider's maximum, the stored handheld scaling equals that maximum as a double.
        assertEquals((double) scale.getMaximum(), review().getHandheldScalingValue());
        assertFalse(Arrays.equals(handheld, pagePixels()), "a larger page");

        // the student name format (the Aa button's menu) renames the rows of the Students table
        Action next = reviewAction("action.review.nextItem");
        // Stepping forward returns from the question's page before the Students tab is read.
        TestHost.onEdt(() -> next.actionPerformed(null));
        showTab(2);
        JTable students = studentsTable();
        // The Teacher row exists because of the teacher data added from Review Tools.
        assertEquals(List.of("Ana", "Ben", "Cara", "Dan", "Teacher"), rowNames(students));
        AbstractButton aa = TestHost.find(frame, AbstractButton.class, b -> "Aa".equals(b.getText()));
        TestHost.onEdt(() -> aa.doClick());
        // The menu appears asynchronously after the click, so the test polls until its Last, First
        // item is showing.
        waitFor(() -> findItem(NameFormat.LAST_FIRST.toString()) != null, "the name format menu");
        JRadioButtonMenuItem lastFirst = findItem(NameFormat.LAST_FIRST.toString());
        TestHost.onEdt(() -> lastFirst.doClick());
        // The rows are now read in surname order, Diaz, Kim, Lopez, Roy, with Teacher still last.
        assertEquals(List.of("Diaz, Cara", "Kim, Ben", "Lopez, Ana", "Roy, Dan", "Teacher"), rowNames(students));
    }

    /**
     * This searches only one level of the menu, through getMenuComponents, because a JMenu holds
     * its items in its popup.
     */
    private static JMenuItem item(JMenu menu, String text) {
        for (java.awt.Component c : menu.getMenuComponents()) {
            if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) {
                return (JMenuItem) c;
            }
        }
        throw new AssertionError("no menu item " + text);
    }

    /**
     * Returns the first matching item among the showing windows, or null so that waitFor can keep
     * polling.
     */
    private static JRadioButtonMenuItem findItem(String text) {
        for (java.awt.Window w : java.awt.Window.getWindows()) {
            JRadioButtonMenuItem found = w.isShowing()
                    ? TestHost.find(w, JRadioButtonMenuItem.class, i -> text.equals(i.getText())) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
