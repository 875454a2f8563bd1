/*
 * Centred placeholder label showing an HTML "no data" heading inside a gray line border.
 */
package com.ti.et.portfoliows.view;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

public class PortfolioPreview extends JLabel {
	private static final long serialVersionUID = 6746961733079470442L;
	Border border = LineBorder.createGrayLineBorder();

	public PortfolioPreview() {
		super("<html><h1><i>No data avialable</i></h1></html>", SwingConstants.CENTER);
		this.setBorder(border);
	}
}
