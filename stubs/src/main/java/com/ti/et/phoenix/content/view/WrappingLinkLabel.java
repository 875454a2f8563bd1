/* Stand-in for the host's WrappingLinkLabel (content view, not available): a borderless button that looks like a link label with an icon. */
package com.ti.et.phoenix.content.view;

import java.awt.Cursor;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

public class WrappingLinkLabel extends JButton {

    private static final long serialVersionUID = 1L;

    public WrappingLinkLabel(String text, Icon icon) {
        super(text, icon);
        setBorderPainted(false);
        setContentAreaFilled(false);
        setFocusPainted(false);
        setOpaque(false);
        setMargin(new Insets(0, 2, 0, 2));
        setHorizontalAlignment(SwingConstants.LEADING);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }
}
