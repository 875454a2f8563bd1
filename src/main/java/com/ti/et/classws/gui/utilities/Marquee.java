/*
 * Paints a dashed one-pixel outline around the edge of an otherwise transparent component, drawn
 * in XOR mode against the text colour.
 */
package com.ti.et.classws.gui.utilities;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;

import javax.swing.JComponent;
import javax.swing.UIManager;

public class Marquee extends JComponent {

    private static final long serialVersionUID = 1L;
    private final Stroke dash =
    new BasicStroke(1.0f,
                    BasicStroke.CAP_BUTT,
                    BasicStroke.JOIN_BEVEL,
                    1.0f, new float[]{2.0f}, 0.0f);

    public Marquee() {
        setOpaque(false);
    }

    @Override
    public void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D)g;
        g2.setPaint(UIManager.getColor("textText"));
        // In XOR mode the dash changes the pixels it covers rather than painting a fixed colour
        // over them.
        g2.setXORMode(UIManager.getColor("text"));
        g2.setStroke(dash);

        // Subtracting one keeps the right and bottom edges inside the component: a 10-by-10
        // component gets an outline spanning pixels 0 to 9.
        g2.draw(new Rectangle(0,0,getWidth()-1,getHeight()-1));
    }
}
