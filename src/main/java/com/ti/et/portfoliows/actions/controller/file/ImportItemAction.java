package com.ti.et.portfoliows.actions.controller.file;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.ti.education.utils.files.FileUtilsGen;
import com.ti.eps.nav.host.ErrorUtils;
import com.ti.eps.nav.host.FileUtils;
import com.ti.eps.nav.host.model.database.EventUser;
import com.ti.eps.nav.host.model.portfolio.PortfolioFolderNotFoundException;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryModel;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.Roster;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.propertyManager.PropertyManager;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.app.nav.utilities.TIFileChooser;
import com.ti.et.assessment.AssessmentAnalysisModel;
import com.ti.et.assessment.AssessmentAnalysisTool;
import com.ti.et.assessment.PersonParticipant;
import com.ti.et.assessment.StudentResultsModel;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.portfoliows.controller.PortfolioBaseAbstractAction;
import com.ti.et.portfoliows.gui.PortfolioSelectionEvent;
import com.ti.et.portfoliows.gui.PortfolioTableCellSelection;
import com.ti.et.portfoliows.model.AssignmentStudentPortfolioItem;
import com.ti.et.portfoliows.model.PortfolioItem;
import com.ti.et.portfoliows.utils.LocaleUtils;
import com.ti.et.portfoliows.utils.PortfolioGuiUtils;
import com.ti.et.transferTool.implementation.TransferTool;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

public class ImportItemAction extends PortfolioBaseAbstractAction {

	private final IApplication mApp;

	private static final long serialVersionUID = 1L;

	/**
	 * Class property key storing the last folder used for importing. 
	 */
    private static final String IMPORT_FOLDER_LOC = "portfolio.import.loc";
	
    private static final Logger LOG = 
        	Logger.getLogger(ImportItemAction.class.getName());
    
	/**
	 * Get an ImportItemAction
	 * @param app
	 * @param actionKey
	 */
	public ImportItemAction(final IApplication app, final String actionKey) {
		super(app, actionKey);
		this.mApp = app;
	}

	/**
	 * Check whether class event portfolio folder is available. 
	 * @param aClassQueueHistoryElement the classQueueHistoryElement
	 * @param shouldShowError show error message pane if the class event portfolio
	 * folder is not available. 
	 * @return true if class event portfolio folder is available; otherwise false.
	 */
	private static boolean checkPortfolioAvailability(final ClassQueueHistoryElement aClassQueueHistoryElement,
			final boolean shouldShowError) {
		boolean isAvailable = true;
		final File fCEPF = aClassQueueHistoryElement.getClassEventPorfolioFolder();
		if(null == fCEPF || !fCEPF.canWrite()) {
			isAvailable = false;
		}
		if(!isAvailable && shouldShowError) {
			ErrorUtils.showError("error.cantAccessDir", 
				(null == fCEPF)?null:fCEPF.getPath(), null);
		}
		return isAvailable;
	}
	
