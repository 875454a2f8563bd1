/* Stand-in for JIDE's DockableFrameAdapter (commercial JIDE Docking, not served): empty DockableFrameListener. */
package com.jidesoft.docking.event;

public class DockableFrameAdapter implements DockableFrameListener {

    public void dockableFrameAdded(DockableFrameEvent e) {
    }

    public void dockableFrameRemoved(DockableFrameEvent e) {
    }

    public void dockableFrameShown(DockableFrameEvent e) {
    }

    public void dockableFrameHidden(DockableFrameEvent e) {
    }

    public void dockableFrameAutohidden(DockableFrameEvent e) {
    }

    public void dockableFrameActivated(DockableFrameEvent e) {
    }

    public void dockableFrameDeactivated(DockableFrameEvent e) {
    }
}
