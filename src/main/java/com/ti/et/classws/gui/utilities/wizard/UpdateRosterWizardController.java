package com.ti.et.classws.gui.utilities.wizard;

import com.ti.et.classws.ClassApplication;
import com.ti.et.classws.actions.controller.classroom.ProfilesImporter;
import com.ti.et.classws.gui.dialogs.AddClassPeriodDialog;
import com.ti.et.classws.gui.dialogs.AddClassPeriodDialogDescriptor;
import com.ti.et.classws.gui.dialogs.AddStudentsWizardDialog;
import com.ti.et.classws.gui.dialogs.MapFieldsDialog;
import com.ti.et.classws.gui.dialogs.UpdateRosterDialog;
import com.ti.et.classws.gui.dialogs.ViewDetailsDialog;
import com.ti.et.phoenix.app.Application;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JOptionPane;

/**
 * Controls the update roster wizard. Controls the switching between
 * the different wizard stages and is responsible for updating the GUI
 * when necessary, depending on the current state (current panel, operation, etc).
 */

public class UpdateRosterWizardController extends AddClassesWizardController implements ActionListener{

	private AddClassesWizard wizard;
	private MapFieldsDialog importDialog;
	private ClassApplication classApp = (ClassApplication)Application.getINSTANCE().getAppDelegateManager().getDelegate("classroom");	
	private ProfilesImporter profilesImporter;
	private IResourceManagement mResourceManager = classApp.getResourceManager();
	
	/**
	 * Creates the controller for the given wizard.
	 */
	
	public UpdateRosterWizardController(AddClassesWizard wizard){
		super(wizard);
		this.wizard = wizard;
	}

	/**
	 * it takes the appropiate actions depending which button was pressed.
	 */
	
	@Override
	public void actionPerformed(ActionEvent event){
		/**chech if the cancellation button is pressed */ 
		if (event.getActionCommand().equals("CancelButtonActionCommand")){
			cancelButtonPressed();
		}
		/**check if the back button is pressed*/
		else if (event.getActionCommand().equals("BackButtonActionCommand")){
			backButtonPressed();
		}
		/**check if the next button is pressed*/
		else if (event.getActionCommand().equals("NextButtonActionCommand")){
			nextButtonPressed();
		}
		/**check if the add student button is pressed*/
		else if (event.getActionCommand().equals("AddStudentButtonActionCommand")){
			addStudentPressed();			
		}
		/**ok btton*/
		else if (event.getActionCommand().equals("OkButtonActionCommand")){
			okButtonPressed();
		}
		/**yes button*/
		else if (event.getActionCommand().equals("yesButtonActionCommand")){
			yesButtonPresed();
		}
		/** updte button*/
		else if (event.getActionCommand().equals("updateButtonActionCommand")){
			updateButtonPresed();
		}
		/**details button */
		else if (event.getActionCommand().equals("detailsButtonActionCommand")){
			detailsButtonPressed();
		}
	}
	
	/**
	 * Adds a new student to the currents students table.
	 */
	
	private void addStudentPressed(){
		((AddStudentsWizardDialog)wizard.getModel().getCurrentPanelDescriptor().getPanelComponent()).addNewStudent();
	}
	

	/**
	 * this closes the dialog
	 */
	
	private void updateButtonPresed(){
			wizard.close(1);
	}
	
	/**
	 * switches to the multiple classes panel
	 * and sets the appropiate default buttons */
	private void yesButtonPresed(){
		wizard.setCurrentPanel("ADD_MULTIPLE_CLASSES");
		wizard.setDefaultButtons();
	}
	
	/** 
	 * method called when cancel button is pressed, it drops the
	 * profiles importer and closes the dialog.
	 */
	private void cancelButtonPressed(){
		profilesImporter = null;
		wizard.close(1);
	}
	
	/**
	 * closes the dialog
	 */
	private void okButtonPressed(){
		wizard.close(1);
	}
	/**
	 * shows the log file describing what went right and what not */
	private void detailsButtonPressed(){
		((ViewDetailsDialog) wizard.getModel().getCurrentPanelDescriptor().getPanelComponent()).openFile();
	}
	
