package com.ti.et.classws.gui.dialogs;

import com.jidesoft.swing.JideToggleButton;
import com.ti.eps.nav.host.DeviceFileSelection;
import com.ti.eps.nav.host.model.database.NavDatastoreException;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.platform.utils.NavPlatformManagement;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.classws.gui.wizards.SimpleWizardDialog;
import com.ti.et.classws.gui.wizards.SimpleWizardPanel;
import com.ti.et.phoenix.app.Application;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * GUI panel that allows user to select files from the Device view file tree
 * or from lists of recently used files.
 */
public class SelectDeviceFilesPanel extends SimpleWizardPanel implements ActionListener, TreeSelectionListener, ListSelectionListener {

	private static final long serialVersionUID = 1L;
	
	private static final Logger 	logger = Logger.getLogger(SelectDeviceFilesPanel.class.getName());
	private static final String 	osName = System.getProperty("os.name");
	private static final boolean 	isXP = osName.equals("Windows XP");
	
	//Buttons in icon panel are always the same size
	private static final int 		BUTTON_MAX_SIZE = 95;
	private static final int 		BUTTON_MAX_HEIGHT = 150;
	
	private static IResourceManagement resourceManagement = Application.getINSTANCE().getAppDelegateManager().getDelegate("classroom").getResourceManager();

	private String						title;
	private SimpleWizardDialog 			wizard;
	private JPanel						iconPanel;
	private CardLayout 					cards;
	private JPanel 						cardPanel;	// Holds styles of file select panels in dialog
	private DeviceFileTree 				fileTree;	
	
	private boolean 					isDelete;
	private RecentFilesList				recentlySentFromClass;
	private RecentFilesList				recentlySentFromTT;
	private RecentFilesList				recentlyCollectedFromClass;
	private JideToggleButton			recentButton;
	private JideToggleButton			standardButton;
	private RecentFilesPanel 			recentFilesPanel;
	private JPanel 						customFilePanel;
	private ClassPeriod 				classPeriod;
	private boolean						customSelection = false;	// Is custom device file selection?
	private String 						listPrefix 		= resourceManagement.lookupMessage("wizard.list.prefix.name"); 	// Prefix for A11y tags with file lists

	/**
	 * Create new select device files panel
	 * 
	 * @param classPeriod Current class period
	 * @throws NavDatastoreException 
	 */
	public SelectDeviceFilesPanel(ClassPeriod classPeriod) throws NavDatastoreException {
		this(classPeriod, false);		
	}

	/**
	 * Create new select device files panel
	 * 
	 * @param classPeriod Current class period
	 * @param isDelete Whether this is delete files panel or send files panel
	 * @throws NavDatastoreException 
	 */
	public SelectDeviceFilesPanel(ClassPeriod classPeriod, boolean isDelete) throws NavDatastoreException {

		this.classPeriod = classPeriod;
		this.isDelete = isDelete;
		initUI();

	}

	/*
	 * @see com.ti.et.classws.gui.wizards.WizardPanel#getTitle()
	 */
	@Override
	public String getTitle() {
		return title;
	}

	/**
	 * Set the title
	 * 
	 * @param actionString Title text
	 */
	public void setTitle(String actionString) {
		title = actionString;
	}

	/*
	 * @see com.ti.et.classws.gui.wizards.WizardPanel#getResult()
	 */
	@Override
	public Object getResult() {
		return getSelection();
	}

	/*
	 * @see com.ti.et.classws.gui.wizards.WizardPanel#setWizard(com.ti.et.classws.gui.wizards.SimpleWizardDialog)
	 */
	@Override
	public void setWizard(SimpleWizardDialog wizard) {
		this.wizard = wizard;
	}

	/*
	 * @see javax.swing.event.TreeSelectionListener#valueChanged(javax.swing.event.TreeSelectionEvent)
	 */
	@Override
	public void valueChanged(TreeSelectionEvent e) {
		boolean b = false;
		if (fileTree.getSelectionCount() > 0) {
			b = true;
		}
		wizard.setNextEnabled(b);
	}

	/*
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
	 */
	@Override
	public void valueChanged(ListSelectionEvent e) {
		boolean b = false;
		if (recentFilesPanel.getSelectionCount() > 0) {
			b = true;
		}
		wizard.setNextEnabled(b);
	}

	/*
	 * @see com.ti.et.classws.gui.wizards.WizardPanel#canContinue()
	 */
	@Override
	public boolean canContinue() {
		return ((fileTree.isShowing() && fileTree.getSelectionCount() > 0)	|| 
				recentFilesPanel.getSelectionCount() > 0);
	}
	
	/**
	 * 
	 * @return True if custom tree selection else false
	 */
	public boolean getIsCustomSelection() {
		return customSelection;
	}
	
	private void setIsCustomSelection(boolean custom) {
		customSelection = custom;
	}
	
