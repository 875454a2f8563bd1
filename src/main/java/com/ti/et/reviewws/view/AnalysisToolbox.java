/*
 * Hosts analysis tools as tabs of a TITabbedPane inside a dockable left-side panel. The
 * constructor replaces the inherited panelListener with an inner listener, so activating or
 * deactivating the frame is passed on to the selected tab when it is a GenericPanel.
 * setSelectedTab moves keyboard focus to a component picked by tab position, and each
 * selectedIndex change fires a "visible" property change on the newly shown tab component. clear
 * dismantles all of this and nulls the tabbed pane, so later calls that touch the pane fail unless
 * setTabbedPane supplies a new one.
 */
package com.ti.et.reviewws.view;

import com.jidesoft.docking.event.DockableFrameAdapter;
import com.jidesoft.docking.event.DockableFrameEvent;
import com.ti.et.components.TITabbedPane;
import com.ti.et.phoenix.app.view.ILeftPanelToolBox;
import com.ti.et.phoenix.pagesorter.view.PageSorterPanel;
import com.ti.et.phoenix.panel.GenericDockablePanel;
import com.ti.et.phoenix.panel.GenericPanel;
import com.ti.et.reviewws.ContributionsPanel;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Container for the analysis tools
 * 
 * This is contained in a left side panel
 *
 */
public class AnalysisToolbox extends GenericDockablePanel implements PropertyChangeListener, ILeftPanelToolBox{
	private static final Logger LOG = Logger.getLogger(AnalysisToolbox.class.getName());
	
	private static final long serialVersionUID = -2943841557239828758L;

	private TITabbedPane tabbedPane;
	
	/**
	 * Replaces the inherited panelListener, and reads the outer tabbedPane each time a frame event
	 * arrives.
	 */
	private AnalysisToolboxDockableFrameListener analysisToolboxDockableFrameListener = new AnalysisToolboxDockableFrameListener();
	
	public AnalysisToolbox(ReviewPerspective perspective, String panelName, String panelTitle, Icon icon) 
	{
	    super(panelName, panelTitle, icon);  
	    
	    tabbedPane = new TITabbedPane("tpaneAnalysisToolbox");
	    // Only "selectedIndex" changes reach propertyChange, so no other check on the event source
	    // is needed there.
	    tabbedPane.addPropertyChangeListener("selectedIndex", this);
	    add(tabbedPane);

	    //need to add the listener to the panel's listener so that we can handle the activate/deactivate of the
	    // selected component
	    this.removeDockableFrameListener(panelListener);
	    this.addDockableFrameListener(analysisToolboxDockableFrameListener);
	}

	public void clear() 
	{
		this.shutdownPanel();
		this.removeAll();
		// Detaching before tabbedPane.clear keeps selection changes made while the tabs are
		// emptied from reaching propertyChange.
		tabbedPane.removePropertyChangeListener(this);
		tabbedPane.clear();
		
		tabbedPane = null;
		// Removed before being nulled so the frame holds no listener that would read the now-null
		// tabbedPane.
		this.removeDockableFrameListener(analysisToolboxDockableFrameListener);
		analysisToolboxDockableFrameListener = null;
	}
	
	public void addPanelAsTab(GenericPanel panel) 
	{
		tabbedPane.addGenericPanelAsTab(panel);
	}

	public void insertPanelAsTab(GenericPanel panel, int index) 
	{
		tabbedPane.insertGenericPanelAsTab(panel, index);
	}
	
	public int getSelectedTab() 
	{
		return tabbedPane.getSelectedIndex();
	}
	
	private void focusOnSelectedTab()
	{
        int selectedIndex = tabbedPane.getSelectedIndex();
        // The focus target depends on position: index 1 is cast to PageSorterPanel and index 2 to
        // ContributionsPanel, so those tabs must be inserted in that order or the cast throws. Any
        // other index, including -1 for no selection, changes nothing.
        if (selectedIndex == 0)
        {
            tabbedPane.getSelectedComponent().requestFocusInWindow();
        }
        else if (selectedIndex == 1)
        {
            final PageSorterPanel tempPageSorterPanel = (PageSorterPanel)tabbedPane.getSelectedComponent();
            if(tempPageSorterPanel.getCardStackViewer() != null)
            {
                tempPageSorterPanel.getCardStackViewer().getCardStackTree().requestFocusInWindow();
                
                // Resume the card stack viewer timers later on the event thread.
                SwingUtilities.invokeLater(new Runnable(){
                    public void run()
                    {
                        if (tempPageSorterPanel.getCardStackViewer() != null)
                        {
                            tempPageSorterPanel.getCardStackViewer().resumeTimers();
                        }
                    }
                });             
            }
        }
        else if (selectedIndex == 2)
        {
            ContributionsPanel selectedComponent = (ContributionsPanel)tabbedPane.getSelectedComponent();
            if(selectedComponent.getView() != null)
            {
                selectedComponent.getView().requestFocusInWindow();
            }
        }
	}
	
	public void setSelectedTab(int index) 
	{
		tabbedPane.setSelectedIndex(index);
		// Runs after selecting, so getSelectedIndex in focusOnSelectedTab already returns the new
		// index.
		focusOnSelectedTab();
	}
	
	public TITabbedPane getTabbedPane() {
		return tabbedPane;
	}

	public void setTabbedPane(TITabbedPane tabbedPane) {
		this.tabbedPane = tabbedPane;
	}

	public void setTabEnabled(int index, boolean enabled) 
	{
		tabbedPane.setEnabledAt(index, enabled);
	}

	public boolean isTabEnabled(int index) 
	{
		return tabbedPane.isEnabledAt(index);
	}

    @Override
	public void propertyChange(PropertyChangeEvent evt) 
	{
		if(evt.getPropertyName().equals("selectedIndex"))
		{
			if(evt.getNewValue() instanceof Integer)
			{
				int tabIndex = (Integer) evt.getNewValue();
				if(tabbedPane.getComponentAt(tabIndex) instanceof JComponent)
				{
					try {
						JComponent jc = (JComponent) tabbedPane.getComponentAt(tabIndex);
						// The old value is the negation of the current one, so the two always
						// differ. For example, if visible is true, false→true is fired, and the
						// event is never dropped as an unchanged value.
						jc.firePropertyChange("visible", !jc.isVisible(), jc.isVisible());
					} catch (IndexOutOfBoundsException e) {
						LOG.log(Level.WARNING, "propertyChange caught an exception", e);
					}
				}
			}
		}
	}
	
	public Component getSelectedComponent()
	{
		return tabbedPane.getSelectedComponent();
	}
	
	/**
	 * Passes frame activation down to the selected tab only, so background tabs stay inactive.
	 */
	class AnalysisToolboxDockableFrameListener extends DockableFrameAdapter
	{
		@Override
		public void dockableFrameActivated(DockableFrameEvent e) 
		{
			LOG.fine("dockable frame activated called");

			if(tabbedPane.getSelectedComponent() instanceof GenericPanel)
			{
				((GenericPanel)tabbedPane.getSelectedComponent()).activate();
			}
		}
		
		@Override
		public void dockableFrameDeactivated(DockableFrameEvent e) 
		{
			LOG.fine("dockable frame deactivated called");
			
			// Tabs that are not GenericPanel instances are left alone on deactivation, matching
			// the check on activation.
			if(tabbedPane.getSelectedComponent() instanceof GenericPanel)
			{
				((GenericPanel)tabbedPane.getSelectedComponent()).deactivate();
			}
		}
	}
}