	/**
	 * checks which stage the dialog is and performs the approriate
	 * actions acordingly
	 */
	private void nextButtonPressed(){
		
		AddClassesWizardPanelDescriptor panel = wizard.getModel().getCurrentPanelDescriptor();		
		Object nextIdentifier = panel.getNextPanelDescriptor();
		
		/*if the next is the finish identifier check which screen are in to see what to do*/
		if(nextIdentifier instanceof AddClassesWizardPanelDescriptor.FinishIdentifier){
			if(wizard.getModel().getCurrentPanelDescriptor().getPanelDescriptorIdentifier()
					.equals("ADD_STUDENTS"))
				classApp.getActionManager().getAction("action.classws.classroom.addStudent").actionPerformed(null);
			wizard.close(JOptionPane.OK_OPTION);
		}
		
		/* if the NextPanelDescriptor is the add-students, switch to this panel.*/
		else if(nextIdentifier.equals("ADD_STUDENTS")){
			((AddClassPeriodDialog)panel.getPanelComponent()).addClassesManually();
			wizard.setCurrentPanel(nextIdentifier);
			setAddStudentButtons();
		}
		/* if the NextPanelDescriptor is the map headers panel ... */
		else if(nextIdentifier.equals("MAP_HEADERS")){
			File updateFile = ((UpdateRosterDialog) wizard.getModel().getCurrentPanelDescriptor().getPanelComponent()).getCSVFile();
			if(updateFile != null){
				profilesImporter = new ProfilesImporter(updateFile); /*create the importer with the import csv file*/
				
				if(profilesImporter.isvalidRecordList()){
					wizard.setCurrentPanel(nextIdentifier);
					importDialog = (MapFieldsDialog)(wizard.getModel().getCurrentPanelDescriptor().getPanelComponent());
					importDialog.getImportPanel().setHeaders(profilesImporter.getHeaders());
				}
				else{
					profilesImporter = null;
					JOptionPane.showMessageDialog(wizard.getDialog(), 
							mResourceManager.lookupMessage("multipleClassesDialog.import.invalid.text"),
							mResourceManager.lookupMessage("multipleClassesDialog.import.error.title"), 
							JOptionPane.ERROR_MESSAGE); 
				}
			}
			else{
				JOptionPane.showMessageDialog(wizard.getDialog(), 
						mResourceManager.lookupMessage("multipleClassesDialog.import.error.text"),
						mResourceManager.lookupMessage("multipleClassesDialog.import.error.title"), 
						JOptionPane.ERROR_MESSAGE);  
			}
		}
		/* if the current is the map header panel ...*/
		else if(panel.getPanelDescriptorIdentifier().equals("MAP_HEADERS")){
			if(importDialog.getImportPanel().isMappingValid()){
				
				profilesImporter.importProfiles(importDialog.getImportPanel().getIndexSelection());
				if(importDialog != null){
					importDialog.getImportPanel().saveHeaders();
				}
				/** validate that the file had no invalid records */
				if(profilesImporter.getClassErrorLog().length()>0 || profilesImporter.getStudentErrorLog().length()>0){
					importDialog.setIsUpdateComplete(false);
				}
				else
					importDialog.setIsUpdateComplete(true);
				nextIdentifier = panel.getNextPanelDescriptor();
				wizard.setCurrentPanel(nextIdentifier);
				if(wizard.getModel().getCurrentPanelDescriptor().getPanelDescriptorIdentifier()
						.equals("VIEW_DETAILS")){
					if(importDialog != null){
						importDialog.getImportPanel().saveHeaders();
					}
					((ViewDetailsDialog) wizard.getModel().getCurrentPanelDescriptor().getPanelComponent()).
						setImportLog(profilesImporter.getCompleteErrorLog());
					setDetailsButtons();
					wizard.getBackButton().setVisible(false);
				}
				else
					wizard.setOkButton();
				profilesImporter = null;
			}
			else{
				importDialog.getImportPanel().showErrorMessage();
			}
		}
		/*if the next is the FINISH_DIALOG*/
		else if(nextIdentifier.equals("FINISH_DIALOG")){
			wizard.setCurrentPanel(nextIdentifier);
		}
		/*if the next is the classes created panel*/
		else if(nextIdentifier.equals("CLASSES_CREATED")){
			wizard.setCurrentPanel(nextIdentifier);
			((AddStudentsWizardDialog)wizard.getModel().getCurrentPanelDescriptor().getPanelComponent()).initPanel();
			setNewStudentButtons();
			wizard.addStudentButton();
			
		}
		/*if the next is the profiles created panel*/
		else if(nextIdentifier.equals("PROFILES_CREATED")){
			wizard.setCurrentPanel(nextIdentifier);
			wizard.setOkButton();
		}
		/* if the next is add-single-class, add-students, add-multiple-classes or map-headers,
		 * make sure the back button is turned on for all of these panels*/
		if(nextIdentifier.equals("ADD_SINGLE_CLASS") || 
				nextIdentifier.equals("ADD_STUDENTS") ||
				nextIdentifier.equals("ADD_MULTIPLE_CLASSES") ||
				nextIdentifier.equals("MAP_HEADERS") )
			wizard.getBackButton().setVisible(true);
	}
	