	/**
	 * Helper method for retrieving user's selection in dialog after
	 * once they click the 'Next' button
	 * 
	 * @return Array of device file selection objects observed.
	 */
	public DeviceFileSelection[] getSelection() {
		boolean	custom = true;
		DeviceFileSelection[] dfs = null;
		if (recentFilesPanel.isShowing()) {
			custom = false;
			List l = recentFilesPanel.getSelection();
			dfs = new DeviceFileSelection[l.size()];
			for (int i = 0; i < l.size(); ++i) {
				dfs[i] = (DeviceFileSelection) l.get(i);
			}
		}
		else {
			TreePath[] selectionPaths = fileTree.getSelectionPaths();
			dfs = new DeviceFileSelection[selectionPaths.length];
			for (int i = 0; i < selectionPaths.length; ++i) {
				dfs[i] = (DeviceFileSelection) selectionPaths[i].getLastPathComponent();
			}			
		}
		setIsCustomSelection(custom);
		return dfs;
	}	

	/**
	 * Create the ui components and prep them for usage
	 * 
	 * @throws NavDatastoreException 
	 */
	private void initUI() throws NavDatastoreException {
		
		// Log platform
		logger.fine((isXP ? "Running" : "Not running") + " under Windows XP (OS = " + osName + ")");
		
		setName("SelectDeviceFilesPanel");
		makeIconPanel();
		JComponent fileSelectPanel = makeFileSelectPanel();

		JLabel label;

		setLayout( new GridBagLayout() );
		setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );

		GridBagConstraints c = new GridBagConstraints();

		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridx = 0; c.gridy = 0;
		c.weighty = 0.1;
		c.gridwidth = 5;
		
		String dataToAdd;
		if (isDelete) {
			dataToAdd = resourceManagement.lookupMessage("navNSpire.delete.notice");
		}
		else {
			dataToAdd = resourceManagement.lookupMessage("navNSpire.collect.notice");
		}
		
		label = new JLabel(dataToAdd);
		this.add(label, c);

		c.fill = GridBagConstraints.VERTICAL;
		c.anchor = GridBagConstraints.WEST;
		
		c.gridx = 0; c.gridy = 1;
		c.weightx = 0.2;
		c.weighty = 0.9;
		c.gridwidth = 1;
		this.add(iconPanel, c);

