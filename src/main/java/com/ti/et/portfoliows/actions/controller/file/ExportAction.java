/*
 * Provides shared plumbing for portfolio export actions: it sets the action's enabled state from
 * the current portfolio selection or assessment data, builds a save dialog that opens in the last
 * export folder, and checks the chosen file before a subclass writes it. A subclass calls
 * createExportFileChooserDialog first, because that method assigns mChooser. It then shows the
 * chooser, passes getSelectedExportFile to shouldCreateFile, and writes only when that returns
 * true. Text fields are quoted for CSV by getTextIntoEscapeChars, and the separator and
 * line-ending constants are public so the writers can use them.
 */
package com.ti.et.portfoliows.actions.controller.file;

import com.ti.eps.nav.host.model.queue.ClassRecordEvent;
import com.ti.et.assessment.AssessmentAnalysisModel;
import com.ti.et.assessment.AssessmentAnalysisTool;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.utils.FilePathValidator;
import com.ti.et.phoenix.utils.Filename;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.phoenix.utils.TIFileChooser;
import com.ti.et.portfoliows.controller.PortfolioBaseAbstractAction;
import com.ti.et.portfoliows.gui.PortfolioSummarySelectionEvent;
import com.ti.et.userPropertyManagement.implementation.IUserPropertyManagement;

