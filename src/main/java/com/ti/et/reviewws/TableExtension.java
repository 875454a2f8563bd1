/*
 * Takes table data from a send-table event and writes it into an Nspire document, either the one
 * in focus or a newly opened blank one, then switches the main window to the nspire perspective
 * when the write succeeds. Each entry point first calls init, which stores the nspire application
 * delegate and, when it exists, the resource manager and focus manager in fields that the later
 * steps read. sendTable splits the event's source array into column entries and one
 * comma-separated extra entry, then hands both to ApplWrapper through one of two insert methods,
 * which show an error dialog on failure. isDocumentOpenedInWS3 reuses init to report whether any
 * document is open.
 */
package com.ti.et.reviewws;

import com.ti.education.nspirejdk.INspirePluginProxy;
import com.ti.education.nspirejdk.SendTableEvent;
import com.ti.education.nspirejdk.SendTableListener;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.DocProperty;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

class TableExtension implements SendTableListener, INspirePluginProxy
{
	private static final Logger LOG = Logger.getLogger(TableExtension.class.getName());
	/**
	 * Upper bound on the problem count read from property 5 of the focused document: 29 problems
	 * still allows an insert, while 30 shows the table error dialog instead. It is not checked
	 * when a new document is created.
	 */
	private static final int MAX_DOCUMENTS = 30;

      /** Reference to the Nspire Application. */
      private NspireApplication nspireApp;

	/** Reference to the Resource Manager. */
	private IResourceManagement resoureceManager;

      /** Reference to the Focus Manager. */
	private IDocFocusManager docFocusManager;
      
	/**
	 * Requires init to have set nspireApp; true when the application reports at least one
	 * document.
	 */
	private boolean hasDocumentOpen(){
            boolean hasOpen = false;
            if(nspireApp.getDocumentCount() > 0){
                  hasOpen = true;
            }         
		return hasOpen;
	}
      
      /**
       * The delegate is fetched again on every call, so the fields follow what the application
       * currently holds. When no nspire delegate exists, the other two fields keep whatever an
       * earlier call stored, or null on the first call. The cast throws ClassCastException if the
       * delegate has another type.
       */
      private void init(){
            nspireApp = (NspireApplication) com.ti.et.phoenix.app.Application.getINSTANCE()
			.getAppDelegateManager().getDelegate("nspire");
      
            if(nspireApp != null){
                  resoureceManager = ReviewWSAPI.getApplication().getResourceManager();
                  docFocusManager = nspireApp.focusManager();
            }         
      }
      
      
      /**
       * Sends the table data of the event to a Nspire document, either a new one or the
       * current one, through the ApplWrapper. The entry after the column data is split on
       * commas and passed along with it. On success the nspire perspective is shown.
       *
       * @param event the event containing the data and extra info about the document
       */
	public void sendTable(SendTableEvent event)
	{
		// Must run first, because both insert paths read nspireApp, resoureceManager and
		// docFocusManager as set here.
		init();
            int numberColumns = event.getNumberColumns();
            boolean isNewDocument = event.getIsNewDocument();
            
            // The source array holds numberColumns column entries followed by one extra entry at
            // index numberColumns. It needs at least numberColumns + 1 entries, or this access
            // throws ArrayIndexOutOfBoundsException.
            String fullStr = event.getSource()[numberColumns];
            String delim = ",";
            // A limit of -1 keeps trailing empty fields: "a,b," gives three parts, "a", "b" and
            // "", where the default split would drop the last one.
            String[] splitStr = fullStr.split(delim, -1);

            // Only the column entries are copied. With 3 columns, entries 0, 1 and 2 go into
            // newSource, and entry 3 reaches ApplWrapper only through splitStr.
            String[] newSource = new String[numberColumns];
            int i;
            for(i = 0; i<=numberColumns -1; i++){
                  newSource[i] = event.getSource()[i];
            }

            int docType= 0;

            boolean insert = false; 
            // isNewDocument chooses the target here and is also passed on to ApplWrapper
            // unchanged.
            if (isNewDocument){
                  
                  insert = insertToANewDocument(splitStr, newSource, numberColumns, isNewDocument);        
            }
            else{
                  
                  insert = insertInCurrentDocument(splitStr, newSource, numberColumns, isNewDocument);
            }
            // Stays false when nspireApp is null, since both insert methods then return false
            // without any dialog, so the perspective is left as it was.
            if (insert)
            {
                  com.ti.et.phoenix.app.Application.getINSTANCE().getMainFrame().getPerspectiveManager().switchPerspective("nspire");
            }
            
	}

