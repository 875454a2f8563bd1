/*
 * Drives the Students tab of the Review workspace after a multiple-choice poll with options 6, 7
 * and 8 and key 7, which three of the four students answer. It checks the text each row shows,
 * which columns the options menu may hide, header sorting, hiding and showing an answer, marking
 * answers correct or incorrect, and Show Correct Answer. The private helpers find a row by the
 * student's shown name through rowNames, so they work on the row's current view position even
 * after a sort reverses the order. Page snapshots from pagePixels compare the question's page
 * before, during and after the key is shown.
 */
package com.ti.et.reviewws;

import static com.ti.et.reviewws.ReviewJobsSupport.*;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.education.nspirejdk.NspireJDK;
import com.ti.et.launcher.TestHost;
import com.ti.et.phoenix.app.view.MainFrame;
import com.ti.et.reviewws.model.ActivityGuidModel;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

import org.junit.jupiter.api.Test;

/** The Students table (responses, columns, sorting, hide/show, marking) and View > Show Correct Answer. */
class ReviewJobsTestStudentsTable {

    /**
     * Ana and Cara pick choice 2 (7, the key), Ben picks choice 1 (6), and Dan does not answer;
     * later steps depend on this, with Dan giving "No response" and Ben's 6 becoming the key.
     */
    @Test
    void studentsTableShowsSortsHidesAndMarksResponses() throws Exception {
        MainFrame frame = startClassInSession();
        quickPoll("Multiple Choice", "What is 3 + 4?", "6\n7\n8", "2");
        answer("alopez", "choice(2)");
        answer("bkim", "choice(1)");
        answer("cdiaz", "choice(2)");
        selectDataCard(0);
        // Tab 2 is the Students tab, the index that the Window > Students action selects in the
        // tools test.
        showTab(2);
        JTable table = studentsTable();
        ActivityGuidModel question = current();

        // Show Student Responses off: each row says whether the student responded
        JCheckBox showResponses = TestHost.find(contributionsPanel(), JCheckBox.class,
                c -> "Show Student Responses".equals(c.getText()));
        // The box must start selected, so the first click turns responses off and the second turns
        // them back on.
        assertTrue(showResponses.isSelected());
        TestHost.onEdt(() -> showResponses.doClick());
        assertEquals("Responded", cellText(table, "Ben"));
        assertEquals("No response", cellText(table, "Dan"));
        TestHost.onEdt(() -> showResponses.doClick());
        // With responses shown again, Dan's cell is empty because he sent nothing.
        assertEquals("", cellText(table, "Dan"));

        // the options menu: the Student, Response and Time columns
        JMenu options = TestHost.find(contributionsPanel(), JMenu.class);
        TestHost.onEdt(() -> item(options, "Show Time").doClick());
        assertEquals(List.of("Show", "Student", "Response"), columns(table));
        TestHost.onEdt(() -> item(options, "Show Student Names").doClick());
        assertEquals(List.of("Show", "Response"), columns(table));
        assertFalse(item(options, "Show Responses").isEnabled(), "one of the two columns stays");
        // The two columns come back in reverse order of hiding, and the next assertion expects the
        // full order Show, Student, Response, Time.
        TestHost.onEdt(() -> item(options, "Show Student Names").doClick());
        TestHost.onEdt(() -> item(options, "Show Time").doClick());
        assertEquals(List.of("Show", "Student", "Response", "Time"), columns(table));

        // sorting: by student name at first; a click on the Student header turns the order round
        assertEquals(List.of("Ana", "Ben", "Cara", "Dan"), rowNames(table));
        // The rows start in ascending name order, so one click on the header gives the descending
        // order checked next.
        clickHeader(table, "Student");
        assertEquals(List.of("Dan", "Cara", "Ben", "Ana"), rowNames(table));

        // hide and show the selected answer from the View menu (the table has the focus)
        selectRows(table, "Ben");
        focus(table);
        Action hide = reviewAction("action.review.hideSelected");
        Action show = reviewAction("action.review.showSelected");
        TestHost.onEdt(() -> hide.actionPerformed(null));
        // Hiding puts Ben's contribution id in the question's hidden set, and model column 0, the
        // Show check box, turns false for his row.
        assertTrue(question.getHiddenContributionIds().contains(contribution(question, "bkim").getId()));
        assertEquals(Boolean.FALSE, value(table, "Ben", 0));
        // Ben's row is selected again so that the Show action has a selection to be enabled for.
        selectRows(table, "Ben");
        assertTrue(show.isEnabled());
        TestHost.onEdt(() -> show.actionPerformed(null));
        // Showing the only hidden answer leaves the hidden set empty.
        assertTrue(question.getHiddenContributionIds().isEmpty());

        // Edit > Mark as Correct on Ben's 6: the key is now choice 1, Ana's and Cara's 7 become wrong
        selectRows(table, "Ben");
        Action markCorrect = reviewAction("action.review.markCorrect");
        assertTrue(markCorrect.isEnabled());
        TestHost.onEdt(() -> markCorrect.actionPerformed(null));
        assertTrue(isCorrect(question, "bkim"));
        assertFalse(isCorrect(question, "alopez"));
        // the table's own menu: Mark as Incorrect on Ben
        selectRows(table, "Ben");
        // The popup is opened on the row that is currently selected, so Ben must be selected
        // first.
        JPopupMenu popup = popupOf(table);
        TestHost.onEdt(() -> item(popup, "Mark as Incorrect").doClick());
        assertFalse(isCorrect(question, "bkim"));

        // View > Show Correct Answer, the toolbar check box follows; the question's page marks the key, then not
        Action showCorrect = reviewAction("action.review.showCorrect");
        AbstractButton toolbarBox = TestHost.find(frame, JCheckBox.class, c -> "Show Correct Answer".equals(c.getText()));
        Action previous = reviewAction("action.review.prevItem");
        TestHost.onEdt(() -> previous.actionPerformed(null));
        // This is the baseline image of the question's page, taken before the key is shown and
        // compared again at the end.
        int[] page = pagePixels();
        assertFalse(NspireJDK.isShowingCorrect());
        TestHost.onEdt(() -> showCorrect.actionPerformed(null));
        assertTrue(NspireJDK.isShowingCorrect());
        assertTrue(toolbarBox.isSelected());
        assertFalse(Arrays.equals(page, pagePixels()), "the key is marked");
        // Clicking the toolbar box turns the setting off, which shows that the View action and the
        // box share one state.
        TestHost.onEdt(() -> toolbarBox.doClick());
        assertFalse(NspireJDK.isShowingCorrect());
        // With the key hidden again, the page must return to exactly its first pixels.
        assertArrayEquals(page, pagePixels());
    }

