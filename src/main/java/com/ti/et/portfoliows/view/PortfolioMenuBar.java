/*
 * Builds the portfolio workspace menu bar from actions held by the portfolio action manager, the
 * parent application's action manager and the nav delegate's action manager. The constructor only
 * fetches the resource and navigator managers. init must run next, because it sets the input map
 * and action manager that every construct method reads, and then it builds the seven top menus and
 * adds them. Each menu is registered in the inherited menuMap, and most items go into the static
 * portfolioMenuItemMap, so the update methods can later enable, disable or select them by key.
 * MenuAdapter listeners resync item enabled states with their actions whenever a menu opens.
 */
package com.ti.et.portfoliows.view;

import com.jidesoft.action.CommandMenuBar;
import com.ti.education.utils.gui.JTIMenu;
import com.ti.education.utils.gui.JTIMenuItem;
import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.app.actions.view.JTIHelpMenu;
import com.ti.et.app.nav.NavigatorActionManager;
import com.ti.et.app.nav.view.ClassDropDownMenu;
import com.ti.et.app.nav.view.StudentFormatMenu;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.app.controller.AppActionManager;
import com.ti.et.phoenix.app.view.IPhxMenuBar;
import com.ti.et.phoenix.app.view.MenuBar;
import com.ti.et.phoenix.utils.GuiUtils;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.portfoliows.PortfolioApplication;
import com.ti.et.portfoliows.controller.PortfolioActionManager;
import com.ti.et.portfoliows.gui.AssignmentSelectionMark;
import com.ti.et.portfoliows.gui.AssignmentSingleSelectionMark;
import com.ti.et.portfoliows.utils.PortfolioGuiUtils;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Component;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.InputMap;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Serves both as the JIDE command bar that init returns and as the IPhxMenuBar whose update
 * methods callers drive with key-to-boolean tables.
 */
public class PortfolioMenuBar extends MenuBar implements IPhxMenuBar {

	private static final long serialVersionUID = 9055727033665230382L;
	
	
	/**
	 * Prepended to an action's ObjectName value in getPortfolioMenuItem before the UI object name
	 * is built.
	 */
	private static final String PORTFOLIO_ACTION_PREFFIX = "W5";
	/**
	 * Root pane input map of the main frame, captured in init; every construct method adds an Alt
	 * binding to it, so they depend on init having set it first.
	 */
	private InputMap inputMap;
	
	/**
	 * Static, so all instances share one table keyed by action key or by a short key such as
	 * action.quickPoll; the update methods look items up here, and clearMenu empties it for every
	 * instance.
	 */
	private static Map<String, JMenuItem> portfolioMenuItemMap = new HashMap<String, JMenuItem>();
	
	/**
	 * The portfolio application's resource manager, used for the bar name, the File mnemonic and
	 * the assignments menu name check.
	 */
	final private IResourceManagement resourceManagement;
	
	/**
	 * Action manager of the nav delegate, source of the quick poll, transfer tool, network
	 * manager, class and database location actions.
	 */
	private final NavigatorActionManager mNavigatorActionManager;
	
	/**
	 * Set in constructViewMenu and emptied and refilled by populateAssignmentsSubMenu whenever it
	 * opens.
	 */
	private AssignmentSingleSelectionMark mAssignmentsSubMenu;
	
	/**
	 * The bar title is looked up through the app argument because the superclass call must come
	 * first; the later lines read the inherited mApp field.
	 */
	public PortfolioMenuBar(PortfolioApplication app) {
		super(app.getResourceManager().lookupMessage("jMenuBar.portfolio.name"), app);
		
		resourceManagement = mApp.getResourceManager();
		
		// Fixed layout: menus cannot be rearranged and the chevron is not always shown.
		setRearrangable(false);
		setChevronAlwaysVisible(false);
		
		// Casts the nav delegate's action manager, so a delegate registered under nav must exist
		// before this bar is built.
		mNavigatorActionManager = 
			(NavigatorActionManager) mApp.getParentApp().
				getAppDelegateManager().
					getDelegate("nav").
						getActionManager();

	}
	
