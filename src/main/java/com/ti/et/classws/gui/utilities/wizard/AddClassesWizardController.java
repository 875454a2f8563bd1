/*
 * Drives an add-classes wizard dialog by turning its button action commands into moves between
 * panels keyed by string ids, then setting button text, visibility and the dialog title for the
 * new panel. The Next handler works as a state machine with three paths: manual class entry, CSV
 * import (file check, parse, header mapping, import, error details) and adding students. A
 * ProfilesImporter is built when leaving the file-choice panel and kept in a field across the
 * header-mapping panel until the import runs. The mapping dialog is stored on entering MAP_HEADERS
 * and read again on leaving it, so that panel must be entered through Next.
 */
package com.ti.et.classws.gui.utilities.wizard;

import com.ti.et.classws.ClassApplication;
import com.ti.et.classws.actions.controller.classroom.ProfilesImporter;
import com.ti.et.classws.gui.dialogs.AddClassPeriodDialog;
import com.ti.et.classws.gui.dialogs.AddClassPeriodDialogDescriptor;
import com.ti.et.classws.gui.dialogs.AddStudentsWizardDialog;
import com.ti.et.classws.gui.dialogs.ImportToMultipleClassesDialog;
import com.ti.et.classws.gui.dialogs.MapFieldsDialog;
import com.ti.et.classws.gui.dialogs.ViewDetailsDialog;
import com.ti.et.phoenix.app.Application;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Listens for the wizard's buttons; any action command not matched in actionPerformed is ignored.
 */
public class AddClassesWizardController implements ActionListener {

	private AddClassesWizard wizard;
	private MapFieldsDialog importDialog;
	/**
	 * Field initializers run in textual order, so this lookup of the "classroom" delegate must
	 * stay above mResourceManager, which reads from it.
	 */
	private ClassApplication classApp = (ClassApplication)Application.
        getINSTANCE().getAppDelegateManager().getDelegate("classroom");
	/**
	 * Set only by a successful parse on the way into MAP_HEADERS; set back to null after import,
	 * on Back, on Cancel and by clear().
	 */
	private ProfilesImporter profilesImporter;
	private IResourceManagement mResourceManager = classApp.getResourceManager();


	public AddClassesWizardController(AddClassesWizard wizard) {
		this.wizard = wizard;
	}


	/**
	 * Each command string maps to exactly one handler, compared by exact, case-sensitive equality.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals("CancelButtonActionCommand")) {
			cancelButtonPressed();
        } else if (e.getActionCommand().equals("BackButtonActionCommand")) {
        	backButtonPressed();
        } else if (e.getActionCommand().equals("NextButtonActionCommand")) {
            nextButtonPressed();
        } else if (e.getActionCommand().equals("AddStudentButtonActionCommand")) {
            addStudentPressed();
        } else if (e.getActionCommand().equals("OkButtonActionCommand")) {
            okButtonPressed();
        } else if (e.getActionCommand().equals("yesButtonActionCommand")) {
        	yesButtonPresed();        	
        } else if (e.getActionCommand().equals("updateButtonActionCommand")) {
        	updateButtonPresed();
        } else if (e.getActionCommand().equals("detailsButtonActionCommand")) {
            detailsButtonPressed();
        }
    }


	/**
	 * Assumes the current panel's component is an AddStudentsWizardDialog; any other panel gives a
	 * ClassCastException.
	 */
	private void addStudentPressed() {
		AddStudentsWizardDialog dlg = (AddStudentsWizardDialog) wizard.
			getModel().getCurrentPanelDescriptor().getPanelComponent();
		dlg.addNewStudent();
	}


	/**
	 * Closes with the same code as Cancel and OK; only the Finish path in nextButtonPressed closes
	 * with 0.
	 */
	private void updateButtonPresed() {
		wizard.close(1);
	}


