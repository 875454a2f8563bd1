/* Stand-in for the host program's StatusBarBoldItemUpdated (host status bar, not available): the boldness slider moved. */
package com.ti.et.phoenix.statusBar.controller;

import java.util.EventObject;

public class StatusBarBoldItemUpdated extends EventObject {

    private static final long serialVersionUID = 1L;
    private final int mBoldValue;

    public StatusBarBoldItemUpdated(Object source, int boldValue) {
        super(source);
        mBoldValue = boldValue;
    }

    public int getBoldValue() {
        return mBoldValue;
    }
}
