/* Stand-in for the host's "open with the system program" helper (the maker's code, not available): launches nothing, shows a text file's contents or the file's path. */
package com.ti.et.phoenix.utils;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public final class DesktopUtils {

    private static final Logger LOG = Logger.getLogger(DesktopUtils.class.getName());
    private static final long MAX_TEXT = 1024 * 1024;

    private DesktopUtils() {
    }

    public static void openURL(final String url) {
        LOG.info("Open: " + url);
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    openURL(url);
                }
            });
            return;
        }
        File file = url == null ? null : new File(url);
        String lower = url == null ? "" : url.toLowerCase();
        boolean text = lower.endsWith(".txt") || lower.endsWith(".csv") || lower.endsWith(".log");
        if (file != null && text && file.isFile() && file.length() <= MAX_TEXT) {
            try {
                JTextArea area = new JTextArea(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                area.setEditable(false);
                JScrollPane pane = new JScrollPane(area);
                pane.setPreferredSize(new Dimension(600, 400));
                JOptionPane.showMessageDialog(null, pane, file.getName(), JOptionPane.PLAIN_MESSAGE);
                return;
            } catch (IOException e) {
                LOG.log(Level.WARNING, "Cannot read " + file, e);
            }
        }
        JOptionPane.showMessageDialog(null, url, "File", JOptionPane.INFORMATION_MESSAGE);
    }
}
