/*
 * Panel that shows a question as an image: setImage replaces any previous children with a single
 * top-left-aligned JLabel holding the image, then revalidates and repaints. The public constants
 * give a height range of 50 to 200 pixels with 88 as the default, along with the property key that
 * goes with it.
 */
package com.ti.et.reviewws.view;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class QuestionTextPane extends JPanel {

	private static final long serialVersionUID = 3208492031513325575L;
	public static final String KEY_QUESTION_PANE_HEIGHT_PROPERTY = "QuestionTextPane_Height";
	public static final int DEFAULT_HEIGHT = 88;
	public static final int MIN_HEIGHT = 50;
	public static final int MAX_HEIGHT = 200;

	private Image image;
	private JLabel imageLabel;
	
	public QuestionTextPane() {
		
		// The minimum size is a 50 by 50 square, reusing MIN_HEIGHT for the width as well.
		this.setMinimumSize(new Dimension(MIN_HEIGHT, MIN_HEIGHT));
		this.setBackground(Color.WHITE);
	}
	
	public void setImage(final Image image) {
		this.removeAll();
		ImageIcon icon = new ImageIcon(image);
		imageLabel = new JLabel();
		imageLabel.setAlignmentY(0.0f);
		imageLabel.setAlignmentX(0.0f);
		imageLabel.setIcon(icon);
		add(imageLabel);
		validate();
		this.repaint();
	}
	
	public JLabel getImageLabel() {
		return imageLabel;
	}

	public void setImageLabel(JLabel imageLabel) {
		this.imageLabel = imageLabel;
	}

	@Override
	protected void paintComponent(final Graphics g){
	    // super paints the white background before the image field is drawn at the origin.
	    super.paintComponent(g);//paints background
	      
	    g.drawImage(image, 0, 0, null);
	}

}
