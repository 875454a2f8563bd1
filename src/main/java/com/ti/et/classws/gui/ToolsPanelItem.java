package com.ti.et.classws.gui;

import javax.swing.Icon;
import javax.swing.JPanel;

public abstract class ToolsPanelItem extends JPanel {

    private static final long serialVersionUID = 1L;

    private Icon icon = null;
    
    /**
     * Returns the icon for this panel, or null if the panel has no icon.
     */
    public Icon getIcon() {
        return this.icon;
    }

    /**
     * Sets this instance's icon
     */
    protected void setIcon(Icon icon) {
        this.icon = icon;
    }
}
