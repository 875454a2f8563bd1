/*
 * Starts the program through TestHost and checks that it opens on the "classroom" perspective,
 * with at least the seven standard menus and a showing roster panel. It then switches to
 * "portfolio", checks the switch, and disposes the window.
 */
package com.ti.et.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.et.classws.gui.roster.RosterPanel;
import com.ti.et.phoenix.app.view.MainFrame;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class LauncherTest {

    @Test
    void startsOnTheClassWorkspaceWithItsMenusAndRoster() throws Exception {
        MainFrame[] frame = { TestHost.start() };
        List<String> menus = new ArrayList<>();
        // The menu bar is read on the event thread; getMenu gives null for an entry that is not a
        // JMenu, so such entries are skipped.
        SwingUtilities.invokeAndWait(() -> {
            JMenuBar bar = frame[0].getJMenuBar();
            for (int i = 0; i < bar.getMenuCount(); i++) {
                if (bar.getMenu(i) != null) {
                    menus.add(bar.getMenu(i).getText());
                }
            }
        });
        assertEquals("classroom", frame[0].getPerspectiveManager().getCurrentPerspectiveKey());
        // containsAll lets extra menus or another order pass; the list read is the failure
        // message.
        assertTrue(menus.containsAll(List.of("File", "Edit", "View", "Tools", "Class", "Window", "Help")), menus.toString());
        assertNotNull(TestHost.find(frame[0].getContentPane(), RosterPanel.class));

        SwingUtilities.invokeAndWait(() -> frame[0].getPerspectiveManager().switchPerspective("portfolio"));
        assertEquals("portfolio", frame[0].getPerspectiveManager().getCurrentPerspectiveKey());
        SwingUtilities.invokeAndWait(() -> frame[0].dispose());
    }
}
