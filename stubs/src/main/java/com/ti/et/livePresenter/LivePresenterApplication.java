/* Stand-in for the Live Presenter feature (the maker's code, not available): its present action and whether a presentation is running. */
package com.ti.et.livePresenter;

import com.ti.et.education.commproxy.INodeID;
import com.ti.et.livePresenter.actions.LivePresenter;
import com.ti.et.livePresenter.gui.screenCapture.ScreenCaptureFrame;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;

public final class LivePresenterApplication {

    private static final LivePresenterApplication INSTANCE = new LivePresenterApplication();

    private final LivePresenter livePresenter = new LivePresenter();
    private final ActionManager actionManager = new ActionManager();

    private LivePresenterApplication() {
        actionManager.actions.put("action.livepresenter", livePresenter);
    }

    public static LivePresenterApplication getInstance() {
        return INSTANCE;
    }

    public ActionManager getActionManager() {
        return actionManager;
    }

    /** True while a student is presenting. */
    public boolean isRunning() {
        return livePresenter.isPresenting();
    }

    /** True for the node of a logged-in handheld. */
    public boolean isConnected(INodeID nodeID) {
        return nodeID != null;
    }

    /** The presentation window that is open, or null. */
    public static ScreenCaptureFrame getScreenCaptureFrame() {
        return ScreenCaptureFrame.getCurrent();
    }

    /** The actions of Live Presenter by key ("action.livepresenter"). */
    public static final class ActionManager {
        private final Map<String, Action> actions = new HashMap<String, Action>();

        public Action getAction(String key) {
            return actions.get(key);
        }
    }
}