	/* method to handle what happens if the back button is pressed
	 */ 
	private void backButtonPressed(){
		profilesImporter = null;
		AddClassesWizardModel model = wizard.getModel();
		AddClassesWizardPanelDescriptor panel = model.getCurrentPanelDescriptor();
		Object nextIdentifier = panel.getBackPanelDescriptor();
		
		if(panel.getPanelDescriptorIdentifier().equals("VIEW_DETAILS")){
			detailsButtonPressed();
		}
		else{
			/*if the back panel is add-classes, hide the back button*/
			if(nextIdentifier.equals("ADD_CLASSES"))
				wizard.getBackButton().setVisible(false);
			/* if the back panel is the single class panel, show it and enable its update*/
			if(nextIdentifier.equals("ADD_SINGLE_CLASS")){
				wizard.setCurrentPanel(nextIdentifier);
				((AddClassPeriodDialogDescriptor)wizard.getModel().getCurrentPanelDescriptor()).enableUpdate();
			}
			else{
				wizard.setCurrentPanel(nextIdentifier);
				resetButtonsToPanelRules();
			}
		}
	}
	/**
	 * mehtod called to hide the back button */
	private void hideBackButton(){
		wizard.getBackButton().setVisible(false);
	}
	
	/**
	 * sets the nesasary buttons for the add students panel*/
	private void setAddStudentButtons(){
		wizard.getModel().setNextFinishButtonText(AddClassesWizard.ADDSTUDENT_TEXT);
		wizard.getModel().setCancelButtonText(AddClassesWizard.FINISH_TEXT);
	}
	/**
	 *sets the neceesary buttons for the view details dialog*/
	private void setDetailsButtons(){
		wizard.setUpdateButtons();
		wizard.getBackButton().setVisible(false);
	}
	
	/**
	 * sets the nacessary buttons for the add student panel when adding student*/
	private void setNewStudentButtons(){
		hideBackButton();
		wizard.getModel().setAddStudentButtonText(AddClassesWizard.ADDNEXTSTUDENT_TEXT);
		wizard.getModel().setNextFinishButtonText(AddClassesWizard.FINISH_TEXT);
	}
	
	/**
	 * the method resets the buttons to the default values according to the rules of this panel and 
	 * based on the panel model inspection
	 */
	@Override
	void resetButtonsToPanelRules() {
		AddClassesWizardModel model = wizard.getModel();
		AddClassesWizardPanelDescriptor panel = model.getCurrentPanelDescriptor();
		
		/* set the default state of the buttons */
		model.setCancelButtonText(AddClassesWizard.CANCEL_TEXT);
		model.setBackButtonText(AddClassesWizard.BACK_TEXT);
		model.setOkButtonText(AddClassesWizard.OK_TEXT);
		model.setDetailsButtonText(AddClassesWizard.DETAILS_TEXT);
		model.setAddStudentButtonText(AddClassesWizard.ADDSTUDENT_TEXT);
		model.setYesButtonText(AddClassesWizard.YES_TEXT);
		model.setUpdateButtonText(AddClassesWizard.UPDATE_TEXT);
		
		
		/* according to if this panel has a 'back' panel set the model to back enabled, or back disabled */
		if (panel.getBackPanelDescriptor() != null) {
			model.setBackButtonEnabled(Boolean.TRUE);
		} else {
			model.setBackButtonEnabled(Boolean.FALSE);
		}

		/* if this panel has a 'next' panel handle it appropiately */
		if (panel.getNextPanelDescriptor() != null) {

			model.setNextFinishButtonEnabled(Boolean.TRUE);

			Object nextPanelDescriptor = panel.getNextPanelDescriptor();

			/* in the case it is the 'finish' descriptor, set the next button to have the text finish */
			if (nextPanelDescriptor instanceof AddClassesWizardPanelDescriptor.FinishIdentifier) {
				model.setNextFinishButtonText(AddClassesWizard.FINISH_TEXT);
			} 
			/* otherwise this panel has a next so set it to next by default */
			else {
				model.setNextFinishButtonText(AddClassesWizard.NEXT_TEXT);
			}

		} else { /* this panel has no next so disable the next button */
			model.setNextFinishButtonEnabled(Boolean.FALSE);
			model.setNextFinishButtonText(AddClassesWizard.NEXT_TEXT);
		}
	}
	/** method which is called when the wizard is terminating to deallocate objects
	 * such as the profiles importer  */
	@Override
	void clear(){
		profilesImporter = null;
	} 
	
	
}
