/* Stand-in for the host's JTIPopupMenu (app framework, not available): a plain JPopupMenu. */
package com.ti.et.app.actions.view;

import javax.swing.JPopupMenu;

public class JTIPopupMenu extends JPopupMenu {

    private static final long serialVersionUID = 1L;

    public JTIPopupMenu() {
        super();
    }

    public JTIPopupMenu(String label) {
        super(label);
    }
}
