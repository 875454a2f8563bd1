/* Stand-in for the host program's StatusBarScaleItemUpdated (host status bar, not available): the handheld scale slider moved. */
package com.ti.et.phoenix.statusBar.controller;

import java.util.EventObject;

public class StatusBarScaleItemUpdated extends EventObject {

    private static final long serialVersionUID = 1L;
    private final int mScaleValue;

    public StatusBarScaleItemUpdated(Object source, int scaleValue) {
        super(source);
        mScaleValue = scaleValue;
    }

    public int getScaleValue() {
        return mScaleValue;
    }
}
