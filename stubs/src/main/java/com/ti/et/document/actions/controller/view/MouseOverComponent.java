/* Stand-in for the host's MouseOverComponent (document view, not available): shows a button's rollover look while the mouse is over it. */
package com.ti.et.document.actions.controller.view;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;

public class MouseOverComponent extends MouseAdapter {

    @Override
    public void mouseEntered(MouseEvent e) {
        if (e.getSource() instanceof AbstractButton) {
            AbstractButton b = (AbstractButton) e.getSource();
            if (b.isEnabled()) {
                b.getModel().setRollover(true);
            }
        }
    }

    @Override
    public void mouseExited(MouseEvent e) {
        if (e.getSource() instanceof AbstractButton) {
            ((AbstractButton) e.getSource()).getModel().setRollover(false);
        }
    }
}
