/*
 * Builds the class roster tool panel, which switches between a seating chart and a student table
 * and remembers the last chosen view in application properties. The constructor stores the
 * application and a new RosterViewModel in static fields. It then creates a RosterViewPanel that
 * listens to that model, and registers the two views so the panel gets one CardLayout card for
 * each. The saved view index is applied later on the event thread, and every change of view writes
 * the new index back to the "view" property. clear() tears down the views, listeners and static
 * references. Because the model and application are static, the most recently built RosterPanel
 * replaces the state of any earlier one.
 */
package com.ti.et.classws.gui.roster;

import com.ti.eps.nav.host.gui.selection.SelectionManager;
import com.ti.eps.nav.host.model.HostModelManager;
import com.ti.eps.nav.host.propertyManager.PropertyManager;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.classws.ClassApplication;
import com.ti.et.classws.gui.RosterViewerSelectorMenu;
import com.ti.et.classws.gui.ToolsPanelItem;
import com.ti.et.classws.statusBar.RosterViewerSelectorStatusBarItem;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.plaf.PreviewViewport;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

public class RosterPanel extends ToolsPanelItem
{

    private static final long serialVersionUID = 1L;

    private static final Logger LOGGER = Logger.getLogger(RosterPanel.class.getName());

    /**
     * Static, so getRosterViewModel and every RosterPanel see the model set by the latest
     * constructor, and clear() resets it to null for all of them.
     */
    private static RosterViewModel rosterViewModel;

    /**
     * RosterViewPanel's constructor reads this field, so it has to be set before that panel is
     * built, which is why the constructor assigns it first.
     */
    private static ClassApplication mClassApp;

    private RosterViewPanel rvp;
    private SeatingChart sc;
    private RosterTable rosterTable;

    private static void setClassApplication(ClassApplication classApp)
    {
        mClassApp = classApp;
    }

    private static void setRosterViewModel(RosterViewModel rvm)
    {
        rosterViewModel = rvm;
    }