	/**
	 * Returns the menu stored under a resource key such as menu.portfolio.file, or null if no menu
	 * was registered under that key.
	 */
	public JTIMenu getMenu(String key) {
		return (JTIMenu) menuMap.get(key);
	}
	
	/**
	 * Call once after construction. All menus are built before any is added, and Help is built
	 * last, so the item map passed to its factory already holds every entry the other menus
	 * registered.
	 */
	public CommandMenuBar init() {
		
		inputMap = mApp.getMainFrame().getRootPane().getInputMap();
		// Narrowed to the portfolio action manager, which the portfolio action lookups below rely
		// on.
		mActionManager = (PortfolioActionManager)mApp.getActionManager();
		
		setFocusable(true);
		setName(resourceManagement.lookupMessage("jMenuBar.myfiles.name"));
		
		JTIMenu fileMenu = constructFileMenu(); 
		JTIMenu editMenu = constructEditMenu();
		JTIMenu viewMenu = constructViewMenu();
		JTIMenu toolsMenu = constructToolsMenu();
		JTIMenu classMenu = constructClassMenu();
		JTIMenu windowMenu = constructWindowMenu();
		JTIMenu helpMenu = constructHelpMenu();
		
		add(fileMenu);
		add(editMenu);
		add(viewMenu);
		add(toolsMenu);
		add(classMenu);
		add(windowMenu);
		add(helpMenu);
		
		return this;
	}
	
	/**
	 * Open, master, import and submitted items go through getPortfolioMenuItem, so they get
	 * W5-prefixed names. The export and settings submenus follow, and Exit is added only off Mac,
	 * so the action.exit key exists in the item map only on other platforms.
	 */
	private JTIMenu constructFileMenu() {
		JTIMenu menu = GuiUtils.createMenu(mApp.getResourceManager(), "menu.portfolio.file");
		menuMap.put("menu.portfolio.file", menu);
		menu.addMenuListener(new MenuAdapter(menu));
		
		// Binds Alt plus the localized mnemonic to the menu object in the root pane input map; a
		// mnemonic of F, for example, gives the stroke string "alt F".
		inputMap.put(KeyStroke.getKeyStroke("alt " + resourceManagement.lookupMessage("menu.portfolio.file.mnemonic")),
					 menu);
		
		JTIMenuItem miOpenForReview = getPortfolioMenuItem(mActionManager.getAction("action.portfolio.openForReview"));
		portfolioMenuItemMap.put("action.portfolio.openForReview", miOpenForReview);
		
		JTIMenuItem miOpenForEditing = getPortfolioMenuItem(mActionManager.getAction("action.portfolio.openForEditing"));
		portfolioMenuItemMap.put("action.portfolio.openForEditing", miOpenForEditing);
		
		JTIMenuItem miRedistributeToClass = getPortfolioMenuItem(mActionManager.getAction("action.portfolio.redistributeToClass"));
		portfolioMenuItemMap.put("action.portfolio.redistributeToClass", miRedistributeToClass);
		      
		JTIMenuItem miOpenMaster = getPortfolioMenuItem(mActionManager.getAction("action.portfolio.openMaster"));
		portfolioMenuItemMap.put("action.portfolio.openMaster", miOpenMaster);
		
		JTIMenuItem miAddMaster = getPortfolioMenuItem(mActionManager.getAction("action.portfolio.addMaster"));
		portfolioMenuItemMap.put("action.portfolio.addMaster", miAddMaster);
		
		JTIMenuItem miImportItem = getPortfolioMenuItem(mActionManager.getAction("action.portfolio.importItem"));
		portfolioMenuItemMap.put("action.portfolio.importItem", miImportItem);
		
		JTIMenuItem miOpenSubmitted = getPortfolioMenuItem(mActionManager.getAction("action.portfolio.openSubmitted"));
		portfolioMenuItemMap.put("action.portfolio.openSubmitted", miOpenSubmitted);
		
		menu.add(miOpenForReview);
		menu.add(miOpenForEditing);
		menu.add(miRedistributeToClass);
		menu.addSeparator();
		menu.add(miOpenMaster);
		menu.add(miAddMaster);
		menu.add(miImportItem);
		menu.add(miOpenSubmitted);
		
		menu.addSeparator();
		
		menu.add(initExportSubMenu());
		
		menu.addSeparator();
		
		menu.add(initSettingsSubMenu());
		
		if (!PlatformManagement.isMac()) {
			menu.addSeparator();
		
			// Created with plain createMenuItem, so unlike the items above it carries no W5 name.
			JTIMenuItem miExit = GuiUtils.createMenuItem(mActionManager.getAction("action.exit"));
			portfolioMenuItemMap.put("action.exit", miExit);
		
			menu.add(miExit);
		}
		
		return menu;
	}
	