import java.io.File;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class ExportAction extends PortfolioBaseAbstractAction {

    private static final long serialVersionUID = 4284127618252026606L;
    private static final Logger LOG = Logger.getLogger(ExportAction.class.getName());
    /**
     * The exporter writes a cell whose text equals this marker as an empty field instead of
     * copying the marker.
     */
    public static final String NO_SCORE_INDICATOR = "---";
    public static final String NO_SCORE_TO_SHOW = "";
    public static final char COMMA_SEPARATOR = ',';
    public static final String NEW_LINE = "\n";
    
    /**
     * Only createExportFileChooserDialog assigns this, and getSelectedExportFile reads it, so that
     * method must run first.
     */
    protected TIFileChooser mChooser;
    protected IApplication mApp;
    protected IUserPropertyManagement mUserProperty;
 
   
    
    public ExportAction(final IApplication pApp,
             final String pName) {
        super(pApp, pName);
        mApp = pApp;
        mUserProperty = mApp.getUserPropertyManager();
        // The enabled state is computed last, after the fields are set, so the action starts out
        // matching the current selection.
        updateEnableState();
    }
    
    
    @Override
    public void updateEnableState()
    {
    	// The action is enabled only when a selection event exists and its source reports a
    	// non-null group list; an empty list still enables it.
    	PortfolioSummarySelectionEvent labPanel = (PortfolioSummarySelectionEvent)getPortfolioSelectionEvent();
		boolean enable = false;
		if(labPanel != null)
		{
			if(labPanel.getSource() != null &&
			   labPanel.getSource().getPortfolioItemGroups() != null)
			{
				enable = true;
			}
		}
    	setEnabled(enable);
    }
    
    @Override
    public void updateStateSingleSelection()
    {
    	// A single selection always enables the action, with no check of its data.
    	setEnabled(true);
    }
    
    @Override
    public void updateStateNodeSelection()
    {
		boolean isEnabled = false;
		
		ClassRecordEvent classRecordEvent = getCurrentClassRecordEvent();
		if(classRecordEvent != null)
		{
    		// Loads the analysis model for the current class record; the action turns on only when
    		// a model is returned and isEmptyUnprompted is false, and stays disabled otherwise.
    		AssessmentAnalysisModel rao = AssessmentAnalysisTool.loadAAMForPortfolioWS(classRecordEvent);
    		if(rao != null && !rao.isEmptyUnprompted())
    		{
    			isEnabled = true;
    		}
		}
		setEnabled(isEnabled);
    }
    
     
    protected void createExportFileChooserDialog(String defaultName){
        LOG.finer("Show save file chooser");
        // The chooser starts in the folder from getLastSelectedLocation, which falls back to the
        // desktop.
        mChooser = new TIFileChooser(getLastSelectedLocation(), 1, PlatformManagement.isMac(), mApp.getMainFrame());
        mChooser.setMultiSelectionEnabled(false);
        mChooser.setDialogTitle(mApp.getResourceManager().lookupMessage("action.portfolio.exportData.text"));
        mChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        // With the accept-all filter off, the single filter added below, for the configured export
        // extension, is the only one offered.
        mChooser.setAcceptAllFileFilterUsed(false);
        String description = mApp.getResourceManager().lookupMessage("action.portfolio.exportData.dialog.description");
        String extension = mApp.getResourceManager().lookupMessage("action.portfolio.exportData.dialog.extensions");
        // The default name joins the given base, a dot and the configured extension, e.g. base
        // Period1 with extension csv gives Period1.csv.
        File defaultFile = new File(defaultName + "." + extension);
       
        mChooser.setSelectedFile(defaultFile);
        mChooser.addFilter(description, new String[]{extension});
    }
    
    protected File getSelectedExportFile()
    {
        File selectedFile = mChooser.getSelectedFile();
        String selectedFileName = mChooser.getSelectedFile().getName();
      
        if (selectedFileName != null)
        {
        	// On macOS, a colon in the typed name is turned into a slash and the file is rebuilt
        	// under the same parent.
        	if (PlatformManagement.isMac() && selectedFileName.contains(":") ){
            	selectedFileName = selectedFileName.replace(":", "/");
            	selectedFile = new File(selectedFile.getParent()+ File.separatorChar +selectedFileName);
            }
        	
        	
        	// The text after the last dot is taken as the extension; with no dot, lastIndexOf
        	// gives -1, so the whole name is compared, e.g. a name of report is treated as
        	// extension report and gets renamed.
        	String fileExt = selectedFileName.substring(selectedFileName.lastIndexOf('.') + 1, selectedFileName.length());
 
        	if (!fileExt.equals(mApp.getResourceManager().lookupMessage("action.portfolio.exportData.dialog.extensions")) && (selectedFile != null))
            {
                String fileName;
                fileName = selectedFile.getName();
                int index = selectedFileName.lastIndexOf('.');
                
            	// The old extension is cut only when a dot exists and is not the final character,
            	// so grades.txt becomes grades, while report. keeps its whole name before the
            	// rename extension is appended.
            	if((index >= 0)&&(index <= selectedFileName.length() - 2))
            	{
            		fileName = selectedFile.getName().substring(0, index);
            	}
                // This suffix comes from a different message key than the one compared above, and
                // it is appended as is, with no dot added here.
                String extension = mApp.getResourceManager().lookupMessage("action.portfolio.exportData.rename.extension");
                String newPath = selectedFile.getParent() + File.separatorChar + fileName + extension;
                selectedFile = new File(newPath);
             }
         }
         return selectedFile;
    }
    
    
    private String getLastSelectedLocation() {
        boolean validFolder = true;

        // Reads the last export folder, defaulting to the desktop; an empty value, or a folder
        // that no longer exists, also falls back to the desktop.
        String dirLocation = mApp.getUserPropertyManager().getString("export.lastDir", PlatformManagement.getDesktopFolder());
        if (dirLocation == null || dirLocation.equalsIgnoreCase(""))
        {
        	validFolder = false;
        }
        else if (!(new File(dirLocation).exists()))
        {
            validFolder = false;
        }

        if(validFolder == false) 
        {
            dirLocation = PlatformManagement.getDesktopFolder();
        }

        return dirLocation;
    }
     
     protected String  getTextIntoEscapeChars(String pTxtmodel)
     {
    	 StringBuilder msgBuilder = new StringBuilder();
    	 // The quotes around the value keep commas and line breaks inside one CSV field; a null
    	 // argument becomes the text null through String.valueOf, e.g. Bob "B" is written as "Bob
    	 // ""B""".
    	 msgBuilder.append("\"");
    	 // Embedded quotes are doubled so the CSV field stays intact
    	 msgBuilder.append(String.valueOf(pTxtmodel).replace("\"", "\"\""));
    	 msgBuilder.append("\"");
         String txtmsg = msgBuilder.toString();
    	 return txtmsg;
     }
     
     protected boolean shouldCreateFile(File exportFile)
     {
    	 boolean shouldCreate = true;
    	 // Overwriting needs an explicit Yes; No, or closing the dialog, cancels the export, and
    	 // no folder checks run.
    	 if (exportFile.exists() && showReplaceComfirmDialog() != JOptionPane.YES_OPTION)
    	 {
    		 shouldCreate = false;
    	 }
    	 
    	 if (shouldCreate)
    	 {
    		 // Missing parent folders are created before the check so that a newly typed folder
    		 // path can pass; if the folder still fails, the user sees the error dialog and false
    		 // is returned.
    		 verifyParentFolder(exportFile);
    		 if (!isParentValid(exportFile))
    		 {
    			 shouldCreate = false;
        		 showInnaccesibleError();
    		 }
    	 }

    	 return shouldCreate;
     }
     
     
     private boolean isParentValid(File saveFile)
     {
     	boolean isValid = false;
     	if(saveFile != null)
     	{
     		File saveFileParent = saveFile.getParentFile();
     		// The parent must pass FilePathValidator, be writable according to
     		// Filename.isFolderWritable, and be readable; a null file gives false.
     		if (new FilePathValidator(saveFileParent).isValid() && 
     				Filename.isFolderWritable(saveFileParent) && saveFileParent.canRead())
     		{
     			isValid = true;
     		}
     	}
     	
     	return isValid;
     }
     
     private void verifyParentFolder(File selectedExportFile)
     {
         if (selectedExportFile != null)
         {
        	 File parent = selectedExportFile.getParentFile();
        	 if (!parent.exists())
        	 {
        		 // mkdirs also creates any missing ancestors; its result is not checked here, so a
        		 // failure surfaces later in isParentValid.
        		 parent.mkdirs();
        		 LOG.finer("Created new directory: "+parent.getAbsolutePath());
        	 }
         }
     }
     
    
     protected int showReplaceComfirmDialog()
     {
         // Returns the JOptionPane result, which shouldCreateFile compares with YES_OPTION.
         int returnValue = JOptionPane.showConfirmDialog(
        		 mApp.getMainFrame(), 
        		 mApp.getResourceManager().lookupMessage("action.portfolio.exportData.overwrite.text"),
				 mApp.getResourceManager().lookupMessage("action.portfolio.exportData.overwrite.title"),
				 JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
         return returnValue;
     }
     
     protected void showInnaccesibleError()
     {
    	 // With a null parent, Swing places the dialog on a default frame instead of over the main
    	 // window.
    	 JOptionPane.showMessageDialog( 
    			 null, 
    			 mApp.getResourceManager().lookupMessage("action.portfolio.exportData.dialog.error.body"), 
    			 mApp.getResourceManager().lookupMessage("action.portfolio.exportData.dialog.error.title"), 
    			 JOptionPane.ERROR_MESSAGE);
     }
     
}
