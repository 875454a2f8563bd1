/*
 * Builds and maintains the review workspace's menu bar, turning actions from the application's
 * action manager into menu items. init registers this bar for card-selection events and then
 * builds seven top-level menus, each through createMenu. createMenu attaches a MenuAdapter, binds
 * an Alt+mnemonic keystroke in the root pane input map and stores the menu in menuMap. Items are
 * recorded in the static reviewMenuItemMap under their action key. When a card is selected, the
 * data view submenu is enabled only for aggregate cards, and the radio item for the shown
 * activity's extension is selected. shutdown undoes these registrations.
 */
package com.ti.et.reviewws.view;

import com.jidesoft.utils.ActionSupportForJDK5;
import com.ti.education.nspirejdk.activity.IActivityExtension;
import com.ti.education.nspirejdk.utils.UIUtils;
import com.ti.education.utils.gui.JTIMenu;
import com.ti.education.utils.gui.JTIMenuItem;
import com.ti.et.app.actions.view.JTIButtonGroup;
import com.ti.et.app.actions.view.JTIHelpMenu;
import com.ti.et.app.actions.view.JTIRadioButtonMenuItem;
import com.ti.et.app.actions.view.JTIToggleButtonMenuItem;
import com.ti.et.app.nav.view.ClassDropDownMenu;
import com.ti.et.app.nav.view.StudentFormatMenu;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.app.controller.AppActionManager;
import com.ti.et.phoenix.app.view.DocumentViewChooser;
import com.ti.et.phoenix.app.view.IPhxMenuBar;
import com.ti.et.phoenix.app.view.MenuBar;
import com.ti.et.phoenix.utils.GuiUtils;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.reviewws.ActivityGridViewer;
import com.ti.et.reviewws.ActivityView;
import com.ti.et.reviewws.ReviewApplication;
import com.ti.et.reviewws.controller.ReviewActionManager;
import com.ti.et.reviewws.pagesorter.controller.CardSelectedEvent;
import com.ti.et.reviewws.pagesorter.controller.CardSelectedListener;

import java.awt.Component;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.InputMap;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Class used to encapsulate all the menu bar functionality.
 */
public class ReviewMenuBar extends MenuBar implements IPhxMenuBar, CardSelectedListener {

	private static final long serialVersionUID = 9055727033665230382L;

	/**
	 * Static, so every instance shares it and any instance's shutdown clears it for all.
	 * cardSelectedChange looks items up by extension factory title, so it finds a radio item only
	 * where a registered extension key equals that title.
	 */
	public 	static Map<String, JMenuItem> reviewMenuItemMap = new HashMap<String, JMenuItem>();
	/**
	 * Assigned in init before any menu is built; registerKeyStrokeWithInputMap depends on it being
	 * set.
	 */
	private InputMap inputMap;
	/**
	 * Created when the data view submenu is built; grouping the radio items means selecting one
	 * deselects the rest.
	 */
	private JTIButtonGroup dataViewButtonGroup;

	/**
	 * The title comes from the resource bundle, and setRearrangable(false) fixes the menu order.
	 */
	public ReviewMenuBar(ReviewApplication reviewApp) {
		super(reviewApp.getResourceManager().lookupMessage("app.panel.review.menuBar"), reviewApp);
		setRearrangable(false);
	}

	public void updateMenuItems(Hashtable<java.lang.String,java.lang.Boolean> items) {}
	
	public void updateMenuItemsSelection(Hashtable<java.lang.String,java.lang.Boolean> itemsUpdated) {}
	
	public void updateMenus(Hashtable<java.lang.String,java.lang.Boolean> menusUpdated) {}
		
	/**
	 * Returns null for a name that was never put in menuMap, for example if called before init.
	 */
	public JTIMenu getMenu(String menuName) {
		return((JTIMenu)menuMap.get(menuName));
	}
	