    /**
     * constructor for the RosterPanel
     * 
     * @param viewModel
     *            the HostModelManager object for the loaded file
     * @param app
     *            the IApplication for the application view
     */
    public RosterPanel(final HostModelManager viewModel, IApplication app)
    {
        // The cast requires app to be a ClassApplication; any other IApplication throws
        // ClassCastException here before any component is created.
        setClassApplication((ClassApplication) app);
        setRosterViewModel(new RosterViewModel());

        final IResourceManagement resourceManager = mClassApp.getResourceManager();

        setName(resourceManager.lookupMessage("classRoster.label"));
        setIcon(resourceManager.createImageIcon("class24.png"));
        setLayout(new BorderLayout());
        setFocusable(true);

        PropertyManager propertyManager = NavCompLocator.getInstance().getPropertyManager();
        SelectionManager selectionManager = NavCompLocator.getInstance().getAppSelectionManager();

        // get the last active view to show
        final String viewIndex = propertyManager.getApplicationProps().getProperty("view", "0");

        final RosterViewModel rvm = getRosterViewModel();
        rvp = new RosterViewPanel();
        // The listener is registered before the addView calls so that viewAdded runs for each view
        // and places its component in the card panel.
        rvm.addListener(rvp);

        // seating chart view
        sc = new SeatingChart(selectionManager, viewModel, propertyManager, mClassApp);
        // The seating chart goes in first; viewAdded names each card after the view's position in
        // rvm.getViews(), which is the name activeViewChanged later looks up.
        rvm.addView(new JScrollPane(sc) {

            private static final long serialVersionUID = 1L;

            // Replaces the scroll pane's default viewport with a PreviewViewport.
            @Override
            protected JViewport createViewport()
            {
                return new PreviewViewport();
            }
        }, resourceManager.lookupMessage("seatingChartView.selectionTool.label"), resourceManager
                .createImageIcon("viewSeatingChart16.png"), resourceManager
                .lookupMessage("action.classws.view.seatingChart.mnemonic"), 0);

        // get the resources once
        final ImageIcon icon = resourceManager.createImageIcon("viewStudentList16.png");
        final String rosterTitle = resourceManager.lookupMessage("tableRosterView.selectionTool.label");
        final String rosterMnemonic = resourceManager.lookupMessage("action.classws.view.studentList.mnemonic");

        rosterTable = new RosterTable(selectionManager, viewModel, propertyManager, mClassApp);

        rvm.addView(rosterTable, rosterTitle, icon, rosterMnemonic, 1);

        add(rvp, BorderLayout.CENTER);
        // Deferred to the event queue so the saved view is activated after construction finishes.
        // A stored value such as "abc" raises NumberFormatException, and an index with no matching
        // view raises IndexOutOfBoundsException; both are logged and not rethrown.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run()
            {
                try
                {
                    rvm.setActiveView(Integer.parseInt(viewIndex));
                }
                catch (IndexOutOfBoundsException e)
                {
                    RosterPanel.LOGGER.log(Level.SEVERE, e.getMessage(), e);
                }
                catch (NumberFormatException e)
                {
                    RosterPanel.LOGGER.log(Level.SEVERE, e.getMessage(), e);
                }
            }
        });
    }

    /**
     * Public method that returns the RosterViewModel object for the current RosterPanel
     * 
     * @return rosterViewModel - RosterViewModel for the current RosterPanel
     */
    public static RosterViewModel getRosterViewModel()
    {
        // Returns null before any RosterPanel has been constructed and after clear().
        return rosterViewModel;
    }

    /**
     * Frees all resources associated with this roster panel and sets them all to null.
     */
    public void clear()
    {
        // Call this at most once per instance: it nulls the child panels and the static fields, so
        // a second call would dereference null.
        rvp.clear();
        rvp = null;

        sc.clear();
        sc = null;

        rosterTable.clear();
        rosterTable = null;

        this.removeAll();

        // Because the model is static, this also clears the model returned to any other caller of
        // getRosterViewModel().
        rosterViewModel.removeListeners();
        rosterViewModel.clearViews();
        rosterViewModel = null;

        mClassApp = null;
    }

    /**
     * Panel that shows the active roster view
     * 
     */
    static class RosterViewPanel extends JPanel implements RosterViewModel.Listener
    {
        private static final long serialVersionUID = 1L;

        private final JPanel rosterViewerPanel;
        private final CardLayout rosterViewerPanelLayout;
        private final PropertyManager propertyManager = NavCompLocator.getInstance().getPropertyManager();

        /**
         * Elements belonging to the view selector in the menu bar and status bar
         */
        private RosterViewerSelectorStatusBarItem mRosterViewSelector;
        private RosterViewerSelectorMenu mRosterViewSelectorMenu;

        public RosterViewPanel()
        {
            // Depends on the static mClassApp, so it can only be constructed after
            // setClassApplication has run. The selector menu is inserted at menu bar position 2.
            mRosterViewSelector = new RosterViewerSelectorStatusBarItem(mClassApp);
            mRosterViewSelectorMenu = new RosterViewerSelectorMenu(mClassApp, mClassApp.getResourceManager());
            mClassApp.getPerspective().getStatusBar().add(mRosterViewSelector, "flexible");
            mClassApp.getPerspective().getMenuBar().add(mRosterViewSelectorMenu, 2);

            rosterViewerPanel = new JPanel();
            rosterViewerPanelLayout = new CardLayout();
            rosterViewerPanel.setLayout(rosterViewerPanelLayout);

            setLayout(new BorderLayout());

            add(rosterViewerPanel, BorderLayout.CENTER);
        }

        @Override
        public void viewAdded(RosterViewModel.View view, RosterViewModel rvm)
        {
            // The card name is the view's index as text, so the second view gets the card "1", and
            // activeViewChanged shows it by the same string.
            rosterViewerPanel.add(view.getComponent(), String.valueOf(rvm.getViews().indexOf(view)));
        }

        @Override
        public void activeViewChanged(int previousIndex, int newIndex, RosterViewModel rvm)
        {
            rosterViewerPanelLayout.show(rosterViewerPanel, String.valueOf(newIndex));

            // Stores the index under "view", which the next RosterPanel constructor reads back to
            // restore this view.
            propertyManager.getApplicationProps().setProperty("view", String.valueOf(newIndex));
        }

        /**
         * Clears and releases all resources associated with this roster view panel.
         */
        public void clear()
        {
            mRosterViewSelector.removeAll();
            mRosterViewSelector = null;
            mRosterViewSelectorMenu.removeAll();
            mRosterViewSelectorMenu = null;
            rosterViewerPanel.removeAll();
        }
    }
}
