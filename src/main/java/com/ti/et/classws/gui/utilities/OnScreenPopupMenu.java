/*
 * Popup menu whose class keeps the screen size in a shared static rectangle, filled when the class
 * loads; both constructors only pass through to JPopupMenu.
 */
package com.ti.et.classws.gui.utilities;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JPopupMenu;

/**
 * Popup menu that keeps track of the screen size.
 */
public class OnScreenPopupMenu extends JPopupMenu
{
    private static final long serialVersionUID = 1L;

    static Rectangle s_screen;

    static {
        s_screen = new Rectangle();
        calculateScreenSize();
    }

    /**
     * Sets only the size, so the rectangle's location stays at 0,0.
     */
    static void calculateScreenSize() {
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

        s_screen.setSize(dim);
    }

    public OnScreenPopupMenu()
    {
        super();
    }

    public OnScreenPopupMenu(String label)
    {
        super(label);
    }
}