	/**
	 * Restores the default buttons, not the import buttons that Next sets for the same panel.
	 */
	private void yesButtonPresed() {
		wizard.setCurrentPanel("ADD_MULTIPLE_CLASSES");
		wizard.setDefaultButtons();
	}


	private void cancelButtonPressed() {
		profilesImporter = null;
		wizard.close(1);
	}


	private void okButtonPressed() {
		wizard.close(1);
	}


	/**
	 * Also called by Back while VIEW_DETAILS is showing, so both buttons open the file there.
	 */
	private void detailsButtonPressed() {
		ViewDetailsDialog dlg = (ViewDetailsDialog) wizard.getModel()
			.getCurrentPanelDescriptor().getPanelComponent();
		dlg.openFile();
	}


   /**
    * Branches on the next descriptor; the FinishIdentifier marker is tested first because it is an
    * object, not a string id.
    */
   private void nextButtonPressed() {
   	AddClassesWizardPanelDescriptor descriptor = wizard.getModel().getCurrentPanelDescriptor();
      Object nextPanelDescriptor = descriptor.getNextPanelDescriptor();

      // When finishing from ADD_STUDENTS, the registered addStudent action runs with a null event
      // before the wizard closes with 0.
      if (nextPanelDescriptor instanceof AddClassesWizardPanelDescriptor.FinishIdentifier) {
      	String id = wizard.getModel().getCurrentPanelDescriptor().getPanelDescriptorIdentifier();
			if (id.equals("ADD_STUDENTS")) {
				classApp.getActionManager().getAction("action.classws.classroom.addStudent")
		            .actionPerformed(null);
			}
			wizard.close(0);
      } else if (nextPanelDescriptor.equals("ADD_SINGLE_CLASS")) {
      	this.wizard.setCurrentPanel(nextPanelDescriptor);
      	AddClassPeriodDialogDescriptor dialog =
   			(AddClassPeriodDialogDescriptor) wizard.getModel().getCurrentPanelDescriptor();
      	dialog.enableUpdate();
      } else if (nextPanelDescriptor.equals("ADD_MULTIPLE_CLASSES")) {
      	this.wizard.setCurrentPanel(nextPanelDescriptor);
      	wizard.setImportButtons();
      	resetButtonsToPanelRules();      	
      } else if (nextPanelDescriptor.equals("ADD_STUDENTS")) {
      	// The class-period dialog is read before setCurrentPanel, because the current descriptor
      	// changes after the switch.
      	AddClassesWizardPanelDescriptor panel =
   			wizard.getModel().getCurrentPanelDescriptor();
      	AddClassPeriodDialog dialog =
   			(AddClassPeriodDialog) panel.getPanelComponent();
         dialog.addClassesManually();
         this.wizard.setCurrentPanel(nextPanelDescriptor);
         setAddStudentButtons();
      } else if (nextPanelDescriptor.equals("MAP_HEADERS")) {
      	// Leaving the file-choice panel: the CSV file is checked and parsed before MAP_HEADERS is
      	// shown.
      	ImportToMultipleClassesDialog dialog =
   			(ImportToMultipleClassesDialog) wizard.getModel().getCurrentPanelDescriptor().getPanelComponent();
      	File inputFile = dialog.getCSVFile();
      	// The null test short-circuits, so fileExists never gets a null file; on failure the
      	// wizard stays on the current panel.
      	if (inputFile == null || !fileExists(inputFile)) {
      		JOptionPane.showMessageDialog(wizard.getDialog(),
   				mResourceManager.lookupMessage("saveDataWizard.noFileExists.text"),
   				mResourceManager.lookupMessage("saveDataWizard.noFileExists.title"), JOptionPane.ERROR_MESSAGE);
      	} else {
      		profilesImporter = new ProfilesImporter(inputFile);
	      	// An invalid record list drops the importer and stays on the file-choice panel.
	      	if (profilesImporter.isvalidRecordList()) {
	      		this.wizard.setCurrentPanel(nextPanelDescriptor);
	      		importDialog = (MapFieldsDialog) wizard.getModel().getCurrentPanelDescriptor().getPanelComponent();
	      		// The parsed CSV headers fill the mapping panel's choices.
	      		importDialog.getImportPanel().setHeaders(profilesImporter.getHeaders());
	      	} else {
	      		profilesImporter = null;
		      	JOptionPane.showMessageDialog(wizard.getDialog(),
					mResourceManager.lookupMessage("multipleClassesDialog.import.invalid.text"),
					mResourceManager.lookupMessage("multipleClassesDialog.import.error.title"), JOptionPane.ERROR_MESSAGE);
		   }
      	}
      } else if (descriptor.getPanelDescriptorIdentifier().equals("MAP_HEADERS")) {
      	// An invalid mapping leaves the panel in place and only shows the panel's own error.
      	if ( importDialog.getImportPanel().isMappingValid() ) {
      		profilesImporter.importProfiles(importDialog.getImportPanel().getIndexSelection());
      		if (importDialog != null) {
      			importDialog.getImportPanel().saveHeaders();
      		}
      		// Complete only when both logs are empty: for example an empty class log with a
      		// non-empty student log gives false.
      		if (profilesImporter.getClassErrorLog().length() <= 0 &&
      				profilesImporter.getStudentErrorLog().length() <= 0) {
      			importDialog.setIsUpdateComplete(true);
      		} else {
      			importDialog.setIsUpdateComplete(false);
      		}
      		// The next descriptor is read again after the completion flag is set, so it may differ
      		// from the value read at the top.
      		nextPanelDescriptor = descriptor.getNextPanelDescriptor();
      		this.wizard.setCurrentPanel(nextPanelDescriptor);
      		// On VIEW_DETAILS the full error log is shown and Back is hidden; any other result
      		// panel gets the OK button.
      		if (wizard.getModel().getCurrentPanelDescriptor()
      				.getPanelDescriptorIdentifier()
      				.equals("VIEW_DETAILS")) {
      			// save headers after error log completed
      			if (importDialog != null) {
      				importDialog.getImportPanel().saveHeaders();
      			}
      			((ViewDetailsDialog)wizard.getModel().getCurrentPanelDescriptor()
      					.getPanelComponent()).setImportLog(profilesImporter.getCompleteErrorLog());
      			setDetailsButtons();
      			wizard.getBackButton().setVisible(false);
         	} else {
      			wizard.setOkButton();
      		}
      		// Released after import so a later Next from the file panel builds a new importer.
      		profilesImporter = null;  // clear memory
      	} else {
      		importDialog.getImportPanel().showErrorMessage();
      	}
      } else if (nextPanelDescriptor.equals("FINISH_DIALOG"))     {
      	this.wizard.setCurrentPanel(nextPanelDescriptor);      	
      } else if (nextPanelDescriptor.equals("CLASSES_CREATED")) {
      	// The student panel is initialized after the switch, and its buttons become "add next
      	// student" and Finish with Back hidden.
      	this.wizard.setCurrentPanel(nextPanelDescriptor);
      	AddStudentsWizardDialog dlg = (AddStudentsWizardDialog)wizard
      		.getModel().getCurrentPanelDescriptor().getPanelComponent();
      	dlg.initPanel();
      	setNewStudentButtons();
      	wizard.addStudentButton();
      } else if (nextPanelDescriptor.equals("PROFILES_CREATED")) {
      	// Coming from CLASSES_CREATED, the wizard advances only if addNewStudent returns true;
      	// otherwise it stays so the entry can be corrected.
      	if (descriptor.getPanelDescriptorIdentifier()
      			.equals("CLASSES_CREATED")) {
      		AddStudentsWizardDialog dlg = (AddStudentsWizardDialog) wizard.
  				getModel().getCurrentPanelDescriptor().getPanelComponent();
		      if (dlg.addNewStudent()) {
		      	wizard.setCurrentPanel(nextPanelDescriptor);
		      	wizard.setOkButton();		      	
		      }
      	} else {
      		wizard.setCurrentPanel(nextPanelDescriptor);
      		wizard.setOkButton();
      	}
      }
      // Back is shown after any move toward these panels, including when a failed file check kept
      // the wizard in place.
      if (nextPanelDescriptor.equals("ADD_SINGLE_CLASS")
      		|| nextPanelDescriptor.equals("ADD_STUDENTS")
      		|| nextPanelDescriptor.equals("ADD_MULTIPLE_CLASSES")
      		|| nextPanelDescriptor.equals("MAP_HEADERS")) {
      	wizard.getBackButton().setVisible(true);
      }
      // The title follows whichever panel is now current, even when no move happened.
      updateDialogTitle();
	}


