package com.ti.et.reviewws.view;

import com.jidesoft.dashboard.GadgetComponent;
import com.jidesoft.swing.ArrowKeyNavigationSupport;
import com.jidesoft.swing.JideButton;
import com.jidesoft.utils.ActionSupportForJDK5;
import com.ti.education.nspirejdk.activity.IActivityExtension;
import com.ti.et.components.MenuButton;
import com.ti.et.phoenix.document.controller.DocumentChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentClosedEvent;
import com.ti.et.phoenix.document.controller.DocumentListenerInterface;
import com.ti.et.phoenix.document.controller.DocumentOpenedEvent;
import com.ti.et.phoenix.gadget.CollapsiblePaneGadget;
import com.ti.et.phoenix.gadget.PanelDashboard;
import com.ti.et.phoenix.panel.GenericPanel;
import com.ti.et.reviewws.ReviewApplication;
import com.ti.et.reviewws.model.AnalysisToolsModel;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class ContextMenuPanel extends GenericPanel implements FocusListener, DocumentListenerInterface {
	private static final long serialVersionUID = -7826682813919929445L;

    // Dashboard name of this panel
    final static String DASHBOARD_NAME = "Framework:ConfigToolPalettePanel";
    
    // Reviewer Application.
	private ReviewApplication mApp;

    // Focus Manager.
	private ReviewFocusManager mFocusManager;

	// Panel containing acutal menu items.
	private JPanel menuPanel;

	// Action list.
	private AnalysisToolsModel myModel;

	// Flag for determining if menu is showing.
	private boolean menuShowing = false;

	// Icon that is showed when an action does not have an icon.
	private Icon defaultIcon = null;

    private PanelDashboard dashboard;

    private boolean isPanelNoDocDisplaying = true;
	
	private PopupMenuButton popupMenuBtn;

    private DoClickActionListener rightArrowKeyActionListener, leftArrowKeyActionListener;
    
    private DoclickMouseListener mouseClickListener;
	
    // Toggle buttons that are using the JDK action wrapper
    private List<AbstractButton> installedToggleButtons = new ArrayList<AbstractButton>();
    
	// Constructs a new ContextMenuPanel manager.
	public ContextMenuPanel(ReviewApplication inApplication) {
		super(inApplication.getResourceManager().lookupMessage(
				"app.panel.review.contextMenu.name"), inApplication
				.getResourceManager().lookupMessage(
						"app.panel.review.contextMenu.title"),
				inApplication.getResourceManager().getImageIcon(
						"app.panel.review.contextMenu.icon"), inApplication);

		mApp = inApplication;
		mFocusManager = (ReviewFocusManager) mApp.getFocusManager();
		mFocusManager.getDocumentListenerIterator().addDocumentListenerInterface(this);
		
	    dashboard = new PanelDashboard(mApp.getResourceManager(),
	    		DASHBOARD_NAME, DASHBOARD_NAME);

		// Construct Action List.
		myModel = new AnalysisToolsModel(this, mApp);

		// register for updates of the contextual menu
		mApp.getActivityGridViewer().registerExtensionUpdateListener(myModel);

		// Get icon to use for all actions without an icon.
		defaultIcon = mApp.getResourceManager().getImageIcon(
				"app.panel.review.contextMenu.defaultIcon");

		// Create and initialize the menu panel.
		menuPanel = new JPanel();

        dashboard.addGadget("gadget.contextmenu", menuPanel);
        GadgetComponent[] gadgetComponents = dashboard.getGadgetComponents();
        for (GadgetComponent gadgetComp : gadgetComponents)
        {
            ((CollapsiblePaneGadget)(Object)gadgetComp).setCollapsible(false);
        }
        add(dashboard);
	}
	
	public void clear()
	{	
		// Clean up the GenericPanel
		shutdownPanel();
		
		cleanupMenu();

		mFocusManager.getDocumentListenerIterator().removeDocumentListenerInterface(this);
		
		// Clean up buttons
		if (popupMenuBtn != null)
		{
		    popupMenuBtn.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0));
		    popupMenuBtn.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0));
		    popupMenuBtn.removeMouseListener(mouseClickListener);
			popupMenuBtn.shutdown();
		    popupMenuBtn.removeAll();
		    popupMenuBtn = null;
		}
		rightArrowKeyActionListener = null;
		leftArrowKeyActionListener = null;
		mouseClickListener = null;
		
		// Clean up the menuPanel
		menuPanel.removeAll();
		
		// Clean up the Model associated with this view
		myModel.clear();
		myModel = null;
		
		dashboard = null;
		
		removeAll();
	}

	// --------------------------------------------------------------------------
	// Event Handling
	// --------------------------------------------------------------------------

	//
	// Keeps track of which component currently has focus.
	//
	@Override
	public void focusGained(FocusEvent paramFocusEvent) {
		JComponent sourceComponent = (JComponent) paramFocusEvent
				.getComponent();

		mFocusManager.setCurrentFocusedComponent(sourceComponent);
	}

	@Override
	public void focusLost(FocusEvent paramFocusEvent) {
		// Nothing to do here.
	}

	// --------------------------------------------------------------------------
	// Accessor Methods
	// --------------------------------------------------------------------------

	private JPanel getMenuPanel() {
		return menuPanel;
	}

	// --------------------------------------------------------------------------
	// Utility Methods
	// --------------------------------------------------------------------------

	public IActivityExtension getCurrentActivityExtension() {
		return (myModel.getExtensionShowing());
	}

	// Return a list of the categories. The order of the list indicates
	// sorting order, so the first category will be put before the second
	// category.
	private ArrayList<String> getActionCategories() {
		// First add the standard categories in the order wanted. Then when
		// the actions are scanned, add any additional categories found.
		ArrayList<String> cats = new ArrayList<String>();
		for (String key : IActivityExtension.CATEGORY_KEY_LIST) {
			cats.add(key);
		}

		for (Action a : myModel.getActionList()) {

			String cat = getCategory(a);
			// Add the category if not already present and it is not blank.
			if ((cat.length() != 0) && (!cats.contains(cat))) {
				cats.add(cat);
			}
		}

		return (cats);
	}

	// Return the map of groups to the corresponding category. The order of the
	// groups is not important.
	private HashMap<String, String> getActionGroups() {
		HashMap<String, String> grpMap = new HashMap<String, String>();

		for (Action a : myModel.getActionList()) {
			String group = getGroup(a);

			// Map the group to its category if the group is not blank.
			if (group.length() != 0) {
				grpMap.put(group, getCategory(a));
			}
		}

		return (grpMap);
	}

	// See if the action is toggleable.
	private boolean isToggleable(Action a) {
		Boolean b = (Boolean) a.getValue("Toggle");
		return (b != null ? b : false);
	}

	// Given an action, get the category. Empty category if none.
	private String getCategory(Action a) {
		String cat = (String) a.getValue("Category");
		return (cat != null ? cat : "");
	}

	// Given an action, get the category group. Empty group if none.
	private String getGroup(Action a) {
		String grp = (String) a.getValue("GroupName");
		return (grp != null ? grp : "");
	}

	// Get rid of all the menu items on the menu panel.
	private void cleanupMenu() {
		getMenuPanel().setVisible(false);
		getMenuPanel().removeAll();
		
		// explicitly uninstall the ActionSupportForJDK5 from any toggle buttons
		for(AbstractButton button: installedToggleButtons)
		{
			ActionSupportForJDK5.uninstall(button);
		}
		installedToggleButtons.clear();
	}

	// Create a menu panel based on the actions present in the model.
	private void createMenu() {

		if (myModel != null) {
			cleanupMenu();

			HashMap<String, ButtonGroup> groupMap = new HashMap<String, ButtonGroup>();
			HashMap<String, PopupMenuButton> buttonMap = new HashMap<String, PopupMenuButton>();

			// If the action list is null, then just return.
			if (myModel.getActionList() == null) {
				getMenuPanel().validate();
				return;
			}
			
			JPanel actionPanel = new JPanel(new GridLayout(0, 1));

			// Create the category sub-menus; they stay disabled until an
			// item is added to them.
			ArrayList<String> cats = getActionCategories();

			for (String cat : cats) {
				PopupMenuButton categoryButton = createCategorySubmenu(cat);
				categoryButton.setEnabled(false);
				actionPanel.add(categoryButton);
				buttonMap.put(cat, categoryButton);
			}

			// Create the group map.
			for (String key : getActionGroups().keySet()) {
				groupMap.put(key, new ButtonGroup());
			}

			// Iterate through the list of actions and add the menu items
			// to the panel or to the popup menus.
			for (Action a : myModel.getActionList()) {

				// Get group and category associated with this action
				String grp = getGroup(a);
				String cat = getCategory(a);

				boolean separator = isSeparator(a);
				if (separator) {
					// Handle toolbox separators...
					if (cat.length() == 0) {
						actionPanel.add(new JSeparator());
					} else {
						PopupMenuButton categoryButton = buttonMap.get(cat);
						categoryButton.getPopupMenu().add(new JSeparator());
					}
				} else {
					AbstractButton menuItem = createMenuItem(a);
					if (grp.length() != 0) {
						groupMap.get(grp).add(menuItem);
					}

					if (cat.length() == 0) {
						if (menuItem.getIcon() == null) {
							menuItem.setIcon(defaultIcon);
						}
						actionPanel.add(menuItem);
					} else {
						PopupMenuButton categoryButton = buttonMap.get(cat);
						categoryButton.getPopupMenu().add(menuItem);
						categoryButton.setEnabled(true);
					}
				}
			}

			new ArrowKeyNavigationSupport(new Class[] { AbstractButton.class }).install(actionPanel);
			
			getMenuPanel().setVisible(true);
			getMenuPanel().setLayout(new BorderLayout());
			getMenuPanel().add(actionPanel);
			getMenuPanel().validate();
			getMenuPanel().getParent().validate();
		}
	}

	// Return true if the action is a separator.
	private boolean isSeparator(Action a) {
		String name = (String) a.getValue(Action.NAME);

		if ((name != null) && (name.equals("IsASeparatorNotAnAction"))) {
			return (true);
		} else {
			return (false);
		}
	}

	// Construct a submenu for a category. Category title and icon
	// *.title and *.icon if they are defined; otherwise the title
	// defaults to the category name and no icon so that the defaultIcon is
	// used.
	private PopupMenuButton createCategorySubmenu(String cat) {
		String title = null;
		Icon icon = null;

		title = mApp.getResourceManager().lookupMessage(cat + ".title");
		if ((title == null) || (title.equals("###"))) {
			// Use the category as the title.
			title = cat;
		} else {
			icon = mApp.getResourceManager().getImageIcon(cat + ".icon");
		}

		if (icon == null) {
			icon = defaultIcon;
		}

		popupMenuBtn = new PopupMenuButton(title, icon);
		popupMenuBtn.initPopupMenu();
		
		String uiObjectName = "butn" + mApp.getResourceManager().lookupMessage(cat + ".name");
		popupMenuBtn.setName(uiObjectName);
		
		// register right arrow key events to the popup menu button.
		rightArrowKeyActionListener = new DoClickActionListener();
		popupMenuBtn.registerKeyboardAction(rightArrowKeyActionListener, KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), JComponent.WHEN_FOCUSED);
		
		// register left arrow key events to the popup menu button.
		leftArrowKeyActionListener = new DoClickActionListener();
		popupMenuBtn.registerKeyboardAction(leftArrowKeyActionListener, KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), JComponent.WHEN_FOCUSED);
		
		// registered mouse click to the popup  menu button
		mouseClickListener = new DoclickMouseListener();
		popupMenuBtn.addMouseListener(mouseClickListener);

		// Return the popup menu button.
		return (popupMenuBtn);
	}

	// Construct a menu item for an action.
	private AbstractButton createMenuItem(Action a) {

		AbstractButton menuItem = null;
		String uiObjectName = "";
		String menuItemType = null;

		if (getCategory(a).length() == 0) {
			if (isToggleable(a)) {
				JCheckBox cbut = new JCheckBox(a);
				cbut.setHorizontalTextPosition(SwingConstants.RIGHT);
				cbut.setHorizontalAlignment(SwingConstants.LEFT);
				menuItem = cbut;
				menuItemType = "chkb";

				registerToggleButton(menuItem);
			} else if (getGroup(a).length() != 0) {
				menuItem = new JRadioButton(a);
				menuItemType = "rbut";

				registerToggleButton(menuItem);
			} else {
				JideButton butn = new JideButton(a);
				butn.setHorizontalTextPosition(SwingConstants.RIGHT);
				butn.setHorizontalAlignment(SwingConstants.LEFT);
				menuItem = butn;
				menuItemType = "butn";
			}
		} else {
			if (isToggleable(a)) {
				menuItem = new JCheckBoxMenuItem(a);
				menuItemType = "chkb";

				registerToggleButton(menuItem);
			} else if (getGroup(a).length() != 0) {
				menuItem = new JRadioButtonMenuItem(a);
				menuItemType = "rbut";

				registerToggleButton(menuItem);
			} else {
				menuItem = new JMenuItem(a);
				menuItemType = "menu";
			}
		}

		uiObjectName = (String) a.getValue("UIObjectName");
		if ((uiObjectName != null) && (uiObjectName.length() != 0)) {
			menuItem.setName(menuItemType + uiObjectName);
		}

		return (menuItem);
	}
	
	// install the ActionSupportForJDK5 on the registeredButton
	private void registerToggleButton(AbstractButton registeredButton)
	{
		//add the ActionSupportForJDK5
		ActionSupportForJDK5.install(registeredButton);
		installedToggleButtons.add(registeredButton);
	}

    public void refresh() 
    {
    	SwingUtilities.invokeLater(new Runnable()
    	    {
    	       public void run() 
    	       {
    	          createMenu();
    	          repaint();
    	       }
    	    });
    }

    public void documentChanged(DocumentChangedEvent aEvent)
    {
    	// Don't need to handle this in the contexttMenuPanel.
    }

	public void documentOpened(DocumentOpenedEvent aEvent)
    {
		if (isPanelNoDocDisplaying)
        {
			isPanelNoDocDisplaying = false;
			this.add(dashboard);
   	    }
     }

	public void documentClosed(DocumentClosedEvent aEvent) 
    {
		if (mApp.getMainFrame().getPerspectiveManager().getCurrentPerspectiveKey().equals("review") && 
				(mApp.getWindowCount() == 0 && !isPanelNoDocDisplaying))
		{
			this.remove(dashboard);
			isPanelNoDocDisplaying = true;
		 }
	 }

	/**
	 * MenuButton that doesn't activate until it has a menu. If there is not menu, 
	 * it displays the title and icon, but the button is disabled.
	 * 
	 */
	private class PopupMenuButton extends MenuButton 
	{
		private static final long serialVersionUID = 1L;

		private JPopupMenu popupMenu = new JPopupMenu();
		
		private PopupMenuButton button;
		
		private PopupMenuButtonActionListener popupMenuButtonActionListener = new PopupMenuButtonActionListener();
		
		public PopupMenuButton(String title, Icon icon)
		{
			super(title, icon);
		}
		
		public void initPopupMenu()
		{
			button = this;
			button.addActionListener(popupMenuButtonActionListener);
		}
		
		public JPopupMenu getPopupMenu() 
		{
			return popupMenu;
		}

		public boolean isPopupMenuShowing()
		{
			return menuShowing;
		}
		public void shutdown() 
		{
			// Clean up the buttons
			button.removeActionListener(popupMenuButtonActionListener);

			popupMenuButtonActionListener.shutdown();
			popupMenuButtonActionListener = null;
		}
		
		private class PopupMenuButtonActionListener implements ActionListener
		{
			private PopupMenuButtonListener popupMenuButtonListener = new PopupMenuButtonListener();
			
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				popupMenu.show(button, button.getWidth(), 0);
				button.setSelected(true);

				menuShowing = true;
				popupMenu.addPopupMenuListener(popupMenuButtonListener);
			}
			
			public void shutdown() 
			{
				popupMenu.removePopupMenuListener(popupMenuButtonListener);
				popupMenuButtonListener = null;
			}
		}
		
		private class PopupMenuButtonListener implements PopupMenuListener
		{
			@Override
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) 
			{
				// Do nothing here
			}
			
			@Override
			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) 
			{
				menuShowing = false;
				button.setSelected(false);
			}
			
			@Override
			public void popupMenuCanceled(PopupMenuEvent e) 
			{
				menuShowing = false;
				button.setSelected(false);
			}
		}
	}
	
	// --------------------------------------------------------------------------
	// Inner class        
	// --------------------------------------------------------------------------
	
	/**
	 * ActionListener added to PopupMenuButton.
	 * It register the arrow key to do a click.
	 */
	private class DoClickActionListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e) {
			Object source = e.getSource();
			
			if (source instanceof JideButton)
			{
				((JideButton)source).doClick();	
			}
		}
	}
	
	private class DoclickMouseListener extends MouseAdapter
	{
		@Override
		public void mouseEntered(MouseEvent e)
		{
			if (e.getSource() instanceof JideButton)
			{
				PopupMenuButton source = (PopupMenuButton) e.getSource();
				if(source.isPopupMenuShowing())
				{
					source.doClick();
				}
			}
		}
	}

}
