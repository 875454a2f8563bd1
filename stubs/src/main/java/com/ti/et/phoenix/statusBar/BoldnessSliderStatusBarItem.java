/* Stand-in for the host program's BoldnessSliderStatusBarItem (host status bar, not available): slider of the text boldness (computer view) of a document workspace; each move is told to the workspace's status bar listeners. */
package com.ti.et.phoenix.statusBar;

import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.statusBar.controller.StatusBarBoldItemUpdated;

public class BoldnessSliderStatusBarItem extends SliderStatusBarItem {

    private static final long serialVersionUID = 1L;

    private final ADocumentApplication mApp;

    public BoldnessSliderStatusBarItem(final ADocumentApplication app) {
        super("sliderBoldness", app.getMinBoldness(), app.getMaxBoldness(), app.getNormalBoldnessValue());
        mApp = app;
    }

    @Override
    void moved(int value) {
        mApp.focusManager().getStatusBarItemListenerIterator().fireBoldItemUpdated(new StatusBarBoldItemUpdated(this, value));
    }
}