	/**
	 * Matches the component name given in createRadioButtonMenuItemFromActionKey: a title "Bar
	 * Chart" is compared against "menuW4BarChart". The loop does not stop early, so the last match
	 * wins; it returns null when the submenu is absent or nothing matches.
	 */
	private JMenuItem getExtensionMenuItem(String extensionTitle)
	{
		JTIMenu menu = getMenu("menu.review.dataview");
		JMenuItem  menuItem = null;
		if(menu != null) {
			for (int i = 0; i < menu.getItemCount(); i++) {
				if(menu.getItem(i).getName().equals("menuW4"+extensionTitle.replaceAll(" ", ""))) {
					menuItem = menu.getItem(i);
				}
			}
		}
		return menuItem;
	}
	
	/**
	 * A title with no matching item is silently ignored.
	 */
	public void setDataViewMenuVisible(String extensionTitle, boolean b){
		JMenuItem menuItem = getExtensionMenuItem(extensionTitle);
		if(menuItem != null) {
			menuItem.setVisible(b);
		}
	}
	
	public void init() {
		
		// The cast requires the application's action manager to be a ReviewActionManager; the
		// create helpers below read actions from this field.
		mActionManager = (ReviewActionManager) mApp.getActionManager();
		
		// The root pane's input map is used, so the mnemonic bindings are tied to the main frame's
		// root pane.
		inputMap = mApp.getMainFrame().getRootPane().getInputMap();
		((ReviewFocusManager)mApp.getFocusManager()).getCardSelectedListenerIterator().addCardSelectedListener(this);
		
		// The order of these calls sets the left-to-right order of the menus.
		add(constructFileMenu());
		add(constructEditMenu());
		add(constructViewMenu());
		add(constructToolsMenu());
		add(constructClassMenu());
		add(constructWindowMenu());
		add(constructHelpMenu());
	}

	/**
	 * Each step here is what makes a menu reachable later: the listener refreshes item states on
	 * open, the keystroke opens it, and the map entry lets getMenu and shutdown find it.
	 */
	private JTIMenu createMenu(String menuID) {
		//create the menu
		JTIMenu menu = GuiUtils.createMenu(mApp.getResourceManager(), menuID);

		// add menu to menu listener
		addMenuListener(menu);
		
		// register the key stroke
		registerKeyStrokeWithInputMap(menuID, menu);

		// put the menu into the menu map
		addMenuToMenuMap(menuID, menu);
		
		return menu;
	}
	
	private void addMenuToMenuMap(String menuID, JTIMenu menu) {
		menuMap.put(menuID, menu);
	}
	
	private void registerKeyStrokeWithInputMap(String menuID, JTIMenu menu) {
		// The stroke text is "alt " followed by the menuID + ".mnemonic" resource, so a mnemonic
		// of "F" yields "alt F". The menu object itself is stored as the binding's action key.
		inputMap.put(KeyStroke.getKeyStroke("alt " + mApp.getResourceManager().lookupMessage(menuID + ".mnemonic")),
				menu);
	}
	
	private void addMenuListener(JTIMenu menu) {
		menu.addMenuListener(new MenuAdapter(menu));
	}
	
	private JTIToggleButtonMenuItem createToggleMenuItemFromActionKey(String key) {
		// Recorded under its action key so cardSelectedChange and the help menu factory can reach
		// it.
		JTIToggleButtonMenuItem menuItem = new JTIToggleButtonMenuItem(mActionManager.getAction(key));
		reviewMenuItemMap.put(key, menuItem);
		ActionSupportForJDK5.install(menuItem);
		return menuItem;
	}
	
