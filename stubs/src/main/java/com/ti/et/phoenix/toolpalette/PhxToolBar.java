/* Stand-in for the host's perspective tool bar (app framework, not available): a CommandBar that makes flat buttons and check boxes from actions. */
package com.ti.et.phoenix.toolpalette;

import com.jidesoft.action.CommandBar;
import com.jidesoft.swing.JideButton;

import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBox;

public class PhxToolBar extends CommandBar {

    private static final long serialVersionUID = 1L;

    /** The usual size of a perspective tool bar. */
    protected Dimension defualtToolBarDimension = new Dimension(600, 34);

    public PhxToolBar(String key) {
        super(key);
        setRearrangable(false);
    }

    /** Adds a flat button for the action: its tool bar icon, no text, the action's text as tool tip. */
    public JideButton createToolBarButton(Action action) {
        JideButton button = new JideButton(action);
        Object large = action.getValue(Action.LARGE_ICON_KEY);
        if (large instanceof Icon) {
            button.setIcon((Icon) large);
        }
        if (button.getIcon() != null) {
            button.setHideActionText(true);
        }
        if (button.getToolTipText() == null) {
            button.setToolTipText((String) action.getValue(Action.NAME));
        }
        Object name = action.getValue("ObjectName");
        if (name instanceof String) {
            button.setName((String) name);
        }
        button.setFocusable(false);
        add(button);
        return button;
    }

    public JideButton addJideButton(Action action) {
        return createToolBarButton(action);
    }

    /** Adds a check box for the action, with the given text. */
    public JCheckBox addToolbarCheckbox(Action action, String text) {
        JCheckBox box = new JCheckBox(action);
        box.setText(text);
        box.setOpaque(false);
        box.setFocusable(false);
        add(box);
        return box;
    }
}
