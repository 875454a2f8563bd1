/* Stand-in for the host's error utilities (Navigator host, not available): shows error and warning messages
 * (looked up like MessageUtils) in plain option dialogs; logs them when there is no screen. */
package com.ti.eps.nav.host;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public class ErrorUtils {

    private static final Logger LOG = Logger.getLogger(ErrorUtils.class.getName());

    private static Component parent;

    private ErrorUtils() {
    }

    /** The parent of the dialogs shown next (null: the main window). */
    public static void setParent(Component component) {
        parent = component;
    }

    public static void showError(String key, Throwable error) {
        showError(key, null, error, parent);
    }

    public static void showError(String key, String argument, Throwable error) {
        showError(key, argument, error, parent);
    }

    public static void showError(String key, Throwable error, Component dialogParent) {
        showError(key, null, error, dialogParent);
    }

    public static void showError(String key, String argument, Throwable error, Component dialogParent) {
        if (error != null) {
            LOG.log(Level.WARNING, key, error);
        }
        show(text(key, argument), title(key, "Error"), JOptionPane.ERROR_MESSAGE, dialogParent);
    }

    /** Shows a warning that the user acknowledges before the work goes on. */
    public static void showWarningAndProceed(String key, Component dialogParent) {
        show(text(key, null), title(key, "Warning"), JOptionPane.WARNING_MESSAGE,
            dialogParent != null ? dialogParent : parent);
    }

    private static String text(String key, String argument) {
        String pattern = MessageUtils.findMessage(key + ".text");
        if (pattern == null) {
            pattern = MessageUtils.lookupMessage(key);
        }
        if (argument == null) {
            return pattern;
        }
        if (pattern.contains("{0}")) {
            return MessageUtils.formatMessage(pattern, argument);
        }
        return pattern + ": " + argument;
    }

    private static String title(String key, String fallback) {
        String title = MessageUtils.findMessage(key + ".title");
        return (title == null) ? fallback : title;
    }

    private static void show(String message, String title, int type, Component dialogParent) {
        if (GraphicsEnvironment.isHeadless()) {
            LOG.warning(title + ": " + message);
            return;
        }
        JOptionPane.showMessageDialog(dialogParent, message, title, type);
    }
}