	private JRadioButtonMenuItem createRadioButtonMenuItemFromActionKey(String key, JTIButtonGroup group) {
		
		AbstractAction action = mActionManager.getAction(key);
		JTIRadioButtonMenuItem radioButtonMenuItem = new JTIRadioButtonMenuItem(action);
		// The "menuW4" name, built from the action's ObjectName with spaces removed, is what
		// getExtensionMenuItem searches for.
		radioButtonMenuItem.setName("menuW4"+((String)action.getValue("ObjectName")).replaceAll(" ", ""));
		ActionSupportForJDK5.install(radioButtonMenuItem);
		reviewMenuItemMap.put(key, radioButtonMenuItem);
		group.add(radioButtonMenuItem);
		return radioButtonMenuItem;
	}
	private JTIMenuItem createMenuItemFromActionKey(String key) {
		JTIMenuItem menuItem = GuiUtils.createMenuItem(mActionManager.getAction(key));
		reviewMenuItemMap.put(key, menuItem);
		return menuItem;
	}
	
	/**
	 * Unlike createMenuItemFromActionKey, this also sets a component name derived from the
	 * action's ObjectName.
	 */
	private JTIMenuItem createW4MenuItemFromActionKey(String key) {
		JTIMenuItem menuItem = GuiUtils.createMenuItem(mActionManager.getAction(key));
		UIUtils.setComponentName(menuItem, getActionNameWithW4Prefix(key));
		reviewMenuItemMap.put(key, menuItem);
		return menuItem;
	}
	/**
	 * "Copy" becomes "W4Copy", while "W4Copy" is kept as is so the prefix is never doubled. It
	 * returns null when the action has no ObjectName.
	 */
	private String getActionNameWithW4Prefix(String key){
		String objectName = (String) mActionManager.getAction(key).getValue("ObjectName");
		String w4Prefix="";
		if(objectName != null &&
				!objectName.startsWith("W4")){
			w4Prefix = "W4";
		}
			
		return objectName == null ? null : w4Prefix + objectName;
	}
	
	private JTIMenu constructFileMenu() {

		JTIMenu menu = createMenu("menu.review.file");

		menu.add(createMenuItemFromActionKey("action.review.saveQPasTNS"));
		menu.add(createMenuItemFromActionKey("action.review.saveToPortfolio"));
		menu.add(createMenuItemFromActionKey("action.review.close"));
		
		menu.addSeparator();
		menu.add(createMenuItemFromActionKey("action.navigatorws.file.startStopPoll"));
		menu.add(createMenuItemFromActionKey("action.review.file.sendQPToMissin"));
		menu.addSeparator();
		
		menu.add(constructSettingsSubMenu());

		// The exit item and its separator are added only when not running on a Mac.
		if(!PlatformManagement.isMac()) {
			menu.addSeparator();
			menu.add(createMenuItemFromActionKey("action.exit"));
		}
		
		return menu;
	}

	private JTIMenu constructSettingsSubMenu() {
		JTIMenu menu = createMenu("menu.review.settings");

		menu.add(createMenuItemFromActionKey("action.changeLocale"));
		menu.add(constructHandheldTypeSubMenu());

		menu.add(createMenuItemFromActionKey("action.changeDatabaseLocation"));
		menu.setEnabled(true);
		return menu;
	}

	private JTIMenu constructEditMenu() {
		JTIMenu menu = createMenu("menu.review.edit");

		menu.add(createW4MenuItemFromActionKey("action.review.copy"));
		menu.addSeparator();
		menu.add(createW4MenuItemFromActionKey("action.review.delete"));
		menu.addSeparator();
		menu.add(createW4MenuItemFromActionKey("action.review.selectAll"));
		menu.addSeparator();
		menu.add(createW4MenuItemFromActionKey("action.review.markCorrect"));
		menu.add(createW4MenuItemFromActionKey("action.review.markIncorrect"));

		return menu;
	}

