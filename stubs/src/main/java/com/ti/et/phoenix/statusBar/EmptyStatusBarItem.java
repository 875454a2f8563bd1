/* Stand-in for the host program's EmptyStatusBarItem (host status bar, not available): a blank status bar item that fills space. */
package com.ti.et.phoenix.statusBar;

import java.awt.Dimension;

import javax.swing.JPanel;

public class EmptyStatusBarItem extends JPanel {

    private static final long serialVersionUID = 1L;

    public EmptyStatusBarItem() {
        setOpaque(false);
        setPreferredSize(new Dimension(20, 20));
    }
}
