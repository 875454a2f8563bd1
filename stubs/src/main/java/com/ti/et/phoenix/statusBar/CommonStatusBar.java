/* Stand-in for the host program's CommonStatusBar (host status bar, not available): a status bar that can be emptied. */
package com.ti.et.phoenix.statusBar;

import com.jidesoft.status.StatusBar;

public class CommonStatusBar extends StatusBar {

    private static final long serialVersionUID = 1L;

    /** Removes every item. */
    public void clear() {
        removeAll();
        revalidate();
        repaint();
    }
}