	private JTIMenu constructViewMenu() {

		JTIMenu menu = createMenu("menu.review.view");

		menu.add(new DocumentViewChooser((IDocumentApplication) mApp, true).getDocumentViewMenu());
		menu.add(constructClassDataViewSubMenu());
		
		menu.addSeparator();
		JTIToggleButtonMenuItem item = createToggleMenuItemFromActionKey("action.review.showCorrect");
		// The name is built by prefixing "W4" directly to the ObjectName rather than through
		// getActionNameWithW4Prefix.
		UIUtils.setComponentName(item, "W4"+(String)mActionManager.getAction("action.review.showCorrect").getValue("ObjectName"));
		menu.add(item);
		menu.addSeparator();
		menu.add(createW4MenuItemFromActionKey("action.review.prevItem"));
		menu.add(createW4MenuItemFromActionKey("action.review.nextItem"));
		menu.addSeparator();
		menu.add(createW4MenuItemFromActionKey("action.review.hideSelected"));
		menu.add(createW4MenuItemFromActionKey("action.review.showSelected"));

		return menu;

	}
 
	private JTIMenu constructClassDataViewSubMenu() {

		// The submenu starts disabled; cardSelectedChange enables it only when an aggregate card
		// is selected.
		JTIMenu menu = createMenu("menu.review.dataview");
		
		dataViewButtonGroup = new JTIButtonGroup();
		// One radio item is added per registered extension, in the order the action manager
		// returns them.
		for (final String extensionKey : ((ReviewActionManager)mApp.getActionManager()).getRegisteredExtensions()) {
			menu.add(createRadioButtonMenuItemFromActionKey(extensionKey, dataViewButtonGroup));
		}
		menu.setEnabled(false);
		return menu;
	}
	
	private JTIMenu constructToolsMenu() {

		JTIMenu menu = createMenu("menu.review.tools");

		menu.add(createMenuItemFromActionKey("action.navigatorws.file.quickPoll"));
		menu.add(constructQuickPollOptionsSubMenu());
		menu.addSeparator();
		menu.add(constructScreenCaptureSubmenu());
		menu.addSeparator();
		menu.add(createMenuItemFromActionKey("action.navigatorws.file.launchTT"));
		menu.add(createManageHHSubmenu());
		menu.addSeparator();
		menu.add(createMenuItemFromActionKey("action.navigatorws.file.networkMgr"));

		return menu;
	}
	
	/* quick poll options sub menu
	 * --------------------------------------------------------------------------
	 */
	private JTIMenu constructQuickPollOptionsSubMenu() {

		JTIMenu menu = createMenu("menu.review.tools.quickPollOptions");
		
		JTIToggleButtonMenuItem tBItem = createToggleMenuItemFromActionKey("action.navigatorws.tools.allowDocumentAccess");
		menu.add(tBItem);

		tBItem = createToggleMenuItemFromActionKey("action.navigatorws.tools.allowResubmit");
		menu.add(tBItem);

		return menu;
	}
	
	public JTIMenu constructScreenCaptureSubmenu() {
		// Built without createMenu, so this submenu gets only a menuMap entry: it has no
		// MenuAdapter and no mnemonic binding.
		JTIMenu menu = GuiUtils.createMenu(mApp.getResourceManager(), "menu.review.screenCapture");
		menuMap.put("menu.review.screenCapture", menu);
		menu.add(createMenuItemFromActionKey("action.navigatorws.window.screenCapture"));
		JTIMenuItem screenCaptureItem = createMenuItemFromActionKey("action.standardScreenCapture");
		menu.add(screenCaptureItem);
		// The standard capture and selected-handheld capture items start disabled.
		screenCaptureItem.setEnabled(false);
		JTIMenuItem selectedHHScreenCaptureItem = createMenuItemFromActionKey("action.captureSelectedHandheld");
		menu.add(selectedHHScreenCaptureItem);
		selectedHHScreenCaptureItem.setEnabled(false);
		
		return menu;
	}
	
