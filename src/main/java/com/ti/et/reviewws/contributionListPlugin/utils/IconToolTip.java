package com.ti.et.reviewws.contributionListPlugin.utils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.plaf.basic.BasicToolTipUI;

/**
 * Custom JToolTip component.
 */
public final class IconToolTip extends JToolTip
{
	/**
	 * Common serial version identifier.
	 */
	private static final long		serialVersionUID	= 1L;

	/**
	 * Default constructor setting the icon to null.
	 */
	public IconToolTip()
	{
		this(null);
	}

	/**
	 * Constructor: Setup the UI for the complex tool tip that contains an image.
	 * 
	 * @param icon
	 *            image icon to be drawn in the tool tip
	 */
	public IconToolTip(ImageIcon icon)
	{
		setUI(new IconToolTipUI(icon));
		setBorder(new LineBorder(Color.BLACK));
		setBackground(new Color(255, 255, 224));
	}

	/**
	 * User interface class
	 */
	private final class IconToolTipUI extends BasicToolTipUI
	{
		private Image	tooltipImage	= null;

		/**
		 * Constructor
		 * 
		 * @param tooltipIcon
		 *            image to be packaged
		 */
		public IconToolTipUI(final ImageIcon tooltipIcon)
		{
			if (tooltipIcon != null)
			{
				tooltipImage = tooltipIcon.getImage();
			}
		}

		@Override
		public void paint(Graphics g, JComponent c)
		{
			// Local declaration
			String tipText = ((JToolTip)c).getTipText();

			// Check to make sure the string is not null
			if (tipText == null)
			{
				tipText = "";
			}

			// Paint the image and the string
			g.setColor(c.getForeground()); // Use a passed in color
			g.setFont(c.getFont()); // Use a passed in font

			// Check if an image is avaliable to be shown
			if (tooltipImage != null)
			{
				g.drawImage(tooltipImage, 3, 3, c);
				g.drawString(tipText, tooltipImage.getWidth(c) + 6, 15);
			}
			else
			{
				g.drawString(tipText, 6, 15);
			}
		}

		@Override
		public Dimension getPreferredSize(JComponent c)
		{
			// Local declarations
			FontMetrics metrics = c.getFontMetrics(c.getFont());
			String tipText = ((JToolTip)c).getTipText();

			// Check to make sure the string is not null
			if (tipText == null)
			{
				tipText = "";
			}

			// Calculate the size needed to display the string and image
			int width = 10 + SwingUtilities.computeStringWidth(metrics,
				tipText) + ((tooltipImage == null) ? 0 : tooltipImage
					.getWidth(c));
			int height = 6 + Math.max(metrics
				.getHeight(), ((tooltipImage == null) ? 0 : tooltipImage
					.getHeight(c)));

			return new Dimension(width, height);
		}
	}
}
