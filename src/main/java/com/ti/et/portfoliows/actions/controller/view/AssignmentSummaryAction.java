package com.ti.et.portfoliows.actions.controller.view;

import com.ti.eps.nav.host.gui.selection.ClassPeriodSelection;
import com.ti.eps.nav.host.gui.selection.PersonSelection;
import com.ti.eps.nav.host.gui.selection.SelectionEvent;
import com.ti.eps.nav.host.gui.selection.SelectionListener;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.portfoliows.PortfolioApplication;
import com.ti.et.portfoliows.controller.PortfolioBaseAbstractAction;
import com.ti.et.portfoliows.view.PortfolioAssignmentsPanel;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.logging.Level;

/**
 * Returns the Assignments Panel to its default selection and refreshes it.
 * 
 * Also responsible for tracking class period changes and enabling/disabling 
 * the action appropriately.
 */
public class AssignmentSummaryAction extends PortfolioBaseAbstractAction implements SelectionListener
{
	/**
	 * Explicit Serial ID
	 */
    private static final long serialVersionUID = -1868073554239682983L;
    
    /**
	 * Reference to host application object
	 */
	private final IApplication mApp;
	
	/**
	 * Reference to the Resource Management component
	 */
	private final IResourceManagement mResourceManagement;
	
	/**
	 * Selected ClassPeriod
	 */
	private ClassPeriod classPeriod;
    
	/**
	 * Constructor
	 * @param app
	 * @param actionId
	 */
	public AssignmentSummaryAction(final IApplication app, final String actionId) 
	{
		super(app, actionId);
		
		// Store references
		mApp = app;
		mResourceManagement = mApp.getResourceManager();
		
		classPeriod = NavCompLocator.getInstance().getAppSelectionManager().getSelectedClassPeriod();
	}
	
	/**
	 * Registers this instance to be notified when the class period is changed
	 */
	@Override
    public void registerListeners()
	{
		super.registerListeners();
		NavCompLocator.getInstance().getAppSelectionManager().addSelectionListener(this);
	}
	
	/**
	 * Unregisters this instance to be notified when the class period is changed
	 */
	@Override
    public void unRegisterListeners()
	{
		super.unRegisterListeners();
		NavCompLocator.getInstance().getAppSelectionManager().removeSelectionListener(this);
	}

	/**
	 * Executes action.  Returns the assignments panel to its default selection
	 * and refreshes it.
	 */
	public void actionPerformed(final ActionEvent event) 
	{
		/* Retrieve Assignments Panel reference */
		final PortfolioAssignmentsPanel warp = 
			(PortfolioAssignmentsPanel) (Object) mApp.getPerspective().getPanel(mResourceManagement.lookupMessage("app.panel.assignments.name"));
		
		if (warp != null)
		{
			// Returns panel to default state
			warp.setToDefaultSelection();

			/* fire an event to update the panel -- no selection was made however the
			 * NodesSelectionPanel needs to be refreshed
			 */
			warp.fireAssignmentEvent();
		}	
	}
	
	/**
	 * Updates the enable state of the action: enabled when a class period is
	 * selected and it has class events or students.
	 */
	@Override
	public void updateEnableState()
	{
		boolean isEnabled = false;
		List events = null ;
		
		if (classPeriod == null)
		{
			LOG.log(Level.WARNING, "There is no class period selected.");
		}		
		else
		{
			PortfolioApplication  portfolioApplication = (PortfolioApplication)mApp;
			events =  portfolioApplication.getClassEventHolder().getClassEvents(classPeriod);			
			if (events != null)
			{
				if (!events.isEmpty() || classPeriod.getStudents().size() > 0)
				{
					isEnabled = true;
				}
			}			
		}
		
		setEnabled(isEnabled);
	}
	
	/**
	 * Grabs the newly selected class period. Ignores other selections of associated items.
	 */
	public void selectionChanged(SelectionEvent selectevent) 
	{
		// Ignore Person Selection
		if (selectevent.getSelection() instanceof ClassPeriodSelection &&
		  !(selectevent.getSelection() instanceof PersonSelection))
		{
			classPeriod = selectevent.getSelectionManager().getSelectedClassPeriod();
			updateEnableState();
		}
		
	}	
}
