/* Stand-in for the host program's ScaleSliderStatusBarItem (host status bar, not available): slider of the handheld view scale of a document workspace; each move is told to the workspace's status bar listeners. */
package com.ti.et.phoenix.statusBar;

import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.statusBar.controller.StatusBarScaleItemUpdated;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JSlider;

public class ScaleSliderStatusBarItem extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JSlider mSlider;

    public ScaleSliderStatusBarItem(final ADocumentApplication app) {
        super(new BorderLayout());
        setOpaque(false);
        int min = app.getMinHandheldScaling();
        int max = app.getMaxHandheldScaling();
        int value = (int) Math.round(app.getHandheldScalingValue());
        mSlider = new JSlider(min, max, Math.max(min, Math.min(max, value)));
        mSlider.setName("sliderHandheldScale");
        mSlider.setOpaque(false);
        mSlider.addChangeListener(e -> {
            if (!mSlider.getValueIsAdjusting()) {
                app.focusManager().getStatusBarItemListenerIterator().fireScaleItemUpdated(
                        new StatusBarScaleItemUpdated(ScaleSliderStatusBarItem.this, mSlider.getValue()));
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
