/* Stand-in for JIDE's CommandBar (commercial JIDE Action Framework, not served): a menu-bar-based tool bar for buttons, menus and separators. */
package com.jidesoft.action;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JMenuBar;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

public class CommandBar extends JMenuBar {

    private static final long serialVersionUID = 1L;

    private String key;
    private String title;
    /**
     * The four flags below are only stored and never read in this stub, so rearranging,
     * stretching, floating and the chevron change nothing, unlike JIDE's CommandBar.
     */
    private boolean rearrangable = true;
    private boolean stretch;
    private boolean floatable;
    private boolean chevronAlwaysVisible;

    public CommandBar() {
        this("");
    }

    public CommandBar(String key) {
        this.key = key;
        this.title = key;
        setName(key);
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRearrangable(boolean rearrangable) {
        this.rearrangable = rearrangable;
    }

    public void setStretch(boolean stretch) {
        this.stretch = stretch;
    }

    public void setFloatable(boolean floatable) {
        this.floatable = floatable;
    }

    public void setChevronAlwaysVisible(boolean visible) {
        chevronAlwaysVisible = visible;
    }

    public void addSeparator() {
        JSeparator separator = new JSeparator(SwingConstants.VERTICAL);
        Dimension d = new Dimension(8, 20);
        separator.setPreferredSize(d);
        separator.setMaximumSize(new Dimension(8, Integer.MAX_VALUE));
        add(separator);
    }

    /** A glue that pushes what is added after it to the far end. */
    public Component addExpansion() {
        return add(Box.createHorizontalGlue());
    }
}
