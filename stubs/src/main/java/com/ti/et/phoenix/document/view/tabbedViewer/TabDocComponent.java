/* Stand-in for the host's document tab (TI-Nspire document engine, not available): the component of a document window in the document viewer; holds the window's CardArea. */
package com.ti.et.phoenix.document.view.tabbedViewer;

import com.ti.et.phoenix.document.view.CardArea;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

public class TabDocComponent extends JPanel {

    private static final long serialVersionUID = 1L;
    private final CardArea mCardArea;
    private Component mDefaultFocusComponent;

    public TabDocComponent(CardArea cardArea) {
        super(new BorderLayout());
        mCardArea = cardArea;
        add(cardArea, BorderLayout.CENTER);
    }

    /** @return the window's CardArea */
    public Component getComponent() {
        return mCardArea;
    }

    /** Lays the tab out again after its content changed. */
    public void update() {
        revalidate();
        repaint();
    }

    /** The component that gets the focus when the tab gets it. */
    public void setDefaultFocusComponent(Component component) {
        mDefaultFocusComponent = component;
    }

    @Override
    public boolean requestFocusInWindow() {
        if (mDefaultFocusComponent != null && mDefaultFocusComponent != this) {
            return mDefaultFocusComponent.requestFocusInWindow();
        }
        return super.requestFocusInWindow();
    }
}
