/* Stand-in for JIDE's StatusBarItem (commercial JIDE Components, not served): one panel of a StatusBar. */
package com.jidesoft.status;

import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JPanel;

public class StatusBarItem extends JPanel {

    private static final long serialVersionUID = 1L;

    private int preferredWidth = -1;

    public StatusBarItem() {
        super();
    }

    public StatusBarItem(LayoutManager layout) {
        super(layout);
    }

    public StatusBarItem(String name) {
        super();
        setName(name);
    }

    public int getPreferredWidth() {
        return preferredWidth;
    }

    /** A fixed preferred width; a negative value goes back to the layout's width. */
    public void setPreferredWidth(int width) {
        preferredWidth = width;
        revalidate();
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        if (preferredWidth >= 0 && !isPreferredSizeSet()) {
            d = new Dimension(preferredWidth, d.height);
        }
        return d;
    }
}
