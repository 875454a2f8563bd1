/* Stand-in for the host program's EmptyStatusBar (host status bar, not available): a status bar without items. */
package com.ti.et.phoenix.statusBar;

public class EmptyStatusBar extends AppStatusBar {

    private static final long serialVersionUID = 1L;
}