	/**
	 * Edit items are plain GuiUtils items, so unlike the File entries they carry no W5-prefixed
	 * name; all seven are registered for the update methods.
	 */
	private JTIMenu constructEditMenu() {
		JTIMenu menu = GuiUtils.createMenu(mApp.getResourceManager(), "menu.portfolio.edit");
		menuMap.put("menu.portfolio.edit", menu);
		menu.addMenuListener(new MenuAdapter(menu));
		
		inputMap.put(KeyStroke.getKeyStroke("alt " + MessageUtils.lookupMessage("menu.portfolio.edit.mnemonic")), 
					 menu);
		
		JTIMenuItem miUndo = GuiUtils.createMenuItem(mActionManager.getAction("action.portfolio.undo"));
		portfolioMenuItemMap.put("action.portfolio.undo", miUndo);
		
		JTIMenuItem miRedo = GuiUtils.createMenuItem(mActionManager.getAction("action.portfolio.redo"));
		portfolioMenuItemMap.put("action.portfolio.redo", miRedo);
		
		JTIMenuItem miCut = GuiUtils.createMenuItem(mActionManager.getAction("action.portfolio.cut"));
		portfolioMenuItemMap.put("action.portfolio.cut", miCut);
		
		JTIMenuItem miCopy = GuiUtils.createMenuItem(mActionManager.getAction("action.portfolio.copy"));
		portfolioMenuItemMap.put("action.portfolio.copy", miCopy);
		
	
		JTIMenuItem miPaste = GuiUtils.createMenuItem(mActionManager.getAction("action.portfolio.paste"));
		portfolioMenuItemMap.put("action.portfolio.paste", miPaste);
		
		JTIMenuItem miRename = 
			GuiUtils.createMenuItem(mActionManager.getAction("action.portfolio.renamePortfolioItem"));
		portfolioMenuItemMap.put("action.portfolio.renamePortfolioItem", miRename);
		
		
		JTIMenuItem miDelete = GuiUtils.createMenuItem(mActionManager.getAction("action.portfolio.delete"));
		portfolioMenuItemMap.put("action.portfolio.delete", miDelete);
		
		menu.add(miUndo);
		menu.add(miRedo);
		
		menu.addSeparator();
		
		menu.add(miCut);
		menu.add(miCopy);
		menu.add(miPaste);
		
		menu.addSeparator();
				  				
		menu.add(miRename);
		menu.add(miDelete);
		
		return menu;
	}
	
	/**
	 * The summary item is added directly, while the assignments submenu is also kept in a field
	 * because its contents are rebuilt each time it opens.
	 */
	private JTIMenu constructViewMenu() {
		JTIMenu menu = GuiUtils.createMenu(mApp.getResourceManager(), "menu.portfolio.view");
		menuMap.put("menu.portfolio.view", menu);
		
		menu.addMenuListener(new MenuAdapter(menu));		
						
		inputMap.put(KeyStroke.getKeyStroke("alt " + MessageUtils.lookupMessage("menu.portfolio.view.mnemonic")), 
					 menu);
		
		// A selection-mark widget built from the app and the summary action, rather than a plain
		// menu item.
		menu.add(new AssignmentSelectionMark(mApp, mActionManager.getAction("action.portfolio.assignmentSummary")));
		mAssignmentsSubMenu = initAssignmentsSubMenu();
		menu.add(mAssignmentsSubMenu);
		
		return menu;
	}
	