	/**
	 * Perform the action.
	 */
    @Override
    public void actionPerformed(ActionEvent e) {
    	if (isEnabled()) {
    		AssignmentStudentPortfolioItem aspi = (AssignmentStudentPortfolioItem)this.getPortfolioSelectionEvent().getSelection().getSelectedCellItems().get(0);

    		if(null == aspi) {
		        LOG.log(Level.SEVERE, "Null portfolio item"); //$NON-NLS-1$	    		    			    			
    		} else {
    			final EventUser eu = aspi.getEventUser();
    			if(null == eu) {
    		        LOG.log(Level.SEVERE, "Null event user"); //$NON-NLS-1$	    		    			    			
    			}else {
    				
    		        LOG.log(Level.INFO, "Import portfolio action called for User " //$NON-NLS-1$
    		        		+ eu.getUserID() + " for class event " + eu.getClassEventID()); //$NON-NLS-1$	    		    			    			

    				Student student = Roster.getInstance().getStudentByUserId(eu.getUserID());
    				final ClassQueueHistoryElement selectedElement =  ClassQueueHistoryElement.fromClassEventID(
    					eu.getClassEventID(), NavCompLocator.getInstance().
    					getNavDataStoreService());
    				if(!checkPortfolioAvailability(selectedElement, true)) {
    					return;
    				}
    				File existingFile;
					try {
						existingFile = selectedElement.getPortfolioFile(student);
					} catch (Exception e1) {
 				        LOG.log(Level.SEVERE, "Unable to retrieve portfolio file for user " + eu.getUserID());
					    return;
					}
					
					// renaming the file onto itself fails while it is held open elsewhere
					boolean isError = false;
					String error = null;
					if (existingFile != null) {
						File f = existingFile;
						String fp = f.getAbsolutePath();
						if (!(f.renameTo(new File(fp)))) {
							isError = true;
							error = mApp.getResourceManager().getFormattedString(
									"action.portfolio.addClassRecordItemToPortfolio.error.portfolioFileOpened",  //$NON-NLS-1$
									new Object[] {selectedElement.getPortfolioName()});
							LOG.log(Level.INFO, "Attempting to rename portfolio file " + fp //$NON-NLS-1$
								+ " failed"); //$NON-NLS-1$	    		    			    			
						}
					}
					if (isError) {
						showError(error, false);
					} else {
					
						TIFileChooser fc = new TIFileChooser();

						ClassPeriod clsPrd = NavCompLocator.getInstance().getAppSelectionManager().getSelectedClassPeriod();

						File lastImportDir = null;
						PropertyManager propMngr = NavCompLocator.getInstance().getPropertyManager();
						String lastImportDirStr = propMngr.getClassProperty(clsPrd, IMPORT_FOLDER_LOC);
						if(null != lastImportDirStr) {
							lastImportDir = new File(lastImportDirStr);
						}
						
						
						fc.setCurrentDirectory(lastImportDir);
						fc.setMultiSelectionEnabled(false);
						fc.setApproveButtonText(mApp.getResourceManager().lookupMessage(
								"action.portfolio.importItem.fc.approveText")); //$NON-NLS-1$
		                
						DeviceFileFilterAll dfs = new DeviceFileFilterAll();
		                
		                fc.setFileFilter(dfs);
		                
		                final int returnVal = fc.showOpenDialog(this.mApp.getMainFrame());        		
		    	        if(returnVal == JFileChooser.APPROVE_OPTION) {
		    	            File file = fc.getSelectedFile();  
		    		        
		    	            if (!TransferTool.getInstance().getFileManagementInstance()
									.isNSpireDocumentFile(file.getAbsolutePath())) {
		    	            	ErrorUtils.showError("error.invalidfiletype.text", null);
		    	            } else {
				    			LOG.log(Level.INFO, "Selected file to import: " + file);
				    			propMngr.setClassProperty(clsPrd, IMPORT_FOLDER_LOC, file.getParent());
				    			if(!this.confirmReplaceFileForUser(existingFile, file, eu)) {
		    		    			LOG.log(Level.INFO, "Import portoflio action was cancelled");
				    			} else if(!checkPortfolioAvailability(selectedElement, true)) {
				    				return;
                                } else if(file.canRead()) {
		    		    			if(null != existingFile ||
		    		    					null != eu.getOverriddenScore()) {
		    		    				//replace existing file
		    		    				try {
											AssessmentAnalysisModel analysisModel = 
												AssessmentAnalysisTool.loadAAMForPortfolioWS(selectedElement);
											PersonParticipant p = (PersonParticipant) 
												analysisModel.getParticipantById(eu.getUserID());
											Person person = null;
											if(null != p) {
												person = p.getPerson();
											}
											AssessmentAnalysisTool.unBindClassRecordEvent(selectedElement);
											selectedElement.removeParticipantFile(person);
											analysisModel.removeStudentResultsModel(eu.getUserID());
										} catch (PortfolioFolderNotFoundException e1) {
											LOG.log(Level.INFO, "Folder of fiel to replace not found", e1);//$NON-NLS-1$
										}
		    		    			}
		    		    			
		    		    			String submittedFileName = eu.getSubmittedResourceName();
		    		    			if(null == submittedFileName) {
		    		    				//derive the name from the class event display name
		    		    				String ext = FileUtils.getExtension(file.getName());
		    		    				submittedFileName = FileUtils.filePathWithoutExtension(
		    		    						selectedElement.getDisplayName().toString()) + ext;
		    		    			}
		    		    			//add the student
		    		    			selectedElement.addStudent(student);
		    		    			try {
										AssessmentAnalysisTool.unBindClassRecordEvent(selectedElement);
		    		    				selectedElement.setParticipantFile(student, 
				    		    				file.getAbsolutePath(), 
				    		    				submittedFileName, true);
		    			    			//enable row
		    		    				StudentResultsModel studentResultsModel = (AssessmentAnalysisTool.loadAAMForPortfolioWS(selectedElement)).
		                                    	getStudentResultsModel(student.getUserID());
		    			    			if(null != studentResultsModel) {
		    			    				studentResultsModel.setRemoved(false);
		    			    			}
		    			    			AssessmentAnalysisTool.bindClassRecordEvent(selectedElement);
		    			    			
		    			    			//mark the student as done
		    			    			final ClassQueueHistoryModel cqhm = NavCompLocator.getInstance().getHostModelManager().getClassQueueHistoryModel();
		    			    			final String studentName = student.getUserInfo().getUserName();
		    			    			if(null == cqhm.findByClassEventId(
		    			    					selectedElement.getClassEventID())) {
		    			    				selectedElement.updateUserStatus(
		    			    					studentName, 1);
		    			    			} else {
		    			    				cqhm.updateDoneRecipients( 
		    			    					selectedElement.getElementId(), studentName);
		    			    			}
		    		    			} catch (IOException e1) {
		    		    				Object args[] = {file.getAbsolutePath()};
		    							showError(mApp.getResourceManager().
		    									getFormattedString("action.portfolio." + //$NON-NLS-1$
									    		"importItem.error.cannotAccesFile2Import", args), true); //$NON-NLS-1$
		    		    			}
		    		    		} else {
		    		    			Object args[] = {file.getAbsolutePath()};
	    							showError(mApp.getResourceManager().
	    									getFormattedString("action.portfolio." + //$NON-NLS-1$
								    		"importItem.error.cannotAccesFile2Import", args), true); //$NON-NLS-1$
		    		    		}
		    	            }
		    	        } else {
		    	        	LOG.log(Level.INFO, "Import portoflio action was cancelled");
		    	        }
					}
    			}
    		}    		
    	}
    }
    
