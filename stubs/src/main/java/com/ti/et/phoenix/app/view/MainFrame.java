/* Stand-in for the host program's MainFrame (host app framework, not available): the main window showing the menu bar and content (toolbar, panels, status bar) of the current workspace perspective. */
package com.ti.et.phoenix.app.view;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.app.nav.view.StudentFormatMenu;
import com.ti.et.framework.IPerspective;
import com.ti.et.framework.PerspectiveChangeListener;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.toolpalette.PhxToolBar;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.WindowConstants;

public class MainFrame extends JFrame {

    private static final long serialVersionUID = 1L;
    private static final Logger LOG = Logger.getLogger(MainFrame.class.getName());

    private final Application mApp;
    private final PerspectiveManager mPerspectiveManager = new PerspectiveManager();
    private final AppToolBar mAppToolBar = new AppToolBar();
    private final JPanel mContentPanel = new JPanel(new CardLayout());

    /** Creates the main window of the host; it becomes the host's main frame. */
    public MainFrame(Application app) {
        super(ProductConfig.getAppTitle());
        mApp = app;
        app.setMainFrame(this);
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                mApp.exit();
            }
        });
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(mAppToolBar, BorderLayout.NORTH);
        getContentPane().add(mContentPanel, BorderLayout.CENTER);
        setPreferredSize(new Dimension(1100, 760));
        pack();
        setLocationRelativeTo(null);
    }

    public PerspectiveManager getPerspectiveManager() {
        return mPerspectiveManager;
    }

    /** The application toolbar above the perspectives (holds the navigator's class picker). */
    public AppToolBar getAppToolBar() {
        return mAppToolBar;
    }

    /** Adds a workspace perspective (initialised here when not loaded yet); it can then be switched to. */
    public void addPerspective(IPerspective perspective) {
        if (perspective == null) {
            return;
        }
        if (!perspective.isLoaded()) {
            perspective.init();
        }
        mPerspectiveManager.add(perspective);
        mApp.perspectivesChanged();
    }

    /** Takes a perspective out; when it was shown, the first remaining one is shown. */
    public void removePerspective(IPerspective perspective) {
        if (perspective == null) {
            return;
        }
        mPerspectiveManager.remove(perspective.getKey());
        mApp.perspectivesChanged();
    }

    /** The perspectives of the main window and the one shown. */
    public class PerspectiveManager {

        private final Map<String, IPerspective> mPerspectives = new LinkedHashMap<String, IPerspective>();
        private final Map<String, JComponent> mContents = new HashMap<String, JComponent>();
        private final List<PerspectiveChangeListener> mListeners = new CopyOnWriteArrayList<PerspectiveChangeListener>();
        private String mCurrentKey;

        void add(IPerspective perspective) {
            mPerspectives.put(perspective.getKey(), perspective);
        }

        void remove(String key) {
            IPerspective removed = mPerspectives.remove(key);
            JComponent content = mContents.remove(key);
            if (content != null) {
                mContentPanel.remove(content);
            }
            if (removed != null && key.equals(mCurrentKey)) {
                mCurrentKey = null;
                setJMenuBar(null);
                if (!mPerspectives.isEmpty()) {
                    switchPerspective(mPerspectives.keySet().iterator().next());
                } else {
                    fireChanged(key, null);
                }
                mContentPanel.revalidate();
                mContentPanel.repaint();
            }
        }

        public IPerspective getPerspective(String key) {
            return mPerspectives.get(key);
        }

        public IPerspective getCurrentPerspective() {
            return mCurrentKey == null ? null : mPerspectives.get(mCurrentKey);
        }

        public String getCurrentPerspectiveKey() {
            return mCurrentKey;
        }

        /** Shows the perspective of the key (when added and when the shown one lets go); listeners are told. */
        public boolean switchPerspective(String key) {
            IPerspective target = key == null ? null : mPerspectives.get(key);
            if (target == null) {
                LOG.info("No perspective to switch to: " + key);
                return false;
            }
            if (key.equals(mCurrentKey)) {
                return true;
            }
            IPerspective current = getCurrentPerspective();
            if (current != null && !current.canSwitchPerspective()) {
                return false;
            }
            if (!target.isLoaded()) {
                target.init();
            }
            JComponent content = mContents.get(key);
            if (content == null) {
                content = target.getContent();
                mContents.put(key, content);
                mContentPanel.add(content, key);
            }
            ((CardLayout) mContentPanel.getLayout()).show(mContentPanel, key);
            setJMenuBar(target.getMenuBar());
            String oldKey = mCurrentKey;
            mCurrentKey = key;
            getRootPane().revalidate();
            repaint();
            fireChanged(oldKey, key);
            mApp.perspectivesChanged();
            return true;
        }

        /** Lays the shown perspective out again. */
        public void resetPerspective() {
            JComponent content = mCurrentKey == null ? null : mContents.get(mCurrentKey);
            if (content != null) {
                content.revalidate();
                content.repaint();
            }
        }

        public void addPerspectiveChangeListener(PerspectiveChangeListener listener) {
            if (listener != null && !mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }

        public void removePerspectiveChangeListener(PerspectiveChangeListener listener) {
            mListeners.remove(listener);
        }

        private void fireChanged(String oldKey, String newKey) {
            for (PerspectiveChangeListener listener : mListeners) {
                try {
                    listener.perspectiveChanged(oldKey, newKey);
                } catch (RuntimeException ex) {
                    LOG.log(Level.SEVERE, "perspective listener failed", ex);
                }
            }
        }
    }

    /** The application toolbar: global items above the perspectives, and the helpers that put host items into workspace toolbars. */
    public static class AppToolBar extends JPanel {

        private static final long serialVersionUID = 1L;

        AppToolBar() {
            super(new FlowLayout(FlowLayout.LEFT, 4, 2));
        }

        /** Adds the host's button for the action (e.g. capture selected handheld) to a workspace toolbar. */
        public void addAppToolBarItems(PhxToolBar toolBar, MasterBaseAbstractAction action) {
            if (action != null) {
                toolBar.createToolBarButton(action);
            }
        }

        /** Adds the student name format button to a workspace toolbar. */
        public void addAppToolBarStudentFormat(PhxToolBar toolBar, String appName) {
            Application app = Application.getINSTANCE();
            final JPopupMenu popup = new StudentFormatMenu(
                    app.getAppDelegateManager().getDelegate(appName)).getPopupMenu();
            final JButton button = new JButton("Aa");
            button.setName("butnStudentFormat" + appName);
            button.setFocusable(false);
            button.addActionListener(e -> popup.show(button, 0, button.getHeight()));
            toolBar.add(button);
        }
    }
}