	/**
	 * Items come from the nav action manager but are registered under short keys
	 * (action.quickPoll, action.transferTool, action.networkManager), so update callers must use
	 * those keys, not the navigatorws action keys.
	 */
	private JTIMenu constructToolsMenu() {
		JTIMenu menu = GuiUtils.createMenu(mApp.getResourceManager(), "menu.portfolio.tools");
		menuMap.put("menu.portfolio.tools", menu);
		
		menu.addMenuListener(new MenuAdapter(menu));
		
		inputMap.put(KeyStroke.getKeyStroke("alt " + MessageUtils.lookupMessage("menu.portfolio.tools.mnemonic")), 
					 menu);
		
		JTIMenuItem miQuickPoll = GuiUtils.createMenuItem(mNavigatorActionManager.getAction("action.navigatorws.file.quickPoll"));
		menu.add(miQuickPoll);
		portfolioMenuItemMap.put("action.quickPoll", miQuickPoll);
		
		menu.addSeparator();
		
		menu.add(createCaptureSubmenu());
		
		JTIMenuItem miTransferTool = GuiUtils.createMenuItem(mNavigatorActionManager.getAction("action.navigatorws.file.launchTT"));
		menu.addSeparator();
		menu.add(miTransferTool);
		portfolioMenuItemMap.put("action.transferTool", miTransferTool);
		
		// The inherited handheld submenu, renamed by the override below.
		menu.add(createManageHHSubmenu());				
		
		JTIMenuItem miNetworkManager = GuiUtils.createMenuItem(mNavigatorActionManager.getAction("action.navigatorws.file.networkMgr"));
		menu.addSeparator();
		menu.add(miNetworkManager);
		portfolioMenuItemMap.put("action.networkManager", miNetworkManager);
		
		return menu;
	}
	
	/**
	 * The class window capture item exists only in Classroom Edition and is placed before the two
	 * standard capture items. None of these items enter the shared item map, so the update methods
	 * cannot reach them.
	 */
	public JTIMenu createCaptureSubmenu() {
		JTIMenu menu = GuiUtils.createMenu(mApp.getResourceManager(), "menu.portfolio.screenCapture");
		menuMap.put("menu.portfolio.screenCapture", menu);
		
		// Unlike the top menus, this stroke string is built from the resource key itself rather
		// than from a looked-up mnemonic.
		inputMap.put(KeyStroke.getKeyStroke("alt " + "menu.portfolio.screenCapture"), 
				 menu);
		
		JTIMenuItem miStandardScreenCapture = GuiUtils.createMenuItem(mApp.getActionManager().getAction("action.standardScreenCapture"));
		JTIMenuItem miCaptureSelectedHandheld = GuiUtils.createMenuItem(mApp.getActionManager().getAction("action.captureSelectedHandheld"));
		
		if(ProductConfig.isClassroomEdition()) {
			JTIMenuItem miCaptureClassWindow = GuiUtils.createMenuItem(mApp.getActionManager().getAction("action.navigatorws.window.screenCapture"));
			menu.add(miCaptureClassWindow);
		}
		
		menu.add(miStandardScreenCapture);							
		menu.add(miCaptureSelectedHandheld);
				
		return menu;
	}
	
	/**
	 * Renaming happens after the superclass call, which must already have created the handheld
	 * item fields this method reads.
	 */
	@Override
	public JTIMenu createManageHHSubmenu() {
		JTIMenu menu = super.createManageHHSubmenu();
		
		menu.setName(mApp.getResourceManager().lookupMessage("menu.manageHandHelds.name"));
		clearScratchpadItem.setName(mApp.getResourceManager().lookupMessage("menu.portfolio.manageHandHelds.clearScrachPad.name"));
		documentSettingsItem.setName(mApp.getResourceManager().lookupMessage("menu.portfolio.manageHandHelds.documentSettings.name"));
		enterPTTItem.setName(mApp.getResourceManager().lookupMessage("menu.portfolio.manageHandHelds.enterPTT.name"));
		enterPTTCode.setName(mApp.getResourceManager().lookupMessage("menu.portfolio.manageHandHelds.enterPTTCode.name"));
		exitPTTItem.setName(mApp.getResourceManager().lookupMessage("menu.portfolio.manageHandHelds.exitPTT.name"));
		
		return menu;
	}
	
