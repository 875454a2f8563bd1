/*
 * Builds and tears down the classroom perspective: a docking holder with one docked record frame
 * wrapping the class history panel, a workspace split pane holding the roster, and tool, menu and
 * status bars. init must run first; it creates the holder and then, on the Swing event thread,
 * wires listener subscribers, bars, frames and the working area in that order before marking the
 * perspective loaded. getContent stacks toolbar, docking panel and status bar into one panel, and
 * getPanel looks frames up by component name. shutdown empties and nulls these parts unless the
 * isUnitTesting system property is true.
 */
package com.ti.et.classws.view;

import com.jidesoft.action.CommandBar;
import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.DockableHolderPanel;
import com.jidesoft.status.StatusBar;
import com.ti.et.classws.ClassApplication;
import com.ti.et.classws.gui.classrecord.ClassHistoryPanel;
import com.ti.et.classws.gui.classrecord.ClassRecordPanel;
import com.ti.et.classws.gui.roster.RosterPanel;
import com.ti.et.classws.gui.roster.RosterTable;
import com.ti.et.classws.gui.roster.SeatingChart;
import com.ti.et.framework.DockingPerspective;
import com.ti.et.framework.PerspectiveChangeListener;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.app.ListenerSubscriber;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.panel.GenericDockablePanel;
import com.ti.et.phoenix.statusBar.AppStatusBar;
import com.ti.et.phoenix.toolpalette.PhxToolBar;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ClassPerspective extends DockingPerspective implements PerspectiveChangeListener, ListenerSubscriber {

    private static final Logger LOG = Logger.getLogger(ClassPerspective.class.getName());

    private final ClassApplication mApp;

    private ClassToolBar toolBar;
    private ClassMenuBar menuBar;
    private StatusBar statusBar;
    private GenericDockablePanel classRecordPanel;
    private ClassHistoryPanel classHistoryPanel;
    private ClassWorkingArea workingArea;
    private CommandBar workingAreaToolbar;

    /**
     * Frame names in the order they are registered: the record panel first, then the history
     * panel.
     */
    private List<String> frames;
    /**
     * Keyed by component name, so a second panel with the same name would replace the first;
     * getPanel returns null for a key never registered.
     */
    private Map<String, JComponent> mapKeyToFrames;

    public ClassPerspective(IApplication application) {
        super("classroom", application.getUserPropertyManager().getUserDataPath());
        frames = new ArrayList<String>();
        // Stays unloaded until init has built the UI.
        setLoaded(false);
        // The cast throws ClassCastException if the application passed in is not a
        // ClassApplication.
        mApp = (ClassApplication) application;
        setDisplayName(mApp.getResourceManager()
                       .lookupMessage("app.classroom.perspective.displayName"));
        setDescription(mApp.getResourceManager()
                       .lookupMessage("app.classroom.perspective.description"));
        mapKeyToFrames = new HashMap<String, JComponent>();
    }

    public void init() {
        // The holder is assigned before super.init() and its docking manager is configured after
        // it; context menus and autohide are then switched off for every frame in this
        // perspective.
        _panel = new DockableHolderPanel();
        super.init();
        _panel.getDockingManager().setShowContextMenu(false);
        _panel.getDockingManager().setAutohidable(false);

        try {
            // The UI must be built on the event dispatch thread; from any other thread
            // invokeAndWait blocks the caller until the same four steps finish, so setLoaded(true)
            // below never runs before them.
            if (SwingUtilities.isEventDispatchThread()) {
                setupListenerSubscriber(Application.getINSTANCE().getListenerSubscriberManager().getSubscribers("classroom"));
                // Order matters: bars, then frames, then the working area; setWorkingAreaToolbar
                // and navigatePerspective depend on workingArea and classHistoryPanel being set
                // here.
                initBars();
                initFrames();
                initWorkingArea();
            } else {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        try {
                            setupListenerSubscriber(Application.getINSTANCE().getListenerSubscriberManager().getSubscribers("classroom"));
                            initBars();
                            initFrames();
                            initWorkingArea();
                        } catch (Exception e) {
                            LOG.log(Level.SEVERE, e.getMessage(), e);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // The outer catch also takes the InterruptedException or InvocationTargetException
            // from invokeAndWait; in every case init still marks the perspective loaded, even if
            // some parts were left null.
            LOG.log(Level.SEVERE, e.getMessage(), e);
        }
        setLoaded(true);
        LOG.info("Finished init of ClassPerspective.");
    }

    /**
     * The menu and tool bars are constructed first and then filled by init, while ClassStatusBar
     * builds its items in its constructor; the cast below relies on statusBar holding that
     * ClassStatusBar.
     */
    private void initBars() {
        toolBar = new ClassToolBar(mApp);
        menuBar = new ClassMenuBar(mApp);
        statusBar = new ClassStatusBar(mApp);
        menuBar.init();
        toolBar.init();
        ((AppStatusBar)statusBar).init(mApp);
    }

    /**
     * Only the record panel is docked as a frame; the history panel lives inside it and is
     * registered by name in initClassRecordReview without being docked itself.
     */
    private void initFrames() {
        // Class Record Panel
        String name = mApp.resourceManagement.lookupMessage("panel.classrecord.name");
        String text = mApp.resourceManagement.lookupMessage("panel.classrecord.text");
        classRecordPanel = new ClassRecordPanel(name, text, null);
        classHistoryPanel = new ClassHistoryPanel(mApp , "classhistorypanel", "classhistorypanel");
        classRecordPanel.add(classHistoryPanel);
        classRecordPanel.initPanel();
        
        frames.add(classRecordPanel.getName());
        mapKeyToFrames.put(classRecordPanel.getName(), classRecordPanel);

        _panel.getDockingManager().addFrame(classRecordPanel);

        initClassRecordReview();
    }

    private void initClassRecordReview() {

        frames.add(classHistoryPanel.getName());
        mapKeyToFrames.put(classHistoryPanel.getName(), classHistoryPanel);
    }


    private void initWorkingArea() {
        workingArea = new ClassWorkingArea(mApp);
        // The roster split pane goes into the docking workspace, the central area not taken by
        // dockable frames.
        _panel.getDockingManager().getWorkspace().add(workingArea);
    }

    public void setWorkingAreaToolbar(CommandBar toolbar) {
        // Removing the previous toolbar first keeps at most one at NORTH; validate then re-lays
        // out the split pane. Needs init to have run, or workingArea is null.
        if (workingAreaToolbar != null) {
            workingArea.remove(workingAreaToolbar);
        }
        workingAreaToolbar = toolbar;
        workingArea.add(toolbar, BorderLayout.NORTH);
        workingArea.validate();
    }

    public List<String> getFrames() {
        return frames;
    }
    
    @Override
    public PhxToolBar getToolBar() {
        return toolBar;
    }

    @Override
    public StatusBar getStatusBar() {
        return statusBar;
    }

    @Override
    public JMenuBar getMenuBar() {
        return menuBar;
    }

    public ClassApplication getClassApplication() {
        return mApp;
    }
    
    public IApplication getApp() {
        return mApp;
    }

    public ClassWorkingArea getWorkingArea() {
        return this.workingArea;
    }

    /**
     * Moves focus toward the history table in two steps: if the roster's active view, either a
     * RosterTable or a container whose first grandchild is a SeatingChart, lacks focus, focus goes
     * there; only when it already had focus does the history panel's table get it. A first call
     * lands on the roster, a second on the history.
     */
    public void navigatePerspective(int type) {
        boolean isOnTheTable = false;
        JComponent activeView = RosterPanel.getRosterViewModel().getActiveView();
        if (activeView instanceof RosterTable) {
            RosterTable activeComp = (RosterTable) activeView;
            isOnTheTable = activeComp.isFocusOnTable();
            if (!isOnTheTable) {
                activeComp.setFocusOnTable();
            }
        }else{
            try{
            // Both levels need at least one child or nothing happens; a first grandchild that is
            // not a SeatingChart throws ClassCastException, which is logged and leaves focus
            // unchanged.
            if (activeView.getComponentCount() > 0 && ((Container)activeView.getComponent(0)).getComponentCount() > 0) {
                SeatingChart activeComp = (SeatingChart) ((Container)activeView.getComponent(0)).getComponent(0);
                isOnTheTable = activeComp.isFocusOwner();
                if (!isOnTheTable) {
                    activeComp.setFirstSelected();
                }
            }
            }catch(ClassCastException c){
                LOG.log(Level.SEVERE, c.getMessage(), c);
            }

        }
        if (isOnTheTable) {
            classHistoryPanel.setFocusOnTable();
        }
    }

    public boolean canSwitchPerspective() {
        return true;
    }

    public JComponent getContent() {
        // A new panel is built on each call, and since a Swing component has one parent, the bars
        // and docking panel move into the latest one.
        JPanel classWSView = new JPanel();
        classWSView.setLayout(new BorderLayout());
        classWSView.add(getToolBar(), BorderLayout.PAGE_START);
        classWSView.add(getDockableBarPanel(), BorderLayout.CENTER);
        classWSView.add(getStatusBar(), BorderLayout.PAGE_END);
        return classWSView;
    }

    private Component getDockableBarPanel() {
        return this._panel;
    }

    public JComponent getPanel(String key) {
        return mapKeyToFrames.get(key);
    }

    public void perspectiveChanged(String perspectiveFrom, String perspectiveKey) {
        // Only a switch into this perspective matters; re-adding restores the history panel as the
        // record panel's child.
        if (perspectiveKey.equals(getKey())) {
            classRecordPanel.add(classHistoryPanel);
        }
    }

    public DockableFrame getLeftPanel() {
        return classRecordPanel;
    }
    
    public void setLastFocusedWindowInPerspective(DocController docController){
    	
    }
    
    public void registerListeners() {
        // Must pair with unRegisterListeners; perspectiveChanged is only called while registered.
        mApp.getMainFrame().getPerspectiveManager().addPerspectiveChangeListener(this);
    }

    public void unRegisterListeners() {
        mApp.getMainFrame().getPerspectiveManager().removePerspectiveChangeListener(this);
    }
    
    // CHECKSTYLE:OFF
    public void shutdown() {
        // Boolean.valueOf yields true only for the text "true" in any case, so a missing property
        // means full teardown.
        boolean isUnitTesting = Boolean.valueOf(System.getProperty("isUnitTesting"));
        if (!isUnitTesting) {
            // Children are cleared before references are nulled, and the docking manager is
            // emptied through _panel before _panel is nulled; afterwards the getters return null,
            // while workingArea, though cleared, is still referenced.
            toolBar.removeAll();
            ((AppStatusBar)statusBar).clear();
            classRecordPanel.removeAll();
            menuBar.removeAll();
            menuBar.clearMenu();
            classHistoryPanel.removeAll();
            classHistoryPanel.clear();
            if(workingAreaToolbar!=null) {
            	workingAreaToolbar.removeAll();
            }
            if(workingArea != null) {
            	workingArea.clear();
            }
            frames.clear();
            mapKeyToFrames.clear();
            toolBar = null;
            statusBar = null;
            classRecordPanel = null;
            menuBar = null;
            classHistoryPanel = null;
            workingAreaToolbar = null;
            frames = null;
            mapKeyToFrames = null;
            _panel.getDockingManager().getWorkspace().removeAll();
            _panel.getDockingManager().removeAllFrames();
            _panel.getDockingManager().setPopupMenuCustomizer(null);
            _panel = null;
        }
    }
//CHECKSTYLE:ON
}
