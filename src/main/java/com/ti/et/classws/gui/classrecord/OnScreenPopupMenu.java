package com.ti.et.classws.gui.classrecord;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JPopupMenu;

/**
 * OnScreenPopupMenu is an extension of the JPopupMenu that keeps track of the screen size.
 *  
 */
public class OnScreenPopupMenu extends JPopupMenu {

	/** The Constant serialVersionUID. */
	private static final long	serialVersionUID	= 1L;
	
	 /** The screen. */
 	static Rectangle s_screen = new Rectangle();

    /**
     * Calculate screen size.
     */
    static void calculateScreenSize() {
        Dimension sd;
        sd = Toolkit.getDefaultToolkit().getScreenSize();
        s_screen.setSize(sd);
    }
    
    /**
     * Instantiates a new on screen popup menu.
     */
    public OnScreenPopupMenu() {
    	super();
    }
    
    /**
     * Instantiates a new on screen popup menu.
     * 
     * @param label the label for the popup menu
     */
    public OnScreenPopupMenu(String label) {
    	super(label);
    }
    
}
