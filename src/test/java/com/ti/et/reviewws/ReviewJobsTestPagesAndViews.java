/*
 * Sends two quick polls, multiple choice and then equation, into one poll document. It checks the
 * page sorter's tree order, its arrow keys, and the Previous and Next actions. Each poll adds a
 * problem, a page and a results row, so the navigation steps rely on that six-row order. The last
 * part picks a data view for the first question from the status bar and checks that the view stays
 * with that question after moving to the other question and back.
 */
package com.ti.et.reviewws;

import static com.ti.et.reviewws.ReviewJobsSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.et.app.nav.NavigatorActionManager;
import com.ti.et.launcher.TestHost;
import com.ti.et.phoenix.app.view.MainFrame;
import com.ti.et.phoenix.pagesorter.view.MiniCardPanel;
import com.ti.et.reviewws.actions.controller.ShowDataViewAction;
import com.ti.et.reviewws.contributionListPlugin.ActivityTableFactory;
import com.ti.et.reviewws.pagesorter.view.MiniDataPanel;
import com.ti.et.reviewws.testplugin.TestExtensionFactory;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;

/** The page sorter and Previous/Next; the data views from the View menu and the status bar. */
class ReviewJobsTestPagesAndViews {

    @Test
    void pageSorterKeysNextPreviousAndDataViews() throws Exception {
        MainFrame frame = startClassInSession();
        quickPoll("Multiple Choice", "What is 3 + 4?", "6\n7\n8", "2");
        answer("alopez", "choice(2)");
        quickPoll("Equation", "Line through (0,1) with slope 2", null, "y=2x+1");
        answer("alopez", "equation(\"y=2x+1\")");
        Action startStop = navAction(NavigatorActionManager.START_STOP_POLL_ACTION);
        TestHost.onEdt(() -> startStop.actionPerformed(null));

        // both polls are problems of the poll document, each page with its results card, all shown
        List<String> kinds = new ArrayList<>();
        for (DefaultMutableTreeNode node : pageSorterNodes()) {
            Object o = node.getUserObject();
            // Each node is classified by its user object: a MiniDataPanel is a results card, a
            // MiniCardPanel is a page, and anything else is counted as a problem.
            kinds.add(o instanceof MiniDataPanel ? "results" : o instanceof MiniCardPanel ? "page" : "problem");
        }
        assertEquals(List.of("problem", "page", "results", "problem", "page", "results"), kinds);

        // the first page, then the arrow keys of the page sorter
        Action next = reviewAction("action.review.nextItem");
        Action previous = reviewAction("action.review.prevItem");
        JTree tree = pageSorter().getCardStackTree();
        // Row 0 is the first problem and row 1 is its page, so this selects the first page.
        TestHost.onEdt(() -> tree.setSelectionRow(1));
        TestHost.settle();
        assertFalse(previous.isEnabled(), "no question before the first page");
        // A key press moves the selection down one row, to the first results card, and makes the
        // first question current.
        key(tree, KeyEvent.VK_DOWN);
        assertEquals("What is 3 + 4?", current().getItemText());
        assertTrue(review().getActivityGridViewer().getViewerComponent().isShowing(), "the question results view");
        // Two more presses move past the second problem into its page, so the second question
        // becomes current and Next has nothing further to reach.
        key(tree, KeyEvent.VK_DOWN);
        key(tree, KeyEvent.VK_DOWN);
        assertEquals("Line through (0,1) with slope 2", current().getItemText());
        assertFalse(next.isEnabled(), "the last results card");
        // Two Previous steps lead back to the first question. Up then moves one row without
        // leaving that question, so Next is enabled again but still lands on the first question.
        TestHost.onEdt(() -> previous.actionPerformed(null));
        TestHost.onEdt(() -> previous.actionPerformed(null));
        assertEquals("What is 3 + 4?", current().getItemText());
        key(tree, KeyEvent.VK_UP);
        assertTrue(next.isEnabled());
        TestHost.onEdt(() -> next.actionPerformed(null));
        assertEquals("What is 3 + 4?", current().getItemText());

        // on the results card the View > Data View items and the status bar buttons of the data views that fit
        ShowDataViewAction testView = (ShowDataViewAction) reviewAction(new TestExtensionFactory().getTitle());
        ShowDataViewAction tableView = (ShowDataViewAction) reviewAction(new ActivityTableFactory().getTitle());
        assertTrue(testView.isEnabled());
        assertFalse(tableView.isEnabled(), "the Students table is no data view");
        // The status bar switcher is found by its component name and must be on screen before it
        // is clicked.
        AbstractButton statusButton = TestHost.find(frame, AbstractButton.class,
                b -> "butnW4TestPluginTitle".equals(b.getName()));
        assertTrue(statusButton != null && statusButton.isShowing(), "the status bar switcher");
        TestHost.onEdt(() -> statusButton.doClick());
        assertEquals(TestExtensionFactory.class,
                review().getActivityGridViewer().getActivityViewShowing().getExtensionFactory().getClass());
        // Two Next steps reach the second question, which keeps its own data view instead of
        // taking the test plugin's.
        TestHost.onEdt(() -> next.actionPerformed(null));
        TestHost.onEdt(() -> next.actionPerformed(null));
        assertFalse(review().getActivityGridViewer().getActivityViewShowing().getExtensionFactory()
                instanceof TestExtensionFactory, "the other question has its own view");
        // Back on the first question, the test plugin view returns and its menu action shows as
        // selected.
        TestHost.onEdt(() -> previous.actionPerformed(null));
        TestHost.onEdt(() -> previous.actionPerformed(null));
        assertEquals(TestExtensionFactory.class,
                review().getActivityGridViewer().getActivityViewShowing().getExtensionFactory().getClass());
        assertTrue(testView.isSelected());
    }

    /**
     * Builds a KEY_PRESSED event stamped with the current time, with no modifiers and an undefined
     * character. It dispatches the event straight to the component on the EDT, so keyboard focus
     * is not needed, and then waits for the event queue to settle before the caller checks the
     * result.
     */
    private static void key(Component c, int code) throws Exception {
        TestHost.onEdt(() -> {
            c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code,
                    KeyEvent.CHAR_UNDEFINED));
        });
        TestHost.settle();
    }
}
