package com.ti.et.portfoliows.view;

import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.event.DockableFrameAdapter;
import com.jidesoft.docking.event.DockableFrameEvent;
import com.jidesoft.docking.event.DockableFrameListener;
import com.ti.eps.nav.host.gui.selection.SelectionEvent;
import com.ti.eps.nav.host.gui.selection.SelectionListener;
import com.ti.eps.nav.host.model.database.ClassEvent;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.RosterListener;
import com.ti.eps.nav.host.model.roster.RosterModelEvent;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.framework.PerspectiveChangeListener;
import com.ti.et.myfilesws.leftpanel.TreeWrapper;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.app.ListenerSubscriber;
import com.ti.et.phoenix.panel.GenericDockablePanel;
import com.ti.et.portfoliows.PortfolioApplication;
import com.ti.et.portfoliows.controller.AssignmentRemovedEvent;
import com.ti.et.portfoliows.controller.AssignmentRemovedListener;
import com.ti.et.portfoliows.controller.AssignmentSelectable;
import com.ti.et.portfoliows.controller.AssignmentSelectionEvent;
import com.ti.et.portfoliows.controller.AssignmentsTreeRenderer;
import com.ti.et.portfoliows.controller.CustomTreesCellEditor;
import com.ti.et.portfoliows.model.PortfolioAssignmentNode;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * This panel shows Portfolio assignments in a tree. 
 */