	@Override
	public JTIMenu createManageHHSubmenu(){
		// The superclass builds the submenu and its inherited item fields; this override only
		// replaces their component names with review-specific names from the resource bundle.
		JTIMenu menu  = super.createManageHHSubmenu();
		menu.setName(mApp.getResourceManager()
				.lookupMessage("menu.manageHandHelds.name"));
		clearScratchpadItem.setName(mApp
				.getResourceManager()
				.lookupMessage("menu.review.manageHandHelds.clearScrachPad.name"));
		documentSettingsItem
				.setName(mApp
						.getResourceManager()
						.lookupMessage(
								"menu.review.manageHandHelds.documentSettings.name"));
		enterPTTItem.setName(mApp
				.getResourceManager()
				.lookupMessage("menu.review.manageHandHelds.enterPTT.name"));
		enterPTTCode
				.setName(mApp
						.getResourceManager()
						.lookupMessage(
								"menu.review.manageHandHelds.enterPTTCode.name"));
		exitPTTItem.setName(mApp
				.getResourceManager()
				.lookupMessage("menu.review.manageHandHelds.exitPTT.name"));
		return menu;
	}

	private JTIMenu constructClassMenu() {

		JTIMenu menu = createMenu("menu.review.class");

		JTIMenuItem beginItem = createMenuItemFromActionKey("action.navigatorws.classroom.beginEndClass");
		JTIMenuItem pauseItem = createMenuItemFromActionKey("action.navigatorws.classroom.pauseResumeClass");
		JTIMenuItem resetItem = createMenuItemFromActionKey("action.navigatorws.classroom.resetStudentPasswords");
		
		menu.add(new ClassDropDownMenu(mApp.getResourceManager(), "menu.review.selectClass"));
		menu.add(beginItem);
		menu.add(pauseItem);
	
		menu.addSeparator();
		menu.add(resetItem);
		menu.addSeparator();
		
		menu.add(constructStudentNameFormatSubMenu());
	
		return menu;
	}

	private JTIMenu constructStudentNameFormatSubMenu() {

		return new StudentFormatMenu(mApp);
		
	}

	private JTIMenu constructWindowMenu() {
		
		JTIMenu menu = createMenu("menu.review.window");
		
		// This action comes from the parent application's action manager, and the item is not
		// recorded in reviewMenuItemMap.
		JTIMenuItem classNetWorkItem = GuiUtils.createMenuItem(mApp.getParentApp().getActionManager().getAction("action.classNetwork"));
		
		// On a Mac the item's icon is removed.
		if(PlatformManagement.isMac())
			classNetWorkItem.setIcon(null);
		
		menu.add(classNetWorkItem);
		
		menu.addSeparator();
		menu.add(createMenuItemFromActionKey("action.resetPerspective"));
		
		menu.addSeparator();
		menu.add(createMenuItemFromActionKey("action.myfilesPerspective"));
		
		menu.add(createMenuItemFromActionKey("action.nspirePerspective")); 
		
		menu.add(createMenuItemFromActionKey("action.classPerspective"));
					
		menu.add(createMenuItemFromActionKey("action.portfolioPerspective"));
				
		menu.addSeparator();
		menu.add(createMenuItemFromActionKey("action.review.reviewTools"));
	
		menu.add(createMenuItemFromActionKey("action.review.pageSorter"));
		menu.add(createMenuItemFromActionKey("action.review.students"));
		
		menu.addSeparator();
		menu.add(createToggleMenuItemFromActionKey("action.autohidePanel"));
		
		menu.addSeparator();
		menu.add(createMenuItemFromActionKey("action.viewScreenCapture"));
		menu.add(createMenuItemFromActionKey("action.navigatorws.tools.captureClassWindow"));

		return menu;

	}
	
	private JTIMenu constructHelpMenu() {
		// Each help action key is resolved through the review action manager and passed to the
		// parent application's help menu factory.
		HashMap actionMap = new HashMap<>();
		for (String helpItem : AppActionManager.HelpActions) {
			actionMap.put(helpItem, mActionManager.getAction(helpItem));
		}
		
		JTIHelpMenu helpMenu = ((AppActionManager)mApp.getParentApp().getActionManager()).getHelpMenuFactory().constructHelpMenu("menu.help",reviewMenuItemMap, actionMap);
		
		// The factory builds the help menu outside createMenu, so the same listener, keystroke and
		// map registration are repeated here by hand.
		addMenuListener(helpMenu);
		registerKeyStrokeWithInputMap("menu.help", helpMenu);
		addMenuToMenuMap("menu.help", helpMenu);
		
		return helpMenu;
	}
	
