/*
 * Swing action that replaces the primary document of the current class record with a file the user
 * picks. actionPerformed refuses while the record is open for review; otherwise it runs the
 * chooser and a confirmation dialog, then addMasterDocument. That method unbinds the record from
 * the analysis tool, sets the new path, clears the analysis file, rebinds it and drops stored
 * points and cached student results. Afterwards the view is refreshed and the undo and redo
 * actions re-evaluate their state. mChooser is shared state: addMasterDocument and showError read
 * the selection from the chooser built by the latest showFileChooser call, so they only work after
 * it.
 */
package com.ti.et.portfoliows.actions.controller.file;

import com.ti.eps.nav.host.model.queue.ClassRecordEvent;
import com.ti.eps.nav.host.model.queue.ClassRecordEventType;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;
import com.ti.et.assessment.AssessmentAnalysisTool;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.phoenix.utils.TIFileChooser;
import com.ti.et.portfoliows.controller.PortfolioBaseAbstractAction;
import com.ti.et.portfoliows.gui.PortfolioSelectionEvent;
import com.ti.et.portfoliows.gui.PortfolioSummarySelectionEvent;
import com.ti.et.portfoliows.gui.StudentPortfolioTable;
import com.ti.et.portfoliows.utils.PortfolioGuiUtils;
import com.ti.et.portfoliows.view.PortfolioAssignmentsPanel;
import com.ti.et.portfoliows.view.PortfolioPerspective;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class AddMasterDocumentAction extends PortfolioBaseAbstractAction {

	private static final long serialVersionUID = 7803928720310789081L;
	private static final Logger LOG = Logger.getLogger(AddMasterDocumentAction.class.getName());
	private final JFrame mFrame;
	private final IApplication mApp;
	private TIFileChooser mChooser;
	
	
	public AddMasterDocumentAction(IApplication pApp, String pName) {
		super(pApp, pName);
		mApp = pApp;
		mFrame = mApp.getMainFrame();
		// Sets the initial enabled state as soon as the action exists, using whatever selection
		// event the base class holds at that point.
		updateEnableState();
	}

	
	@Override
	public void actionPerformed(ActionEvent pActionEvent) {
		
		ClassRecordEvent lCurrRecEvent = getCurrentClassRecordEvent();
		PortfolioSelectionEvent lPortfolioEvent =  getPortfolioSelectionEvent();		

		if (lCurrRecEvent != null) {
            // While the record is open for review, the only result is a warning naming the
            // portfolio; the chooser never opens.
            if (AssessmentAnalysisTool.isCREOpenForReview(lCurrRecEvent))
            {
            	showWarningOpenedReview(lCurrRecEvent.getPortfolioName());
            }
            else
            {
            	boolean lAddedMasterDocument = showFileChooser(lCurrRecEvent);

            	if (lAddedMasterDocument)
            	{
					// In the assignment summary view the working column is reselected and both
					// undo and redo stacks are cleared, so cell edits made before the document
					// change cannot be undone or redone afterwards.
					if (isAssignmentSummaryNode()) {
						int lSelectedColumn = lPortfolioEvent.getSelection().getWorkingColumn();
						StudentPortfolioTable lPortfolioTable = (StudentPortfolioTable) lPortfolioEvent.getSource();

						lPortfolioTable.selectColumn(lSelectedColumn);

						lPortfolioTable.getUndoableModel().getUndoStack().clear();
						lPortfolioTable.getUndoableModel().getRedoStack().clear();

					} else {
                        
                        // Outside the summary view the left assignments panel refires its
                        // assignment event; the cast requires the current perspective to be a
                        // PortfolioPerspective.
                        PortfolioAssignmentsPanel lPanel = (PortfolioAssignmentsPanel) ((PortfolioPerspective) mApp.getPerspective()).getLeftPanel();
                		if (lPanel != null)
                		{
                			lPanel.fireAssignmentEvent(true);
                		}
                	}
                	
                    ((PortfolioBaseAbstractAction) mApp.getActionManager().getAction("action.portfolio.undo")).updateEnableState();
                    ((PortfolioBaseAbstractAction) mApp.getActionManager().getAction("action.portfolio.redo")).updateEnableState();
                    
            	}
            }
        }
		
		
	}
	
	
   private boolean showMessageWarningDialog()
   {
	   boolean showDialog = false;
	   var rman = mApp.getResourceManager();
	   
       Object[] options = 
       { 
    		   rman.lookupMessage("action.portfolio.addMaster.option.addreplace"),
    		   rman.lookupMessage("action.portfolio.addMaster.option.cancel")
       };
       
       int msg = 
    	   JOptionPane.showOptionDialog(
    			   mFrame, 
    			   rman.lookupMessage("action.portfolio.addMaster.addorreplace.text"), 
    			   rman.lookupMessage("action.portfolio.addMaster.addorreplace.title"),
    			   JOptionPane.YES_NO_OPTION,
    			   JOptionPane.WARNING_MESSAGE, 
    			   null,
    			   options,
    			   options[0]);
       
       // Only the first option (add or replace) returns true; cancelling or closing the dialog,
       // which gives -1, counts as a refusal.
       if (msg == 0)
       {
    	   	showDialog = true;
       }

       return showDialog;

   }
   
    private void addMasterDocument(ClassRecordEvent pClassRecordEvent) {

        // Relies on showFileChooser having just built mChooser with a non-null, approved
        // selection.
        String lPath = mChooser.getSelectedFile().getAbsolutePath();
        // Without a selection event the table stays null and the cached-results step at the end is
        // skipped.
        PortfolioSummarySelectionEvent lPSSE = (PortfolioSummarySelectionEvent) getPortfolioSelectionEvent();
        StudentPortfolioTable lTable = null;

        if (lPSSE != null) {
            lTable = lPSSE.getSource();
        }

        
        // The record is unbound before its files change and rebound afterwards; an IOException
        // from this block is only logged, so rebinding still runs even if the swap failed.
        AssessmentAnalysisTool.unBindClassRecordEvent(pClassRecordEvent);
        
        try {
            pClassRecordEvent.setPrimaryFile(lPath);
            pClassRecordEvent.setAnalysisFile(null);
            AssessmentAnalysisTool.closeAAMForPortfolioWS(pClassRecordEvent);
        } catch (IOException ex) {
            LOG.log(Level.SEVERE, ex.getMessage());
        }
        
        Object lUnprompted = AssessmentAnalysisTool.bindClassRecordEvent(pClassRecordEvent, true);

        // Only when rebinding returns null are the participants' stored points reset, so scores
        // tied to the old document are dropped.
        if (lUnprompted == null && pClassRecordEvent.getParticipants() != null) {

            // The raw double cast treats the participants as a List<Person> without any element
            // check.
            for (Person person : (List<Person>) (List) pClassRecordEvent.getParticipants()) {
                if (pClassRecordEvent.getParticipantPoints(person) != null) {

                    pClassRecordEvent.setParticipantPoints(person, null);
                }
            }
        }

        if (lTable != null && lTable.getMainPortfolioModel() != null) {
            lTable.getMainPortfolioModel().clearStudentResultsModels(pClassRecordEvent);
        }


    }

	public boolean showFileChooser(ClassRecordEvent pClassRecordEvent)
	{
		
		boolean fAdded = false;
		
		// A fresh chooser is built on every call, opened on the application documents folder and
		// limited to single files matching the resource-defined extension filter.
		mChooser = new TIFileChooser(PlatformManagement.getApplicationDocumentsFolder(), 0, PlatformManagement.isMac(), mFrame);

		mChooser.setMultiSelectionEnabled(false);
		mChooser.setDialogTitle(mApp.getResourceManager().lookupMessage("action.portfolio.addMaster.addMasterDialog.title"));
		mChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

		String lFileFilterDescription = mApp.getResourceManager().lookupMessage("action.portfolio.addMaster.addMasterDialog.fileFilter.desc");
		String lExtension = mApp.getResourceManager().lookupMessage("action.portfolio.addMaster.addMasterDialog.fileFilter.ext");
		mChooser.addFilter(lFileFilterDescription, new String[] { lExtension });

		int lErrorValue = mChooser.showDialog(mFrame);
		
		// Cancelling the chooser returns false silently; an approved but missing or unsupported
		// file shows the format error; declining the confirmation also returns false.
		if (lErrorValue == JFileChooser.APPROVE_OPTION)
		{	
			if ((mChooser.getSelectedFile() != null) && SupportedFileTypes.isDocumentFileTypeSupported(mChooser.getSelectedFile().getName()))
			{
				LOG.finer("Aprove to add Master Document");
                if (showMessageWarningDialog())
                {
    				addMasterDocument(pClassRecordEvent);
    				fAdded = true;
                }
			}
			else
			{
				showError();
				fAdded = false;
			}
		}

		return fAdded;
	}
	
	
	@Override
	public void updateEnableState()
	{

		boolean lIsClassRecordLoaded = false;
		PortfolioSelectionEvent lSelEvent = getPortfolioSelectionEvent();
		// Enabled only when a selection event exists, its portfolio panel is shown, and the
		// current record passes shouldEnableAction.
		if (null != lSelEvent && lSelEvent.isPortfolioPanelShown())
		{
			ClassRecordEvent lClassRecordEvent = getCurrentClassRecordEvent();
			lIsClassRecordLoaded = shouldEnableAction(lClassRecordEvent);
		}
		setEnabled(lIsClassRecordLoaded);
	}

	public boolean shouldEnableAction(ClassRecordEvent pClassRecordEvent) {
		// Only collected-file class records whose primary file is a valid TNS file
        boolean lIsClassRecordLoaded = false;
        // A null record returns false before its type is read, and the TNS check runs only for
        // COLLECT_FILE records.
        if (null != pClassRecordEvent && pClassRecordEvent.getClassRecordEventType() == ClassRecordEventType.COLLECT_FILE &&
            PortfolioGuiUtils.isValidTNSFile(pClassRecordEvent.getPrimaryFileName()))
        {
        	lIsClassRecordLoaded = true;
        }
        return lIsClassRecordLoaded;
    }
			
	/**
	 * Unlike updateEnableState, node and single selection updates skip the panel-shown check and
	 * depend only on the current record.
	 */
	@Override
	public void updateStateNodeSelection()
	{
		boolean lIsClassRecordLoaded = false;
		ClassRecordEvent lClassRecordEvent = getCurrentClassRecordEvent();
		if (lClassRecordEvent != null)
		{
			lIsClassRecordLoaded = shouldEnableAction(lClassRecordEvent);
		}
		setEnabled(lIsClassRecordLoaded);
	}



	@Override
	public void updateStateSingleSelection()
	{
		boolean lIsClassRecordLoaded = false;
		ClassRecordEvent lClassRecordEvent = getCurrentClassRecordEvent();
        if (lClassRecordEvent != null)
		{
            lIsClassRecordLoaded = shouldEnableAction(lClassRecordEvent);
		}
        setEnabled(lIsClassRecordLoaded);
	}
	
	protected void showError() {
		 var rman = mApp.getResourceManager();
		 JOptionPane.showMessageDialog(
				 mFrame,
				 rman.lookupMessage("action.portfolio.addMaster.fileFormatError.body"),
				 rman.lookupMessage("action.portfolio.addMaster.fileFormatError.title"),
				 JOptionPane.ERROR_MESSAGE);
		 // Logs whatever the chooser holds as its selection, which can be null when the dialog was
		 // approved without a file.
		 LOG.severe("Error: FileFormatError for Document: " + mChooser.getSelectedFile());

	}

	 protected void showWarningOpenedReview(Object classRecordName)
	 {
		 // The portfolio name is passed as the single format argument of the localized warning
		 // text.
		 Object[] formatArgs = {classRecordName};
    	 JOptionPane.showMessageDialog(
    			 mFrame,
    			 mApp.getResourceManager().getFormattedString(
    					 "action.portfolio.addMaster.addMasterDialog.errorReviewWS4opened.text", formatArgs),
    			 mApp.getResourceManager().lookupMessage("action.portfolio.addMaster.addMasterDialog.errorReviewWS4opened.title"), 
    			 JOptionPane.WARNING_MESSAGE);
	 }
}
