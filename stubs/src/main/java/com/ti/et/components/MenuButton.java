/* Stand-in for the host's MenuButton (components, not available): a flat JideButton with a title and icon that opens a menu. */
package com.ti.et.components;

import com.jidesoft.swing.JideButton;

import javax.swing.Icon;
import javax.swing.SwingConstants;

public class MenuButton extends JideButton {

    private static final long serialVersionUID = 1L;

    /** Whether the button's menu is showing; kept by subclasses. */
    protected boolean menuShowing;

    public MenuButton(String title, Icon icon) {
        super(title, icon);
        setHorizontalAlignment(SwingConstants.LEADING);
    }
}
