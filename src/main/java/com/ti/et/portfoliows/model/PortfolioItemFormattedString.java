package com.ti.et.portfoliows.model;

import java.awt.Color;
import java.awt.Font;

/**
 * The <code>PortfolioItemFormattedString</code> class is a string wrapper that
 * defines a font format and color for it's string
 **/
public class PortfolioItemFormattedString {

	/** The display text */
	private String		display		= "";

	/** The color of the text */
	private Color		color		= Color.black;

	/** The text output style (<code>PLAIN</code> or <code>BOLD</code>) */
	private int			fontStyle	= Font.PLAIN;

	/**
	 * Convenience constructor
	 * 
	 * @param display
	 *            the display text
	 */
	public PortfolioItemFormattedString(String display) {
		this(display, Font.PLAIN);
	}

	public PortfolioItemFormattedString(String display, int style) {
		this(display, style, Color.black);
	}

	public PortfolioItemFormattedString(String display, int style, Color color) {
		this.display = display;
		fontStyle = style;
		this.color = color;
	}

	/**
	 * Returns the displayed text
	 * 
	 * @return display text
	 */
	public String toString() {
		return display;
	}

	public String getDisplayText() {
		return display;
	}

	public void setDisplayText(String disp) {
		display = disp;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public int getFontStyle() {
		return fontStyle;
	}

	/**
	 * Sets the {@code fontStyle}
	 * 
	 * @param fontStyle
	 *            the font style;can be {@link Font#PLAIN}, {@link Font#BOLD},
	 *            ...
	 */
	public void setFontFormat(int fontStyle) {
		this.fontStyle = fontStyle;
	}

}