	/**
	 * Names for the class menu and its items come from the nav delegate's resource manager, while
	 * the menu itself and the drop-down are created from the portfolio resources.
	 */
	private JTIMenu constructClassMenu() {
			
		JTIMenu menu = GuiUtils.createMenu(mApp.getResourceManager(), "menu.portfolio.class");
		menuMap.put("menu.portfolio.class", menu);
		menu.addMenuListener(new MenuAdapter(menu));
		
		inputMap.put(KeyStroke.getKeyStroke("alt " + MessageUtils.lookupMessage("menu.portfolio.class.mnemonic")), 
					 menu);
		
		// miSelectClass is registered in the item map below but never added to the menu; the
		// ClassDropDownMenu sits in its place.
		JTIMenuItem miSelectClass = GuiUtils.createMenuItem(mNavigatorActionManager.getAction("action.navigatorws.classroom.selectClass"));
		JTIMenuItem miBeginEndClass = GuiUtils.createMenuItem(mNavigatorActionManager.getAction("action.navigatorws.classroom.beginEndClass"));
		JTIMenuItem miPauseResumeClass = GuiUtils.createMenuItem(mNavigatorActionManager.getAction("action.navigatorws.classroom.pauseResumeClass"));
		JTIMenuItem miResetPasswords = GuiUtils.createMenuItem(mNavigatorActionManager.getAction("action.navigatorws.classroom.resetStudentPasswords"));
		JTIMenu miNameFormat = createStudentNameFormatSubmenu();
		
		IResourceManagement resourceManager = mApp.getParentApp().getAppDelegateManager().getDelegate("nav").getResourceManager();
		miBeginEndClass.setName(resourceManager.lookupMessage("action.navigatorws.classroom.beginEndClass.menu.name"));
		miPauseResumeClass.setName(resourceManager.lookupMessage("action.navigatorws.classroom.pauseResumeClass.menu.name"));
		miResetPasswords.setName(resourceManager.lookupMessage("action.navigatorws.classroom.resetStudentPasswords.menu.name"));
		menu.setName(resourceManager.lookupMessage("action.navigatorws.classroom.name"));
		miNameFormat.setName(resourceManager.lookupMessage("action.navigatorws.classroom.nameFormat.menu.name"));
		
		menu.add(new ClassDropDownMenu(mApp.getResourceManager(), "menu.portfolio.selectClass"));
		menu.add(miBeginEndClass);		
		menu.add(miPauseResumeClass);
		menu.addSeparator();
		menu.add(miResetPasswords);
		menu.addSeparator();					
		menu.add(miNameFormat);
		
		// Only the four class actions are registered, so the name format submenu and the drop-down
		// cannot be reached through the update methods.
		portfolioMenuItemMap.put("action.navigatorws.classroom.selectClass", miSelectClass);
		portfolioMenuItemMap.put("action.navigatorws.classroom.beginEndClass", miBeginEndClass);
		portfolioMenuItemMap.put("action.navigatorws.classroom.pauseResumeClass", miPauseResumeClass);
		portfolioMenuItemMap.put("action.navigatorws.classroom.resetStudentPasswords", miResetPasswords);
				
		return menu;		
	}	
	
	private JTIMenu createStudentNameFormatSubmenu() {
		return new StudentFormatMenu(mApp);
	}
	
