package com.ti.et.portfoliows.controller;

import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.queue.ClassRecordEvent;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.app.ListenerSubscriber;
import com.ti.et.portfoliows.PortfolioApplication;
import com.ti.et.portfoliows.gui.PortfolioSelectionChangedListener;
import com.ti.et.portfoliows.gui.PortfolioSelectionEvent;
import com.ti.et.portfoliows.gui.StudentPortfolioTable;
import com.ti.et.portfoliows.table.PortfolioSingleAssignmentTable;
import com.ti.et.portfoliows.view.PortfolioAssignmentsPanel;

import java.awt.event.ActionEvent;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTree;

/**
 * 
 * All Portfolio actions explicitly dependent upon a current PortfolioSelection should subclass this action 
 * 
 */


public abstract class PortfolioBaseAbstractAction extends MasterBaseAbstractAction implements PortfolioSelectionChangedListener, AssignmentSelectionListener, SingleTableSelectionListener, ListenerSubscriber
{
    protected static final Logger LOG = Logger.getLogger(PortfolioBaseAbstractAction.class.getName());
    
	private static final long serialVersionUID = 1L;
    
    private PortfolioSelectionEvent portfolioSelectionEvent;   // This will now only be used in the Portfolio Table
    
    protected boolean mAssignmentSummaryNode;
    
    // Represents the last component with focus and the action maintains a dependency
    // This is only used for actions that carry a selection state of all the selectable components
    private JComponent mFocusedComponent;          
	
    // This is the event ID of the last selected node
    // This is only used for actions that carry a selection state on just the assignment tree
    private int mSelectedNodeId;    
    
    // Provides the selection iterators this action registers with
    private PortfolioListenersController mListenersController;
         
    /**
     * Empty Constructor so this class can be used as reference
     */
    public PortfolioBaseAbstractAction()
    {
    }
    
    /**
     * Constructor for superclasses
     * 
     * @param application
     * @param name
     */
    public PortfolioBaseAbstractAction(IApplication application,String name)
    {
        super(application.getResourceManager(),name);
        mListenersController = ((PortfolioApplication)application).getPortfolioListenersController();
        setupListenerSubscriber(Application.getINSTANCE()
                .getListenerSubscriberManager().getSubscribers("portfolio"));
    }
    
    public void registerListeners()
    {
        StudentPortfolioTable.addPortfolioSelectionChangedListener(this);
        mListenersController.getSingleTableSelectionIterator().addSingleTableSelectionListener(this);
        mListenersController.getAssignmentSelectionIterator().addAssigmentsSelectionListeners(this);
    }
    
    @Override
    public void unRegisterListeners()
    {
    	clear();
        StudentPortfolioTable.removePortfolioSelectionChangedListener(this);
        mListenersController.getSingleTableSelectionIterator().removeSingleTableSelectionListener(this);
        mListenersController.getAssignmentSelectionIterator().removeAssigmentsPanelSelectionListeners(this);
        mFocusedComponent = null;
    }
    
    /**
     * All downstream actions should override.
     */
    @Override
    public void actionPerformed(ActionEvent e){}
    
    /**
     * updateEnableState should always manage the enabling of the Action
     *
     */
    public void updateEnableState(){}
   
    /**
     * Users can implement and get the selection of the PortfolioTable
     * <p>
     * NOTE: This selection is only updated when a selection on the PORTFOLIO TABLE is made
     * 
     * @return the portfolio event
     */
    protected PortfolioSelectionEvent getPortfolioSelectionEvent()
    {
        return portfolioSelectionEvent;
    }
    /**
     * Get the current element that the user is working on
     * <p>
     * This is only applicable when an assignment is selected and work style is retrieved
     * from the PORTFOLIO TABLE SELECTION OBJECT
     *  
     * @return portfolio cell selection
     */
    protected ClassQueueHistoryElement getCurrentWorkingElement()  
    {
        ClassQueueHistoryElement queueElement = null;
        PortfolioSelectionEvent event = getPortfolioSelectionEvent();
        if (null != event)
        {
            // The PortfolioSelectionEvent may be just the assignment seelction and not have a cell selection
            if (event.getSelection() != null)
                queueElement = event.getSelection().getWorkingColumnEvent();
        }
        return queueElement;
    }
    
    private ClassRecordEvent getCREFromNode(){
        return ClassQueueHistoryElement.fromClassEventID(mSelectedNodeId, NavCompLocator.getInstance().getNavDataStoreService());
    }

    @Override
    public void portfolioSelectionChanged(PortfolioSelectionEvent event)
    {
        portfolioSelectionEvent = event;
    	if (portfolioSelectionEvent != null)
    	{
    		mFocusedComponent = getPortfolioSelectionEvent().getSource();
    		LOG.finer("Assignment table selected");
    	}
        updateEnableState();
    }

    @Override
    public void assignmentsSelectionChanged(AssignmentSelectionEvent evt)
    {
        AssignmentSelectable selectedNode = (AssignmentSelectable) evt.getSelectable();
        boolean nodeChanged = selectedNode != null && selectedNode.getId() != mSelectedNodeId;
        
    	if (selectedNode != null)
    	{
    		mSelectedNodeId = selectedNode.getId();
    		LOG.finer("Assignment selected: " + mSelectedNodeId);
    	}
    	// No selection or node type 1 counts as the summary node, node type 2 does not
    	if (selectedNode == null || selectedNode.getType() == 1)
    	{
    		mAssignmentSummaryNode = true;
    	}
    	else if (selectedNode.getType() == 2)
    	{
    		mAssignmentSummaryNode = false;
    	}
    	if (evt.getSource() instanceof PortfolioAssignmentsPanel)
    	{
    		mFocusedComponent = ((PortfolioAssignmentsPanel)evt.getSource()).getAssignmentsTree();
    	}

    	updateStateNodeSelection(nodeChanged);
    }
    
    public void updateStateNodeSelection(){};
    
    public void updateStateNodeSelection(boolean valueAdjusting){
    	this.updateStateNodeSelection();
    };
        
    public boolean isAssignmentSummaryNode() {
		return mAssignmentSummaryNode;
	}

    @Override
    public void singleTableSelected(SingleTableSelectedEvent event)
    {
        Object temp = event.getSource();
    	if (temp != null)
    	{
	        mFocusedComponent = (JComponent)temp;
	        LOG.finer("Single table selected");
    	}
        updateStateSingleSelection();
    }
    
    public void updateStateSingleSelection(){};
    
    /**
	 * @return the current, focused component for the listener
	 */
	public JComponent getFocusComponent() {
		LOG.finer("Current Component: " + mFocusedComponent);
		return mFocusedComponent;
	}

    public ClassRecordEvent getCurrentClassRecordEvent() {
    	ClassRecordEvent ret = null;
    	
    	if (this.mFocusedComponent instanceof JTree) {
    		ret = getCREFromNode();
    	} else if (this.mFocusedComponent instanceof StudentPortfolioTable) {
    		ret = getCurrentWorkingElement();
    	} else if (this.mFocusedComponent instanceof PortfolioSingleAssignmentTable) {
    		ret = getCurrentWorkingElement();
    	} else if (this.mFocusedComponent instanceof JTable) {
    		ret = getCREFromNode();
    	}
    	
    	return ret;
    }
    
    /**
     * Clears the current portfolio selection
     */
    public void clear()
    {
    	if (portfolioSelectionEvent != null)
    	{
	    	portfolioSelectionEvent.clearEvent();
	    	portfolioSelectionEvent = null;
    	}
    }
}
