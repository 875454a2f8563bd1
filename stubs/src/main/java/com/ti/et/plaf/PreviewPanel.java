/* Stand-in for the host's PreviewPanel (look-and-feel helpers, not available): a plain panel that can be emptied. */
package com.ti.et.plaf;

import java.awt.LayoutManager;

import javax.swing.JPanel;

public class PreviewPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    public PreviewPanel() {
        super();
    }

    public PreviewPanel(LayoutManager layout) {
        super(layout);
    }

    /** Removes the contents. */
    public void clear() {
        removeAll();
    }
}