	/**
	 * Class Network is shown for every edition except Student, with its icon removed on Mac. The
	 * perspective items are added in My Files, handheld, Class, Portfolio order, which differs
	 * from the order they are created in.
	 */
	private JTIMenu constructWindowMenu() {
		JTIMenu menu = GuiUtils.createMenu(mApp.getResourceManager(), "menu.portfolio.window");
		menuMap.put("menu.portfolio.window", menu);
		
		menu.addMenuListener(new MenuAdapter(menu));
		
		inputMap.put(KeyStroke.getKeyStroke("alt " + MessageUtils.lookupMessage("menu.portfolio.window.mnemonic")), 
					 menu);				
		
		JTIMenuItem miResetPerspective = GuiUtils.createMenuItem(mActionManager.getAction("action.resetPerspective"));
		
		//add the Class Network menu item for all versions except Student
		if (!ProductConfig.isStudentEdition()) {			
			// Comes from the parent application's action manager, not from this app's.
			JTIMenuItem miClassNetwork = 
				GuiUtils.createMenuItem(mApp.getParentApp().getActionManager().getAction("action.classNetwork"));
			
			if (PlatformManagement.isMac()) {
				miClassNetwork.setIcon(null);
			}
			menu.add(miClassNetwork);
			menu.addSeparator();						
		}
		
		menu.add(miResetPerspective);
		
		menu.addSeparator();
		
		JTIMenuItem miHHNPerspective = GuiUtils.createMenuItem(mApp.getActionManager().getAction("action.nspirePerspective"));
		JTIMenuItem miMyFilesPerspective = GuiUtils.createMenuItem(mApp.getActionManager().getAction("action.myfilesPerspective"));
		JTIMenuItem miPortfolioPerspective = GuiUtils.createMenuItem(mApp.getActionManager().getAction("action.portfolioPerspective"));
		JTIMenuItem miClassPerspective = GuiUtils.createMenuItem(mApp.getActionManager().getAction("action.classPerspective"));
				
		JTIMenuItem miViewScreenCapture = GuiUtils.createMenuItem(mApp.getActionManager().getAction("action.viewScreenCapture"));
		JTIMenuItem miCaptureClassWindow = GuiUtils.createMenuItem(mApp.getActionManager().getAction("action.navigatorws.tools.captureClassWindow"));
		
		portfolioMenuItemMap.put("action.viewScreenCapture", miViewScreenCapture);
		portfolioMenuItemMap.put("action.navigatorws.tools.captureClassWindow", miCaptureClassWindow);
		
		portfolioMenuItemMap.put("action.myfilesPerspective", miMyFilesPerspective);
		portfolioMenuItemMap.put("action.nspirePerspective", miHHNPerspective);
		portfolioMenuItemMap.put("action.portfolioPerspective", miPortfolioPerspective);
		portfolioMenuItemMap.put("action.classPerspective", miClassPerspective);
		
		menu.add(miMyFilesPerspective);
		menu.add(miHHNPerspective);
		menu.add(miClassPerspective);
		menu.add(miPortfolioPerspective);
		
		menu.addSeparator();
		
		menu.add(miViewScreenCapture);
		menu.add(miCaptureClassWindow);
		
		return menu;
	}
	
	/**
	 * Collects each key in AppActionManager.HelpActions with its action from the parent
	 * application. The parent's help menu factory then builds the menu from those actions and the
	 * shared item map.
	 */
	private JTIMenu constructHelpMenu() {
		
		HashMap helpActions = new HashMap();
		
		for(String key : AppActionManager.HelpActions) {
			helpActions.put(key, mApp.getParentApp().getActionManager().getAction(key));
		}
		
		JTIHelpMenu menu = ((AppActionManager)mApp.getParentApp().getActionManager()).getHelpMenuFactory().
			constructHelpMenu("menu.help", portfolioMenuItemMap, helpActions);
		menuMap.put("menu.help", menu);
		menu.addMenuListener(new MenuAdapter(menu));
		
		inputMap.put(KeyStroke.getKeyStroke("alt " + MessageUtils.lookupMessage("menu.portfolio.help.mnemonic")),
					 menu);
		
		return menu;
	}
	
