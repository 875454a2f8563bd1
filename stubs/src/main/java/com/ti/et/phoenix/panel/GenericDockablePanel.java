/* Stand-in for the host program's GenericDockablePanel (host app framework, not available): a dockable frame of a perspective that activates the panels it holds. */
package com.ti.et.phoenix.panel;

import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.event.DockableFrameAdapter;
import com.jidesoft.docking.event.DockableFrameEvent;
import com.jidesoft.docking.event.DockableFrameListener;

import java.awt.Component;

import javax.swing.Icon;

public class GenericDockablePanel extends DockableFrame {

    private static final long serialVersionUID = 1L;

    /** Activates and deactivates the GenericPanels held by this frame. */
    protected DockableFrameListener panelListener = new DockableFrameAdapter() {
        @Override
        public void dockableFrameActivated(DockableFrameEvent e) {
            for (Component c : getComponents()) {
                if (c instanceof GenericPanel) {
                    ((GenericPanel) c).activate();
                }
            }
        }

        @Override
        public void dockableFrameDeactivated(DockableFrameEvent e) {
            for (Component c : getComponents()) {
                if (c instanceof GenericPanel) {
                    ((GenericPanel) c).deactivate();
                }
            }
        }
    };

    public GenericDockablePanel(String name, String title, Icon icon) {
        super(name, icon);
        setName(name);
        setTitle(title);
        addDockableFrameListener(panelListener);
    }

    /** Lays the frame out once its content was added. */
    public void initPanel() {
        revalidate();
    }

    /** The frame is about to be removed. */
    public void shutdownPanel() {
    }
}
