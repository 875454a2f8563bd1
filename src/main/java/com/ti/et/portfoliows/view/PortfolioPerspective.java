/*
 * Builds and tears down the portfolio docking perspective. init makes a new docking holder panel,
 * then builds the bars, the working area inside the docking workspace and the assignments frame on
 * the event thread. Frames are recorded by name so getPanel can find them. getContent joins
 * toolbar, docking panel and status bar, and clear empties and drops them all, so the getters
 * return null until init runs again.
 */
package com.ti.et.portfoliows.view;

import com.jidesoft.action.CommandBar;
import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.DockableHolderPanel;
import com.jidesoft.status.StatusBar;
import com.ti.et.framework.DockingPerspective;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.panel.GenericDockablePanel;
import com.ti.et.phoenix.statusBar.AppStatusBar;
import com.ti.et.phoenix.statusBar.CommonStatusBar;
import com.ti.et.phoenix.statusBar.EmptyStatusBar;
import com.ti.et.portfoliows.PortfolioApplication;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.BorderLayout;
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

/**
 * Portfolio Perspective
 */
public class PortfolioPerspective extends DockingPerspective {

	private static final Logger LOG = Logger.getLogger(PortfolioPerspective.class.getName());

	private final PortfolioApplication mApp;
	private PortfolioToolBar toolBar;
	private PortfolioMenuBar menuBar;
	private StatusBar statusBar;
	private GenericDockablePanel assignmentsPanel;
	private PortfolioWorkingArea workingArea;
	private CommandBar workingAreaToolbar;

	/**
	 * Names of frames added to the docking manager, filled by initFrames; the map below pairs each
	 * name with its frame for getPanel, which returns null for an unknown key or after clear.
	 */
	private final List<String> frames = new ArrayList<String>();
	private final HashMap<String, JComponent> mapKeyToFrames;
	private IResourceManagement mResourceManagement;
	private PortfolioKeyFocusManager mKeyFocusManager;

	public static final String ASSIGNMENTS_PANEL = "app.panel.assignments.name";


	public PortfolioPerspective(IApplication application) {

		super("portfolio", application.getUserPropertyManager().getUserDataPath());
		setLoaded(false);
		this.mApp = (PortfolioApplication) application;
		this.setDisplayName(this.mApp.getResourceManager().lookupMessage("app.portfolio.perspective.displayName"));
		this.setDescription(this.mApp.getResourceManager().lookupMessage("app.portfolio.perspective.description"));
		this.mapKeyToFrames = new HashMap<String, JComponent>();
		mKeyFocusManager = new PortfolioKeyFocusManager(mApp);
	}

	@Override
	public void init() {

		// A new holder panel is made on every init; the docking settings and frames below all go
		// through its docking manager.
		_panel = new DockableHolderPanel();
		super.init();
		_panel.getDockingManager().setShowContextMenu(false);
		_panel.getDockingManager().setAutohidable(false);
		try {
			this.mResourceManagement = this.mApp.getResourceManager();
			// Swing work runs on the event thread, directly when already there, otherwise through
			// invokeAndWait, which blocks until all three steps finish.
			if(SwingUtilities.isEventDispatchThread()){
				initBars();
				initWorkingArea();
				initFrames();
			}
			else{
				SwingUtilities.invokeAndWait(new Runnable() {
					@Override
					public void run() {
						try {
							initBars();
							initWorkingArea();
							initFrames();
						} catch (Exception e) { LOG.log(Level.SEVERE, e.getMessage(), e); }
					}});
			}

		} catch (Exception e) {
			// Failures are logged and not rethrown, so init still sets up focus handling and marks
			// the perspective loaded even if bars or frames were not built.
			LOG.log(Level.SEVERE, e.getMessage(), e);
		}
		mKeyFocusManager.initLeftPanelFocusManager();

		setLoaded(true);
		LOG.info("Finished init of PortfolioPerspective.");
	}