	/**
	 * The handheld type submenu from the superclass sits between the language and database
	 * location items; only the two plain items enter the shared map.
	 */
	private JTIMenu initSettingsSubMenu() {
		JTIMenu menu = GuiUtils.createMenu(mApp.getResourceManager(), "menu.portfolio.settings");																  					 
		menuMap.put("menu.portfolio.settings", menu);

		inputMap.put(KeyStroke.getKeyStroke("alt menu.portfolio.settings.mnemonic"), 
					 menu);
				
		JTIMenuItem miChangeLanguage = GuiUtils.createMenuItem(mActionManager.getAction("action.changeLocale"));
		JTIMenuItem miDatabaseLocationItem = GuiUtils.createMenuItem(mNavigatorActionManager.getAction("action.changeDatabaseLocation"));

		menu.add(miChangeLanguage);
		
		menu.add(constructHandheldTypeSubMenu());
		
		menu.add(miDatabaseLocationItem);
		
		portfolioMenuItemMap.put("action.changeLocale", miChangeLanguage);
		portfolioMenuItemMap.put("action.changeDatabaseLocation", miDatabaseLocationItem);
		
		return menu;
	}
	
	/**
	 * setAction copies the action's properties onto the menu, including its text, so setText must
	 * come after it to keep the looked-up export label. With the action attached, the File menu's
	 * MenuAdapter also resyncs this submenu's enabled state each time File opens.
	 */
	private JTIMenu initExportSubMenu() {
		JTIMenu menu = GuiUtils.createMenu(mApp.getResourceManager(), "action.portfolio.exportData");
		menu.setName(PortfolioGuiUtils.getUIObjectName("menu", mApp.getResourceManager().lookupMessage("action.portfolio.exportData.name")));
		menu.setAction(mActionManager.getAction("action.portfolio.exportData"));
		menu.setText(mApp.getResourceManager().lookupMessage("action.portfolio.exportData.text"));
		
		menuMap.put("action.portfolio.exportData", menu);
		
		inputMap.put(KeyStroke.getKeyStroke("alt action.portfolio.exportData"), menu);
	
		JTIMenuItem miExportAll = GuiUtils.createMenuItem(mActionManager.getAction("action.portfolio.export"));
		JTIMenuItem miCustomExport = GuiUtils.createMenuItem(mActionManager.getAction("action.portfolio.customExport"));

		menu.add(miExportAll);
		menu.add(miCustomExport);
		
		portfolioMenuItemMap.put("action.portfolio.export", miExportAll);
		portfolioMenuItemMap.put("action.portfolio.customExport", miCustomExport);
		
		return menu;
	}
	
	/**
	 * The anonymous listener replaces the base menuSelected without calling it. Instead of
	 * resyncing enabled states, it rebuilds the submenu, but only when the event source is a
	 * JTIMenu whose name matches the localized assignments name, ignoring case.
	 */
	private AssignmentSingleSelectionMark initAssignmentsSubMenu() {
		
		AssignmentSingleSelectionMark menu = new AssignmentSingleSelectionMark(mApp, "menu.portfolio.assignments");
		
		menu.addMenuListener(new MenuAdapter(menu) {
			//this is here to ensure that the assignments are populated before the gui menu is opened
			@Override
			public void menuSelected(MenuEvent e) {
				if (e.getSource() instanceof JTIMenu) {
					if ( ((JTIMenu)e.getSource()).getName().equalsIgnoreCase(resourceManagement.lookupMessage("menu.portfolio.assignments.name")) ) {
						populateAssignmentsSubMenu();
				    }
				}
			}		
		});
			
		menuMap.put("menu.portfolio.assignments", menu);
		inputMap.put(KeyStroke.getKeyStroke("alt menu.portfolio.assignments.mnemonic"), menu);
		return menu;
	}
	
	/**
	 * Clears every existing entry before createMenu rebuilds them, so repeated opens do not pile
	 * up duplicate items.
	 */
	public void populateAssignmentsSubMenu() {
		mAssignmentsSubMenu.removeAll();		
		mAssignmentsSubMenu.createMenu();
	}
	
