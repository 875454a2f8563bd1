/* Stand-in for Live Presenter's window bookkeeping (the maker's code, not available): the listeners told when the presentation window closes. */
package com.ti.et.livePresenter.gui.utilities;

import java.awt.event.WindowEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ScreenCaptureFrameManager {

    private static final List<IWindowListener> LISTENERS = new CopyOnWriteArrayList<IWindowListener>();

    private ScreenCaptureFrameManager() {
    }

    public static void addWindowListener(IWindowListener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void removeWindowListener(IWindowListener listener) {
        LISTENERS.remove(listener);
    }

    /** Called by the presentation window when it closes. */
    public static void fireWindowClosing(WindowEvent evt) {
        for (IWindowListener l : LISTENERS) {
            l.windowClosing(evt);
        }
    }
}
