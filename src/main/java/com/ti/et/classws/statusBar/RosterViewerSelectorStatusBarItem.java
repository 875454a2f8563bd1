package com.ti.et.classws.statusBar;

import com.jidesoft.status.StatusBarItem;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideToggleButton;
import com.ti.eps.nav.host.gui.selection.SelectionListener;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.classws.actions.controller.view.SwitchViewAction;
import com.ti.et.classws.gui.roster.RosterPanel;
import com.ti.et.classws.gui.roster.RosterViewModel;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

/**
 * Roster viewer selector status bar item.  Displays the Seating Chart and Student List buttons and allows the user to select
 * which roster viewer should be active.
 */
public class RosterViewerSelectorStatusBarItem extends StatusBarItem implements ActionListener,RosterViewModel.Listener {

	private static final long serialVersionUID = 1L;

	private IResourceManagement mResourceManager;
	
	private IApplication mApp;

	private Dimension space;
	
	private ButtonGroup mButtonGroup;
	
	/** Name of the Seating Chart button. */
	private String seatingButtonName;
	
	/** Name of the Student List button. */
	private String tableButtonName;

	/** Constant to represent the Seating Chart View. */
	private final int SEATING_CHART_VIEW = 0;
	
	/** Constant to represent the Table/Student List View. */
	private final int TABLE_VIEW = 1;
	
	private final int TOOTIP_POS_X = -24;
	
	private final int TOOTIP_POS_Y = 0;

	/**
	 * Constructor.
	 * 
	 * @param app
	 *            invoking {@link IApplication}
	 */
	public RosterViewerSelectorStatusBarItem(IApplication app) {

		mApp = app;
		mResourceManager = mApp.getResourceManager();
		space = new Dimension(4, 4);
		mButtonGroup = new ButtonGroup();
		seatingButtonName = mResourceManager.lookupMessage("action.classws.view.seatingChart.name");
		tableButtonName = mResourceManager.lookupMessage("action.classws.view.studentList.name");
		
		setLayout(new JideBoxLayout(this));
		
		JLabel label = new JLabel(mResourceManager.lookupMessage("rosterViewSelector.label"));

		RosterPanel.getRosterViewModel().addListener(this);
		
		label.putClientProperty("JComponent.sizeVariant", "small");
		add(Box.createRigidArea(space));
		add(label);

	}

	public String getItemName() {
		return null;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
	}

	@Override
	public void viewAdded(RosterViewModel.View view, RosterViewModel model) {
		
		SwitchViewAction action = new SwitchViewAction(view, model);
		
		JideToggleButton button = new JideToggleButton( action ) {
			
			// Show the tooltip above the button
			@Override
			public Point getToolTipLocation( MouseEvent event ) {
				return new Point(0, -24);
				}
			};

		button.putClientProperty("JComponent.sizeVariant", "small");
		button.putClientProperty("JButton.buttonType", "textured");
		button.setText(null);

		// Identify the Seating Chart button
		if (view.getTitle().equals( mResourceManager.lookupMessage("action.classws.view.seatingChart.text") )) {
			button.setName(seatingButtonName);
		}
		
		// Identify the Student List button
		if (view.getTitle().equals( mResourceManager.lookupMessage("action.classws.view.studentList.text") )) {
			button.setName(tableButtonName);
		}
		
		button.setIcon(view.getIcon());
		button.setToolTipText(view.getTitle());
		add(Box.createRigidArea(space));
		button.setSelected(true);
		
		mButtonGroup.add(button);
		add(button);
		
		JComponent comp = view.getComponent();
		if (comp instanceof JScrollPane) {
			comp = (JComponent) ((JScrollPane) comp).getViewport().getView();
		}
		
		if (comp instanceof SelectionListener) {
			NavCompLocator.getInstance().getAppSelectionManager().addSelectionListener((SelectionListener) comp);
		}
	}
	
	/**
	 * Sets the button in this item that is selected.  This will highlight the button for the view that is being
	 * switched to.
	 * 
	 * @param name - the button to select.
	 */
	public void selectButton(String name) {
		
		// Search through this item's components to find the specified button
		for (int i = 0; i < getComponentCount(); i++) {
			
			if (this.getComponent(i).getName() != null) {
				
				// Highlight the button
				if (this.getComponent(i).getName().equals(name)) {
					((AbstractButton)this.getComponent(i)).setSelected(true);
				}
			}
		}
	}
	
	/**
	 * Refresh this view.
	 */
	public void refreshView() {
		if( (getParent() != null) && (getParent().getParent() != null) ) {
			getParent().getParent().validate();
			getParent().getParent().repaint();
		}		
	}

	@Override
	public void activeViewChanged(int oldIndex, int index, RosterViewModel model) {
		
		if( index == SEATING_CHART_VIEW ) {
		
			// Highlight the seating chart button
			selectButton(seatingButtonName);
		}
		else if( index == TABLE_VIEW ) {	
			
			// Highlight the student list button
			selectButton(tableButtonName);
		}	
	
		refreshView();
	}
}
