/* Stand-in for JIDE's DockableFrameEvent (commercial JIDE Docking, not served): what happened to which DockableFrame. */
package com.jidesoft.docking.event;

import com.jidesoft.docking.DockableFrame;

import java.awt.AWTEvent;

public class DockableFrameEvent extends AWTEvent {

    private static final long serialVersionUID = 1L;

    public static final int DOCKABLE_FRAME_FIRST = AWTEvent.RESERVED_ID_MAX + 3000;
    public static final int DOCKABLE_FRAME_ADDED = DOCKABLE_FRAME_FIRST;
    public static final int DOCKABLE_FRAME_REMOVED = DOCKABLE_FRAME_FIRST + 1;
    public static final int DOCKABLE_FRAME_SHOWN = DOCKABLE_FRAME_FIRST + 2;
    public static final int DOCKABLE_FRAME_HIDDEN = DOCKABLE_FRAME_FIRST + 3;
    public static final int DOCKABLE_FRAME_AUTOHIDDEN = DOCKABLE_FRAME_FIRST + 4;
    public static final int DOCKABLE_FRAME_ACTIVATED = DOCKABLE_FRAME_FIRST + 5;
    public static final int DOCKABLE_FRAME_DEACTIVATED = DOCKABLE_FRAME_FIRST + 6;

    public DockableFrameEvent(DockableFrame source, int id) {
        super(source, id);
    }
}