public class PortfolioAssignmentsPanel extends GenericDockablePanel implements
		SelectionListener, TreeSelectionListener,AssignmentRemovedListener, PerspectiveChangeListener,
		RosterListener, ListenerSubscriber{

	private static final long serialVersionUID = 8619961486511000879L;
	private static final Logger LOG = Logger.getLogger(PortfolioAssignmentsPanel.class.getName());
	private TreeWrapper treeWrapper;
	private final IApplication mApp;
	private int selectedItem;
	private JTree assignmentsTree;
	private final Map<Integer,  PortfolioAssignmentNode> assignmentsMap;
	private ClassPeriod classPeriod;
	private  PortfolioAssignmentNode rootNode;		
	private boolean panelPopulated = false;
	private AssignmentsPaneOptionsButton mOptionsButton;
	private DefaultMutableTreeNode mCurrentNode;
	
    private static final Border EMPTY_BORDER = BorderFactory.createLoweredBevelBorder();
	private static final Border HIGHLIGHT_BORDER = BorderFactory.createLineBorder(UIManager.getColor("textHighlight"), 2);
	
	/**
	 * @param app the owning application
	 * @param id the panel key
	 * @param title the panel title
	 * @param icon the panel icon
	 */
	public PortfolioAssignmentsPanel(IApplication app, String id,
			String title, Icon icon) {
		super(id, title, icon);

		mApp = app;
		setLayout(new BorderLayout());

		// limit what buttons appear in the panel's tab
		setAvailableButtons(getAvailableButtons() & ~0x15);
		setMaximizable(false);// disable full maximization
		setFocusable(false);
		setCloseAction(new CloseAction(this) {
			private static final long serialVersionUID = -7275775331376480830L;

			@Override
			public boolean isEnabled() {
				return false;
			}

			@Override
			public void actionPerformed(ActionEvent e) {// do nothing
			}
		});

		assignmentsMap = new HashMap<Integer, PortfolioAssignmentNode>();
		setTitle(mApp.getResourceManager().lookupMessage("app.panel.assignments.title"));
		classPeriod = NavCompLocator.getInstance().getAppSelectionManager().getSelectedClassPeriod();
		validateSavedPortfolioAssignmentId();
		createTree();
		populateTree();
		fireInitialSelectionEvent();
		add(getScrollPane());
		setStateOptionsPane();
		
		setupListenerSubscriber(mApp.getParentApp().getListenerSubscriberManager().getSubscribers("portfolio"));
		
		assignmentsTree.setFocusTraversalKeysEnabled(false);
	}
	
	/**
	 * Registers the listeners this component needs during its lifecycle.
	 */
	public void registerListeners() {
		
		((PortfolioApplication)mApp).getPortfolioListenersController().getAssignmentRemovedIterator().addAssigmentsRemovedListeners(this);
		NavCompLocator.getInstance().getHostModelManager().getRoster().addRosterListener(this);
		NavCompLocator.getInstance().getAppSelectionManager().addSelectionListener(this);
		mApp.getMainFrame().getPerspectiveManager().addPerspectiveChangeListener(this);
		assignmentsTree.addTreeSelectionListener(this);
		assignmentsTree.addFocusListener(new PortfolioAssignmentsPanelFocusListener(this));
		
		addDockableFrameListener(new DockableFrameAdapter()
		{
		    @Override
			public void dockableFrameActivated(DockableFrameEvent evt)
		    { 
				DockableFrame src = (DockableFrame)evt.getSource();
				src.setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, UIManager.getColor("textHighlight")));
		    }

			@Override
			public void dockableFrameDeactivated(DockableFrameEvent evt)
		    { 
		    }
		});
		
		assignmentsTree.addMouseListener(new PortfolioAssignmentsPopupListener(mApp, assignmentsTree));
	}
	
	/**
	 * Unregisters any listeners, effectively dettaching this component. 
	 */
	@Override
	public void unRegisterListeners() {
		
		((PortfolioApplication)mApp).getPortfolioListenersController().getAssignmentRemovedIterator().removeAssigmentsRemovedListeners(this);
		NavCompLocator.getInstance().getHostModelManager().getRoster().removeRosterListener(this);
		NavCompLocator.getInstance().getAppSelectionManager().removeSelectionListener(this);
		mApp.getMainFrame().getPerspectiveManager().removePerspectiveChangeListener(this);
		assignmentsTree.removeTreeSelectionListener(this);
		for(FocusListener l : assignmentsTree.getFocusListeners())
		{
			assignmentsTree.removeFocusListener(l);
		}
		
		for(MouseListener l: assignmentsTree.getMouseListeners()) {
			assignmentsTree.removeMouseListener(l);
		}
		
		for(DockableFrameListener l: getDockableFrameListeners()) {
			removeDockableFrameListener(l);
		}
		
		clear();
	}
	
	/**
	 * Clears the tree, the map and the references held by this panel. 
	 */
	public void clear() {

		treeWrapper.removeAllNodes(rootNode);
		mOptionsButton = null;
		assignmentsMap.clear();
		rootNode.removeAllChildren();
		
		assignmentsTree = null;
		rootNode = null;
		treeWrapper = null;
	}
	
	/**
	 * Retrieves and validates the saved (persisted) portfolio assignment ID from the user properties  
	 */
	private void validateSavedPortfolioAssignmentId() {
		boolean lValid = false;
		int lAssignmentId = mApp.getUserPropertyManager().getInteger("portfolioAssignmentId", -1);
		List lClassEvents = ((PortfolioApplication)mApp).getClassEventHolder().getClassEvents(classPeriod);
		if(lClassEvents != null) {
			for(Object o: lClassEvents) {
				ClassEvent lEvent = (ClassEvent) o;
				if(lAssignmentId == lEvent.getClassEventID()) {
					lValid = true;
					break;
				}
			}
		}
		
		// -- the last chosen assignmentId is not in the list of current assignment Ids
		if(!lValid) {
			
			mApp.getUserPropertyManager().setInteger("portfolioAssignmentId", -1);
		}
	}
	/**
	 * Gets the component that has been added into the docable pane's only panel
	 */
	private Component getScrollPane() {
		
		// -- we are building a panel for the options buttons and the tree 
		JPanel lPanel = new JPanel(new BorderLayout());
		lPanel.add(assignmentsTree, BorderLayout.CENTER);
		lPanel.add(createOptionsPane(), BorderLayout.NORTH);
		
		// -- setup a scrollpane to hold all the content
		JScrollPane lScrollPain = new JScrollPane(lPanel);
		lScrollPain.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		lScrollPain.getVerticalScrollBar().setUnitIncrement(10);
		return lScrollPain;
	}

	/**
	 * creates the options pane
	 */
	private JPanel createOptionsPane() {
		JPanel optionsPanel = new JPanel();
		optionsPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		optionsPanel.setBackground(new Color(0xE6, 0xE6, 0xE6));
				
		mOptionsButton = new AssignmentsPaneOptionsButton(mApp);
		optionsPanel.add(mOptionsButton);
	
		return optionsPanel;
	}
	/**
	 * Method to make a tree for the panel.
	 */
    private void createTree(){
                
        rootNode = new PortfolioAssignmentNode();
        rootNode.setUserObject(mApp.getResourceManager().lookupMessage("app.panel.assignments.rootNode.title"));
        assignmentsTree = new JTree(rootNode, false);
        
        treeWrapper = new TreeWrapper();
        treeWrapper.setTree(assignmentsTree);
        treeWrapper.setTreeModel((DefaultTreeModel)assignmentsTree.getModel());

        setAutohidable(false);
        setVisible(true);         

        AssignmentsTreeRenderer assignmentsTreeRenderer = new AssignmentsTreeRenderer(assignmentsTree, mApp.getResourceManager());
        assignmentsTree.setCellRenderer(assignmentsTreeRenderer);
        assignmentsTree.setEditable(false);
        
        CustomTreesCellEditor customTreesCellEditor = new CustomTreesCellEditor(assignmentsTree, assignmentsTreeRenderer);
        assignmentsTree.setCellEditor(customTreesCellEditor);
        assignmentsTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        assignmentsTree.setName(mApp.getResourceManager().lookupMessage("app.panel.assignmentsTree.name"));

    }
	
    /**
     * Deletes a node based on its tree path   
     * @param path path of a node
     */
    public void deleteNode(TreePath path){
        deleteNode((PortfolioAssignmentNode)path.getLastPathComponent());        
    }
    /**
     * Deletes a node by an integer, which contains the node's id
	 * @param id The integer identifying the assignment
     */
    public void deleteNode(int id){
        deleteNode((PortfolioAssignmentNode) getNodeByAssignmentId(id));        
    }
    /**
	 * Deletes a node by its node object
	 * @param atreeNode The tree node object
	 */
    public void deleteNode(PortfolioAssignmentNode atreeNode) {

		if (atreeNode == null || !atreeNode.isLeaf()) {
	        return;
		}
		else{
			int selectedRow = selectedItem;
        	int oldLastRow = assignmentsTree.getRowForPath(new TreePath(atreeNode.getPath()));
        	treeWrapper.removeNode(atreeNode, (DefaultMutableTreeNode)atreeNode.getParent());
        	assignmentsMap.remove(atreeNode.getAssignmentId());
        	
        	if(assignmentsMap.isEmpty()){
        		if(classPeriod == null){
        			disableTree();
        		}
        		else{
        			if( classPeriod.getStudents().size() > 0){
        				setToDefaultSelection();
        				setStateOptionsPane();
        			}
        			else{
        				disableTree();
        				setStateOptionsPane();
        			}
        		}
        	}
        	else{
        		if(selectedRow >= oldLastRow){
        			selectedItem--;
        			assignmentsTree.setSelectionRow(selectedItem);
        		}
        	}
		}
    }
    
    /**
	 * this method is used for selecting a node
     * @param atreeNode - the node we want to select
     */
    public void selectNode(PortfolioAssignmentNode atreeNode){
        if(atreeNode != null){
            treeWrapper.selectNode(atreeNode);
        }
    }
    
    /**
     * this method is used for selecting a node
     * @param id - the id of the corresponding assignment to the node will be selected
     */
    public void selectNode(int id){
        selectNode((PortfolioAssignmentNode) getNodeByAssignmentId(id));
    }
    
    /**
     * this method is used for changing a node's user Object
     * @param aNode - the node we want to modify
     * @param myUserObject the new user object
     */
    public void changeUserObject(PortfolioAssignmentNode aNode, Object myUserObject){
        if(aNode != null){
            aNode.setUserObject(myUserObject);
            treeWrapper.changeNode(aNode);
        }
    }
    
    /**
     * this method is used to disable the tree--it makes the tree's root node uneditable and grayed out, and collapses all nodes
     */
    private void disableTree(){
        treeWrapper.collapseNode(rootNode);
        treeWrapper.clearSelection();
        rootNode.setEnabled(false);
        assignmentsTree.collapsePath(assignmentsTree.getPathForRow(0));
        assignmentsTree.setEnabled(false);
        
    }
    
    /**
     * this method selects the first row of the tree
     */
    public void setToDefaultSelection(){
        assignmentsTree.setSelectionRow(0);
    }
    

    /**
	 * this method is used to get a node by the id of its assignment
     * @param id2 - the id of the corresponding assignment to the node you want
     */
    public DefaultMutableTreeNode getNodeByAssignmentId(int id2){
        return (DefaultMutableTreeNode)assignmentsMap.get(id2);
    }
    
    /**
	 * this method is used for when the tree's selection is changed, which is handled by returning the correct nodes
     * @param e - the event in question
     */    
    @Override
    public void valueChanged(TreeSelectionEvent e){
        JTree tree = (JTree)e.getSource();
        int[] selecRows = tree.getSelectionRows();
        if (selecRows != null) {
			if (selecRows.length > 0) {
				selectedItem = tree.getSelectionRows()[0];

				PortfolioAssignmentNode pTestNode = (PortfolioAssignmentNode) getSelectedNode();
				if (pTestNode != null && pTestNode.isRoot()
						&& pTestNode.getChildCount() == 0
						&& !pTestNode.isEnabled()) {
					// -- the root node has no child nodes and is disabled, so
					// the selection is cleared
					assignmentsTree.getSelectionModel().clearSelection();
				}
				fireAssignmentEvent();
			}
		}
	}

	/**
	 * Fires a Selection Listener notifying any listeners that this Selection
	 * may have changed or needs to be 're-fired'.
	 * @param force marks the selection as changed even if the node is unchanged
	 */
	public void fireAssignmentEvent(boolean force) {
		
		boolean lHasChanged = false;
		PortfolioAssignmentNode lNode = (PortfolioAssignmentNode) getSelectedNode();

		if (lNode == null) {
			lNode = rootNode;
		}
		if (lNode != null) {

			if(lNode.equals(mCurrentNode)) {
				if(force) {
					lHasChanged = true;
				}
			}
			else {
				lHasChanged = true;
				mApp.getUserPropertyManager().setInteger("portfolioAssignmentId", lNode.getAssignmentId());
				mCurrentNode = lNode;
			}
			
			// -- 2 for a leaf selection, 1 for the root
			int lType = 2;
			if (lNode.isRoot()) {
				lType = 1;
			} 
			
			AssignmentSelectable lAsselectable = new AssignmentSelectable(lNode.getAssignmentId(),lType, lHasChanged);
			AssignmentSelectionEvent lEvent = new AssignmentSelectionEvent(this, 0, lAsselectable);
			((PortfolioApplication)mApp).getPortfolioListenersController().getAssignmentSelectionIterator().fireAssignmentSelectionListener(lEvent);
		}
	}

	/**
	 * Fires a Selection Listener notifying any listeners that this Selection
	 * may have changed, without forcing it.
	 */
	public void fireAssignmentEvent() {
		fireAssignmentEvent(false);	
	}

    
    /**
     * this method is for when the table's selection changes--used to synchronize the tree and table
     * @param e
     *        the tableAWTEvent in question
     */ 
    public void tableSelectionChanged(AWTEvent e){
        DefaultMutableTreeNode myNode = assignmentsMap.get(0);
        treeWrapper.selectNode(myNode);
    }
    /**
     * this function is called when the panel needs to be removed; there is nothing to clean up
     */
    @Override
	public void shutdownPanel(){
    
    }

	/**
	 * Passes the newly selected class period on to the tree.
	 */
	@Override
	public void selectionChanged(SelectionEvent aEvent) {
		classPeriodSelectionChanged(aEvent.getSelectionManager().getSelectedClassPeriod());
	}

	/**
	 * Repopulates the tree when a different class period is selected.
	 */
    private void classPeriodSelectionChanged(ClassPeriod clsPeriod){

        if(this.classPeriod!= clsPeriod){
        
            this.classPeriod = clsPeriod;
                     
            dePopulateTree();            
            populateTree();
            setStateOptionsPane();
        }
    }
    
    /**
	 * poplates the Tree with PortfolioAssignmentNodes AND SETS THE 'DEFAULT' AUTOMATICALLY 
     */
    public void populateTree(){
        
        try {
            if (null == classPeriod) {
                disableTree();

            } else {
				List lAssignmentList = ((PortfolioApplication) mApp).getClassEventHolder().getClassEvents(classPeriod);
				if (lAssignmentList.isEmpty() && classPeriod.getStudents().size() <= 0) {
					disableTree();
				} else {
					for (Object a : lAssignmentList) {
						PortfolioAssignmentNode node = new PortfolioAssignmentNode((ClassEvent) a);
						treeWrapper.insertNode(node, rootNode);
						assignmentsMap.put(node.getAssignmentId(), node);
					}					
					treeWrapper.expandNode(rootNode);
					rootNode.setEnabled(true);
					assignmentsTree.setEnabled(true);

					// -- logic for panel refresh: if the panel is being populated 
					// 	  for the first time, select the saved assignment, otherwise
					//	  fall back to the default selection
					int scored = -1;
					if (panelPopulated != true) {
			            scored = ((PortfolioApplication)mApp).getUserPropertyManager().getInteger("portfolioAssignmentId", -1);
					}
					if (scored >= 0) {
						selectNode(scored);						
					}
					else {
						setToDefaultSelection();
					}
				}
				panelPopulated = true;
			}
        }
		catch (Exception e) {
			LOG.log(Level.SEVERE, e.getMessage(), e);
		}
    }

    /**
     * Fires an assignmentSelectable for the saved assignment.
     * 
     * It is used for initially loading the Portfolio Application, when
     * the AssignmentPanel needs to fire the event specifying what the default
     * tree selection is.
     */
	public void fireInitialSelectionEvent() {
		
	    AssignmentSelectable aAssignselectable = null;
	    
		// -- if there isn't a class or classperiod, then don't fire the event at all
		if (classPeriod == null
				|| (((PortfolioApplication) mApp).getClassEventHolder()
						.getClassEvents(classPeriod).isEmpty()
						&& classPeriod.getStudents().isEmpty())) {
		} else {
			int id = mApp.getUserPropertyManager().getInteger("portfolioAssignmentId", -1);
			
			if (id >= 0) {// -- if we have found an ID we use it.
				aAssignselectable = new AssignmentSelectable(id, 2, true);
			} else {
				aAssignselectable = new AssignmentSelectable(id, 1, true);
			}
			
			AssignmentSelectionEvent lEvent = new AssignmentSelectionEvent(this, 0, aAssignselectable);
			((PortfolioApplication)mApp).getPortfolioListenersController().getAssignmentSelectionIterator().fireAssignmentSelectionListener(lEvent);
		}
	}
    
    /**
     * Enables the options button when the selected class period has assignments.
     */
	public void setStateOptionsPane() {
		
		boolean optionsPaneState = false;

		if(classPeriod != null && !((PortfolioApplication)mApp).getClassEventHolder().getClassEvents(classPeriod).isEmpty()) {
			optionsPaneState = true;
		}
		if(mOptionsButton != null) {
			mOptionsButton.setEnabled(optionsPaneState);
		}
	}

    /**
     * this method trims all the nodes
     */
    public void dePopulateTree(){
        treeWrapper.removeAllNodes(rootNode);
        assignmentsMap.clear();
    }

	public DefaultMutableTreeNode getSelectedNode(){
        return treeWrapper.getSelectedNode();
    }
    
    /**
     * This method will return the tree that the panel contains. 
     * @return the assignments tree
     */
    public JTree getAssignmentsTree() {
    	
    	return assignmentsTree;
    }

	@Override
	public void assignmentRemoved(AssignmentRemovedEvent aEvent) {
		deleteNode(aEvent.getEventId());
	}
	
	
	@Override
	public void perspectiveChanged(String inOldPid, String inNewPid) {

		if (inNewPid.equals(mApp.getPerspective().getKey())) {
			PortfolioAssignmentNode lNode = (PortfolioAssignmentNode) getSelectedNode();
			
			if (lNode != null) {
				int lType = 2;
				if (lNode.isRoot()) {
					lType = 1;
				} 
				AssignmentSelectable lAsselectable = new AssignmentSelectable(lNode.getAssignmentId(), lType, true);
				AssignmentSelectionEvent lEvent = new AssignmentSelectionEvent(this, 0, lAsselectable);
				((PortfolioApplication) mApp).getPortfolioListenersController().getAssignmentSelectionIterator().fireAssignmentSelectionListener(lEvent);
			}
		}
	}
	
	@Override
	public void rosterNodesChanged(RosterModelEvent aEvent) { }
		
	@Override
	public void rosterNodesInserted(RosterModelEvent aEvent) {
		
		if(aEvent.getChildren() == null || aEvent.getChildren().length == 0) return;
		
		if(aEvent.getChildren()[0] instanceof Student) { 
			if(assignmentsTree != null) {
				if(!assignmentsTree.isEnabled()){
					populateTree();
				}
			}
		}
	}
	
	@Override
	public void rosterNodesRemoved(RosterModelEvent aEvent) {
		
		if(aEvent.getChildren() == null || aEvent.getChildren().length == 0) return;
		
		if(aEvent.getChildren()[0] instanceof Student) {
			if(rootNode != null && classPeriod!= null) {
				if(rootNode.getChildCount() == 0 && classPeriod.getStudents().size() == 0){
					disableTree();
	        	}
			}
		}
	}
	
    public void setInFocusBorder(){
        setBorder(HIGHLIGHT_BORDER);
        validate();
        repaint();
        if(((PortfolioPerspective) mApp.getPerspective()).getPanelArea().getPortfolioPanel() != null){
            if (((PortfolioPerspective) mApp.getPerspective()).getPanelArea().getPortfolioPanel().getPortfolioPreviewPanel() != null){
                ((PortfolioPerspective) mApp.getPerspective()).getPanelArea().getPortfolioPanel().getPortfolioPreviewPanel().setBorder(EMPTY_BORDER); 
                if(((PortfolioPerspective) mApp.getPerspective()).getPanelArea().getPortfolioPanel().getCurrentTable() != null){
                    ((PortfolioPerspective) mApp.getPerspective()).getPanelArea().getPortfolioPanel().getCurrentTable().setBorder(EMPTY_BORDER);
                }
            }
        } 
    }
     
	
    public void setEmptyBorder(){
        setBorder(EMPTY_BORDER);
        validate();
        repaint();
    }
}
