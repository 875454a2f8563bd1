/* Stand-in for the host program's NspireModalManager (Documents workspace, not available): tells whether a modal dialog of the program is showing. */
package com.ti.et.nspirews.view;

import java.awt.Dialog;
import java.awt.Window;

public final class NspireModalManager {

    private NspireModalManager() {
    }

    public static boolean modalDialogPresent() {
        for (Window window : Window.getWindows()) {
            if (window instanceof Dialog && window.isShowing() && ((Dialog) window).isModal()) {
                return true;
            }
        }
        return false;
    }

    /** Drops the user action that arrived while a modal dialog is showing (the dialog keeps the input). */
    public static void consumeAction() {
        for (Window window : Window.getWindows()) {
            if (window instanceof Dialog && window.isShowing() && ((Dialog) window).isModal()) {
                window.toFront();
                return;
            }
        }
    }
}