    /**
     * This is the row's index in rowNames order, or -1 if no row shows that name.
     */
    private static int row(JTable table, String name) throws Exception {
        return rowNames(table).indexOf(name);
    }

    /**
     * The column index is a model index, so it stays the same when the options menu hides view
     * columns.
     */
    private static Object value(JTable table, String name, int modelColumn) throws Exception {
        int r = row(table, name);
        return TestHost.onEdt(() -> table.getModel().getValueAt(r, modelColumn));
    }

    /** The text the Response cell of the student's row shows. */
    private static String cellText(JTable table, String name) throws Exception {
        // The text comes from the cell's renderer, so it matches what the user sees, such as
        // "Responded", rather than the raw cell value.
        int r = row(table, name);
        return TestHost.onEdt(() -> {
            // The column is found by its header name in the current view, so the Response column
            // must be showing.
            int c = table.getColumnModel().getColumnIndex("Response");
            Component cell = table.prepareRenderer(table.getCellRenderer(r, c), r, c);
            // The cast assumes the Response renderer is a JLabel.
            return ((JLabel) cell).getText();
        });
    }

    /**
     * This accepts a JMenu or a JPopupMenu. A JMenu keeps its items in its own popup, so
     * getMenuComponents is needed for it, not getComponents.
     */
    private static JMenuItem item(Object menu, String text) {
        Component[] items = menu instanceof JMenu ? ((JMenu) menu).getMenuComponents() : ((JPopupMenu) menu).getComponents();
        for (Component c : items) {
            if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) {
                return (JMenuItem) c;
            }
        }
        // Throwing AssertionError makes a missing item fail as a test failure, not as a null
        // pointer error later.
        throw new AssertionError("no menu item " + text);
    }

    /**
     * Press, release and click are dispatched in that order, like a real left click, at a point 5
     * pixels inside the named column's header rectangle.
     */
    private static void clickHeader(JTable table, String column) throws Exception {
        TestHost.onEdt(() -> {
            JTableHeader header = table.getTableHeader();
            Rectangle r = header.getHeaderRect(table.getColumnModel().getColumnIndex(column));
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
                header.dispatchEvent(new MouseEvent(header, id, System.currentTimeMillis(), 0, r.x + 5, r.y + 5, 1,
                        false, MouseEvent.BUTTON1));
            }
        });
        // Settling lets the work queued by the sort finish before the caller reads rowNames again.
        TestHost.settle();
    }

    /** The row menu of the table (its right-click menu). */
    private static JPopupMenu popupOf(JTable table) throws Exception {
        // The right click goes to column 1 of the selected row, so the menu opens for that row.
        int r = TestHost.onEdt(() -> table.getSelectedRow());
        TestHost.onEdt(() -> {
            Rectangle cell = table.getCellRect(r, 1, true);
            // The event is marked as a popup trigger on MOUSE_PRESSED with button 3, so the table
            // does not depend on the platform's choice of press or release as the trigger.
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                    MouseEvent.BUTTON3_DOWN_MASK, cell.x + 5, cell.y + 5, 1, true, MouseEvent.BUTTON3));
        });
        JPopupMenu popup = null;
        // Every showing window is searched because a popup may be placed in a window of its own,
        // and the last popup found is kept.
        for (java.awt.Window w : java.awt.Window.getWindows()) {
            JPopupMenu found = w.isShowing() ? TestHost.find(w, JPopupMenu.class) : null;
            if (found != null) {
                popup = found;
            }
        }
        assertNotNull(popup, "the row menu shows");
        return popup;
    }
}