	private void initBars() {

		this.toolBar = new PortfolioToolBar(this.mApp);
		this.menuBar = new PortfolioMenuBar(this.mApp);
		// The status bar must also be an AppStatusBar for its init cast, and a CommonStatusBar for
		// the cast in clear.
		this.statusBar = new EmptyStatusBar();
		this.menuBar.init();
		this.toolBar.init();
		((AppStatusBar) statusBar).init(this.mApp);
	}

	private void initFrames() {
		this.assignmentsPanel = (GenericDockablePanel) new PortfolioAssignmentsPanel(
				mApp,
				mResourceManagement.lookupMessage("app.panel.assignments.name"),
				mResourceManagement.lookupMessage("app.panel.assignments.title"),
				null);
		this.assignmentsPanel.initPanel();

		this.frames.add(this.assignmentsPanel.getName());
		this.mapKeyToFrames.put(this.assignmentsPanel.getName(), (JComponent)this.assignmentsPanel);
		_panel.getDockingManager().addFrame(this.assignmentsPanel);
		
	}

	/**
	 * Replaces the toolbar at the top of the working area, removing any previous one so only one
	 * sits in NORTH; workingArea must exist, so call only between init and clear.
	 */
	public void setWorkingAreaToolbar(CommandBar workingAreaToolbar) {
		if (this.workingAreaToolbar != null) {
			workingArea.remove(this.workingAreaToolbar);
		}
		this.workingAreaToolbar = workingAreaToolbar;
		workingArea.add(this.workingAreaToolbar, BorderLayout.NORTH);
		workingArea.validate();
	}

	private void initWorkingArea() {

		this.workingArea = new PortfolioWorkingArea(this.mApp);
		_panel.getDockingManager().getWorkspace().add(this.workingArea);
	}

	public IApplication getApp() {
		return this.mApp;
	}

	@Override
	public StatusBar getStatusBar() {
		return statusBar;
	}

	public void navigatePerspective(int i) {
	}

	public boolean canSwitchPerspective() {
		return true;
	}

	/**
	 * Builds a new panel on each call; since a Swing component has one parent, a second call moves
	 * toolbar, docking panel and status bar into the new panel.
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
		return this._panel;
	}

	@Override
	public JMenuBar getMenuBar() {
		return this.menuBar;
	}

	@Override
	public JComponent getToolBar() { return this.toolBar; }

	@Override
	public JComponent getPanel(String key) {
		return this.mapKeyToFrames.get(key);
	}

	@Override
	public JComponent getWorkingArea() { return this._panel.getDockingManager().getWorkspace(); }

	public PortfolioWorkingArea getPanelArea() { return this.workingArea; }

	@Override
	public DockableFrame getLeftPanel() {
		return assignmentsPanel;
	}

	public void setLastFocusedWindowInPerspective(DocController docController) {
	}

	/**
	 * Toolbar, status bar, menu bar and focus manager are used without null checks, so clear needs
	 * a completed init and cannot run twice in a row.
	 */
	public void clear() {
		this.toolBar.removeAll();
		((CommonStatusBar) (Object) this.statusBar).clear();
		this.statusBar.removeAll();
		this.menuBar.clearMenu();
		if (this.workingAreaToolbar != null) {
			this.workingAreaToolbar.removeAll();
		}
		if (this.workingArea != null) {
			this.workingArea.clear();
		}

		frames.clear();
		mapKeyToFrames.clear();
		mKeyFocusManager.clearAction();
		// Workspace contents and frames are removed before _panel is dropped, because the docking
		// manager is reached through it.
		_panel.getDockingManager().getWorkspace().removeAll();
		_panel.getDockingManager().removeAllFrames();
		_panel.getDockingManager().setPopupMenuCustomizer(null);
		_panel = null;
		this.toolBar = null;
		this.statusBar = null;
		this.assignmentsPanel = null;
		this.menuBar = null;
		this.workingAreaToolbar = null;
		this.workingArea = null;
		mKeyFocusManager = null;
	}
}