      /**
       * Writes into the document behind the focused controller, which ApplWrapper identifies by
       * its execution context id.
       */
      private boolean insertInCurrentDocument(String[] splitStr, String[] newSource, int numberColumns, boolean isNewDocument){
		boolean insertInCurrentDocument = false;
            if(nspireApp != null){
                  long procId = docFocusManager.getCurrentDocController().getExecContext().getId();
                  // property 5: number of problems in the document
                  int docIndex= DocProperty.getProperty(procId, 5);
                  if(docIndex < MAX_DOCUMENTS)
                  {           
                        LOG.info("INSERTING DATA IN CURRENT DOCUMENT!");
                        LOG.info(docFocusManager.getCurrentDocController().getTitle());
                        LOG.info("Problems in document: "+ docIndex);
                        // Only a return value of exactly 1 counts as success; any other value
                        // shows the send-error dialog and leaves the result false.
                        long insert = ApplWrapper.sendDataToNspireDoc(splitStr, newSource, procId, numberColumns, isNewDocument);
                        if(insert == 1){
				insertInCurrentDocument = true;
                        }
                        else 
                        {
				String error = resoureceManager.lookupMessage("pluginDialog.review.error.document.title");
				String errorm = resoureceManager.lookupMessage("pluginDialog.review.error.sendDataToDocument.text");
				JOptionPane.showMessageDialog(ReviewWSAPI.getApplication().getMainFrame(), errorm, error, JOptionPane.ERROR_MESSAGE);
                        }
                  }
                  else {
                        // The limit dialog appears only when a resource manager was found;
                        // otherwise the rejection is silent and false is returned.
                        if(resoureceManager != null){
                              String error = resoureceManager.lookupMessage("pluginDialog.review.tableErrorMessage.title");
                              String errorm = resoureceManager.lookupMessage("pluginDialog.review.tableErrorMessage.text");

                              JOptionPane.showMessageDialog(ReviewWSAPI.getApplication().getMainFrame(), errorm, error, JOptionPane.ERROR_MESSAGE);
                        }
                  }
            }
            return insertInCurrentDocument;
      }
      /**
       * Opens a blank document named from the selected class period and the current month and day,
       * then sends the data to the document that is current after the open.
       */
      private boolean insertToANewDocument(String[] splitStr, String[] newSource, int numberColumns, boolean isNewDocument){
            LOG.info("IN A NEW DOCUMENT!!!");
            boolean insertToANewDocument = false;
            if(nspireApp != null){
                  String className = NavCompLocator.getInstance().getAppSelectionManager().getSelectedClassPeriod()
                              .getNameString();
                  // Month and day with two digits each and no year, taken from the default
                  // calendar and time zone.
                  DateFormat dateFormat = new SimpleDateFormat("MM-dd");
                  Calendar cal = Calendar.getInstance();
                  String nameDocument = dateFormat.format(cal.getTime());
                  Object[] messageArguments = {className, nameDocument};
                  // The resource pattern receives the class name as argument 0 and the month-day
                  // string as argument 1.
                  String messageText = resoureceManager.getFormattedString("pluginDocument.review.newDocument.title", messageArguments);
                  boolean open = nspireApp.openBlankDocumentWithName(messageText);
                  if(open){
                        // The id is read only after the open succeeds, so it names whichever
                        // document the focus manager reports as current at that moment.
                        long insert = ApplWrapper.sendDataToNspireDoc(splitStr, newSource, docFocusManager.getCurrentDocController().getExecContext().getId(), numberColumns, isNewDocument);
                        if(insert == 1){
                              insertToANewDocument = true;
                        }
                        else {
                              String error = resoureceManager.lookupMessage("pluginDialog.review.error.document.title");
                              String errorm = resoureceManager.lookupMessage("pluginDialog.review.error.sendDataToDocument.text");
                              JOptionPane.showMessageDialog(ReviewWSAPI.getApplication().getMainFrame(), errorm, error, JOptionPane.ERROR_MESSAGE);
                        }
                  }
                  else {
                        // This message differs from the one used for a failed send, so the user
                        // can tell a failed open from a failed write.
                        String error = resoureceManager.lookupMessage("pluginDialog.review.error.document.title");
                        String errorm = resoureceManager.lookupMessage("pluginDialog.review.error.createNewDocument.text");

                        JOptionPane.showMessageDialog(ReviewWSAPI.getApplication().getMainFrame(), errorm, error, JOptionPane.ERROR_MESSAGE);
                  }   
            }    
            return insertToANewDocument;           
      }

	/**
	 * init runs first, so the check uses the current delegate rather than one stored by an earlier
	 * call.
	 */
	public boolean isDocumentOpenedInWS3() {
            init();
	    return hasDocumentOpen();
	}

	/**
	 * Fixed identifier this proxy reports through INspirePluginProxy.
	 */
	public String getName() {
		return "tableExtensionProxy";
	}

}
