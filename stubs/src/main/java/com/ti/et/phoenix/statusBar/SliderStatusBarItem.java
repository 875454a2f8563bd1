/* Stand-in helper for the host program's slider status bar items (host status bar, not available): a slider whose settled moves are told on, then the window is drawn again. */
package com.ti.et.phoenix.statusBar;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JSlider;

abstract class SliderStatusBarItem extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JSlider mSlider;

    SliderStatusBarItem(String name, int min, int max, double value) {
        super(new BorderLayout());
        setOpaque(false);
        mSlider = new JSlider(min, max, Math.max(min, Math.min(max, (int) Math.round(value))));
        mSlider.setName(name);
        mSlider.setOpaque(false);
        mSlider.addChangeListener(e -> {
            if (!mSlider.getValueIsAdjusting()) {
                moved(mSlider.getValue());
                // the pages are drawn again with the new value
                if (getTopLevelAncestor() != null) {
                    getTopLevelAncestor().repaint();
                }
            }
        });
        add(mSlider, BorderLayout.CENTER);
    }

    /** Tells the workspace's status bar listeners of the slider's new value. */
    abstract void moved(int value);

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mSlider.setEnabled(enabled);
    }

    public void clear() {
        removeAll();
    }
}