    @Override
	public void cardSelectedChange(CardSelectedEvent event) {
      	
    	// The data view submenu is enabled only when the selection type is "aggregate_card"; any
    	// other selection disables it.
    	if(event.getCurrentSelectionType() == "aggregate_card")
    		getMenu("menu.review.dataview").setEnabled(true);
    	else getMenu("menu.review.dataview").setEnabled(false);
    	
    	IActivityExtension activityExtension = null;	
    				
    	// The extension stays null when there is no grid viewer or no activity view showing, and
    	// then no radio item gets selected.
    	ActivityGridViewer activityGridviewer = ((ReviewApplication)mApp).getActivityGridViewer();
    	if(activityGridviewer != null) {
    		ActivityView activityView = activityGridviewer.getActivityViewShowing();
    		if(activityView != null)
    			activityExtension = activityView.getExtension();			
    	}
    		
    	// Clearing first ensures no radio item stays selected from a previous card when the lookup
    	// below finds nothing.
    	dataViewButtonGroup.clearSelection();
    	if(activityExtension != null) {
    		// The viewer and view are fetched again, and the item is looked up by the extension
    		// factory's title.
    		JMenuItem extensionMI = reviewMenuItemMap.get(((ReviewApplication)mApp).getActivityGridViewer().getActivityViewShowing().getExtensionFactory().getTitle());
			if (extensionMI != null) {
				extensionMI.setSelected(true);
			}
		}
    }
    
    /**
     * Reverses init: it clears the shared item map and keystroke bindings, detaches every menu
     * listener, empties menuMap, unregisters from card events and removes all menus. A new init is
     * needed before the bar is used again.
     */
    public void shutdown() {
    	reviewMenuItemMap.clear();
    	
    	inputMap.clear();
    	Iterator mapIter = menuMap.entrySet().iterator();
    	while(mapIter.hasNext()) {
    		Map.Entry entry = (Map.Entry) mapIter.next();
    		 
    		// Remove MenuListeners on every menu in the menuMap
    		for (MenuListener menuListener : ((JTIMenu) entry.getValue()).getMenuListeners()) {
    			((JTIMenu) entry.getValue()).removeMenuListener(menuListener);
    		}
    		// Removing through the iterator keeps the iteration valid while entries are deleted.
    		mapIter.remove();
    	}
    	
		((ReviewFocusManager)mApp.getFocusManager()).getCardSelectedListenerIterator().removeCardSelectedListener(this);
		
		super.clearMenu();
				
    	removeAll();
    	
	}
    
    /**
     * Brings menu items in line with their actions each time the menu opens; cancel and deselect
     * do nothing.
     */
    class MenuAdapter implements MenuListener {
    	JMenu menu = null;
    	
    	public MenuAdapter (JMenu menu) {
    		this.menu = menu;
    	}

    	@Override
    	public void menuCanceled(MenuEvent arg0) {
    	}

    	@Override
    	public void menuDeselected(MenuEvent arg0) {
    	}

    	@Override
    	public void menuSelected(MenuEvent arg0) {
    		// Only direct children are checked; separators and other non-JMenuItem components fail
    		// the instanceof test, and items without an action keep their current enabled state.
    		Component[] subMenuItems = menu.getMenuComponents();
    		for (Component component : subMenuItems) {
    			if(component instanceof JMenuItem) {
    				if(((JMenuItem)component).getAction() != null) {
    					((JMenuItem)component).setEnabled(((JMenuItem)component).getAction().isEnabled());
    				}
    			}
    		}
    	}
    	
    }
}
