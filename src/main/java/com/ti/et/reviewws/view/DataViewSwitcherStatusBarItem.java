/*
 * Status-bar item that shows a caption followed by one small, icon-only toggle button for each
 * data-view extension registered with the ReviewActionManager. The buttons share a ButtonGroup, so
 * at most one is selected. Each button's ExtensionButtonActionListener is recorded in a map so
 * that clear can later detach the listeners, empty the group and remove every child. Buttons are
 * named from their action's "ObjectName", which lets setDataViewButtonVisible find one by key,
 * hide or show it, and then lay out the enclosing status bar again.
 */
package com.ti.et.reviewws.view;

import com.jidesoft.status.StatusBarItem;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideToggleButton;
import com.jidesoft.utils.ActionSupportForJDK5;
import com.ti.et.reviewws.ReviewApplication;
import com.ti.et.reviewws.actions.controller.ShowDataViewAction;
import com.ti.et.reviewws.controller.ReviewActionManager;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class DataViewSwitcherStatusBarItem extends StatusBarItem {

	/**
	 * Height of the zero-width rigid area added after the buttons, which keeps the row at least
	 * this many pixels tall.
	 */
	private static final int DEFAULT_HEIGHT = 4;
	private static final int RIGHT_MARGIN_WIDTH = 0;
	private static final long serialVersionUID = 1L;
	private ReviewApplication mApp;
	private ButtonGroup buttonGroup;
	private Map<JideToggleButton,ExtensionButtonActionListener> extensionButtonsMap;

	public DataViewSwitcherStatusBarItem(ReviewApplication app) {
		mApp = app;
		setName(app.getResourceManager().lookupMessage(
				"app.panel.review.dataViewSwitcherStatusBarItem.name"));
		
		setLayout(new JideBoxLayout(this));
		
	    // Add label
		JLabel label = new JLabel(app.getResourceManager().lookupMessage(
			"app.panel.review.dataViewSwitcherStatusBarItem.title") + ": ");
	    label.putClientProperty( "JComponent.sizeVariant", "small" );
	    add(label);
	    // Preferred width is the caption width plus each button's icon width plus
	    // RIGHT_MARGIN_WIDTH; for example, a 60-pixel caption and two 16-pixel icons give 92.
	    // Button margins are not counted.
	    int preferredWidth = label.getPreferredSize().width;	    
	
		// Check extensions to add corresponding buttons
	    ArrayList<String> idList = ((ReviewActionManager)app.getActionManager()).getRegisteredExtensions();
	    
		buttonGroup = new ButtonGroup();
		
		extensionButtonsMap = new HashMap<JideToggleButton, ExtensionButtonActionListener>();
		
		for (Iterator<String> iterator = idList.iterator(); iterator
				.hasNext();) {
			String key = iterator.next();
	
			// Each registered id must map to a ShowDataViewAction, or the cast throws
			// ClassCastException.
			JideToggleButton b = createButton((ShowDataViewAction) app.getActionManager().getAction(key));
			add(b);
			buttonGroup.add(b);
			// createButton assigns an icon, either the action's or a default one, before this
			// width is read.
			preferredWidth += b.getIcon().getIconWidth();	
		}
		
		add(Box.createRigidArea(new Dimension(0, DEFAULT_HEIGHT)));
		
		setPreferredWidth(preferredWidth + RIGHT_MARGIN_WIDTH);
		
		this.putClientProperty( "setOpaqueRecursively.excluded", Boolean.valueOf( true ) );
		validate();		
	}

	public void clear() {
		
		// Remove action listeners
		for (Map.Entry<JideToggleButton,ExtensionButtonActionListener> e : extensionButtonsMap.entrySet()) {
			JideToggleButton b = e.getKey();
			ExtensionButtonActionListener l = e.getValue();
			
			b.removeActionListener(l);
			buttonGroup.remove(b);
			remove(b);
			b.removeAll();
			l.shutdown();
		}
		
		extensionButtonsMap.clear();	
		removeAll();
		super.removeAll();
		
	}
	
	private Component findButton(String name) {
		Component btn = null;
		// Scans every child and keeps the last one whose name matches, returning null when none
		// does.
		for (int i = 0; i < getComponents().length; i++) {
			if (getComponent(i).getName() != null &&
				getComponent(i).getName().equals(name)) {				 				
				btn = getComponent(i);
			}
		}
		return btn;
	}

	public void setDataViewButtonVisible(String key, boolean visible) {		
		Component c = findButton(getButtonName(key));
		// An unknown key leaves the item unchanged and skips the relayout.
		if (c != null) {
			c.setVisible(visible);
			refreshView();
		}		
	}
	
	public String getItemName() {
		return getName();
	}
	
	private String getButtonName(String key) {
		// Spaces are stripped, so a key and an ObjectName that differ only in spaces map to one
		// name; for example, "Page View" becomes "butnW4PageView".
		return "butnW4" + key.replaceAll(" ", "");
	}
	
	private void refreshView() {
		// Validates and repaints the grandparent because hiding a button changes this item's size,
		// so the container holding the item lays it out again. Nothing happens while the item is
		// not yet two levels deep in a hierarchy.
		if (getParent() != null && getParent().getParent() != null) {
			getParent().getParent().validate();
			getParent().getParent().repaint();
		}
	}
	
	private JideToggleButton createButton(Action a) {
		JideToggleButton button = new JideToggleButton(a);
		String buttonName = (String)a.getValue("ObjectName");
		if (buttonName == null) {
			// A missing ObjectName leaves the button named with the bare prefix.
			buttonName = "";
		}
		button.setName(getButtonName(buttonName));		
		button.setToolTipText(null);
		button.setText(null);
		button.setRequestFocusEnabled(false);
		button.setFocusable(false);
		// Get small icon
		ImageIcon icon = (ImageIcon) a
				.getValue(Action.SMALL_ICON);
		
		if (icon != null) {
			button.setIcon(icon);
		} else {
			// Default
			button.setIcon(mApp.getResourceManager().getImageIcon(
					"app.panel.review.dataViewSwitcherStatusBarItem.icon"));
		}
		button.setMargin(new Insets(0, -2, 0, -2));
		button.validate();
	    button.putClientProperty( "JComponent.sizeVariant", "small" );
	    button.putClientProperty( "JButton.buttonType", "textured" );
	    
		ExtensionButtonActionListener l = new ExtensionButtonActionListener(button);	    
		extensionButtonsMap.put(button,l);
	    button.addActionListener(l);
	    
		ActionSupportForJDK5.install(button);
		add(button,"vary");
		super.validate();
        
		return button;
	}
	
	class ExtensionButtonActionListener implements ActionListener {

		private JideToggleButton extensionButton;

		public ExtensionButtonActionListener(final JideToggleButton parentButton) {
			extensionButton = parentButton;
		}

		@Override
		public void actionPerformed(final ActionEvent e) {
			extensionButton.setSelected(true);
			refreshView();
		}
		
		public void shutdown() {
			extensionButton = null;
		}
	}
}
