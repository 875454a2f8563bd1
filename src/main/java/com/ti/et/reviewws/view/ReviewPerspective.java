/*
 * Builds the "review" docking perspective: a left analysis toolbox with context-menu, page-sorter
 * and contributions tabs, a central working area, and tool, menu and status bars. init creates
 * these on the Swing event thread and registers the perspective for perspective-change and
 * document events. Those callbacks record the last focused document window and flip the working
 * area between the document viewer and an empty panel. shutdown removes the listeners first, then
 * tears down the working area, frames and bars.
 */
package com.ti.et.reviewws.view;

import com.jidesoft.action.CommandBar;
import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.DockableHolderPanel;
import com.jidesoft.status.StatusBar;
import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.et.framework.DockingPerspective;
import com.ti.et.framework.PerspectiveChangeListener;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.view.NspireFocusManager;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentClosedEvent;
import com.ti.et.phoenix.document.controller.DocumentListenerInterface;
import com.ti.et.phoenix.document.controller.DocumentOpenedEvent;
import com.ti.et.phoenix.pagesorter.view.PageSorterPanel;
import com.ti.et.phoenix.panel.GenericPanel;
import com.ti.et.plaf.PreviewPanel;
import com.ti.et.reviewws.ContributionsPanel;
import com.ti.et.reviewws.ReviewApplication;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ReviewPerspective extends DockingPerspective implements PerspectiveChangeListener, DocumentListenerInterface {
    /**
     * Tabs 0 to 2 follow the order of the initPanel calls in initFrames, since each call appends
     * one tab.
     */
    public static final int CONTEXT_MENU_TAB_INDEX = 0;
    public static final int PAGE_SORTER_TAB_INDEX = 1;
    public static final int CONTRIBUTION_TABLE_TAB_INDEX = 2;
    public static final int CLASS_HISTORY_TAB_INDEX = 3;
    public static final int DEFAULT_TAB_INDEX = PAGE_SORTER_TAB_INDEX;

    private static final Logger LOG = Logger.getLogger(ReviewPerspective.class.getName());
    private ReviewApplication mApp;
    private ReviewFocusManager mFocusManager;
    private ReviewToolBar toolBar;
    private ReviewMenuBar menuBar;
    private AnalysisToolbox analysisToolboxPanel;
    private ReviewStatusBar statusBar;
    private PageSorterPanel pageSorterPanel;

    private ContributionsPanel contributionsPanel;

    private ContextMenuPanel contextMenuPanel;
    private PreviewPanel workingAreaPanel;
    private CommandBar workingAreaToolbar;
    /**
     * Panel names in the order they were added; mapKeyToFrames maps the same names to their
     * panels. initPanel fills both and removeFrames clears both.
     */
    private List<String> frames = new ArrayList<String>();
    private HashMap<String, JComponent> mapKeyToFrames;
    /**
     * Document window last focused while this perspective was current. It is set to null when the
     * last window closes, and perspectiveChanged activates it on entry.
     */
    private DocController lastFocusedWindow;
    private JPanel workingAreaSwitcher;
    /**
     * Card names for the CardLayout of workingAreaSwitcher.
     */
    private static final String NO_DOC_PANEL = "noDocumentsPanel";
    private static final String DOC_PANEL = "documentsPanel";

    /**
     * Constructor that sets properties.
     */
    public ReviewPerspective(IApplication application) {
        super("review", application.getUserPropertyManager().getUserDataPath());
        setLoaded(false);
        setDisplayName(application.getResourceManager().lookupMessage("app.review.perspective.title"));
        setDescription(application.getResourceManager().lookupMessage("app.review.perspective.description"));

        mApp = (ReviewApplication)application;

        // init the hash map of panels
        mapKeyToFrames = new HashMap<String, JComponent>();

        // The application's focus manager must be a ReviewFocusManager, or this cast throws during
        // construction.
        mFocusManager = (ReviewFocusManager)mApp.getFocusManager();
    }

    @Override
    public void init() {
        final ReviewPerspective reviewPerspective = this;
        DockableHolderPanel dockableHolderPanel = new DockableHolderPanel();

        // Set before anything else because initFrames, initWorkingArea and the teardown methods
        // all reach the docking manager through _panel.
        _panel = dockableHolderPanel;
        _panel.getDockingManager().setShowContextMenu(false);

        super.init();

        try {
            // The components must be built on the event thread. Off it, invokeAndWait blocks until
            // the same sequence has run, so setLoaded(true) comes after it. Failures inside are
            // only logged, and the outer catch logs errors from invokeAndWait itself. The
            // perspective is then marked loaded either way.
            if (SwingUtilities.isEventDispatchThread()) {
                try {
                    // register perspective change listener
                    mApp.getMainFrame().getPerspectiveManager().addPerspectiveChangeListener(reviewPerspective);
                    // register document listener
                    mFocusManager.getDocumentListenerIterator().addDocumentListenerInterface(reviewPerspective);

                    // Bars first, then frames, which create the toolbox that initPanel fills, then
                    // the working area.
                    initBars();
                    initFrames();
                    initWorkingArea();
                } catch (Exception ex) {
                    LOG.log(Level.SEVERE, ex.getMessage(), ex);
                }
            } else {
                SwingUtilities.invokeAndWait(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // register perspective change listener
                            mApp.getMainFrame().getPerspectiveManager().addPerspectiveChangeListener(reviewPerspective);
                            // register document listener
                            mFocusManager.getDocumentListenerIterator().addDocumentListenerInterface(reviewPerspective);

                            initBars();
                            initFrames();
                            initWorkingArea();
                        } catch (Exception ex) {
                            LOG.log(Level.SEVERE, ex.getMessage(), ex);
                        }
                    }

                });
            }
        } catch (Exception ex) {
            LOG.log(Level.SEVERE, ex.getMessage(), ex);
        }

        setLoaded(true);
        LOG.info("Finished init of ReviewPerspective.");
    }

    private void initBars() {
        toolBar = new ReviewToolBar(mApp);
        menuBar = new ReviewMenuBar(mApp);
        statusBar = new ReviewStatusBar(mApp);
        // The three bars are constructed first, then initialised: menu, tool, status.
        menuBar.init();
        toolBar.init();
        statusBar.init(mApp);
    }

    public AnalysisToolbox getToolBox() {
        return analysisToolboxPanel;
    }

    private void initFrames() {
        // create panels
        analysisToolboxPanel = new AnalysisToolbox(this, mApp.getResourceManager().lookupMessage("app.panel.analysistoolbox.name"), mApp.getResourceManager()
                .lookupMessage("app.panel.analysistoolbox.title"), null);

        pageSorterPanel = new PageSorterPanel(mApp, mApp.getResourceManager().lookupMessage("app.panel.review.pageSorter.name"), mApp.getResourceManager()
                .lookupMessage("app.panel.review.pageSorter.title"), mApp.getResourceManager().getImageIcon("app.panel.review.pageSorter.icon"));

        contributionsPanel = new ContributionsPanel(mApp);
        contextMenuPanel = new ContextMenuPanel(mApp);

        // add them to the analysis toolbox
        initPanel(contextMenuPanel);
        initPanel(pageSorterPanel);
        initPanel(contributionsPanel);

        // select the page sorter tab by default
        getToolBox().setSelectedTab(DEFAULT_TAB_INDEX);

        // The toolbox is docked only after its tabs exist and the default tab is selected.
        _panel.getDockingManager().addFrame(getToolBox());
    }

    @Override
    public void shutdown() {
        // Listeners are removed before any field is nulled, so no document or perspective event
        // reaches a half-dismantled perspective.
        mApp.getMainFrame().getPerspectiveManager().removePerspectiveChangeListener(this);
        mFocusManager.getDocumentListenerIterator().removeDocumentListenerInterface(this);
        removeWorkingArea();
        removeFrames();
        removeBars();
        super.shutdown();
    }

    private void removeFrames() {
        // Each hosted panel is cleared before its reference is dropped; the toolbox that held them
        // as tabs is cleared last.
        contributionsPanel.clear();
        contributionsPanel = null;
        pageSorterPanel.clear();
        pageSorterPanel = null;

        contextMenuPanel.clear();
        contextMenuPanel = null;
        frames.clear();
        mapKeyToFrames.clear();
        analysisToolboxPanel.clear();
        analysisToolboxPanel = null;
    }

    private void removeBars() {
        statusBar.shutdown();
        statusBar = null;
        menuBar.shutdown();
        menuBar = null;
        toolBar.shutdown();
        toolBar = null;
    }

    private void removeWorkingArea() {
        // The switcher is detached from the workspace before its cards are removed and the viewer
        // panel is cleared.
        _panel.getDockingManager().getWorkspace().remove(workingAreaSwitcher);
        workingAreaSwitcher.removeAll();
        workingAreaSwitcher = null;
        workingAreaPanel.clear();
        workingAreaPanel = null;
        workingAreaToolbar = null;
    }

    private void initPanel(GenericPanel panel) {
        // The panel's name is the key in both collections. A repeated name adds a second list
        // entry but replaces the earlier map entry.
        frames.add(panel.getName());
        ((HashMap)mapKeyToFrames).put(panel.getName(), panel);
        getToolBox().addPanelAsTab(panel);
    }

    private void initWorkingArea() {
        workingAreaPanel = new PreviewPanel(new BorderLayout());
        // Needs an active document viewer when init runs; its component fills the centre of the
        // working area.
        workingAreaPanel.add(mApp.getDocViewerManager().getActiveDocViewer().getViewerComponent());
        workingAreaPanel.setName("ReviewWorkspaceWorkingAreaPanel");
        workingAreaPanel.setFocusable(true);
        workingAreaSwitcher = new JPanel();
        workingAreaSwitcher.setName("ReviewWorkspaceWorkingAreaSwitcher");
        workingAreaSwitcher.setLayout(new CardLayout());
        workingAreaSwitcher.add(workingAreaPanel, DOC_PANEL);
        workingAreaSwitcher.add(new JPanel(), NO_DOC_PANEL);
        // Starts on the empty card until a document is opened or changed while this perspective is
        // current.
        showEmptyWorkingArea();
        _panel.getDockingManager().getWorkspace().add(workingAreaSwitcher, BorderLayout.CENTER);
    }

    private void showNormalWorkingArea() {
        ((CardLayout)workingAreaSwitcher.getLayout()).show(workingAreaSwitcher, DOC_PANEL);
    }

    private void showEmptyWorkingArea() {
        ((CardLayout)workingAreaSwitcher.getLayout()).show(workingAreaSwitcher, NO_DOC_PANEL);
    }

    public void setWorkingAreaToolbar(CommandBar workingAreaToolbar) {
        // Any earlier toolbar is taken out of the NORTH slot before the new one goes in; validate
        // then lays the panel out again.
        if (this.workingAreaToolbar != null) {
            workingAreaPanel.remove(this.workingAreaToolbar);
        }
        this.workingAreaToolbar = workingAreaToolbar;
        workingAreaPanel.add(workingAreaToolbar, BorderLayout.NORTH);
        workingAreaPanel.validate();
    }

    public List<String> getFrames() {
        return frames;
    }

    public IApplication getApp() {
        return mApp;
    }

    public StatusBar getStatusBar() {
        return statusBar;
    }

    /**
     * Selects the next tab of the analysis toolbox when direction is 1, otherwise the previous one, wrapping around at
     * either end.
     * 
     * @param direction
     */
    public void navigatePerspective(int direction) {
        // With 3 tabs, direction 1 from tab 2 wraps to 0, and any other direction from tab 0 wraps
        // to 2. Only the value 1 moves forward.
        int activeTab = analysisToolboxPanel.getSelectedTab();
        int maxTabIndex = analysisToolboxPanel.getTabbedPane().getTabCount();
        int activeNextTab = activeTab;
        if (direction == 1) {
            if (activeTab < maxTabIndex - 1) {
                // if less than last tab
                activeNextTab += 1;
            } else if (activeTab == maxTabIndex - 1) {
                // if last tab
                activeNextTab = 0;
            }
        } else {
            if (activeTab > 0) {
                // if greater than first tab
                activeNextTab -= 1;
            } else if (activeTab == 0) {
                // if first tab
                activeNextTab = maxTabIndex - 1;
            }
        }
        analysisToolboxPanel.setSelectedTab(activeNextTab);
    }

    public boolean canSwitchPerspective() {
        // review perspective can switch always
        return true;
    }

    /**
     * Builds a new wrapper on each call. A Swing component has a single parent, so a later call
     * moves the bars and the docking panel into the newer wrapper.
     */
    public JComponent getContent() {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());

        panel.add(getToolBar(), BorderLayout.PAGE_START);
        panel.add(getDockableBarPanel(), BorderLayout.CENTER);
        panel.add(getStatusBar(), BorderLayout.PAGE_END);
        return panel;
    }

    private Component getDockableBarPanel() {
        return _panel;
    }

    public JMenuBar getMenuBar() {
        return menuBar;
    }

    public JComponent getToolBar() {
        return toolBar;
    }

    /**
     * Gets the panel identified by the key parameter. Returns the specified panel or null if no panel exists with that key.
     * 
     * @return GenericPanel for the perspective.
     */
    public JComponent getPanel(String key) {
        // Keys are panel names as registered by initPanel.
        return mapKeyToFrames.get(key);
    }

    public JComponent getWorkingArea() {
        return _panel.getDockingManager().getWorkspace();
    }

    /**
     * Method that is fired once the perspective change is done. When the review perspective is entered, the last focused
     * window is activated and My Files is refreshed.
     * 
     * @param previousKey
     *            - key of the previous perspective
     * @param currentKey
     *            - key of the new perspective
     */
    public void perspectiveChanged(String previousKey, String currentKey) {
        // switch working area
        mFocusManager.setCurrentDocController(lastFocusedWindow);
        // The focus manager's current controller is set on every switch, whatever perspective is
        // entered. Only on entering this perspective, and only if the remembered window is still
        // open, is that window activated and the PXConnect file list refreshed.
        if (currentKey.equals(getKey())) {
            if (lastFocusedWindow != null && !lastFocusedWindow.isClosed()) {
                lastFocusedWindow.activate();
                LOG.info("Refreshing My Files...");
                PXConnectExternalAPI.getInstance().refresh();
            }
        }
    }

    public void documentChanged(DocumentChangedEvent event) {
        // is the perspective active?
        if (mApp.getMainFrame().getPerspectiveManager().getCurrentPerspectiveKey().equals(getKey())) {
            // Events that arrive while another perspective is current are ignored, so
            // lastFocusedWindow can go stale; perspectiveChanged checks isClosed for that case.
            lastFocusedWindow = event.getCurrentNspireWindow();
            showNormalWorkingArea();
        }
    }

    public void documentOpened(DocumentOpenedEvent event) {
        // is the perspective active?
        if (mApp.getMainFrame().getPerspectiveManager().getCurrentPerspectiveKey().equals(getKey())) {
            lastFocusedWindow = event.getCurrentNspireWindow();
            showNormalWorkingArea();
        }
    }

    public void documentClosed(DocumentClosedEvent event) {
        if (mApp.getMainFrame().getPerspectiveManager().getCurrentPerspectiveKey().equals(getKey())) {
            // Closing one of several windows leaves lastFocusedWindow and the shown card as they
            // are. Only when the window count reaches zero is the reference dropped, the empty
            // card shown and a question-in-page event with false fired on the "nspire" focus
            // manager.
            if (mApp.getWindowCount() == 0) {
                lastFocusedWindow = null;
                showEmptyWorkingArea();
                NspireFocusManager nspireFocusManager = (NspireFocusManager)((NspireApplication)(Application.getINSTANCE().getAppDelegateManager()
                        .getDelegate("nspire"))).getFocusManager();
                // the last window is closed, so no question is shown in the page anymore
                nspireFocusManager.getQuestionInPageIterator().fireQuestionInPageEvent(false);
            }
        }
    }

    /**
     * Sets the window that perspectiveChanged will activate the next time this perspective is
     * entered.
     */
    public void setLastFocusedWindowInPerspective(DocController lastFocusedWindow) {
        this.lastFocusedWindow = lastFocusedWindow;
    }

    @Override
    public DockableFrame getLeftPanel() {
        return analysisToolboxPanel;
    }

    public void requestFocusOnLeftPanel() {
        // Runs later on the event thread, reselecting the tab that is already selected so that
        // setSelectedTab acts on it after pending events.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                analysisToolboxPanel.setSelectedTab(analysisToolboxPanel.getSelectedTab());
            }
        });
    }
}
