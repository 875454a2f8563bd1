/*
 * Builds the roster "view" menu, which gets one check-box item for each view that the shared
 * roster view model reports, and keeps the checked item in step with the model's active view. The
 * constructor registers the menu as a model listener. viewAdded creates and wires each item.
 * activeViewChanged then picks which existing item shows as checked.
 */
package com.ti.et.classws.gui;

import com.ti.education.utils.gui.JTIMenu;
import com.ti.eps.nav.host.gui.selection.SelectionListener;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.classws.actions.controller.view.SwitchViewAction;
import com.ti.et.classws.gui.roster.RosterPanel;
import com.ti.et.classws.gui.roster.RosterViewModel;
import com.ti.et.document.actions.controller.view.MouseOverComponent;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JScrollPane;

public class RosterViewerSelectorMenu extends JTIMenu implements ActionListener, RosterViewModel.Listener {

    private static final long serialVersionUID = 1L;

    /**
     * Holding every view item in one group keeps them mutually exclusive, so checking one clears
     * the rest.
     */
    private ButtonGroup buttnGroup;

    private IResourceManagement resourceManager;
    /**
     * These values serve both as view IDs and as positions in the popup, which activeViewChanged
     * relies on.
     */
    public static final int SEATING_CHART_INDEX = 0;
    public static final int STUDENT_TABLE_INDEX = 1;
    private static final String RESOURCEKEY = "menu.classws.view";

    public RosterViewerSelectorMenu(IApplication currentApplication, IResourceManagement resourceManager) {
        // Label, name, mnemonic and icon come from keys built on RESOURCEKEY, e.g.
        // "menu.classws.view.mnemonic", looked up with the resource manager passed in.
        super(PlatformManagement.isMac(), resourceManager.lookupMessage(RESOURCEKEY),
                resourceManager.lookupMessage(RESOURCEKEY + ".name"), resourceManager.lookupMnemonic(RESOURCEKEY + ".mnemonic"),
                resourceManager.createImageIcon(resourceManager.lookupMessage(RESOURCEKEY + ".smallIcon")));
        buttnGroup = new ButtonGroup();
        super.addMouseListener(new MouseOverComponent());
        // Add this panel as a RosterViewModel Listener so that we can add
        // a menu item with the appropriate functionality.
        RosterPanel.getRosterViewModel().addListener(this);
        // viewAdded matches view titles through this field, which comes from the application
        // rather than the constructor argument used above.
        this.resourceManager = currentApplication.getResourceManager();

    }

    public String getItemName() {
        return null;
    }

    public void actionPerformed(ActionEvent e) {
    }

    public void viewAdded(RosterViewModel.View view, RosterViewModel model) {

        // Creating an action which will be performed when the menu item is clicked.
        SwitchViewAction cSwithView = new SwitchViewAction(view, model);

        // Creating a new menu item.
        JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem();

        // Naming the menu item after the view it switches to.
        if (view.getTitle().equals(resourceManager.lookupMessage("action.classws.view.seatingChart.text"))) {
            // A view whose title matches neither localized text keeps no component name.
            menuItem.setName(resourceManager.lookupMessage("action.classws.view.seatingChart.name"));
        }
        if (view.getTitle().equals(resourceManager.lookupMessage("action.classws.view.studentList.text"))) {
            menuItem.setName(resourceManager.lookupMessage("action.classws.view.studentList.name"));
        }
        // Only the first character is used, so an empty mnemonic string throws
        // ArrayIndexOutOfBoundsException when setMnemonic runs.
        final char mnemonic[] = view.getMnemonic().toCharArray();
        menuItem.setAction(cSwithView);
        menuItem.setMnemonic(mnemonic[0]);
        menuItem.setIcon(view.getIcon());
        // Since the group allows one selection, each newly added item takes the check from the
        // earlier ones.
        menuItem.setSelected(true);
        buttnGroup.add(menuItem);
        this.add(menuItem);
        JComponent componentToEventify = view.getComponent();

        // For scrolled views the component inside the viewport, not the scroll pane, is the one
        // that can listen for selections.
        if (componentToEventify instanceof JScrollPane) {
            componentToEventify = (JComponent) (((JScrollPane) componentToEventify).getViewport().getView());
        }
        if (componentToEventify instanceof SelectionListener) {
            NavCompLocator.getInstance().getAppSelectionManager().addSelectionListener((SelectionListener) componentToEventify);
        }

    }

    public void activeViewChanged(int previousViewID, int currentViewID, RosterViewModel model) {

        final RosterViewModel.View currentView = (RosterViewModel.View) model.getViews().get(currentViewID);
        // Nothing is checked until at least one view item exists.
        if (!(this.getPopupMenu().getComponents().length == 0)) {
            // ID 0 checks the first item and any other ID checks the second, so item order must
            // match view IDs.
            if (currentView.getID() == SEATING_CHART_INDEX) {
                ((JCheckBoxMenuItem) this.getPopupMenu().getComponent(SEATING_CHART_INDEX)).setSelected(true);
            }
            else {
                ((JCheckBoxMenuItem) this.getPopupMenu().getComponent(STUDENT_TABLE_INDEX)).setSelected(true);

            }
        }
    }

}