    @Override
    public void updateEnableState() {
    	final PortfolioSelectionEvent pse = this.getPortfolioSelectionEvent();
    	boolean en = false;
    	if(null != pse && pse.isPortfolioPanelShown()) {
	    	if(pse.getSelection() instanceof PortfolioTableCellSelection &&
	    			null != pse.getSelection().getSelectedCellItems()) {
	    		if(pse.getSelection().getSelectedCellItems().size() == 1) {
		    		final PortfolioItem pi = (PortfolioItem)pse.getSelection().getSelectedCellItems().get(0);
		    		if(pi instanceof AssignmentStudentPortfolioItem && pi.canImportFile()) {
		    			en = true;
		    		}
	    		}
	    	}
    	}
    	this.setEnabled(en);
    }
    
    
    
    /**
     * Update the enabled/disabled state of this action when an item in the portfolio table
     * is in selected state. This method assumes a single item is selected.
     * 
     * @see com.ti.et.portfoliows.controller.PortfolioBaseAbstractAction#updateStateSingleSelection()
     */
    @Override
    public void updateStateSingleSelection() {
    	this.setEnabled(false);
    }

    /**
     * Update the enabled/disabled state of this action when a node (such as top level or
     * folder) is in selected state. This method assumes a single node is selected.
     * 
     * @see com.ti.et.portfoliows.controller.PortfolioBaseAbstractAction#updateStateNodeSelection()
     */
    @Override
    public void updateStateNodeSelection() {
    	this.setEnabled(false);
    }

