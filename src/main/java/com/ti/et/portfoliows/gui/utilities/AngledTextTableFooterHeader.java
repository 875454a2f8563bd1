/*
 * Paints a footer header that first draws the linked main header, shifted left by that header's
 * width, and then draws its own content on top.
 */
package com.ti.et.portfoliows.gui.utilities;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;

public class AngledTextTableFooterHeader extends AngledTextTableHeader {

	private static final long serialVersionUID = 1L;

	private AngledTextTableHeader mainHeader;
	
	
	/**
	 * Sets the header for the main table we need to add to
	 * @param mainHeader
	 */
	public void setMainHeader(AngledTextTableHeader mainHeader) {
		// The main header must be set before the first paint, because paint uses it without a null
		// check.
		this.mainHeader = mainHeader;
	}

	@Override
	public void paint(Graphics g) {
		
		// When no custom font is set, the table's font is used, and the bold form is stored as the
		// custom font.
		Font font = (null==customFont)?getTable().getFont():customFont;
		setCustomFont(font.deriveFont(Font.BOLD));
        paintBackground((Graphics2D)g);
        // The translation is applied to a copy, so super.paint still draws at the original origin.
        Graphics g2 = g.create();
        g2.translate(-mainHeader.getWidth(), 0);
		mainHeader.paint(g2);
		super.paint(g);
	}

}
