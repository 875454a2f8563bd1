/* Stand-in for JIDE's DockableHolderPanel (commercial JIDE Docking, not served): side frames in a split pane beside a workspace; frames can be hidden or autohidden to a strip. */
package com.jidesoft.docking;

import com.jidesoft.docking.event.DockableFrameEvent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

/**
 * Every frame here docks in a single column at the left of a split pane; JIDE lets frames dock on
 * any side, share tabs and float.
 */
public class DockableHolderPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private static final int DEFAULT_SIDE_WIDTH = 260;

    private final DockingManager dockingManager = new DockingManager();

    public DockableHolderPanel() {
        super(new BorderLayout());
        dockingManager.relayout();
    }

    public DockingManager getDockingManager() {
        return dockingManager;
    }

    @Override
    public void addNotify() {
        super.addNotify();
        KeyboardFocusManager.getCurrentKeyboardFocusManager()
                .addPropertyChangeListener("permanentFocusOwner", dockingManager.focusTracker);
    }

    @Override
    public void removeNotify() {
        KeyboardFocusManager.getCurrentKeyboardFocusManager()
                .removePropertyChangeListener("permanentFocusOwner", dockingManager.focusTracker);
        super.removeNotify();
    }

    /** Where the perspective's working area goes (BorderLayout). */
    public static class Workspace extends JPanel {
        private static final long serialVersionUID = 1L;

        Workspace() {
            super(new BorderLayout());
        }

        @Override
        protected void addImpl(Component comp, Object constraints, int index) {
            super.addImpl(comp, constraints == null ? BorderLayout.CENTER : constraints, index);
        }
    }

    /** Keeps the frames of this holder, lays them out and tells them when they are shown, hidden or active. */
    public class DockingManager {

        private final Map<String, DockableFrame> frames = new LinkedHashMap<String, DockableFrame>();
        private final Map<DockableFrame, JPanel> holders = new LinkedHashMap<DockableFrame, JPanel>();
        private final Workspace workspace = new Workspace();
        private final JPanel sidePanel = new JPanel();
        private final JPanel autohideStrip = new JPanel();
        private final JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        private boolean showContextMenu = true;
        private boolean autohidable = true;
        private Object popupMenuCustomizer;
        private DockableFrame activeFrame;
        private int lastDividerLocation = -1;

        private final PropertyChangeListener focusTracker = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                Object o = evt.getNewValue();
                if (o instanceof Component) {
                    focusMoved((Component) o);
                }
            }
        };

        private final ComponentAdapter visibilityWatcher = new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent e) {
                relayout();
            }

            @Override
            public void componentHidden(ComponentEvent e) {
                relayout();
            }
        };

        DockingManager() {
            sidePanel.setLayout(new BoxLayout(sidePanel, BoxLayout.Y_AXIS));
            autohideStrip.setLayout(new BoxLayout(autohideStrip, BoxLayout.Y_AXIS));
            splitPane.setContinuousLayout(true);
            splitPane.setBorder(null);
            splitPane.setResizeWeight(0.0);
        }

        public Workspace getWorkspace() {
            return workspace;
        }

        /**
         * Stored only: this stub builds no context menu for any frame, whereas in JIDE the flag
         * decides whether the frame title bar offers one.
         */
        public void setShowContextMenu(boolean show) {
            showContextMenu = show;
        }

        public void setAutohidable(boolean autohidable) {
            this.autohidable = autohidable;
        }

        public boolean isAutohidable() {
            return autohidable;
        }

        /**
         * Never applied, since this stub builds no popup menu, unlike JIDE, where the customizer
         * adjusts the frames' context menus.
         */
        public void setPopupMenuCustomizer(Object customizer) {
            popupMenuCustomizer = customizer;
        }

        public void addFrame(DockableFrame frame) {
            if (frame == null) {
                return;
            }
            DockableFrame old = frames.get(frame.getKey());
            if (old != null && old != frame) {
                removeFrame(old.getKey());
            }
            frames.put(frame.getKey(), frame);
            frame.setDockingManager(this);
            frame.addComponentListener(visibilityWatcher);
            holders.put(frame, createHolder(frame));
            relayout();
            frame.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_ADDED);
        }

        public void removeFrame(String key) {
            DockableFrame frame = frames.remove(key);
            if (frame == null) {
                return;
            }
            if (frame == activeFrame) {
                activeFrame = null;
                frame.setActiveState(false);
            }
            frame.removeComponentListener(visibilityWatcher);
            JPanel holder = holders.remove(frame);
            if (holder != null) {
                holder.removeAll();
            }
            frame.setDockingManager(null);
            relayout();
            frame.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_REMOVED);
        }

        public void removeAllFrames() {
            for (String key : new ArrayList<String>(frames.keySet())) {
                removeFrame(key);
            }
        }

        public DockableFrame getFrame(String key) {
            return frames.get(key);
        }

        public void showFrame(String key) {
            DockableFrame frame = frames.get(key);
            if (frame != null) {
                frame.setAutohideState(false);
                frame.setVisible(true);
                relayout();
                frame.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_SHOWN);
            }
        }

        public void hideFrame(String key) {
            DockableFrame frame = frames.get(key);
            if (frame != null) {
                frame.setAutohideState(false);
                frame.setVisible(false);
                if (frame == activeFrame) {
                    setActive(null);
                }
                relayout();
                frame.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_HIDDEN);
            }
        }

        /** Folds the frame away to a button on the left strip; the button brings it back. */
        public void autohideFrame(String key) {
            // The strip button from createRestoreButton docks the frame back for good through
            // showFrame; JIDE instead slides an autohidden frame out over the workspace and keeps
            // it autohidden.
            DockableFrame frame = frames.get(key);
            if (frame != null && autohidable && frame.isAutohidable()) {
                frame.setAutohideState(true);
                frame.setVisible(false);
                if (frame == activeFrame) {
                    setActive(null);
                }
                relayout();
                frame.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_AUTOHIDDEN);
            }
        }

        public void toggleAutohide(String key) {
            DockableFrame frame = frames.get(key);
            if (frame != null) {
                if (frame.isAutohide() || !frame.isVisible()) {
                    showFrame(key);
                } else {
                    autohideFrame(key);
                }
            }
        }

        private JPanel createHolder(DockableFrame frame) {
            JPanel holder = new JPanel(new BorderLayout());
            JLabel title = new JLabel(frame.getTitle(), frame.getFrameIcon(), JLabel.LEADING);
            title.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
            frame.addPropertyChangeListener("title", e -> title.setText(frame.getTitle()));
            frame.addPropertyChangeListener("frameIcon", e -> title.setIcon(frame.getFrameIcon()));
            holder.add(title, BorderLayout.NORTH);
            holder.add(frame, BorderLayout.CENTER);
            return holder;
        }

        void relayout() {
            if (splitPane.getLeftComponent() != null && sidePanel.isShowing()) {
                lastDividerLocation = splitPane.getDividerLocation();
            }
            sidePanel.removeAll();
            autohideStrip.removeAll();
            boolean anyVisible = false;
            for (Map.Entry<DockableFrame, JPanel> e : holders.entrySet()) {
                DockableFrame frame = e.getKey();
                if (frame.isVisible()) {
                    sidePanel.add(e.getValue());
                    anyVisible = true;
                } else if (frame.isAutohide()) {
                    autohideStrip.add(createRestoreButton(frame));
                }
            }
            autohideStrip.add(Box.createVerticalGlue());
            DockableHolderPanel.this.removeAll();
            if (anyVisible) {
                splitPane.setLeftComponent(sidePanel);
                splitPane.setRightComponent(workspace);
                int width = lastDividerLocation > 0 ? lastDividerLocation
                        : Math.max(DEFAULT_SIDE_WIDTH, sidePanel.getPreferredSize().width);
                splitPane.setDividerLocation(width);
                DockableHolderPanel.this.add(splitPane, BorderLayout.CENTER);
            } else {
                splitPane.setLeftComponent(null);
                splitPane.setRightComponent(null);
                DockableHolderPanel.this.add(workspace, BorderLayout.CENTER);
            }
            if (autohideStrip.getComponentCount() > 1) {
                DockableHolderPanel.this.add(autohideStrip, BorderLayout.WEST);
            }
            DockableHolderPanel.this.revalidate();
            DockableHolderPanel.this.repaint();
        }

        private JButton createRestoreButton(final DockableFrame frame) {
            JButton b = new JButton(frame.getFrameIcon() != null ? null : "\u25B6");
            b.setIcon(frame.getFrameIcon());
            b.setToolTipText(frame.getTitle());
            b.setMargin(new java.awt.Insets(2, 2, 2, 2));
            b.setFocusable(false);
            b.setMaximumSize(new Dimension(28, 28));
            b.addActionListener(e -> showFrame(frame.getKey()));
            return b;
        }

        private void focusMoved(Component focused) {
            DockableFrame target = null;
            for (DockableFrame frame : frames.values()) {
                if (SwingUtilities.isDescendingFrom(focused, frame)) {
                    target = frame;
                    break;
                }
            }
            if (target == null) {
                Container top = SwingUtilities.getWindowAncestor(DockableHolderPanel.this);
                if (top == null || !SwingUtilities.isDescendingFrom(focused, top)) {
                    return; // focus went to another window: keep the active frame
                }
            }
            setActive(target);
        }

        private void setActive(DockableFrame frame) {
            if (frame == activeFrame) {
                return;
            }
            DockableFrame old = activeFrame;
            activeFrame = frame;
            if (old != null) {
                old.setActiveState(false);
            }
            if (frame != null) {
                frame.setActiveState(true);
            }
        }
    }

}
