/*
 * Drives the Portfolio workspace through the shared support class: it builds a class with a Quiz
 * and a Homework column, opens the portfolio, then switches between the class summary and one
 * assignment with View menu items. After each switch it reads the assignments tree's selection,
 * the tables in the frame and the menu check marks. Each `choose` only queues the click, so the
 * test settles the event queue before it checks anything.
 */
package com.ti.et.portfoliows;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.et.launcher.TestHost;
import com.ti.et.portfoliows.gui.StudentPortfolioTable;
import com.ti.et.portfoliows.table.PortfolioSingleAssignmentTable;
import com.ti.et.portfoliows.view.PortfolioAssignmentsPanel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;

/** The assignments tree; View > Assignments > an item and View > Class Summary switch the views. */
class PortfolioJobsTestTree {

    @Test
    void viewMenuSwitchesBetweenTheClassSummaryAndOneAssignment() throws Exception {
        PortfolioJobsTestSupport room = PortfolioJobsTestSupport.begin();
        room.quiz();
        room.homework();
        room.showPortfolio();
        PortfolioAssignmentsPanel panel = room.assignments();

        // The root comes first, then its direct children in the tree model's order; here Homework
        // comes before Quiz although Quiz was saved first.
        assertEquals(List.of("All Assignments", "Homework", "Quiz"), TestHost.onEdt(() -> nodes(panel)));
        assertTrue(TestHost.onEdt(() -> panel.getSelectedNode().isRoot()));
        assertTrue(room.checked("View", "Assignment Summary"));

        // `choose` queues the click with `TestHost.later` and returns, so the two settles below
        // let the click and the view switch it starts run before any check.
        room.choose("View", "Assignments", "Quiz");
        TestHost.settle();
        TestHost.settle();
        assertEquals("Quiz", TestHost.onEdt(() -> panel.getSelectedNode().getUserObject()));
        // Once the single-assignment view shows, no class summary table should be found under the
        // content pane.
        assertNull(room.summary());
        PortfolioSingleAssignmentTable single = TestHost.onEdt(
            () -> TestHost.find(room.frame.getContentPane(), PortfolioSingleAssignmentTable.class));
        assertNotNull(single);
        List<String> headers = TestHost.onEdt(() -> headers(single));
        // `headers` counts only tables that are showing, so columns of a summary table kept but
        // hidden cannot make this pass.
        assertTrue(headers.contains("Quiz"), headers.toString());
        assertFalse(room.checked("View", "Assignment Summary"));
        assertTrue(room.checked("View", "Assignments", "Quiz"));
        assertFalse(room.checked("View", "Assignments", "Homework"));

        room.choose("View", "Assignment Summary");
        TestHost.settle();
        TestHost.settle();
        StudentPortfolioTable summary = room.summary();
        assertNotNull(summary);
        assertTrue(TestHost.onEdt(() -> panel.getSelectedNode().isRoot()));
        assertTrue(room.checked("View", "Assignment Summary"));
        room.close();
    }

    /**
     * Reads only the root and its direct children, as text; deeper nodes are not listed.
     */
    static List<String> nodes(PortfolioAssignmentsPanel panel) {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) panel.getAssignmentsTree().getModel().getRoot();
        List<String> names = new ArrayList<String>();
        names.add(String.valueOf(root.getUserObject()));
        for (int i = 0; i < root.getChildCount(); i++) {
            names.add(String.valueOf(((DefaultMutableTreeNode) root.getChildAt(i)).getUserObject()));
        }
        return names;
    }

    /** The column headers shown in the tables under the root. */
    static List<String> headers(java.awt.Container root) {
        List<String> names = new ArrayList<String>();
        for (JTable t : all(root)) {
            for (int c = 0; c < t.getColumnCount(); c++) {
                names.add(String.valueOf(t.getColumnModel().getColumn(c).getHeaderValue()));
            }
        }
        return names;
    }

    /**
     * A JTable is itself a Container, so the walk goes into its children too; hidden tables are
     * skipped, but the walk still goes into their children.
     */
    private static List<JTable> all(java.awt.Component root) {
        List<JTable> found = new ArrayList<JTable>();
        if (root instanceof JTable && root.isShowing()) {
            found.add((JTable) root);
        }
        if (root instanceof java.awt.Container) {
            for (java.awt.Component c : ((java.awt.Container) root).getComponents()) {
                found.addAll(all(c));
            }
        }
        return found;
    }
}
