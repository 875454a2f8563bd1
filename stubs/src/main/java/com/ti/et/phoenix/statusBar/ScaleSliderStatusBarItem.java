/* Stand-in for the host program's ScaleSliderStatusBarItem (host status bar, not available): slider of the handheld view scale of a document workspace; each move is told to the workspace's status bar listeners. */
package com.ti.et.phoenix.statusBar;

import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.statusBar.controller.StatusBarScaleItemUpdated;

public class ScaleSliderStatusBarItem extends SliderStatusBarItem {

    private static final long serialVersionUID = 1L;

    private final ADocumentApplication mApp;

    public ScaleSliderStatusBarItem(final ADocumentApplication app) {
        super("sliderHandheldScale", app.getMinHandheldScaling(), app.getMaxHandheldScaling(), app.getHandheldScalingValue());
        mApp = app;
    }

    @Override
    void moved(int value) {
        mApp.focusManager().getStatusBarItemListenerIterator().fireScaleItemUpdated(new StatusBarScaleItemUpdated(this, value));
    }
}