   /**
    * Returns true only if the file exists and a FileInputStream opens on it; a
    * FileNotFoundException, as for a directory, gives false.
    */
   private boolean fileExists(File inputFile) {
		boolean exists = false;
		if (inputFile.exists()) {
			exists = true;
			try {
				new FileInputStream(inputFile);
			} catch (FileNotFoundException e) {
				exists = false;
			}
		}
		return exists;
	}


	/**
	 * Drops any parsed importer first, so going forward again re-reads the CSV file.
	 */
	private void backButtonPressed() {
		profilesImporter = null;
		AddClassesWizardModel model = wizard.getModel();
		AddClassesWizardPanelDescriptor descriptor = model.getCurrentPanelDescriptor();
        Object backPanelDescriptor = descriptor.getBackPanelDescriptor();

        // On VIEW_DETAILS, Back opens the details file and returns without changing panels or
        // title.
        if (descriptor.getPanelDescriptorIdentifier().equals("VIEW_DETAILS")) {
        	detailsButtonPressed();
        	return;
        }
        // Back is hidden when returning to the first panel, ADD_CLASSES.
        if (backPanelDescriptor.equals("ADD_CLASSES")) {
      		//hide back button on first dialog
        	wizard.getBackButton().setVisible(false);
      	}
        // Returning to manual entry re-enables its update state and keeps the current button
        // texts.
        if (backPanelDescriptor.equals("ADD_SINGLE_CLASS")) {
        	this.wizard.setCurrentPanel(backPanelDescriptor);
        	AddClassPeriodDialogDescriptor dialog =
				(AddClassPeriodDialogDescriptor) wizard.getModel().getCurrentPanelDescriptor();
        	dialog.enableUpdate();
        } else {
	     	wizard.setCurrentPanel(backPanelDescriptor);	     	
	     	resetButtonsToPanelRules();
        }
        updateDialogTitle();
	}