	/**
	 * Each key in params must already be in the shared item map and map to a non-null Boolean; the
	 * matching item is enabled or disabled. For example, {action.portfolio.cut=false} disables
	 * Cut. Iteration order does not matter, since each key touches only its own item.
	 */
	public void updateMenuItems(Hashtable<String, Boolean> params) {
		Set<String> actionKeys = params.keySet();
		Iterator<String> keyIterator = actionKeys.iterator();
		
		// Counts up to the key set size while advancing the iterator, so each key is visited
		// exactly once.
		for(int index = 0; index < actionKeys.size(); index++) {
			String currentKey = (String)keyIterator.next();
			(portfolioMenuItemMap.get(currentKey)).setEnabled((Boolean)params.get(currentKey));
		}							
	}
	
	/**
	 * Same lookup and preconditions as updateMenuItems, but it sets the selected state instead of
	 * the enabled state.
	 */
	public void updateMenuItemsSelection(Hashtable<String, Boolean> params) {
		Set<String> actionKeys = params.keySet();
		Iterator<String> keyIterator = actionKeys.iterator();
		
		for(int index = 0; index < actionKeys.size(); index++) {
			String currentKey = (String)keyIterator.next();
			(portfolioMenuItemMap.get(currentKey)).setSelected((Boolean)params.get(currentKey));
		}
	}
	
	/**
	 * Works on entries in menuMap rather than on items. Each key must name a registered menu, such
	 * as menu.portfolio.edit or menu.portfolio.settings, and its Boolean is unboxed for
	 * setEnabled.
	 */
	public void updateMenus(Hashtable<String, Boolean> params) {
		Set<String> actionKeys = params.keySet();
		Iterator<String> keyIterator = actionKeys.iterator();
		
		for(int index = 0; index < actionKeys.size(); index++) {
			String currentKey = (String)keyIterator.next();
			((JMenu)menuMap.get(currentKey)).setEnabled(params.get(currentKey));
		}
	}
	
	/**
	 * Wraps the action in a menu item and names it from the action's ObjectName value with the W5
	 * prefix; an ObjectName of Open, for example, is passed on as W5Open.
	 */
	private JTIMenuItem getPortfolioMenuItem(MasterBaseAbstractAction menuAction) {
		JTIMenuItem menuItem = GuiUtils.createMenuItem(menuAction);
		menuItem.setName(PortfolioGuiUtils.getUIObjectName("menu", PORTFOLIO_ACTION_PREFFIX + menuAction.getValue("ObjectName")));
		return menuItem;
	}
	
	/**
	 * Clears the inherited state first, then the static item map and this bar's components.
	 * Because the map is static, this also drops entries registered by any other instance.
	 */
	@Override
	public void clearMenu() {
		super.clearMenu();
		portfolioMenuItemMap.clear();
		removeAll();
	}		
	
	/**
	 * Attached to most menus. On each open it copies each direct child item's action enabled flag
	 * onto the item, including submenus that carry an action, such as Export. Items without an
	 * action, and items nested inside submenus, are left unchanged.
	 */
	class MenuAdapter implements MenuListener {
				
		JMenu mMenu = null;
		
	    /** Constructor */
		public MenuAdapter(JMenu menu) {
			mMenu = menu;
		}
		
		/* (non-Javadoc)
		 * @see javax.swing.event.MenuListener#menuCanceled(javax.swing.event.MenuEvent)
		 */
		public void menuCanceled(MenuEvent e) {}

		/* (non-Javadoc)
		 * @see javax.swing.event.MenuListener#menuDeselected(javax.swing.event.MenuEvent)
		 */
		public void menuDeselected(MenuEvent e) {}

		/* (non-Javadoc)
		 * @see javax.swing.event.MenuListener#menuSelected(javax.swing.event.MenuEvent)
		 */
		public void menuSelected(MenuEvent e) {			
			// getMenuComponents returns only direct children, and separators are skipped because
			// they are not JMenuItems.
			for (Component component : mMenu.getMenuComponents()) {				
				if ((component instanceof JMenuItem) && (((JMenuItem)component).getAction() != null)) {
					((JMenuItem)component).setEnabled(((JMenuItem)component).getAction().isEnabled());
				}
			}
		}		
	}
}
