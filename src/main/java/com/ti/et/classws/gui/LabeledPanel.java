package com.ti.et.classws.gui;

import com.ti.et.classws.gui.utilities.GuiUtils;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * <p>A panel with a label (and an optional icon) at the top.  By default, the layout manager used is
 * <code>BorderLayout</code>.  The <code>add(Component)</code> method adds components in the center position.</p>
 */
public class LabeledPanel extends JPanel {

    private static final long serialVersionUID = 1L;
    private JLabel label;

    /**
     * <p>Creates a labeled panel with no default text or icon.</p>
     */
    public LabeledPanel() {
        this(null, null);
    }

    /**
     * <p>Creates a labeled panel with the specified text and no icon.</p>
     *
     * @param text The text.
     */
    public LabeledPanel(String text) {
        this(text, null);
    }

    /**
     * <p>Creates a labeled panel with the specified text and icon.</p>
     *
     * @param text The text.
     * @param icon The icon.
     */
    public LabeledPanel(String text, Icon icon) {
        super(new BorderLayout());

        label = GuiUtils.createAaLabel(text);

        if (icon != null) {
            label.setIcon(icon);
            // To allow for horizontal alignment of text and icon in the label
            label.setHorizontalAlignment(SwingConstants.LEFT);
        }
        label.setFont(GuiUtils.getHeadingFont(label.getFont()));
        label.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
        add(label, BorderLayout.NORTH);
    }

    /**
     * <p>Adds a <code>Component</code> to this panel.  The <code>Component</code> is added in the center position
     * under the label and icon.</p>
     * 
     * @param comp The <code>Component</code> to add.
     */
    @Override
    public Component add(Component comp) {
        super.add(comp, BorderLayout.CENTER);
        return comp;
    }
}