	private void hideBackButton() {
		wizard.getBackButton().setVisible(false);
	}


	/**
	 * On ADD_STUDENTS, the Next button reads "add student" and Cancel reads Finish.
	 */
	private void setAddStudentButtons() {
		wizard.getModel().setNextFinishButtonText(AddClassesWizard.ADDSTUDENT_TEXT);
		wizard.getModel().setCancelButtonText(AddClassesWizard.FINISH_TEXT);
	}


	/**
	 * Shows the update buttons for the details panel; Back is hidden here as well as by the
	 * caller.
	 */
	private void setDetailsButtons() {
		wizard.setUpdateButtons();
		wizard.getBackButton().setVisible(false);
	}


	private void setNewStudentButtons() {
		hideBackButton();		
		wizard.getModel().setAddStudentButtonText(AddClassesWizard.ADDNEXTSTUDENT_TEXT);
		wizard.getModel().setNextFinishButtonText(AddClassesWizard.FINISH_TEXT);
	}


	/**
	 * Resets every button text to its default, then derives enabled states from the current panel:
	 * a null back descriptor disables Back, a null next disables Next, and a FinishIdentifier next
	 * labels it Finish instead of Next.
	 */
	void resetButtonsToPanelRules() {
		// Reset the button texts to their defaults.
        AddClassesWizardModel model = wizard.getModel();
        AddClassesWizardPanelDescriptor descriptor = model.getCurrentPanelDescriptor();

        model.setCancelButtonText(AddClassesWizard.CANCEL_TEXT);
        model.setBackButtonText(AddClassesWizard.BACK_TEXT);
        model.setOkButtonText(AddClassesWizard.OK_TEXT);
        model.setDetailsButtonText(AddClassesWizard.DETAILS_TEXT);
        model.setAddStudentButtonText(AddClassesWizard.ADDSTUDENT_TEXT);
        model.setYesButtonText(AddClassesWizard.YES_TEXT);
        model.setUpdateButtonText(AddClassesWizard.UPDATE_TEXT);

         // Make sure that the enabled states are correct
        if (descriptor.getBackPanelDescriptor() != null) {
        	model.setBackButtonEnabled(Boolean.TRUE);
        } else {
        	model.setBackButtonEnabled(Boolean.FALSE);
        }
        if (descriptor.getNextPanelDescriptor() != null) {
        	model.setNextFinishButtonEnabled(Boolean.TRUE);
        } else {
        	model.setNextFinishButtonEnabled(Boolean.FALSE);
        }
        if (descriptor.getNextPanelDescriptor() instanceof AddClassesWizardPanelDescriptor.FinishIdentifier) {
        	model.setNextFinishButtonText(AddClassesWizard.FINISH_TEXT);
        } else {
        	model.setNextFinishButtonText(AddClassesWizard.NEXT_TEXT);
        }
	}


