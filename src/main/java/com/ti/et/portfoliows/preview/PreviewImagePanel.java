/*
 * Shows one image under a titled header. The constructor builds a non-collapsible CollapsiblePane
 * that carries the title, and setImageLabel puts the image label inside it; the panel's size and
 * maximum size are both 320 by 220 pixels.
 */
package com.ti.et.portfoliows.preview;

import com.jidesoft.pane.CollapsiblePane;

import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PreviewImagePanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private final String mTitle;

	private CollapsiblePane mPane = null;
	private JLabel imageLabel;

	private static final String AUT_CPANE_PREVIEW_DETAILS = "imagePreviewDetails"; //$NON-NLS-1$
	private static final int DETAILS_PANEL_WIDTH = 320;
	private static final int DETAILS_PANEL_HEIGHT = 220;

	public PreviewImagePanel(String title) {
		this.mTitle = title;

		init();
	}

	/**
	 *  method sets Properties and calls additional construction methods
	 */
	public void init() {

		// set component properties
		setOpaque(false);
		// Stacks children from top to bottom, and the maximum size set below keeps a BoxLayout
		// parent from stretching the panel past 320 by 220.
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		
		initHeader();
		
		if (mPane != null) {
			add(mPane);
		}

		setSize(new Dimension(DETAILS_PANEL_WIDTH, DETAILS_PANEL_HEIGHT));
		setMaximumSize(new Dimension(DETAILS_PANEL_WIDTH, DETAILS_PANEL_HEIGHT));
	}

	/**
	 * Creates the initial GUI element widgets.
	 * 
	 */
	private void initHeader()
	{
		// GUI Elements
		mPane = new CollapsiblePane();
		mPane.setName(AUT_CPANE_PREVIEW_DETAILS);

		// Set the Properties for the CollapsiblePane
		mPane.setTitle(mTitle);
		// The header stays open and cannot be collapsed, so the pane serves only as a titled
		// frame.
		mPane.setCollapsible(false);
	}

	public JLabel getImageLabel() {
		return imageLabel;
	}

	/**
	 * Relies on init having created mPane; a second call adds another label to the pane, while the
	 * getter returns only the latest one.
	 */
	public void setImageLabel(final JLabel imageLabel) {
		this.imageLabel = imageLabel;
		mPane.add(imageLabel);
	}
	
	
}
