/* Stand-in for JIDE's DockableFrame (commercial JIDE Docking, not served): a panel with a key and a title that a DockingManager shows, hides or autohides. */
package com.jidesoft.docking;

import com.jidesoft.docking.event.DockableFrameEvent;
import com.jidesoft.docking.event.DockableFrameListener;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JPanel;

public class DockableFrame extends JPanel {

    private static final long serialVersionUID = 1L;

    public static final int BUTTON_CLOSE = 0x1;
    public static final int BUTTON_AUTOHIDE = 0x2;
    public static final int BUTTON_FLOATING = 0x4;
    public static final int BUTTON_MAXIMIZE = 0x8;
    public static final int BUTTON_HIDE_AUTOHIDE = 0x10;

    private String key;
    private String title;
    private Icon frameIcon;
    private int availableButtons = BUTTON_CLOSE | BUTTON_AUTOHIDE | BUTTON_FLOATING | BUTTON_MAXIMIZE
            | BUTTON_HIDE_AUTOHIDE;
    /**
     * Only stored here: nothing in this stub can maximize a frame, while JIDE lets a maximizable
     * frame be maximized.
     */
    private boolean maximizable = true;
    private boolean autohide;
    private boolean autohidable = true;
    private boolean active;
    /**
     * Nothing in this stub runs the close action, because no title-bar close button is drawn; in
     * JIDE that button runs it.
     */
    private Action closeAction = new CloseAction(this);
    private DockableHolderPanel.DockingManager dockingManager;

    public DockableFrame() {
        this("", null);
    }

    public DockableFrame(String key) {
        this(key, null);
    }

    public DockableFrame(String key, Icon icon) {
        super(new BorderLayout());
        this.key = key;
        this.title = key;
        this.frameIcon = icon;
        setName(key);
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        String old = this.title;
        this.title = title;
        firePropertyChange("title", old, title);
    }

    public Icon getFrameIcon() {
        return frameIcon;
    }

    public int getAvailableButtons() {
        return availableButtons;
    }

    /**
     * Only fires the property change: the holder in this stub draws a plain title label and no
     * buttons, so the mask changes nothing on screen, unlike JIDE.
     */
    public void setAvailableButtons(int buttons) {
        int old = availableButtons;
        availableButtons = buttons;
        firePropertyChange("availableButtons", old, buttons);
    }

    public void setMaximizable(boolean maximizable) {
        this.maximizable = maximizable;
    }

    public void setCloseAction(Action closeAction) {
        this.closeAction = closeAction;
    }

    /** The manager that holds this frame, or null before it is added to one. */
    public DockableHolderPanel.DockingManager getDockingManager() {
        return dockingManager;
    }

    void setDockingManager(DockableHolderPanel.DockingManager manager) {
        this.dockingManager = manager;
    }

    public boolean isAutohidable() {
        return autohidable;
    }

    public void setAutohidable(boolean autohidable) {
        this.autohidable = autohidable;
    }

    public boolean isAutohide() {
        return autohide;
    }

    void setAutohideState(boolean autohide) {
        this.autohide = autohide;
    }

    public boolean isActive() {
        return active;
    }

    void setActiveState(boolean active) {
        if (this.active != active) {
            this.active = active;
            fireDockableFrameEvent(active ? DockableFrameEvent.DOCKABLE_FRAME_ACTIVATED
                    : DockableFrameEvent.DOCKABLE_FRAME_DEACTIVATED);
        }
    }

    public void addDockableFrameListener(DockableFrameListener l) {
        listenerList.add(DockableFrameListener.class, l);
    }

    public void removeDockableFrameListener(DockableFrameListener l) {
        listenerList.remove(DockableFrameListener.class, l);
    }

    public DockableFrameListener[] getDockableFrameListeners() {
        return listenerList.getListeners(DockableFrameListener.class);
    }

    public void fireDockableFrameEvent(int id) {
        DockableFrameEvent e = new DockableFrameEvent(this, id);
        for (DockableFrameListener l : getDockableFrameListeners()) {
            switch (id) {
            case DockableFrameEvent.DOCKABLE_FRAME_ADDED:
                l.dockableFrameAdded(e);
                break;
            case DockableFrameEvent.DOCKABLE_FRAME_REMOVED:
                l.dockableFrameRemoved(e);
                break;
            case DockableFrameEvent.DOCKABLE_FRAME_SHOWN:
                l.dockableFrameShown(e);
                break;
            case DockableFrameEvent.DOCKABLE_FRAME_HIDDEN:
                l.dockableFrameHidden(e);
                break;
            case DockableFrameEvent.DOCKABLE_FRAME_AUTOHIDDEN:
                l.dockableFrameAutohidden(e);
                break;
            case DockableFrameEvent.DOCKABLE_FRAME_ACTIVATED:
                l.dockableFrameActivated(e);
                break;
            case DockableFrameEvent.DOCKABLE_FRAME_DEACTIVATED:
                l.dockableFrameDeactivated(e);
                break;
            default:
                break;
            }
        }
    }

    /** Hides the frame in its docking manager. */
    public static class CloseAction extends AbstractAction {
        private static final long serialVersionUID = 1L;

        private final DockableFrame frame;

        public CloseAction(DockableFrame frame) {
            super("Close");
            this.frame = frame;
        }

        public void actionPerformed(ActionEvent e) {
            if (frame.getDockingManager() != null) {
                frame.getDockingManager().hideFrame(frame.getKey());
            } else {
                frame.setVisible(false);
            }
        }
    }
}
