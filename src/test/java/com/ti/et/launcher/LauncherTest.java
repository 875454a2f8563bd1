package com.ti.et.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.et.classws.gui.roster.RosterPanel;
import com.ti.et.phoenix.app.view.MainFrame;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class LauncherTest {

    static <T> T find(Component c, Class<T> type) {
        if (type.isInstance(c) && c.isShowing()) {
            return type.cast(c);
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                T found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    void startsOnTheClassWorkspaceWithItsMenusAndRoster() throws Exception {
        MainFrame[] frame = new MainFrame[1];
        List<String> menus = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            frame[0] = Launcher.start();
            frame[0].setVisible(true);
        });
        SwingUtilities.invokeAndWait(() -> {
            JMenuBar bar = frame[0].getJMenuBar();
            for (int i = 0; i < bar.getMenuCount(); i++) {
                if (bar.getMenu(i) != null) {
                    menus.add(bar.getMenu(i).getText());
                }
            }
        });
        assertEquals("classroom", frame[0].getPerspectiveManager().getCurrentPerspectiveKey());
        assertTrue(menus.containsAll(List.of("File", "Edit", "View", "Tools", "Class", "Window", "Help")), menus.toString());
        assertNotNull(find(frame[0].getContentPane(), RosterPanel.class));

        SwingUtilities.invokeAndWait(() -> frame[0].getPerspectiveManager().switchPerspective("portfolio"));
        assertEquals("portfolio", frame[0].getPerspectiveManager().getCurrentPerspectiveKey());
        SwingUtilities.invokeAndWait(() -> frame[0].dispose());
    }
}
