package com.ti.et.classws.gui.roster;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * A label that can have a colored background under the icon
 */
public class ColoredIconLabel extends JLabel {
	private static final long serialVersionUID = 1L;

	private Color color;

	public ColoredIconLabel( Icon icon ) {
		super( icon );
	}

	/**
	 * Sets the background color painted under the icon
	 */
	public void setColor( Color color ) {
		if ( (this.color != null && !this.color.equals( color )) || color != null && !color.equals( this.color ) ) {
			this.color = color;
			repaint();
		}
	}

	/**
	 * Gets the background color painted under the icon
	 */
	public Color getColor() {
		return color;
	}

	@Override
	protected void paintComponent( Graphics g ) {
		if ( color != null ) {
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setPaint( color );
			g2.drawLine( 1, 0, getWidth() - 2, 0 );
			g2.fillRect( 0, 1, getWidth(), getHeight() - 2 );
			g2.drawLine( 1, getHeight() - 1, getWidth() - 2, getHeight() - 1);
			g2.dispose();
		}
		super.paintComponent( g );
	}
}
