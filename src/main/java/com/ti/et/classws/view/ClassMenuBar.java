/*
 * Builds the class workspace's menu bar, with File, Edit, Tools, Class, Window and Help menus,
 * from actions held by this workspace's action manager, the navigator delegate's manager and the
 * parent application's manager. It also lets callers enable, disable or select items and menus by
 * key later on. init() must run first, because it fetches the action manager and the root pane
 * input map that the construct and create methods use, and it adds the menus to the bar in a fixed
 * order. While the menus are built, items are registered in classMenuItemMap under their action
 * keys and top-level menus in the inherited menuMap, and the three update methods look them up
 * there. clearMenu empties both maps.
 */
package com.ti.et.classws.view;

import com.jidesoft.action.CommandMenuBar;
import com.ti.education.utils.gui.JTIMenu;
import com.ti.education.utils.gui.JTIMenuItem;
import com.ti.et.app.actions.view.JTIHelpMenu;
import com.ti.et.app.nav.NavigatorActionManager;
import com.ti.et.app.nav.actions.ScreenCaptureAction;
import com.ti.et.app.nav.view.ClassDropDownMenu;
import com.ti.et.app.nav.view.StudentFormatMenu;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.app.controller.AppActionManager;
import com.ti.et.phoenix.app.view.IPhxMenuBar;
import com.ti.et.phoenix.app.view.MenuBar;
import com.ti.et.phoenix.utils.GuiUtils;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class ClassMenuBar extends MenuBar implements IPhxMenuBar {

	private static final long serialVersionUID = 9055727033665230382L;
	/**
	 * Input map of the main frame's root pane, set in init. The capture and help menus bind Alt
	 * keystrokes into it, so it is null until init has run.
	 */
	private InputMap inputMap;

	/**
	 * Items keyed by action key, filled as each menu is built and read by updateMenuItems and
	 * updateMenuItemsSelection; it is also handed to the help menu factory. Its keys are not the
	 * keys used in menuMap. A later put under an existing key replaces the earlier item.
	 */
	public Map<String, JMenuItem> classMenuItemMap;
	
	/**
	 * Field initializers run after the superclass constructor returns, so these rely on mApp
	 * already being set by the MenuBar constructor.
	 */
	private final IResourceManagement mResourceManager = mApp.getResourceManager();
	
	/**
	 * The navigator delegate is looked up once, under the name nav. Its action manager supplies
	 * the Class menu's session items and Send To Class.
	 */
	private final NavigatorActionManager mNavigatorActionManager = 
		(NavigatorActionManager) mApp.getParentApp().getAppDelegateManager()
		.getDelegate("nav").getActionManager();
	
	private final IResourceManagement mNavigatorResourceManager = mApp
			.getParentApp().getAppDelegateManager()
			.getDelegate("nav")
			.getResourceManager();
	
	/**
	 * Component names given to menu items so they can be found by name; they are not display text.
	 */
	public static final String W2_COLLECT_SELECTED_FROM_CLASS = "menuW2CollectSelectedFromClass";
	public static final String W2_CAPTURE_CLASS = "menuW2CaptureClass";
	public static final String W2_CAPTURE_PAGE = "menuW2CapturePage";
	public static final String W2_CAPTURE_SELECTED_HH = "menuW2CaptureSelectedHandheld";
	
	public ClassMenuBar(IApplication mainApp) {
		// The item map is created here, before init, because every construct method registers
		// items into it.
		super("classmenubar", mainApp);
		classMenuItemMap = new HashMap<String, JMenuItem>();
		
		// Keeps the menus in the fixed order that init adds them.
		setRearrangable(false);
	}

	/**
	 * Enables or disables each listed item. For every key in itemState, the item registered under
	 * that key in classMenuItemMap takes the mapped value, so {action.exit=false} greys out Exit.
	 * Every key must have been registered by a construct method; a key with no item yields a null
	 * item and a NullPointerException.
	 */
	public void updateMenuItems(Hashtable<String, Boolean> itemState) {
		Set<String> actionKeys = itemState.keySet();
		Iterator<String> itr = actionKeys.iterator();
		// The counter only bounds the loop at the key count, while the iterator supplies the keys,
		// so each key is visited exactly once.
		for (int i = 0; i < actionKeys.size();) {
			String key = itr.next();
			JMenuItem item = classMenuItemMap.get(key);
			boolean enabled = itemState.get(key);
			item.setEnabled(enabled);
			i++;
		}
	}
	
	/**
	 * Same walk as updateMenuItems, but it sets the selected state, which matters for checkable
	 * items. Every key must be registered in classMenuItemMap.
	 */
	public void updateMenuItemsSelection(Hashtable<String, Boolean> itemState) {
		Set<String> actionKeys = itemState.keySet();
		Iterator<String> itr = actionKeys.iterator();
		for (int i = 0; i < actionKeys.size();) {
			String key = itr.next();
			JMenuItem item = classMenuItemMap.get(key);
			boolean selected = itemState.get(key);
			item.setSelected(selected);
			i++;
		}
	}
	
	/**
	 * Enables or disables whole menus looked up in menuMap. Keys must be the menuMap keys used in
	 * this class, such as menu.class.file, not resource keys such as menu.classws.file. Each value
	 * is cast to JMenu.
	 */
	public void updateMenus(Hashtable<String, Boolean> itemState) {
		Set<String> menuKeys = itemState.keySet();
		Iterator<String> itr = menuKeys.iterator();
		for (int i = 0; i < menuKeys.size();) {
			String key = itr.next();
			JMenu item = (JMenu) menuMap.get(key);
			boolean enabled = itemState.get(key);
			item.setEnabled(enabled);
			i++;
		}
	}
	
	/**
	 * Returns the menu stored under key in menuMap, or null if there is none; the cast expects a
	 * JTIMenu.
	 */
	public JTIMenu getMenu(String key) {
		return (JTIMenu) menuMap.get(key);
	}
	
	/**
	 * Builds all menus, adds them to the bar in display order and returns this bar. It must run
	 * before any update method or createCaptureSubmenu, since those use the maps and the inputMap
	 * filled here.
	 */
	public CommandMenuBar init() {
		// The construct methods read mActionManager, so it is assigned before any of them runs.
		mActionManager = mApp.getActionManager();
		inputMap = mApp.getMainFrame().getRootPane().getInputMap();
		setFocusable(true);
		setName(mApp.getResourceManager().lookupMessage("jMenuBar.name"));
		
		JTIMenu file = constructFileMenu();
		JTIMenu edit = constructEditMenu();
		JTIMenu tools = constructToolsMenu();
		JTIMenu classroom = constructClassMenu();
		JTIMenu window = constructWindowMenu();
		// Help is built last, so the classMenuItemMap handed to its factory already holds every
		// item the other menus registered.
		JTIMenu help = constructHelpMenu();

		add(file);
		add(edit);
		add(tools);
		add(classroom);
		add(window);
		add(help);
		return this;
	}
	
	/**
	 * File menu: workspace file actions, the class collect and send items, a Settings submenu, and
	 * Exit except on Mac.
	 */
	private JTIMenu constructFileMenu() {
		JTIMenu file = GuiUtils.createMenu(mResourceManager, "menu.classws.file");
		menuMap.put("menu.class.file",file);
		JTIMenuItem action = null;
		//Open In Review Workspace
		action = GuiUtils.createMenuItem(mActionManager
				.getAction("action.classws.file.openInReviewWorkspace"));
		JTIMenuItem openInReviewWorkspace = action;
		//Save Selected
		action = GuiUtils.createMenuItem(mActionManager
				.getAction("action.classws.file.saveSelected"));
		JTIMenuItem saveSelected = action;
		//Collect From Class
		action = GuiUtils.createMenuItem(mActionManager
				.getAction("action.classws.tools.collectFromClass"));
		// Named with a fixed constant rather than looked-up text, unlike most other items.
		action.setName(W2_COLLECT_SELECTED_FROM_CLASS);
		JTIMenuItem collectFromClass = action;
		//Redistribute Selected
		action = GuiUtils.createMenuItem(mActionManager
				.getAction("action.classws.file.redistributeSelected"));
		JTIMenuItem redistributeSelected=action;
		//Send Missing
		action = GuiUtils.createMenuItem(mActionManager
				.getAction("action.classws.file.sendMissing"));
		JTIMenuItem sendMissing=action;
		//Collect Missing
		action = GuiUtils.createMenuItem(mActionManager
				.getAction("action.classws.file.collectMissing"));
		JTIMenuItem collectMissing=action;
		//Exit
		action = GuiUtils.createMenuItem(mActionManager
				.getAction("action.exit"));
		JTIMenuItem exit=action;
		//Add all file menu items to menu
		file.add(openInReviewWorkspace);
		file.add(saveSelected);
		file.addSeparator();
		file.add(collectFromClass);
		file.add(redistributeSelected);
		file.add(sendMissing);
		file.add(collectMissing);
		file.addSeparator();
		file.add(createSettingsSubmenu());
		// On Mac, Exit and its separator are not added, but the item is still built and
		// registered, so updates keyed on action.exit still find it.
		if(!PlatformManagement.isMac()) {
			file.addSeparator();
			file.add(exit);
		}
		//Add to menuItemMap
		classMenuItemMap.put("action.classws.file.openInReviewWorkspace", openInReviewWorkspace);
		classMenuItemMap.put("action.classws.file.saveSelected", saveSelected);
		classMenuItemMap.put("action.classws.tools.collectFromClass", collectFromClass);
		classMenuItemMap.put("action.classws.file.redistributeSelected", redistributeSelected);
		classMenuItemMap.put("action.classws.file.sendMissing", sendMissing);
		classMenuItemMap.put("action.classws.file.collectMissing", collectMissing);
		classMenuItemMap.put("action.exit", exit);
		return file;
	}

	/**
	 * Edit menu: cut, copy, paste and remove-from-record, each named by a looked-up string and
	 * registered under its action key.
	 */
	private JTIMenu constructEditMenu() {
		JTIMenu edit = GuiUtils.createMenu(mResourceManager,
				"menu.classws.edit");
		menuMap.put("menu.class.edit", edit);
		
		//Cut, Copy, Paste from mActionManager.
		JTIMenuItem cut = GuiUtils.createMenuItem(mActionManager.getAction("action.classws.edit.cut"));
		JTIMenuItem copy = GuiUtils.createMenuItem(mActionManager.getAction("action.classws.edit.copy"));
		JTIMenuItem paste = GuiUtils.createMenuItem(mActionManager.getAction("action.classws.edit.paste"));
		JTIMenuItem removeFromRecord = GuiUtils.createMenuItem(mActionManager.getAction("action.classws.edit.removeFromClassRecord"));
		
		cut.setName(mResourceManager.lookupMessage("action.classws.edit.cut.menu.name"));
		copy.setName(mResourceManager.lookupMessage("action.classws.edit.copy.menu.name"));
		paste.setName(mResourceManager.lookupMessage("action.classws.edit.paste.menu.name"));		
		
		removeFromRecord.setName(mResourceManager.lookupMessage("action.classws.edit.removeFromClassRecord.name"));
		//Add to the menu items to edit menu
		edit.add(cut);
		edit.add(copy);
		edit.add(paste);
		edit.addSeparator();
		edit.add(removeFromRecord);
		
		//Add to classMenuItemMap
		classMenuItemMap.put("action.classws.edit.cut", cut);
		classMenuItemMap.put("action.classws.edit.copy", copy);
		classMenuItemMap.put("action.classws.edit.paste", paste);
		classMenuItemMap.put("action.classws.edit.removeFromClassRecord", removeFromRecord);

		return edit;
	}

	/**
	 * Tools menu. Send To Class comes from the navigator action manager, while the rest, including
	 * keys that start with action.navigatorws, come from this workspace's manager.
	 */
	private JTIMenu constructToolsMenu() {
		JTIMenu tools = GuiUtils.createMenu(mResourceManager, "menu.classws.tools");
		menuMap.put("menu.class.tools", tools);
		
		//Send To Class (Navigator!)
		JTIMenuItem sendToClass = GuiUtils.createMenuItem(mNavigatorActionManager.getAction("action.navigatorws.tools.sendToClass"));
		//Collect Selected
		JTIMenuItem collectSelected = GuiUtils.createMenuItem(mActionManager.getAction("action.classws.file.collectSelected"));
		
		JTIMenuItem deleteFromClass = GuiUtils.createMenuItem(mActionManager.getAction("action.classws.tools.deleteFromClass"));
		JTIMenuItem deleteAll = GuiUtils.createMenuItem(mActionManager.getAction("action.classws.tools.deleteAll"));
		
		JTIMenuItem quickPoll = GuiUtils.createMenuItem(mActionManager.getAction("action.navigatorws.file.quickPoll"));
		
		JTIMenuItem livePresenter = GuiUtils.createMenuItem(mActionManager.getAction("action.classws.tools.livePresenter"));
		
		//Add all menu items to tools menu
		tools.add(sendToClass);
		tools.add(collectSelected);
		tools.add(deleteFromClass);
		tools.add(deleteAll);
		tools.addSeparator();
		tools.add(quickPoll);
		tools.add(livePresenter);
		tools.addSeparator();
		// createCaptureSubmenu binds a keystroke into inputMap, so this relies on init having set
		// it.
		tools.add(createCaptureSubmenu());
		//Transfer tool, taken from this workspace's action manager
		JTIMenuItem transferTool = GuiUtils.createMenuItem(mActionManager.getAction("action.navigatorws.file.launchTT"));
		transferTool.setName(mResourceManager.lookupMessage("action.classws.tools.transferTool.name"));
		tools.addSeparator();
		tools.add(transferTool);
		
		
		//Manage Handhelds SubMenu
		tools.add(createManageHHSubmenu());
		
		classMenuItemMap.put("action.navigatorws.file.launchTT", transferTool);
		
		//Network manager, taken from this workspace's action manager
		JTIMenuItem networkManager = GuiUtils.createMenuItem(mActionManager.getAction("action.navigatorws.file.networkMgr"));
		networkManager.setName(mResourceManager.lookupMessage("action.classws.tools.networkManager.name"));
		tools.addSeparator();
		tools.add(networkManager);
		classMenuItemMap.put("action.navigatorws.file.networkMgr", networkManager);
		
		//Add to classMenuItemMap
		classMenuItemMap.put("action.navigatorws.tools.sendToClass", sendToClass);
		classMenuItemMap.put("action.classws.file.collectSelected", collectSelected);
		classMenuItemMap.put("action.classws.tools.deleteFromClass", deleteFromClass);
		classMenuItemMap.put("action.classws.tools.deleteAll", deleteAll);
		classMenuItemMap.put("action.navigatorws.file.quickPoll", quickPoll);
		classMenuItemMap.put("action.classws.tools.livePresenter", livePresenter);
		return tools;
	}
	
	/**
	 * Builds the Screen Capture submenu with capture class, capture page and capture selected
	 * handheld items. It uses inputMap, so it must be called after init has set it. The submenu
	 * itself is registered in classMenuItemMap, and its Alt keystroke is bound in the input map.
	 */
	public JTIMenu createCaptureSubmenu() {
		//Create Capture SubMenu
		JTIMenu capture = GuiUtils.createMenu(mApp.getResourceManager(), "menu.classws.screenCapture");
		classMenuItemMap.put("menu.classws.screenCapture",capture);
		// KeyStroke.getKeyStroke parses text such as alt C into a keystroke and returns null when
		// the joined text is not a valid one. The menu object is stored as the binding's action
		// key.
		inputMap.put(KeyStroke.getKeyStroke("alt "
				+ mApp.getResourceManager().lookupMessage("menu.classws.screenCapture")), capture);
		
		//capture class action, saving to the stacks folder
		ScreenCaptureAction captureClass =  (ScreenCaptureAction) mApp.getActionManager().
												getAction("action.navigatorws.window.screenCapture");
		JTIMenuItem captureAllMenuItem = GuiUtils.createMenuItem(captureClass);
		captureClass.setStacksSaveFolder(PlatformManagement.getApplicationDocumentsStacksFolder());
		captureAllMenuItem.setName(W2_CAPTURE_CLASS);
		
		capture.add(captureAllMenuItem);

		//capture page action
		JTIMenuItem capturePage = GuiUtils.createMenuItem( (mApp.getActionManager()).getAction("action.standardScreenCapture"));
		capturePage.setName(W2_CAPTURE_PAGE);
		
		//capture HH action
		JTIMenuItem captureHH = GuiUtils.createMenuItem( (mApp.getActionManager()).getAction("action.captureSelectedHandheld"));
		captureHH.setName(W2_CAPTURE_SELECTED_HH);
		
		capture.add(capturePage);
		capture.add(captureHH);
		
		return capture;
	}
	
	//Superclass's submenu with the class workspace item names
	@Override
	public JTIMenu createManageHHSubmenu() {
		// Builds the superclass submenu first, then renames the submenu and the inherited handheld
		// items with class workspace resource strings.
		JTIMenu hContext = super.createManageHHSubmenu();
		hContext.setName(mResourceManager.lookupMessage("menu.manageHandHelds.name"));
		clearScratchpadItem.setName(mResourceManager.lookupMessage("menu.classws.manageHandHelds.clearScrachPad.name"));
		documentSettingsItem.setName(mResourceManager.lookupMessage("menu.classws.manageHandHelds.documentSettings.name"));
		enterPTTItem.setName(mResourceManager.lookupMessage("menu.classws.manageHandHelds.enterPTT.name"));
		enterPTTCode.setName(mResourceManager.lookupMessage("menu.classws.manageHandHelds.enterPTTCode.name"));
		exitPTTItem.setName(mResourceManager.lookupMessage("menu.classws.manageHandHelds.exitPTT.name"));
		return hContext;
	}
	
	/**
	 * Class menu: session controls, class and student management, password reset and the name
	 * format submenu. Names come from the navigator resources for navigator actions and from this
	 * workspace's resources for the rest.
	 */
	private JTIMenu constructClassMenu() {
		JTIMenu classMenu = GuiUtils.createMenu(mResourceManager, "menu.classws.class");
		classMenu.setName(mNavigatorResourceManager.lookupMessage("action.navigatorws.classroom.name"));
		menuMap.put("menu.class.class", classMenu);
		JTIMenuItem action = null;
		
		//Select Class
		action = GuiUtils.createMenuItem(mNavigatorActionManager
				.getAction("action.navigatorws.classroom.selectClass"));
		JTIMenuItem selectClass = action;
		//Begin Class
		action = GuiUtils.createMenuItem(mNavigatorActionManager
				.getAction("action.navigatorws.classroom.beginEndClass"));
		JTIMenuItem beginEndClass = action;
		//Pause Class
		action = GuiUtils.createMenuItem(mNavigatorActionManager
				.getAction("action.navigatorws.classroom.pauseResumeClass"));
		JTIMenuItem pauseResumeClass = action;
		//Add Classes
		action = GuiUtils.createMenuItem(mActionManager
				.getAction("action.classws.classroom.addClasses"));
		JTIMenuItem addClasses = action;
		//Update Class
		action = GuiUtils.createMenuItem(mActionManager
				.getAction("action.classws.classroom.updateClass"));
		JTIMenuItem updateClass = action;
		
		//Manage Classes
		action = GuiUtils.createMenuItem(mActionManager
				.getAction("action.classws.classroom.manageClasses"));
		JTIMenuItem manageClasses = action;
		//Add Student
		action = GuiUtils.createMenuItem(mActionManager
				.getAction("action.classws.classroom.addStudent"));
		JTIMenuItem addStudent = action;
		//Edit Student
		action = GuiUtils.createMenuItem(mActionManager
				.getAction("action.classws.classroom.editStudent"));
		JTIMenuItem editStudent = action;
		//Remove Student
		action = GuiUtils.createMenuItem(mActionManager
				.getAction("action.classws.classroom.removeStudent"));
		JTIMenuItem removeStudent = action;
		
		action = GuiUtils.createMenuItem(mNavigatorActionManager
				.getAction("action.navigatorws.classroom.resetStudentPasswords"));
		JTIMenuItem resetStudentPasswords=action;
		
		JTIMenu studentNameFormat = createStudentNameFormatSubmenu();
		selectClass.setName(mNavigatorResourceManager.lookupMessage("action.navigatorws.classroom.selectClass.menu.name"));
		beginEndClass.setName(mNavigatorResourceManager.lookupMessage("action.navigatorws.classroom.beginEndClass.menu.name"));
		pauseResumeClass.setName(mNavigatorResourceManager.lookupMessage("action.navigatorws.classroom.pauseResumeClass.menu.name"));
		addClasses.setName(mResourceManager.lookupMessage("action.classws.classroom.addClassManually.menu.name"));
		updateClass.setName(mResourceManager.lookupMessage("action.classws.classroom.updateClass.menu.name"));
		manageClasses.setName(mResourceManager.lookupMessage("action.classws.classroom.manageClasses.menu.name"));
		addStudent.setName(mResourceManager.lookupMessage("action.classws.classroom.addStudent.menu.name"));
		editStudent.setName(mResourceManager.lookupMessage("action.classws.classroom.editStudent.menu.name"));
		removeStudent.setName(mResourceManager.lookupMessage("action.classws.classroom.removeStudent.menu.name"));
		resetStudentPasswords.setName(mNavigatorResourceManager.lookupMessage("action.navigatorws.classroom.resetStudentPasswords.menu.name"));
		studentNameFormat.setName(mNavigatorResourceManager.lookupMessage("action.navigatorws.classroom.nameFormat.menu.name"));
		//Add all items to menu
		classMenu.add(new ClassDropDownMenu(mResourceManager, "menu.classws.selectClass"));
		classMenu.add(beginEndClass);
		classMenu.add(pauseResumeClass);
		classMenu.addSeparator();
		classMenu.add(addClasses);
		classMenu.add(updateClass);
		classMenu.add(manageClasses);
		classMenu.addSeparator();
		classMenu.add(addStudent);
		classMenu.add(editStudent);
		classMenu.add(removeStudent);
		classMenu.addSeparator();
		classMenu.add(resetStudentPasswords);
		classMenu.addSeparator();
		classMenu.add(studentNameFormat);
		//Add to classMenuItemMap
		classMenuItemMap.put("action.navigatorws.classroom.selectClass", selectClass);
		classMenuItemMap.put("action.navigatorws.classroom.beginEndClass", beginEndClass);
		classMenuItemMap.put("action.navigatorws.classroom.pauseResumeClass", pauseResumeClass);
		classMenuItemMap.put("action.classws.classroom.addStudent", addStudent);
		classMenuItemMap.put("action.classws.classroom.editStudent", editStudent);
		classMenuItemMap.put("action.classws.classroom.removeStudent", removeStudent);
		classMenuItemMap.put("action.navigatorws.classroom.resetStudentPasswords", resetStudentPasswords);		
		return classMenu;
	}

	/**
	 * Window menu. The class network item is added only outside the student edition, and on Mac
	 * its icon is cleared.
	 */
	private JTIMenu constructWindowMenu() {
		JTIMenu window = GuiUtils.createMenu(mResourceManager,
				"menu.classws.window");
		menuMap.put("menu.class.window", window);
		if(!ProductConfig.isStudentEdition()){
			// This action comes from the parent application's action manager, not from this
			// workspace's.
			JTIMenuItem classNetworkContainer = GuiUtils.createMenuItem(mApp.getParentApp().getActionManager().getAction("action.classNetwork"));
			if(PlatformManagement.isMac()) {
				classNetworkContainer.setIcon(null);
			}
			window.add(classNetworkContainer);
			window.addSeparator();
		}
		JTIMenuItem resetPerspective = GuiUtils.createMenuItem(mActionManager
				.getAction("action.resetPerspective"));
		Action viewScreenCapture = mActionManager.getAction("action.viewScreenCapture");
		JTIMenuItem viewScreenCaptureMenuItem = GuiUtils.createMenuItem(viewScreenCapture);

		JTIMenuItem captureClass = GuiUtils.createMenuItem( (mActionManager).getAction("action.navigatorws.tools.captureClassWindow"));

		window.add(resetPerspective);
		window.addSeparator();
		JTIMenuItem nspire = GuiUtils.createMenuItem( (mApp.getActionManager()).getAction("action.nspirePerspective"));
		JTIMenuItem myfiles = GuiUtils.createMenuItem( (mApp.getActionManager()).getAction("action.myfilesPerspective"));
		JTIMenuItem portfolio = GuiUtils.createMenuItem( (mApp.getActionManager()).getAction("action.portfolioPerspective"));
		JTIMenuItem classsws = GuiUtils.createMenuItem( (mApp.getActionManager()).getAction("action.classPerspective"));
		
		// The four perspective items are registered so that updates can enable or select them by
		// action key.
		classMenuItemMap.put("action.myfilesPerspective", myfiles);
		classMenuItemMap.put("action.nspirePerspective", nspire);
		classMenuItemMap.put("action.portfolioPerspective", portfolio);
		classMenuItemMap.put("action.classPerspective", classsws);		
		
		window.add(myfiles);
		window.add(nspire);
		window.add(classsws);
		window.add(portfolio);

		window.addSeparator();
		window.add(viewScreenCaptureMenuItem);
		window.add(captureClass);
		return window;
	}

	/**
	 * Collects every action named in AppActionManager.HelpActions from this workspace's manager,
	 * then has the parent's help menu factory build the Help menu from those actions and
	 * classMenuItemMap. The menu is stored in menuMap under menu.help and bound to an Alt
	 * keystroke taken from the menu.help.mnemonic text.
	 */
	private JTIMenu constructHelpMenu() {
		
		Map<String, Action> actions = new HashMap<String, Action>();
		for (String key : com.ti.et.phoenix.app.controller.AppActionManager.HelpActions) {
			actions.put(key,mApp.getActionManager().getAction(key));
		}
		
		// The cast expects the parent application's action manager to be an AppActionManager.
		JTIHelpMenu helpMenu = ((AppActionManager) mApp.getParentApp().getActionManager()).getHelpMenuFactory().constructHelpMenu("menu.help",classMenuItemMap,actions);
		
		menuMap.put("menu.help", helpMenu);
		inputMap.put(KeyStroke.getKeyStroke("alt "
				+ mApp.getResourceManager().lookupMessage("menu.help.mnemonic")), helpMenu);
		return helpMenu;
	}

	/**
	 * The Student Name Format submenu is a StudentFormatMenu built from the application.
	 */
	private JTIMenu createStudentNameFormatSubmenu() {
		JTIMenu studentFormat = new StudentFormatMenu(mApp);
		return studentFormat;
	}

	/**
	 * Settings submenu under File, registered in menuMap under menu.classws.settings. It holds the
	 * change locale, handheld type, teacher preferences and database location entries, and three
	 * of them are also registered in classMenuItemMap.
	 */
	private JTIMenu createSettingsSubmenu() {
		JTIMenuItem action;
		
		JTIMenu settings = GuiUtils.createMenu(mResourceManager,
				"menu.classws.settings");
		menuMap.put("menu.classws.settings", settings);
		
		//Change Locale action
		action = GuiUtils.createMenuItem(mActionManager
				.getAction("action.changeLocale"));
		JTIMenuItem changeLocale = action;
		
		//Teacher Preferences action
		action = GuiUtils.createMenuItem(mActionManager
				.getAction("action.classws.file.teacherPreferences"));
		JTIMenuItem teacherPrefs = action;
		
		//Change Database Location action
		action = GuiUtils.createMenuItem(mActionManager
				.getAction("action.changeDatabaseLocation"));
		JTIMenuItem changeDBLocation= action;
		
		//Top-level Settings menu items
		changeLocale.setIcon(mResourceManager.createImageIcon(mResourceManager.lookupMessage("action.changeLocale.smallIcon")));
		teacherPrefs.setName(mResourceManager.lookupMessage("action.classws.file.teacherPreferences.name"));
		
		settings.add(changeLocale);
		//Handheld Type Action
		JTIMenu handheldTypeMenu = constructHandheldTypeSubMenu();
		settings.add(handheldTypeMenu);
		settings.add(teacherPrefs);
		settings.add(changeDBLocation);
		
		//Settings menu item map
		classMenuItemMap.put("action.changeLocale", changeLocale);
		classMenuItemMap.put("action.classws.file.teacherPreferences",teacherPrefs);
		classMenuItemMap.put("action.changeDatabaseLocation",changeDBLocation);
		
		return settings;
	}
	
	//clear the menus and the class menu item map.
	@Override
	public void clearMenu() {
		// Runs the superclass clearing, then empties classMenuItemMap so that later update calls
		// do not find items from the old menus. init must run again to rebuild and register them.
		super.clearMenu();
		classMenuItemMap.clear();
	}
}
