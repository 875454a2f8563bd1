/* Stand-in for the host's card area (TI-Nspire document engine, not available): the panel of a document window that shows one component, the page card or a data view. */
package com.ti.et.phoenix.document.view;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

public class CardArea extends JPanel {

    private static final long serialVersionUID = 1L;
    private Component mInternalComponent;

    public CardArea() {
        super(new BorderLayout());
        setOpaque(true);
        setBackground(CardViewer.backgroundColor);
    }

    /** Shows the component in the area instead of the one shown before. */
    public void setInternalComponent(Component component) {
        if (component == mInternalComponent && component != null && component.getParent() == this) {
            return;
        }
        removeAll();
        mInternalComponent = component;
        if (component != null) {
            add(component, BorderLayout.CENTER);
        }
        revalidate();
        repaint();
    }

    /** Lays the area out again after its content changed. */
    public void udpateVbar() {
        revalidate();
        repaint();
    }
}
