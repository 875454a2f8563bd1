/*
 * Split pane forming the classroom workspace, holding a roster panel built from the navigator host
 * model manager and the application. Panes are sized by proportion, with a draggable, continuously
 * redrawn divider and gripper; clear detaches and releases the roster.
 */
package com.ti.et.classws.view;

import com.jidesoft.swing.JideSplitPane;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.classws.ClassApplication;
import com.ti.et.classws.gui.roster.RosterPanel;

public class ClassWorkingArea extends JideSplitPane {

    public static final double[] DEFAULT_PROPORTIONS = {0.4};
    private static final long serialVersionUID = 1L;
    private RosterPanel rp;

    public ClassWorkingArea(ClassApplication app) {
        super(0);
        setProportionalLayout(true);
        setDragResizable(true);
        setContinuousLayout(true);
        setDividersVisible();
        setShowGripper(true);
        rp = new RosterPanel(NavCompLocator.getInstance().getHostModelManager(), app);

        add(rp);
    }

    public void clear() {
        removeAll();
        // The roster is detached first, then asked to clear its own state, then dropped so the
        // pane holds no reference to it.
        rp.clear();
        rp = null;
    }

}