	/**
	 * Maps each panel id to a title; an unknown id leaves the current title unchanged.
	 */
	private void updateDialogTitle() {
		JDialog dialog = wizard.getDialog();
		AddClassesWizardPanelDescriptor descriptor = wizard.getModel().getCurrentPanelDescriptor();
		if (descriptor.getPanelDescriptorIdentifier().equals( "ADD_CLASSES" )) {
			dialog.setTitle(AddClassesWizard.ADDCLASSES_TITLE);
		} else if (descriptor.getPanelDescriptorIdentifier().equals( "ADD_SINGLE_CLASS" )) {
			dialog.setTitle(AddClassesWizard.ADDCLASSES_MANUALLY_TITLE);
		} else if (descriptor.getPanelDescriptorIdentifier().equals( "ADD_MULTIPLE_CLASSES" )) {
			dialog.setTitle(AddClassesWizard.IMPORT_CLASSES_TITLE);
		} else if (descriptor.getPanelDescriptorIdentifier().equals( "ADD_STUDENTS" )) {
			dialog.setTitle(AddClassesWizard.ADDCLASSES_MANUALLY_TITLE);
		} else if (descriptor.getPanelDescriptorIdentifier().equals( "MAP_HEADERS" )) {
			dialog.setTitle(AddClassesWizard.IMPORT_CLASSES_TITLE);
		} else if (descriptor.getPanelDescriptorIdentifier().equals( "CLASSES_CREATED" )) {
			dialog.setTitle(AddClassesWizard.ADDSTUDENTS_TITLE);
		} else if (descriptor.getPanelDescriptorIdentifier().equals( "VIEW_DETAILS" )) {
			dialog.setTitle(AddClassesWizard.IMPORT_CLASSES_TITLE);
		} else if (descriptor.getPanelDescriptorIdentifier().equals( "FINISH_DIALOG" )) {
			dialog.setTitle(AddClassesWizard.ADDCLASSES_MANUALLY_TITLE);
		} else if (descriptor.getPanelDescriptorIdentifier().equals( "PROFILES_CREATED" )) {
			dialog.setTitle(AddClassesWizard.ADDCLASSES_MANUALLY_TITLE);
		}
	}


	/**
	 * Releases the importer without touching the panels or buttons.
	 */
	void clear() {
		profilesImporter = null;
	}


}