		// File selection cards fill the rest of the row
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.BOTH;
		c.gridx = 1; c.gridy = 1;
		c.weightx = 4.0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		this.add(fileSelectPanel, c);

	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent event) {

	    String command = event.getActionCommand();

		int recentFilesSelected = recentFilesPanel.getSelectionCount();
		int fileTreeSelected = fileTree.getSelectionCount();
		boolean nextEnabled = wizard.isNextEnabled();

		// Disable the next button when we switch to the file tree view if no 
		// files are selected in it
		if (command.equals("selectDeviceFilesPanel.standard")) {
			standardButton.requestFocusInWindow();
			
			if (nextEnabled && fileTreeSelected <= 0) {
				wizard.setNextEnabled(false);				
			}
			else if (fileTreeSelected > 0) {
				wizard.setNextEnabled(true);
			}
			
		}
		// Enable the next button if we switch to recent panel and selection has files
		else if (command.equals("selectDeviceFilesPanel.recent")) {
			recentButton.requestFocusInWindow();
			
			if (recentFilesSelected > 0 && !nextEnabled) {
				wizard.setNextEnabled(true);				
			}
			else if (nextEnabled && recentFilesSelected <= 0) { 
				wizard.setNextEnabled(false);				
			}
			
		}

		// Flip cards over switch over to appropriate panel
		cards.show(cardPanel, command);
	 
	}
	
	/**
	 * Helper method for adding buttons to the icon panel, assumes icons are all same size as 'Recent'
	 * 
	 * @param name Base name of buttons to add to panel
	 * @param group Group to add common button group to
	 * @return The button we created so it can be further manipulated, if necessary
	 */
	private JideToggleButton makeIconPanelButton(String name, ButtonGroup group) {
		
		ImageIcon icon = NavCompLocator.getInstance().getGui().createImageIcon(resourceManagement.lookupMessage(name + ".icon"));

		String text = resourceManagement.lookupMessage(name + ".text");
		JideToggleButton button = null;

		button = new JideToggleButton("<html><center>" + text + "</center></html>", icon);
		button.setIconTextGap(2);
		button.setMargin(new Insets(2,2,2,2));
		button.setActionCommand(name);
		button.setHorizontalTextPosition(SwingConstants.CENTER);
		button.setVerticalTextPosition(SwingConstants.BOTTOM);
		button.setAlignmentX(Component.CENTER_ALIGNMENT);
		button.addActionListener(this);
		
		// Disable border for Mac since every button has one surrounding it.
		if (!NavPlatformManagement.isMac()) {
			button.setBorder(BorderFactory.createCompoundBorder(button.getBorder(),
					BorderFactory.createEmptyBorder(10,10,10,10)));
		}
		button.setMinimumSize(new Dimension(BUTTON_MAX_SIZE, BUTTON_MAX_HEIGHT));
		button.setMaximumSize(new Dimension(BUTTON_MAX_SIZE, BUTTON_MAX_HEIGHT));
		group.add(button);

		return button;

	}

	/**
	 * Make buttons and add to icon panel.  Simplifies adding buttons
	 * to the panel and reduces room for error
	 */
	private void makeIconPanel() {

		iconPanel = new JPanel();
		iconPanel.setLayout( new BoxLayout( iconPanel, BoxLayout.PAGE_AXIS ) );

		if ( isXP ) {
			putClientProperty("XPStyle.subClass", "placesbar");
			setBorder(new EmptyBorder(1,1,1,1));
		} else {
			setBorder(new BevelBorder(BevelBorder.LOWERED,UIManager.getColor("ToolBar.highlight"),UIManager.getColor("ToolBar.background"),UIManager.getColor("ToolBar.darkShadow"),UIManager.getColor("ToolBar.shadow")));
		}

		ButtonGroup group = new ButtonGroup();

		recentButton = makeIconPanelButton("selectDeviceFilesPanel.recent", group);
		standardButton = makeIconPanelButton("selectDeviceFilesPanel.standard", group);
		
		recentButton.setName(resourceManagement.lookupMessage("selectDeviceFilesPanel.recent.name"));
		standardButton.setName(resourceManagement.lookupMessage("selectDeviceFilesPanel.standard.name"));

		iconPanel.add(recentButton);
		iconPanel.add(standardButton);

		recentButton.setSelected(true);
	}

	/**
	 * Create the actual panel with selectable file tree/list containers on each panel that
	 * is part of the card layout
	 * 
	 * @throws NavDatastoreException 
	 */
	private JComponent makeFileSelectPanel() throws NavDatastoreException {
		cardPanel = new JPanel();
		cardPanel.setLayout(cards = new CardLayout());

		// Load lists with files from various models
		RecentlySentFilesModel recentFilesSentFromClassModel = new RecentlySentFilesModel(classPeriod);
		RecentlyCollectedFilesModel recentFilesCollectedFromStudentsModel = new RecentlyCollectedFilesModel(classPeriod);
		RecentlyTTSentFilesModel recentFilesSentFromTTModel = new RecentlyTTSentFilesModel(classPeriod);
		
		recentlySentFromClass = new RecentFilesList(recentFilesSentFromClassModel);
		recentlyCollectedFromClass = new RecentFilesList(recentFilesCollectedFromStudentsModel);
		recentlySentFromClass.setName(listPrefix + resourceManagement.lookupMessage("selectDeviceFilesPanel.scrollBarClass.name"));
		recentlyCollectedFromClass.setName(listPrefix + resourceManagement.lookupMessage("selectDeviceFilesPanel.scrollBarCollected.name"));

		// The collected files list is only shown on the delete dialog
		List<RecentFilesList> lists = new LinkedList<RecentFilesList>();
		lists.add(recentlySentFromClass);
		if (isDelete) {
			lists.add(recentlyCollectedFromClass);
		}

		// Add list of files recently sent from TT
		recentlySentFromTT = new RecentFilesList(recentFilesSentFromTTModel);
		recentlySentFromTT.setName(listPrefix + resourceManagement.lookupMessage("selectDeviceFilesPanel.scrollBarTT.name"));
		lists.add(recentlySentFromTT);

		recentFilesPanel = new RecentFilesPanel(lists);

		// register listener to notify appropriately when selection changes
		recentFilesPanel.addListSelectionListener(this);

		cardPanel.add(recentFilesPanel, "selectDeviceFilesPanel.recent");

		// File panel with the device file tree
		fileTree = new DeviceFileTree(isDelete);
		fileTree.getSelectionModel().addTreeSelectionListener(this);
		fileTree.setRootVisible(false);

		customFilePanel = new JPanel();
		customFilePanel.setLayout(new java.awt.GridBagLayout());
		customFilePanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		GridBagConstraints cmtsgbc = new GridBagConstraints();
		cmtsgbc.fill = GridBagConstraints.BOTH;
		cmtsgbc.anchor = GridBagConstraints.WEST;
		cmtsgbc.gridy = 1;
		customFilePanel.add(fileTree.getComboPanel(), cmtsgbc);
		cmtsgbc.fill = GridBagConstraints.BOTH;
		cmtsgbc.gridy = 2;
		cmtsgbc.weighty = 1;
		cmtsgbc.weightx = 1;
		customFilePanel.add(fileTree.getTreePanel(), cmtsgbc);

		cardPanel.add(customFilePanel, "selectDeviceFilesPanel.standard");

		return cardPanel;

	}
}
