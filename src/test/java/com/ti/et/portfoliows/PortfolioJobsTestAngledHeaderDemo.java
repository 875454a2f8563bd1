/*
 * Runs the angled-header demo through its main method, finds the window it opens, and checks the
 * demo's setup on the Swing event thread. The header table must use an AngledTextTableHeader and
 * have 1500 columns. The cell table must start with "CELL(0,0)". The window is then disposed.
 */
package com.ti.et.portfoliows;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.et.launcher.TestHost;
import com.ti.et.portfoliows.gui.utilities.AngledHeaderTextTablePanel;
import com.ti.et.portfoliows.gui.utilities.AngledTextPanelTestApp;
import com.ti.et.portfoliows.gui.utilities.AngledTextTableHeader;
import com.ti.et.portfoliows.gui.utilities.CustomHeaderViewportTable;

import javax.swing.JFrame;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/** The angled-header demo started through its main, as its README command does. */
class PortfolioJobsTestAngledHeaderDemo {

    @Test
    void angledHeaderDemoOpensItsWindowWithTheDemoTable() throws Exception {
        AngledTextPanelTestApp.main(new String[0]);
        // The frame is found by what it contains, an AngledHeaderTextTablePanel, because main
        // hands no window back to the test.
        JFrame frame = TestHost.waitForWindow(JFrame.class,
                f -> TestHost.find(f, AngledHeaderTextTablePanel.class) != null);
        CustomHeaderViewportTable header = TestHost.onEdt(() -> TestHost.find(frame, CustomHeaderViewportTable.class));
        // The frame holds more than one table, so the filter skips the header table found just
        // above and returns the cell table.
        JTable cells = TestHost.onEdt(() -> TestHost.find(frame, JTable.class, t -> t != header));
        assertTrue(header.getTableHeader() instanceof AngledTextTableHeader);
        assertEquals(1500, header.getColumnCount());
        assertEquals("CELL(0,0)", cells.getValueAt(0, 0));
        TestHost.onEdt(frame::dispose);
    }
}