    private void showError(final String error, final boolean isImport) {
		if (null != error) {
			String title = (isImport)?mApp.getResourceManager().lookupMessage(
					"action.portfolio.importItem.error.title"): //$NON-NLS-1$
						mApp.getResourceManager().lookupMessage(
					"action.portfolio.addClassRecordItemToPortfolio.error.title"); //$NON-NLS-1$
			JOptionPane.showMessageDialog(this.mApp.getMainFrame(), error, title, JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Display a modal dialog giving the user a choice
	 * whether to replace an existing file for user
	 * with the new file submitted from the dialog. If the existingFile is null
	 * no dialog is shown, as no confirmation is needed.
	 * @param existingFile existing file in the portfolio.
	 * @param newFile new file to be added into the folder.
	 * @param user User for whom this is done.
	 * @return true if it certainly should replace - if false, the new file should not
	 * be added. 
	 */
	private boolean confirmReplaceFileForUser(final File existingFile, 
			final File newFile, final EventUser user) {
		boolean confirmed = true;
		if (null != existingFile) {
			ConfirmReplaceDialog dialog = 
					new ConfirmReplaceDialog(existingFile, newFile, user);
			dialog.setVisible(true);
			confirmed = dialog.wasConfirmed();
		}
		return confirmed;
	}
	
	private class ConfirmReplaceDialog extends JDialog {
    	private static final long serialVersionUID = 1L;
		public static final String DIALOG_UI_NAME_KEY = 
    		"action.portfolio.importItem.replace.dialog.name"; //$NON-NLS-1$
		private boolean wasConfirmed;
		private final CloseDialogAction closeAction;
		
		
		/**
    	 * Construct a replace dialog. 
    	 * @param existingFile existing file that is about to be replaced.
    	 * @param newFile new file that will replace the existing file.
    	 * @param eventUser The EventUser
    	 */
    	ConfirmReplaceDialog(final File existingFile, final File newFile,
    			final EventUser eventUser) {
    		super();
    		String uIName = PortfolioGuiUtils.getUIObjectName("dlg", //$NON-NLS-1$
    				mApp.getResourceManager().lookupMessage(DIALOG_UI_NAME_KEY));
    		setName(uIName);
    		this.wasConfirmed = false;
    		this.closeAction = new CloseDialogAction();
    		KeyStroke escapeStroke = 
    			KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
    		//add a key binding for the escape
    		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
    			put(escapeStroke, "ESCAPE"); //$NON-NLS-1$
    		getRootPane().getActionMap().put("ESCAPE", this.closeAction); //$NON-NLS-1$
    		setModal(true);
    		setResizable(false);

    		final JPanel panel = new JPanel();
    		
    		setTitle(mApp.getResourceManager().lookupMessage("action.portfolio.importItem.replace.title")); //$NON-NLS-1$
    		
    		final Student student = Roster.getInstance().getStudentByUserId(
    				eventUser.getUserID());
    		
    		//title
    		JLabel titleLabel = new JLabel("<html><b>" +  //$NON-NLS-1$
    			mApp.getResourceManager().getFormattedString( 
    					"action.portfolio.importItem.replace.subtitle", 
    					new Object[] {student.getLastName() + ", " + student.getFirstName()}) + "</b></html>", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    					UIManager.getIcon("OptionPane.warningIcon"), JLabel.LEFT); //$NON-NLS-1$
    		
    		//body text    		
    		FormLayout layout = new FormLayout(
    				"18dlu, 18dlu, fill:150dlu, pref, 5dlu, pref," +  //$NON-NLS-1$
    				"18dlu", "10dlu, pref," +  //$NON-NLS-1$ //$NON-NLS-2$
    				"10dlu, pref, 10dlu, pref, 10dlu"); //$NON-NLS-1$

    		//buttons
    		JButton replaceButton = 
    				PortfolioGuiUtils.getButton(new ReplaceAction());
    		JButton keepExisting = 
    				PortfolioGuiUtils.getButton(new KeepExistingAction());
    		
    		//localized modification dates of both files
    		Date lastMod = new Date(existingFile.lastModified());
    		String existingFileTxt = mApp.getResourceManager().getFormattedString( 
    				"action.portfolio.importItem.replace.file", //$NON-NLS-1$
    				new Object[] {LocaleUtils.getLocalizedMonthDayYearDate(lastMod) + " " + LocaleUtils.getLocalizedTime(lastMod)}); //$NON-NLS-1$
    		lastMod = new Date(newFile.lastModified());
    		String newFileText = mApp.getResourceManager().getFormattedString( 
    				"action.portfolio.importItem.replace.file", //$NON-NLS-1$
    				new Object[] {LocaleUtils.getLocalizedMonthDayYearDate(lastMod) + " " + LocaleUtils.getLocalizedTime(lastMod)}); //$NON-NLS-1$

    		
    		String existingName = eventUser.getSubmittedResourceName();

    		//icon, written to a temporary file so the HTML label can reference it
    		String iconStr = "";
    		File tmpIconFile = null;
    		try {
				tmpIconFile = FileUtilsGen.createTmpFile("C2C", ".png"); //$NON-NLS-1$ //$NON-NLS-2$
	    		tmpIconFile.deleteOnExit();

			    ImageIcon image = mApp.getResourceManager().getImageIcon("action.portfolio.importItem.replace.icon"); //$NON-NLS-1$		
			    BufferedImage bImg = new BufferedImage(image.getIconWidth(), image.getIconHeight(), BufferedImage.TYPE_4BYTE_ABGR);
			    bImg.getGraphics().drawImage(image.getImage(), 0, 0, null);
		
			    ImageIO.write(bImg, "png", tmpIconFile); //$NON-NLS-1$
			    iconStr = tmpIconFile.getAbsolutePath();
 			} catch (Exception e) {
 				 LOG.log(Level.SEVERE, "Unable to set the icon " + //$NON-NLS-1$
						 "for importing an item to portfolio..." + e.getMessage()); //$NON-NLS-1$
			}
		    LOG.log(Level.INFO, "tmp icon path = " + iconStr); //$NON-NLS-1$
    		
    		Object[] arguments = new Object[] {
    			"<br><br><table cellpadding=0><tr><td><img src=file:" + iconStr + "/></td>" + //$NON-NLS-1$ //$NON-NLS-2$
    			"<td width=5><td><b>" + existingName + "</b> " + existingFileTxt + "</td></tr></table><br>",  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    			"<br><br><table cellpadding=0><tr><td><img src=file:" + iconStr + "/></td>" + //$NON-NLS-1$ //$NON-NLS-2$
    			"<td width=5><td><b>" + newFile.getName() + "</b> " + newFileText + "</td></tr></table>"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    		final String bodyTxt = "<html>" + mApp.getResourceManager().getFormattedString( //$NON-NLS-1$
    				"action.portfolio.importItem.replace.text2", arguments) + "</html>"; //$NON-NLS-1$ //$NON-NLS-2$
		    JLabel body = new JLabel(bodyTxt);

    		//layout
    		CellConstraints cc = new CellConstraints();
    		panel.setLayout(layout);
    		panel.add(titleLabel, cc.xyw(2, 2, 5));
    		panel.add(body, cc.xyw(3, 4, 4));
    		
    		if(PlatformManagement.isMac()) {
        		panel.add(keepExisting, cc.xy(4, 6));
        		panel.add(replaceButton, cc.xy(6, 6));
    		} else {
        		panel.add(replaceButton, cc.xy(4, 6));
        		panel.add(keepExisting, cc.xy(6, 6));
    		}
    		// end layout

    		add(panel);
    		pack();
    		setLocationRelativeTo(mApp.getMainFrame());
    	}
    	
    	/**
    	 * Return true if the user pressed "Replace"
    	 * and false if the user pressed "Keep"
    	 * or exited the dialog. 
    	 * @return
    	 */
    	public boolean wasConfirmed() {
    		return wasConfirmed;
    	}

		/**
		 * Confirms replacing the existing file.
		 */
		private class ReplaceAction extends PortfolioBaseAbstractAction {
	    	private static final long serialVersionUID = 1L;
			private static final String REPLACE_RESOURCE_KEY = 
    			"action.portfolio.importItem.replace";  //$NON-NLS-1$

			public ReplaceAction() {
				super(ImportItemAction.this.mApp, REPLACE_RESOURCE_KEY);
			}

			/**
			 * Confirm the replacement and close the dialog.
			 */
			@Override
			public void actionPerformed(final ActionEvent e) {
		    	ConfirmReplaceDialog.this.wasConfirmed = true;
		    	ConfirmReplaceDialog.this.closeAction.actionPerformed(null);
			}
			
		}

		/** Keep student's file */
		private class KeepExistingAction extends PortfolioBaseAbstractAction {
	    	private static final long serialVersionUID = 1L;
			private static final String KEEP_RESOURCE_KEY = 
    			"action.portfolio.importItem.keep";  //$NON-NLS-1$

			public KeepExistingAction() {
				super(ImportItemAction.this.mApp, KEEP_RESOURCE_KEY);
			}

			/**
			 * Reject the replacement and close the dialog.
			 */
			@Override
			public void actionPerformed(final ActionEvent e) {
		    	ConfirmReplaceDialog.this.wasConfirmed = false;
		    	ConfirmReplaceDialog.this.closeAction.actionPerformed(null);
			}
		}
		
		
		/**
		 * Callback used to close the dialog. 
		 */
		private class CloseDialogAction extends PortfolioBaseAbstractAction {
			private static final long serialVersionUID = 1L;
			@Override
			public void actionPerformed(final ActionEvent e) {
				ConfirmReplaceDialog.this.dispose();
			}
		}

    }

	private class DeviceFileFilterAll extends FileFilter {
		@Override
		//if it's a directory, show it.  Otherwise, only show the right format.
    	public boolean accept(File f) {
			boolean result = true;
			if (f.isFile()) {
				if (!f.getName().toLowerCase().endsWith("tns".toLowerCase())) { //$NON-NLS-1$
					result = false;
				}
			}
    		return result;
        }
    
        //The description of this filter 
		@Override
        public String getDescription() {
        	int deviceType = NavCompLocator.getInstance().getAppSelectionManager().
        	getSelectedClassPeriod().getDeviceType();        		
        	return mApp.getResourceManager().lookupMessage(
        			"DeviceFileChooser." + deviceType + ".FilterAll.desc");  //$NON-NLS-1$ //$NON-NLS-2$
        }
	}
}
