package com.ti.et.classws.gui.utilities;

import com.ti.eps.nav.host.model.queue.ParticipantStatus;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JLabel;

/**
 * This class provide utilities methods for the GUI
 */
public final class GuiUtils 
{

    public final static int NO_MNEMONIC_VALUE = 0;
    
    private static final float MIN_FONT_SIZE = 12f;
    private static final Color DONE_COLOR = new Color(00, 204, 00);
    private static final Color WARNING_COLOR = new Color(255, 204, 00);
	private static final Color ERROR_COLOR = new Color(255, 00, 00); 

	/**
	 * Class is not instantiable.
	 */
	private GuiUtils(){}

    /**
     * Derive the specified font to bold and size 125%
     * @param baseFont the base font
     * @return derived font
     */
    public final static Font getHeadingFont(Font baseFont){
        return baseFont.deriveFont(Font.BOLD, baseFont.getSize()*1.25f);
    }

    /**
     * Create a derived font which is at lest 12 points. 
     * @param baseFont base font
     * @return object derived font
     */
    public final static Font deriveFont(Font baseFont){
        if(baseFont == null){
            return new Font("dialog", Font.PLAIN, (int)MIN_FONT_SIZE);
        }else if(baseFont.getSize() < MIN_FONT_SIZE){
            return baseFont.deriveFont(MIN_FONT_SIZE);
        }else{
            return baseFont;
        }
    }

    /**
     * This function derive from the <code>JLabel</code> to activate the anti aliasing.
     * @param text the text to be displayed in this label. This text must not be <code>null</code>
     * @return a label anti aliased
     */
    public final static JLabel createAaLabel(String text)
    {
		return new JLabel(text) {
			private static final long serialVersionUID = 1L;

			@Override
			protected void paintComponent(Graphics g) {
				Graphics2D g2d = (Graphics2D) g;
				g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
						RenderingHints.VALUE_ANTIALIAS_ON);
				super.paintComponent(g);

			}
		};

    }
	
	/**
	 * Return the color for status.
	 * @param status status
	 * @return the color describing this status
	 */
	public final static Color colorForStatus(ParticipantStatus status){

		if (status == ParticipantStatus.OK){
			return DONE_COLOR;
		} else if (status == ParticipantStatus.WARNING){
			return WARNING_COLOR;
		} else if (status == ParticipantStatus.ERROR || 
				   status == ParticipantStatus.FOLDER_STRUCTURE_NOT_SUPPORTED_ERROR){
			return ERROR_COLOR;
		} else {
			return null;
		}
	}


    /**
     * Utility method to determine the rectangle defined by two points.
     *
     * @param pointA point a
     * @param pointB point b
     * 
     * @return rectangle defined by two cardinal points
     */
    public static Rectangle rectangleFromPoints(Point pointA, Point pointB) {

        Point upperLeftCorner = new Point();
        Point downRightCorner = new Point();


        if(pointA.x >= pointB.x && pointA.y >= pointB.y){
            // example: A at right bottom corner
            upperLeftCorner = pointB;
            downRightCorner = pointA;

        } else if(pointA.x < pointB.x && pointA.y >= pointB.y){
            // example : A at left bottom corner 
            upperLeftCorner.x = pointA.x;
            upperLeftCorner.y = pointB.y;

            downRightCorner.x = pointB.x;
            downRightCorner.y = pointA.y;

        }else if(pointA.x < pointB.x && pointA.y < pointB.y){
            // example : A at left top corner
            upperLeftCorner = pointA;
            downRightCorner = pointB;

        } else{
            // example : A at right top corner
            upperLeftCorner.x = pointB.x;
            upperLeftCorner.y = pointA.y;

            downRightCorner.x = pointA.x;
            downRightCorner.y = pointB.y;

        }
        

        upperLeftCorner.x = Math.max(0, upperLeftCorner.x);
        upperLeftCorner.y = Math.max(0, upperLeftCorner.y);

        Rectangle rect = new Rectangle(upperLeftCorner);
        rect.setSize(downRightCorner.x - upperLeftCorner.x, 
                     downRightCorner.y - upperLeftCorner.y);

        return rect;
    }

}
