/* Stand-in for the host's focus policy (the maker's code, not available): Tab moves only between enabled items, skipping read-only text fields. */
package com.ti.et.phoenix.utils;

import java.awt.Component;

import javax.swing.LayoutFocusTraversalPolicy;
import javax.swing.text.JTextComponent;

public class EditableItemFocusTraversalPolicy extends LayoutFocusTraversalPolicy {

    private static final long serialVersionUID = 1L;

    @Override
    protected boolean accept(Component c) {
        if (c instanceof JTextComponent && !((JTextComponent) c).isEditable()) {
            return false;
        }
        return c.isEnabled() && super.accept(c);
    }
}
