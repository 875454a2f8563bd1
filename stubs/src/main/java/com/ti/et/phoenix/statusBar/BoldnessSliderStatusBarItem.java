/* Stand-in for the host program's BoldnessSliderStatusBarItem (host status bar, not available): slider of the text boldness (computer view) of a document workspace; each move is told to the workspace's status bar listeners. */
package com.ti.et.phoenix.statusBar;

import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.statusBar.controller.StatusBarBoldItemUpdated;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JSlider;

public class BoldnessSliderStatusBarItem extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JSlider mSlider;

    public BoldnessSliderStatusBarItem(final ADocumentApplication app) {
        super(new BorderLayout());
        setOpaque(false);
        int min = app.getMinBoldness();
        int max = app.getMaxBoldness();
        int value = (int) Math.round(app.getNormalBoldnessValue());
        mSlider = new JSlider(min, max, Math.max(min, Math.min(max, value)));
        mSlider.setName("sliderBoldness");
        mSlider.setOpaque(false);
        mSlider.addChangeListener(e -> {
            if (!mSlider.getValueIsAdjusting()) {
                app.focusManager().getStatusBarItemListenerIterator().fireBoldItemUpdated(
                        new StatusBarBoldItemUpdated(BoldnessSliderStatusBarItem.this, mSlider.getValue()));
            }
        });
        add(mSlider, BorderLayout.CENTER);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mSlider.setEnabled(enabled);
    }

    public void clear() {
        removeAll();
    }
}
