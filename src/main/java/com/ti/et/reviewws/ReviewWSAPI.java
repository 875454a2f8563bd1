package com.ti.et.reviewws;

import com.ti.education.nspirejdk.IMathRenderer;
import com.ti.education.nspirejdk.NspireJDK;
import com.ti.education.nspirejdk.activity.IActivityTypeConverter;
import com.ti.education.nspirejdk.activity.model.IContributionId;
import com.ti.education.nspirejdk.activity.comparators.GeneralComparator;
import com.ti.education.nspirejdk.activity.comparators.PointEquivalenceComparator;
import com.ti.education.nspirejdk.math.TIMathException;
import com.ti.education.utils.files.FileUtilsGen;
import com.ti.eps.nav.host.FileUtils;
import com.ti.eps.nav.host.actionSupport.NameFormatManager;
import com.ti.eps.nav.host.model.database.DatabaseState;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.queue.ClassRecordEvent;
import com.ti.eps.nav.host.model.queue.ClassRecordEventType;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.eps.nav.integration.NavOneHomeFactory;
import com.ti.et.assessment.AnswerId;
import com.ti.et.assessment.AnswerModel;
import com.ti.et.assessment.AssessmentAnalysisModel;
import com.ti.et.assessment.AssessmentAnalysisTool;
import com.ti.et.assessment.ItemId;
import com.ti.et.assessment.ItemModel;
import com.ti.et.assessment.Participant;
import com.ti.et.assessment.PersonParticipant;
import com.ti.et.assessment.StudentItemResponseModel;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ListenerSubscriber;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.ExecutionContext;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.network.Network;
import com.ti.et.phoenix.settings.Settings;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.portfoliows.gui.ClassEventSaveToPortfolioHandler;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.reviewws.controller.CleanUpListeners;
import com.ti.et.reviewws.controller.ReviewDocumentOpenedEvent;
import com.ti.et.reviewws.model.ActivityGuidModel;
import com.ti.et.reviewws.model.Contribution;
import com.ti.et.reviewws.model.ReviewDocument;
import com.ti.et.reviewws.pagesorter.view.MiniDataPanel;
import com.ti.et.reviewws.pagesorter.view.ReviewCardStackViewer;
import com.ti.et.reviewws.settingsModel.ReviewSettingsModel;
import com.ti.et.reviewws.view.ReviewFocusManager;
import com.ti.et.reviewws.view.ReviewPerspective;
import com.ti.et.reviewws.view.utils.GenericFocusTraversalPolicy;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * This class is the API for launching, closing and controlling what happens on the Review Workspace.
 * openForReview() as well as close() and closeAll() are the methods to open and close a document
 * on the Review WS. The rest are just utility functions to help manage actions related to the Review WS.
 * The activeReviews.size() will return the number of documents that are being reviewed.
 * 
 */
public class ReviewWSAPI implements ListenerSubscriber{

    private static final Logger LOG = Logger.getLogger(ReviewWSAPI.class.getName());
                
    private static ReviewApplication app = null;

    /*
     * This is the API we'll use to get images and strings from the resources.
     */
    private static IResourceManagement resourceManager = null;

    private static ReviewFocusManager reviewFocusManager;

    /*
     * Here we'll store all the models for each Examine Grid document opened.
     */
    private static Map<ClassRecordEvent, WS4ModelHolder> activeReviews = new HashMap<ClassRecordEvent, WS4ModelHolder>();

    /*
     * Here we'll store all the objects that would like to be notified when the Review WS is closed.
     */
    private static List<IReviewWSListener> reviewWSListeners = new ArrayList<IReviewWSListener>();

    /*
     * Here we'll store all the objects that would like to be notified when the current QuickPoll monitoring is stopped.
     */
    private static List<QuickPollMonitoringListener> qpMonitoringListeners = new ArrayList<QuickPollMonitoringListener>();

    /*
     * "Save To Portfolio" Dialog
     */
    private static boolean saveToPortfolioValue;
    /**
     * This is set by the portfolio dialog and by saveToPortfolio, and read by close() after the
     * dialog returns.
     */
    private static boolean returnToDocument;
    private static boolean isShowingResponses;
    /**
     * This is true only while startQuickPoll closes the previous models.
     */
    private static boolean dontPromptOnClose = false;
    public static final String TABLE_EXTENSION_PROXY = "tableExtensionProxy";
    private static JDialog saveToPortfolioDialog;

    /*
     * This is to remember the last opened document in the operating system before doing a quick poll so the ReviewWorkspace remembers the perspective to return.
     * This also applies for any other action besides a quick poll.
     */
    private static String workspaceSourceLastDocumentOpened;

    /*
     * This is to remember the class record event open for quick poll since the quick poll works differently than a document open in examine grid.
     */
    private static ClassRecordEvent quickPollClassRecordEvent = null;

    /*
     * This is to store the last DocumentController OpenForQuickPoll and call it when the card stack it is need it.
     */
    private static DocController lastDocInMonitoring;

    /*
     * This is to count the number of quick polls sent per session.
     * It is updated when anything happen to the class session.
     */
    private static int countPollsSentPerClassSession = 0;

    private static int tempDocype = 0;
    
    /*
     * This is to establish the maximum number a quick polls that can be send per session.
     * If that number is reach, we will not update the name anymore.
     */
    private static final int MAXIMUM_NUMBER_OF_QUICKPOLLS_PER_SESSION = 30;
    /**
     * A single space.
     */
    private static final String SPACE = " ";

    /**
     * These listener instances are static, so registerListeners and unRegisterListeners add and
     * remove the same objects.
     */
    private static FireNameFormat reviewNameFormatListener = new FireNameFormat();
    private static TableExtension reviewTableExtensionSendTableListener = new TableExtension();
    private static TableExtension reviewTableExtensionNspirePlugInProxy = new TableExtension();
    private static NspireNetworkInterfaceAvailable nspireNetworkInterfaceAvailabilitylistener = new NspireNetworkInterfaceAvailable();

    public void init(ReviewApplication reviewParentApp) {
        setReviewApplication(reviewParentApp);
        // setReviewApplication must run first, because getApplication() reads the field it sets.
        resourceManager = getApplication().getResourceManager();
        reviewFocusManager = (ReviewFocusManager) app.getFocusManager();
        
        // This subscribes to the subscribers registered under "review".
        setupListenerSubscriber(Application.getINSTANCE().getListenerSubscriberManager().getSubscribers("review"));
        CleanUpListeners.initListeners();
    }
    
    /**
     * The instance of the application.
     *
     * @return an instance of the Workspace.
     */
    public static ADocumentApplication getApplication() {
        return app;
    }

    private void setReviewApplication(ReviewApplication reviewApp){
        app = reviewApp;
    }
    
    
    /**
     * Cleans up the Review Workspace.
     *
     */
    public static synchronized void shutdown() {
        // Each holder is shut down before the map is cleared.
        Iterator<Map.Entry<ClassRecordEvent, WS4ModelHolder>> iter = activeReviews.entrySet().iterator();
        for(;iter.hasNext();) {
            Map.Entry<ClassRecordEvent, WS4ModelHolder> entry = iter.next();
             ((WS4ModelHolder) entry.getValue()).shutdown();
        }
        activeReviews.clear();
        reviewWSListeners.clear();
        qpMonitoringListeners.clear();
        saveToPortfolioDialog = null;
        workspaceSourceLastDocumentOpened = null;
   
        reviewFocusManager = null;
        // getApplication() returns null after this until init runs again.
        app = null;
    }

    /**
     * This function extracts the master document from a ClassRecordEvent and places it in a temporary location.
     *
     * This function will return null if the Class Record Event has no master document.
     *
     * @param ev ClassRecordEvent from which the master document must be retrieved.
     *
     * @return The File into which the master document was retrieved.
     */
    public static File getMasterFile(ClassRecordEvent ev) {

        // This returns null when the event has no master document, when its name has no extension,
        // or on IOException.
        if ( ! ev.doesPrimaryFileExist() )
            return null;

        File tempFile = null;
        try {
            
            // Each call extracts into a new temporary folder.
            File tempDirectory = FileUtilsGen.createTmpFolder("WS4", "DIR", null);
            String origFileName = ev.getPrimaryFileName();

            if (null == FileUtils.getExtension(origFileName) ) {
                return null;
            }

            // Retrieve the original document.
            tempFile = new File(tempDirectory,  FileUtils.addTNSFileExtension( FileUtils.filePathWithoutExtension(origFileName)  ) );

            // Place the original document in the temporary file.
            ev.retrieveConvertedPrimaryFile(tempFile.getAbsolutePath());
            return tempFile;
        } catch (IOException e) {
            return null;
        }

    }

    /**
     * Enables network, just like app did on a network state change. Doing that we open the review ws,
     * but avoiding the login based on the review ws
     */
    public static void enableReviewWorkspace(){
        ReviewApplication reviewApp = (ReviewApplication) Application.getINSTANCE().getAppDelegateManager().getDelegate("review");
        // This has an effect only when the workspace is not active yet. It is marked as required
        // before the network is enabled.
        if (!reviewApp.isActive()){
            reviewApp.setIsRequired(true);
            reviewApp.didEnableClassNetwork();
        }
    }

    /**
     * Review workspace is closed if it is opened.
     */
    public static void closeEmptyReviewWorkspace(){
        ReviewApplication reviewApp = (ReviewApplication) Application.getINSTANCE().getAppDelegateManager().getDelegate("review");
        // The workspace closes only when it is active and holds no documents.
        if (reviewApp.isActive() && reviewApp.getDocumentCount() <= 0){
            // If disabling the class network is refused, the workspace stays open.
            if(!reviewApp.willDisableClassNetwork()) {
                return;
            }
            // The user is returned to the perspective remembered before the review opened, and
            // only then is the workspace disabled.
            if ( workspaceSourceLastDocumentOpened != null ) {
                reviewApp.getParentApp().getMainFrame().getPerspectiveManager().switchPerspective(workspaceSourceLastDocumentOpened);
            }
            reviewApp.setIsRequired(false);

            // notify opened application that the app is disabled
            reviewApp.didDisableClassNetwork();
        }
    }

    /**
     * Opens the document represented by the ClassRecordEvent parameter for review.
     *
     * @param ev The ClassRecordEvent you want to open for review.
     */
    public static void openForReview(ClassRecordEvent ev, String workspaceSourceLastDocumentOpened) {
        // The workspace is enabled first so that app is set and the review perspective exists
        // before the document is opened.
        enableReviewWorkspace();
        app.getParentApp().getMainFrame().getPerspectiveManager().switchPerspective("review");
        openForReview(ev, null, false);

        // The source perspective is remembered even when the event was already open.
        ReviewWSAPI.workspaceSourceLastDocumentOpened = workspaceSourceLastDocumentOpened;
        setFocusToActiveDocument(ev);

    }

    /**
     * Opens the master document in the UI only, without loading the review models.
     * @param ev
     * @return true if the document was opened.
     */
    private static boolean openForReviewUIOnly(ClassRecordEvent ev){
        
        File documentFile = getMasterFile(ev);
        boolean valueReturn = true;
        if (documentFile == null) {
            LOG.severe("Class Record Event doesn't have a master document, imposible to open UIOnly");
            valueReturn = false;
        } else {
            ImageIcon imageIcon = app.getResourceManager().getImageIcon("quickPoll.Document.TabIcon");

            // Only the document is opened and bound to the event; no review models are loaded.
            if (app.openDocument(documentFile, imageIcon)) {
                ((ReviewDocument)app.getNspireWindowForFile(documentFile).getDocument()).setClassRecordEvent(ev);
            }else{
                LOG.severe("Unable to open the document in Review WS");
                valueReturn = false;
            }
        }
        return valueReturn;
    }

    /**
     * Starts QuickPoll on the Teacher device from the DocController so that the teacher can
     * monitor student responses on the Review Workspace.
     *
     * @param ev        Class Record Event from the sender.
     * @param settings  Document settings for this invokation (most probably set in the DocController it came from).
     * @param exDoc     Execution context of the document the poll page comes from.
     */
    public static DocController startQuickPoll(ClassRecordEvent ev, Settings settings, ExecutionContext exDoc, boolean containsResend,
                                               String workspaceSourceLastDocumentOpened) {
        DocController documentController = null;
        
        // A new poll for the event that is already being polled is added as a new problem to the
        // existing document instead of opening another one.
        if (ev.equals(getQuickPollClassRecordEvent())) {
            documentController = app.getNspireWindowForClassRecordEvent(ev);
            // If the poll window was closed, the master document is reopened in the UI only. Its
            // models are reloaded further down.
            if (documentController == null) {
                openForReviewUIOnly(ev);
                documentController = app.getNspireWindowForClassRecordEvent(ev);
            }

            /**
             * Close without prompting the user, the models are reloaded below for the new poll.
             */
            dontPromptOnClose = true;

            // dontPromptOnClose makes the one-argument close(ev) run with force = true, which
            // skips the save-to-portfolio prompt. The finally block resets it so that later closes
            // prompt again even if this close throws.
            try{
                close(ev);
            }catch(Exception e){
                LOG.severe("Unable to close the document models for a new Quick Poll in Review WS");
            }finally{
                dontPromptOnClose = false;
            }
            // Without a controller the poll cannot be added, and the method returns null before
            // anything else is updated.
            if ( documentController != null ) {
                app.getActivityGridViewer().removeDocControllerFromViewMap( documentController );
                documentController.setIsTeacherQP(true);
            } else {
                LOG.severe("Unable to open the Quick Poll document in Review WS");
                return null;
            }
            // addCurrentPageToNewProblem uses current execution context to add the page.
            ApplWrapper.setCurrentExecutionContextN(exDoc.getId());
            ApplWrapper.addCurrentPageToNewProblemInDoc(documentController.getExecContext().getId(), formatPollProblemName(containsResend));
            // addCurrentPageToNewProblemInDoc copies the page from whichever execution context is
            // current. The source document's context must therefore be current during the copy,
            // and the quick poll document's context is made current again straight after.
            ApplWrapper.setCurrentExecutionContextN(documentController.getExecContext().getId());
            // need redo virtual model of the master doc. there may be two new pages inserted.
            ReviewDocument doc = (ReviewDocument)documentController.getDocument();
            // The virtual model is rebuilt because the copy may have inserted two pages.
            doc.redoVirtualModelofDocument();
            //need to resave the document since it is now a new problem
            doc.setDocumentFile(ReviewWSAPI.getMasterFile(ev));
            //make sure session file size is always up to date
            doc.getDocumentIntendedData().updateDocumentIntendedSize(doc, false);
            // The document is saved into a freshly extracted master file, and the event is then
            // pointed at that file.
            doc.saveDocumentN(documentController.getExecContext().getId(),
                    documentController.getDocument().getDocumentFile().getAbsolutePath());
            // If the event cannot take the saved file, the review models for it are closed.
            try {
                ev.setPrimaryFile(documentController.getDocument().getDocumentFile().getAbsolutePath());
            } catch (IOException e1) {
                ReviewWSAPI.close(ev);
                LOG.log(Level.SEVERE, e1.getMessage(), e1);
            }
            // The models are reloaded with monitoring on, since close() above discarded them.
            WS4ModelHolder holder = loadModelFromCRE(ev, settings, true);
            initDocumentForReview(documentController, holder, true, ev);
            setFocusToActiveDocument(ev);
            // The holder is marked as monitoring so that close() stops monitoring and notifies the
            // quick poll listeners.
            holder.monitoringMode = true;
        } else {
            /**
             * No Quick Poll is active for this event: reset the poll counter.
             */
            ReviewWSAPI.countPollsSentPerClassSession=0;

            /**
             * This will Start monitoring a new Quick Poll.
             */
            ReviewWSAPI.startMonitoring(ev, settings);

            // The event is remembered only after monitoring has started, so the next poll for it
            // takes the branch that adds a problem.
            setQuickPollClassRecordEvent(ev);
        }

        // The response simulator starts only when the ResponseSimulator system property is set.
        if (System.getProperty("ResponseSimulator")!=null){
            ResponseSimulator.launchResponseSimulator();
        }
        ReviewWSAPI.setFocusToLastQuickPoll(ev);
 
        ReviewWSAPI.countPollsSentPerClassSession +=1;
        // The controller is fetched again because the else branch opened the document without
        // returning it.
        documentController = app.getNspireWindowForClassRecordEvent(ev);
        notifySessionLogger(ev);
        
        // When the 30th poll of the session has been counted, the quick poll event is cleared. The
        // next call to startQuickPoll then takes the else branch, which resets the counter to 0
        // and starts monitoring in a new document instead of adding more problems to this one.
        if (ReviewWSAPI.countPollsSentPerClassSession == MAXIMUM_NUMBER_OF_QUICKPOLLS_PER_SESSION) {
            setQuickPollClassRecordEvent(null);
        }

        if (workspaceSourceLastDocumentOpened != "review") {
            ReviewWSAPI.workspaceSourceLastDocumentOpened = workspaceSourceLastDocumentOpened;
        }

        // isLastDocInMonitoring compares against this controller.
        lastDocInMonitoring = documentController;
        return documentController;
    }

    /**
     * Notify to session logger owner the last questions that was last add it in the current Quick Poll Document.
     * @param ev ClassRecordEvent of the current quick poll monitoring
     */
    public static void notifySessionLogger(ClassRecordEvent ev){
        // Nothing is reported when the event has no open window. Otherwise ev must also have a
        // holder in activeReviews.
        DocController documentController = app.getNspireWindowForClassRecordEvent(ev);
        if (documentController != null) {
            long size = 0;
            int position = 0;
            String[] guids = ((ReviewDocument) documentController.getDocument()).getLastQuestionGuids().toArray(new String[0]);
            for (String qGuid : guids) {
                String responseFormat = ApplWrapper.getResponseFormatByGuid(qGuid);
                // The reported size is the length in bytes of the document file after the latest
                // save.
                size = documentController.getDocument().getDocumentFile().length();
                if (responseFormat == null) {
                    fireCurrentQPInfo(new FireCurrentQPInfoParam(activeReviews.get(ev).adm.getDataModel(ReviewWSAPI.itemIdGenerator(qGuid, -1)),size));
                } else {
                    // The response format is split on the character U+00A6. More than one part
                    // marks a composite question, whose item id uses position 0. A single part, or
                    // a null format, uses position -1.
                    String[] strReturned = responseFormat.split("\u00A6");
                    if(strReturned.length > 1){ // Composite Document
                        position = 0;                    
                        fireCurrentQPInfo(new FireCurrentQPInfoParam(activeReviews.get(ev).adm.getDataModel(ReviewWSAPI.itemIdGenerator(qGuid, position)),size));
                    }else{ // Simple Document
                        position = -1;
                        fireCurrentQPInfo(new FireCurrentQPInfoParam(activeReviews.get(ev).adm.getDataModel(ReviewWSAPI.itemIdGenerator(qGuid, position)),size));
                    }
                }
            }

        }
    }

    private static void fireCurrentQPInfo(FireCurrentQPInfoParam fqp){
        String problemId = fqp.getModel().getGuid();
        String probName = fqp.getModel().getMathRenderer().getPlainText(fqp.getModel().getItemText());
        ItemModel.ItemType qpType = fqp.getModel().getItemModel().getItemType();
        // Items without an item type notify no listener.
        if (qpType != null){
            QuickPollMonitoringListener.QPType qpQPType = QuickPollMonitoringListener.QPType.getQPType(qpType);
            for (QuickPollMonitoringListener qpml : qpMonitoringListeners){
                qpml.startQPInfo(
                        new QuickPollStartEvent(problemId, qpQPType, probName, fqp.getSize())
                );
            }
        }
    }

    public static void fireUserSentQP(UserSession us){

        for (QuickPollMonitoringListener qpml : qpMonitoringListeners){
            qpml.userSentQP(us);
        }

    }

    private static void fireCurrentQPStopped(){

        // The list is locked here, the same lock removeQuickPollMonitoringListener takes.
        synchronized (qpMonitoringListeners){
            for (QuickPollMonitoringListener qpml : qpMonitoringListeners){
                qpml.stopQP();
            }
        }
    }

    /**
     * Default name creation.
     * @param containsResend Whether the current Quick Poll is a resend; used to generate the default name.
     * @return The generated String using the containsResend value;
     */
    public static String formatPollProblemName(boolean containsResend){
        // The poll number is the count of polls already sent in this session, and it falls back to
        // 0 once the maximum is reached. startQuickPoll formats the name before it increments the
        // counter, so with one poll already sent the new problem is named with the
        // "poll.pollProblem.text" message plus " 2".
        int pollNumber = ReviewWSAPI.countPollsSentPerClassSession >= MAXIMUM_NUMBER_OF_QUICKPOLLS_PER_SESSION ? 0 : ReviewWSAPI.countPollsSentPerClassSession;
        String problemName;
        if(containsResend){
            problemName = app.getResourceManager().lookupMessage("poll.pollProblem.text")
                    + " " + (pollNumber + 1) + " " + app.getResourceManager().lookupMessage("poll.pollProblem.reSent.text");
        } else {
            problemName = app.getResourceManager().lookupMessage("poll.pollProblem.text")
                    + " " + (pollNumber + 1);
        }
        return problemName;
    }

    /**
     * Starts monitoring resource with the given ClassRecordEvent and Settings.
     *
     * @param ev Class Record Event associated to the resource.
     * @param settings Settings of the document when it was sent by the computer.
     */

    public static void startMonitoring(ClassRecordEvent ev, Settings settings){
        app.getParentApp().getMainFrame().getPerspectiveManager().switchPerspective("review");
        // An invalid event shows its own message and may close the empty workspace, so nothing
        // more is done here.
        if (!ReviewWSAPI.isValidForOpenInReviewWS(ev, true)){
            return;
        }
        /*
         * When testing multiple master document updates, give the tester
         * a chance to change the master file.
         */
        if ( System.getProperty("EvolvingMasterTesting") != null && activeReviews.size()==1 ) {
            // In EvolvingMasterTesting mode, with exactly one open review, the tester may replace
            // the event before it is opened.
            ClassRecordEvent[] all = activeReviews.keySet().toArray(new ClassRecordEvent[1]);
            ClassRecordEvent newCre = ResponseSimulator.giveChanceToChangeMaster(all[0]);
            if ( newCre != null )
                ev = newCre;
        }

        // This opens with monitoring on, which selects the quick poll icon and marks the models as
        // monitoring.
        ReviewWSAPI.openForReview(ev, settings, true);
        WS4ModelHolder holder = activeReviews.get(ev);
        ActivityGuidModel[] activityDatas = holder.adm.getDataModels();
        for (ActivityGuidModel data : activityDatas) {
            data.setMonitoring(true);
        }

        holder.monitoringMode = true;
        setFocusToActiveDocument(ev);
    }

    /**
     * This method returns the AssessmentAnalysisModel related to a active ClassRecordEvent.
     * @param ev
     * @return AssessmentAnalysisModel related to ClassRecordEvent.
     */
    public static AssessmentAnalysisModel getAam(ClassRecordEvent ev){
        // The event must be open; otherwise the missing holder is dereferenced and a
        // NullPointerException is thrown.
        return activeReviews.get(ev).aam;
    }

    /**
     * Stops monitoring student responses for the document and notifies the Quick Poll listeners.
     *
     * @param ev
     */
    public static void stopMonitoring(ClassRecordEvent ev) {
        WS4ModelHolder holder = activeReviews.get(ev);
        
        // An event that is not open is tolerated, but the listeners are still told that the quick
        // poll stopped.
        if ( holder != null )
        {
            ActivityGuidModel[] activityDatas =  holder.adm.getDataModels();
            for (ActivityGuidModel data : activityDatas) {
                data.setMonitoring(false);
            }
            holder.monitoringMode = false;
        }
        // throw StopQP here for calling receiver method on QuickPollService
        fireCurrentQPStopped();
    }

    /**
     * This is supposed to be used right after calling startMonitoring and it will make the document
     * monitor StudentResponses again. Do not use it when you send other Quick Poll without calling
     * first startMonitoring.
     *
     * @param ev
     */
    public static void monitoringResentQP(ClassRecordEvent ev) {
        WS4ModelHolder holder = activeReviews.get(ev);
        if ( holder != null )
        {
            for (ActivityGuidModel data : holder.adm.getDataModels()) {
                data.setMonitoring(true);
            }

            holder.monitoringMode = true;
        }
    }

    /**
     * Closes the Class Record Event received as a parameter (if opened) and removes any associated models.
     *
     * @param ev
     * @return The result of this action. False if the user chose to return to the document, true otherwise.
     */
    public static boolean close(ClassRecordEvent ev){
        // Outside startQuickPoll this prompts as usual, because dontPromptOnClose is false.
        return ReviewWSAPI.close(ev, ReviewWSAPI.dontPromptOnClose);
    }

    /**
     * Closes the Class Record Event received as a parameter (if opened) and removes any associated models.
     *
     * @param ev
     * @return The result of this action. False if the user chose to return to the document, true otherwise.
     */
    public static boolean close(ClassRecordEvent ev, boolean force){
        WS4ModelHolder holder = activeReviews.get(ev);
        // Closing an event that is not open only logs a warning and still returns true.
        if(holder == null) {
            LOG.warning("The Application can't close the document for review because it wasn't opened.");
        }else {
            // The analysis file is saved before any prompt. It is therefore written even when the
            // user then chooses to return to the document.
            AssessmentAnalysisTool.saveAnalysisFile(ev, holder.aam, false);

            //We must prompt the user and don't save the document when the database connection was lost
            if (NavOneHomeFactory.getInstance().getNavDataStoreHelper().getDatabaseState().equals(DatabaseState.DISCONNECTED)) {
                // With the database disconnected, the user is only shown an error. The close is
                // then forced, so no portfolio prompt appears.
                String[] options = {(resourceManager.lookupMessage("databasestate.disconnected.dialog.ok"))};
                JOptionPane pane = new JOptionPane(resourceManager.lookupMessage("databasestate.disconnected.dialog.closeapp.text"),
                        JOptionPane.ERROR_MESSAGE,
                        JOptionPane.OK_CANCEL_OPTION,
                        UIManager.getIcon("OptionPane.errorIcon"),
                        options);
                JDialog dialog = pane.createDialog(
                        app.getParentApp().getMainFrame(),
                        resourceManager.lookupMessage("databasestate.disconnected.dialog.title"));
                dialog.setLocationRelativeTo(null);
                dialog.setVisible(true);
                force = true;
            }

            if (!force)
            {
                //Ask for saving in exams portfolio.
                ReviewWSAPI.askForSaveToPorfolio(ev);
                // When the user chooses to return, the models, listeners and monitoring are left
                // as they were.
                if (ReviewWSAPI.returnToDocument) {
                    return false;
                }
            }
            // now close the document with the student responses (even if it is a quick poll)
            ReviewWSAPI.fireReviewWSListener();
            // Stopping monitoring also fires the quick poll stopped event.
            if(holder.monitoringMode)
            {
                ReviewWSAPI.stopMonitoring(ev);
            }
            IMathRenderer mathRend = null;
            for (ActivityGuidModel agm : holder.adm.getDataModels()) {
                agm.removeActivityListener(holder.activityGuidModel2ActivityListener.get(agm));
                agm.removeActivityListener(holder.activityGuidModel2MiniDataPanel.get(agm));
                // All ActivityGuidModels of one document share the single MathRenderer created in
                // initDocumentForReview. Keeping the last one and disposing it once, after the
                // loop, releases it exactly once.
                mathRend = agm.getMathRenderer();
                // Hidden contribution ids are copied into the settings model here so that
                // storeSettingsModel below persists them. loadModelFromCRE restores them on the
                // next open.
                holder.adm.getSettingsModel().setHiddenContribution(agm.getItemId(), agm.getHiddenContributionIds());
            }
            holder.activityGuidModel2ActivityListener.clear();
            holder.activityGuidModel2MiniDataPanel.clear();
            holder.aam.removeAnalysisModelListener(holder.analysisModelListener);
            AssessmentAnalysisTool.closeAAMForReviewWS(ev);
            // The settings model is stored before closeActivityDocumentModel, while the model
            // still holds it.
            ReviewWSAPI.storeSettingsModel(ev, holder.adm.getSettingsModel());
            holder.adm.closeActivityDocumentModel();
            // The entry is removed only after every listener has been unhooked and the settings
            // have been stored.
            ReviewWSAPI.activeReviews.remove(ev);
            if (mathRend != null) {
                mathRend.dispose();
            }

        }
        return true;
    }

    public static boolean closeAll(){
        return closeAll(false);
    }

    /**
     * This method closes all the opened documents.
     */
    public static boolean closeAll(boolean force){
        boolean allClosed = true;
        // The keys are copied first so that closing a window can remove entries from activeReviews
        // without disturbing this iteration.
        Set<ClassRecordEvent> keys = new HashSet<ClassRecordEvent>();
        for (ClassRecordEvent ev : activeReviews.keySet()) {
            keys.add(ev);
        }
        if (keys != null){
            Iterator<ClassRecordEvent> iter = keys.iterator();
            while(iter.hasNext()){
                ClassRecordEvent crE = iter.next();
        
                //The variable allClosed is to indicate if all the documents were closed or not.
                //If one document cannot be closed, stop and return false.
                if (!app.getNspireWindowForClassRecordEvent(crE).close(force)) {
                    allClosed = false;
                    break;
                }
        
            }        
        }

        return allClosed;
    }

    /**
     * This method checks if the ClassRecordEvent received as parameter is open and being monitored.
     * @param crEvent
     * @return True if the ClassRecordEvent is open in monitoring mode, false otherwise.
     */
    public static boolean isActiveQuickPoll(ClassRecordEvent crEvent){
        boolean isActiveQP = false;
        // An event that is not open is not an active quick poll.
        WS4ModelHolder holder = activeReviews.get(crEvent);
        if (holder != null) {
            isActiveQP = holder.monitoringMode;
        }
        return isActiveQP;
    }

    /**
     * Sets focus to the last used document belonging to the ClassRecordEvent received as parameter.
     *
     * @param ev
     */
    private static void setFocusToActiveDocument(ClassRecordEvent ev){
        // The order is: activate the document in its viewer, switch to the review perspective,
        // move focus to the left panel, then adjust the view mode.
        DocController dc = app.getNspireWindowForClassRecordEvent(ev);
        app.getDocViewerManager().getActiveDocViewer().setActiveDocument(dc.getName());
        app.getParentApp().getMainFrame().getPerspectiveManager().switchPerspective("review");
        ((ReviewPerspective) app.getPerspective()).requestFocusOnLeftPanel();
        dc.getDocumentMode().adjustViewModeOpenedDoc(false);
    }

    private static void setFocusToLastQuickPoll(ClassRecordEvent ev){
        DocController qpDc = app.getNspireWindowForClassRecordEvent(ev);
        // Nothing happens when the event has no open window.
        if (qpDc != null){
            ReviewCardStackViewer cardStackViewer = (ReviewCardStackViewer)qpDc.getDocument().getCardStackViewer();
            cardStackViewer.setFocusToLastQuestion();
        }
    }

    /**
     * Opens the document represented by the Class Record Event in the Review Workspace.
     *
     * @param ev Class Record Event to be opened for review.
     * @param settings Settings of the document to be to be opened for review.
     * @param monitoring Tells the App if the document is going to be opened for Quick Poll.
     */
    private static void openForReview(ClassRecordEvent ev, Settings settings, boolean monitoring) {
        WS4ModelHolder holder = activeReviews.get(ev);
        // An event that is already open is neither reopened nor reloaded.
        if (null != holder) { // document is already opened
            LOG.info("The current document is already opened in Review Workspace.");
            return;
        }

        File documentFile = getMasterFile(ev);
        // Without a master document nothing is opened.
        if (documentFile == null) {
            LOG.severe("Class Record Event doesn't have a master document");
            return;
        }
        ImageIcon imageIcon = null;

        // The quick poll tab icon is used for quick poll events and for any monitored document.
        // Other documents open without an icon.
        if ( ev.getClassRecordEventType()==ClassRecordEventType.QUICK_POLL || monitoring )
            imageIcon = app.getResourceManager().getImageIcon("quickPoll.Document.TabIcon");

        app.openDocument(documentFile, imageIcon);

        // Every document opened here is marked as sent by a teacher.
        DocController dc = app.getNspireWindowForFile(documentFile);
        /**
         * Mark the DocController as a document that was sent by a teacher.
         */
        dc.setIsTeacherQP(true);
        
        /**
         * When no settings are passed for a collected file, take the settings of the opened document.
         */
        if ( settings == null && ev.getClassRecordEventType() == ClassRecordEventType.COLLECT_FILE ) {
            // Settings are taken from the opened document only for collected files, and only when
            // it has a non-zero execution context.
            if ( dc.getExecContext() != null && dc.getExecContext().getId() != 0  )
                settings = ApplWrapper.GetDocumentSettings( dc.getExecContext().getId() );
        }
        holder = loadModelFromCRE(ev, settings, monitoring);
        // When the AAM fails to load, the document stays open without review models.
        if(holder != null) {
            /*
             * We only init the Document if the AAM was loaded successfully.
             */
            initDocumentForReview(dc, holder, monitoring, ev);
        }
    }

    /*
     * Binds the loaded models to the opened document and registers the listeners for each ActivityGuidModel.
     */
    private static void initDocumentForReview(DocController dc, WS4ModelHolder holder, boolean monitoring, ClassRecordEvent ev) {
        ((ReviewDocument) dc.getDocument()).setClassRecordEvent(ev);
        ((ReviewDocument) dc.getDocument()).setActivityDocumentModel(holder.adm);
        ((ReviewDocument) dc.getDocument()).setParticipants(holder.aam.getParticipants());
        ((ReviewDocument) dc.getDocument()).redoVirtualModelofDocument();
        long execId = dc.getExecContext().getId();
        // One renderer is created per execution context and shared by every model in the document.
        // close() disposes it once.
        MathRenderer mathRenderer = new MathRenderer(execId);

        for (ActivityGuidModel agm : holder.adm.getDataModels()) {
            agm.setMathRenderer(mathRenderer);
            agm.setMonitoring(monitoring);
            agm.setExecutionContext(execId);
            
            // Quick poll flags are set only for QUICK_POLL events. A poll is active exactly when
            // the document is opened for monitoring.
            if ( ev.getClassRecordEventType()==ClassRecordEventType.QUICK_POLL ){
                agm.setQP(true);
                agm.setIsActiveQP(monitoring);
            }

            ActivityListener activityListener = new ActivityListener(ev, holder, agm);

            agm.addActivityListener(activityListener);
            // The listener instance is kept so that close() can remove exactly this object from
            // the model.
            holder.activityGuidModel2ActivityListener.put(agm, activityListener);

            ReviewCardStackViewer cardStackViewer = (ReviewCardStackViewer)dc.getDocument().getCardStackViewer();
            MiniDataPanel miniDataPanel = cardStackViewer.setActivityGuidModelToMiniDataPanel(agm);
            // Only models that got a panel are mapped. close() passes get(agm) for the others,
            // which is null.
            if ( miniDataPanel != null ) {
                holder.activityGuidModel2MiniDataPanel.put(agm, miniDataPanel);
            }
        }
        // The opened event reports the new document as added and the last focused review document
        // as removed.
        ReviewDocumentOpenedEvent rde = new ReviewDocumentOpenedEvent(
            new Object(),                                   //source
            0,                                              //type
            dc,                                             //docAdded
            reviewFocusManager.getLastDocController()       //docRemoved
        );
        reviewFocusManager.getReviewDocumentListenerIterator().fireReviewDocumentOpened(rde);
    }

    /**
     * Loads the correct AAM or not depending on the scenario.
     * Collects the required activity related models to work with the AAM.
     *
     * @param ev The ClassRecordEvent being loaded from disk
     * @return A holder with the loaded models, or null if the AAM could not be loaded.
     */
    private static WS4ModelHolder loadModelFromCRE(ClassRecordEvent ev, Settings settings, boolean monitoring) {
        AssessmentAnalysisModel aam = AssessmentAnalysisTool.loadAAMForReviewWS(ev, monitoring);

        WS4ModelHolder holder = null;
        // A missing or portfolio AAM yields null, and nothing is added to activeReviews.
        if((aam == null) || aam.isPortfolioAAM()){
            LOG.severe("Unable to load the Assessment Model!!");
        }else{
            holder = new WS4ModelHolder();
            holder.aam = aam;
            holder.adm = new ActivityDocumentModel();
            // The settings are restored from the event's stored blob, or a fresh default model is
            // used when none can be read.
            holder.adm.setSettingsModel(ReviewWSAPI.restoreSettingsModel(ev));

            // Settings passed in replace the stored document settings of every item. This assumes
            // getItemIds() has at least as many entries as getItemModels().
            if ( settings != null ) {
                int questionCount = aam.getItemModels().size();
                for ( int i = 0; i < questionCount; i++ ) {
                    ItemId currentItemId = aam.getItemIds()[i];
                    holder.adm.getSettingsModel().setDocSettings(currentItemId, settings);
                }
            }

            // Responses are loaded before the holder is registered and before the listener is
            // attached. The listener therefore does not see this initial load.
            ReviewWSAPI.loadStudentResponses(aam, holder.adm, null);
            activeReviews.put(ev, holder);
            /*
             * The listener is only hooked after the Responses are loaded.
             */
            holder.analysisModelListener = new WS4AnalysisModelListener(holder);
            aam.addAnalysisModelListener(holder.analysisModelListener);
            
            // Hidden contribution ids are applied after the responses are loaded, so they refer to
            // contributions that already exist.
            for (ActivityGuidModel agm : holder.adm.getDataModels()) {
                Set<IContributionId> hiddenContributions = holder.adm.getSettingsModel().getHiddenContribution(agm.getItemId());
                if (hiddenContributions != null){
                    agm.setHiddenContributionIds(hiddenContributions);
                }
            }

        }
        return holder;
    }

    public static Participant findPersonParticipant(String identificator) {
        return PersonParticipant.findPersonParticipant(identificator);
    }
    
    private static void askForSaveToPorfolio(ClassRecordEvent receivedCRE){
        // Events that already have a portfolio name close without a prompt.
        if(receivedCRE.getPortfolioName() != null){
            returnToDocument = false;
            return;
        }

        // This defaults to returning to the document, so dismissing the modal dialog without
        // pressing a button cancels the close.
        returnToDocument = true;
        saveToPortfolioValue = false;
        showSaveToPortfolioDialog(receivedCRE.getPrimaryFileName());
        // Saving may set returnToDocument back to true when it fails, and the close then stops.
        if(saveToPortfolioValue) {
            saveToPortfolio(receivedCRE);
        }
    }

    public static void saveToPortfolio(ClassRecordEvent receivedCRE) {
    	WS4ModelHolder holder = ReviewWSAPI.activeReviews.get(receivedCRE);
        
    	// Only events without a portfolio name are saved to the portfolio, and the event must be a
    	// ClassQueueHistoryElement. The analysis file below is saved in either case, and the event
    	// must be open in activeReviews.
    	if (receivedCRE.getPortfolioName() == null) {
            // returnToDocument is true when saving to the portfolio fails. When this is called
            // from askForSaveToPorfolio, that cancels the pending close.
            returnToDocument = !ClassEventSaveToPortfolioHandler.saveClassEvent2Portfolio((ClassQueueHistoryElement) receivedCRE, true, app.getParentApp().getMainFrame());
    	}
    	AssessmentAnalysisTool.saveAnalysisFile(receivedCRE, holder.aam, false, true);
    }

    private static void showSaveToPortfolioDialog(String docName){
        Object[] arguments = {docName};
        
        String msg = ReviewWSAPI.resourceManager.getFormattedString("reviewDocument.saveToPortfolio.dialog.text", arguments);
        String title = ReviewWSAPI.resourceManager.lookupMessage("reviewDocument.saveToPortfolio.dialog.title");
        // The component names carry the prefixes "dlg" and "butn", followed by the looked-up name.
        String name = "dlg" + ReviewWSAPI.resourceManager.lookupMessage("reviewDocument.saveToPortfolio.dialog.name");
        
        saveToPortfolioDialog = new JDialog(app.getParentApp().getMainFrame());
        saveToPortfolioDialog.setTitle(title);
        saveToPortfolioDialog.setName(name);

        JLabel label = new JLabel(msg);
        JButton dontSaveButton = createDialogButton("reviewDocument.saveToPortfolio.dialog.dontSave");
        JButton cancelButton = createDialogButton("reviewDocument.saveToPortfolio.dialog.cancel");
        JButton saveButton = createDialogButton("reviewDocument.saveToPortfolio.dialog.save");
        ImageIcon icon = app.getResourceManager().getImageIcon("reviewDocument.saveToPortfolio.dialog.icon");
        JLabel iconLabel = new JLabel(icon);

        dontSaveButton.addActionListener(new DontSaveButtonActionListener());
        cancelButton.addActionListener(new CancelButtonActionListener());
        saveButton.addActionListener(new SaveButtonActionListener());

        JPanel contentPane = new JPanel();
        contentPane.setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        // Row 0 holds the icon and the message. Row 1 holds Don't Save on the left and Cancel with
        // Save on the right.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(15,10,10,10);
        contentPane.add(iconLabel, gridBagConstraints);

        gridBagConstraints.gridx = 1;
        gridBagConstraints.insets = new Insets(10,0,10,50);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        contentPane.add(label, gridBagConstraints);

        gridBagConstraints.insets = new Insets(10,10,10,10);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        contentPane.add(dontSaveButton, gridBagConstraints);

        JPanel panelbutton = new JPanel();
        panelbutton.add(cancelButton);
        panelbutton.add(saveButton);


        gridBagConstraints.insets = new Insets(10,0,10,15);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        contentPane.add(panelbutton, gridBagConstraints);

        // Configuration for buttons' order in this JDialog
        Vector vectorButtons = new Vector();
        vectorButtons.add(saveButton);
        vectorButtons.add(dontSaveButton);
        vectorButtons.add(cancelButton);
        GenericFocusTraversalPolicy  traversalPolicy = new GenericFocusTraversalPolicy(vectorButtons);
        saveToPortfolioDialog.setFocusTraversalPolicy(traversalPolicy);

        saveToPortfolioDialog.setSize(200, 100);

        saveToPortfolioDialog.setLocationRelativeTo(app.getParentApp().getMainFrame());

        // Because the dialog is modal, setVisible(true) below blocks until one of the button
        // listeners hides and disposes it. The caller can then read saveToPortfolioValue and
        // returnToDocument.
        saveToPortfolioDialog.setModal(true);
        saveToPortfolioDialog.add(contentPane);
        // Pressing Enter triggers Save.
        saveToPortfolioDialog.getRootPane().setDefaultButton(saveButton);

        saveToPortfolioDialog.pack();

        saveToPortfolioDialog.setVisible(true);
    }
    
    private static JButton createDialogButton(String key){
        JButton button = new JButton(resourceManager.lookupMessage(key));
        button.setName("butn" + resourceManager.lookupMessage(key + ".name"));
        return button;
    }

    private static class SaveButtonActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            saveToPortfolioValue = true;
            returnToDocument = false;
            saveToPortfolioDialog.setVisible(false);
            saveToPortfolioDialog.dispose();
        }
    }

    private static class CancelButtonActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            returnToDocument = true;

            saveToPortfolioDialog.setVisible(false);
            saveToPortfolioDialog.dispose();
        }
    }

    private static class DontSaveButtonActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            returnToDocument = false;
            saveToPortfolioDialog.setVisible(false);
            saveToPortfolioDialog.dispose();
        }
    }

    public static boolean isValidForOpenInReviewWS(ClassRecordEvent ev, boolean monitoring)
    {
        boolean validAAM = true;
        // The AAM is loaded only to check validity, and it is closed again when invalid.
        AssessmentAnalysisModel aam = AssessmentAnalysisTool.loadAAMForReviewWS(ev, monitoring);
        if((aam == null) || aam.isPortfolioAAM()){
            // A primary file that exists but gives no AAM means the document has no questions. A
            // missing file means it is not a master document.
            if(ev.doesPrimaryFileExist()){
                // document without questions
                LOG.info("Master document doesn't have questions.");
                showNotQuestionWidgetsMessage();
            }else{
                // document not found
                LOG.info("Invalid document.");
                showNotMasterDocumentMessage(ev.getPrimaryFileName());
            }
            AssessmentAnalysisTool.closeAAMForReviewWS(ev);
            validAAM = false;
        }

        // An invalid event also closes the review workspace when it holds no documents.
        if ( !validAAM )
            closeEmptyReviewWorkspace();

        return validAAM;
    }
    
    private static void showNotMasterDocumentMessage(String docName){
        Object[] params = {docName};

        String title = MessageUtils.lookupMessage("openInReviewWS.notMasterDocument.errorMessage.title");

        String msg = Application.getINSTANCE()
                                .getResourceManager()
                                .getFormattedString("openInReviewWS.notMasterDocument.errorMessage.text", params);
        
        JOptionPane.showMessageDialog(Application.getINSTANCE().getMainFrame(),
                                      msg,
                                      title,
                                      JOptionPane.WARNING_MESSAGE);
    }
    
    private static void showNotQuestionWidgetsMessage(){
        String title = MessageUtils.lookupMessage("openInReviewWS.noQuestions.errorMessage.title");

        String msg = MessageUtils.lookupMessage("openInReviewWS.noQuestions.errorMessage.text");

        JOptionPane.showMessageDialog(Application.getINSTANCE().getMainFrame(),
                                      msg,
                                      title,
                                      JOptionPane.WARNING_MESSAGE);
    }

    public static void setShowingStudentResponses(boolean newIsShowingResponses) {
        ReviewWSAPI.isShowingResponses = newIsShowingResponses;
    }

    public static boolean isShowingStudentResponses() {
        return ReviewWSAPI.isShowingResponses;
    }

    /**
     * Iterates through the AAM to store the StudentResponses into the ActivityGuidModel to ultimately
     * populate the viewer.
     *
     * This method sets the models contributions model, answer maps and student contributions maps.
     *
     * @param aam The AssessmentAnalysisModel object to extract the contributions from.
     * @param adm The ActivityDocumentModel with all the rest of the models referenced this is where we'll put the contributions.
     * @param perParticipant The id of the participant of interest, if it is not null then we'll only be generating
     *                       students data for this participant
     */
    protected static void loadStudentResponses(AssessmentAnalysisModel aam, ActivityDocumentModel adm,
            Integer perParticipant)
    {

        boolean isPerParticipant = perParticipant != null;

        for ( ItemId itemId : aam.getItemIds() ) {
            // The ActivityDocumentModel must hold a data model for every item id of the AAM.
            ActivityGuidModel activityGuidModel = adm.getDataModel(itemId);
            if(!isPerParticipant) {
                activityGuidModel.setAssessmentAnalysisModel(aam);
            }
            ItemModel itemModel = aam.getItemModel(itemId);
            if(!isPerParticipant) {
                activityGuidModel.setResponseFormat(itemModel.getResponseFormat());
            }
            // In per-participant mode only that participant's contributions are reloaded. The AAM
            // binding, the response format and the teacher contributions set by a full load are
            // left unchanged.
            Participant[] students = isPerParticipant ? new Participant[] {aam.getParticipantById(perParticipant)} : aam
                    .getParticipants();
            addStudentContributions(aam, activityGuidModel, itemModel, students);
            if (!isPerParticipant) {
                addTeacherContributions(aam, activityGuidModel, itemModel);
            }
        }
    }

    /**
     * This method adds the contributions of the given participants to the ActivityGuidModel.
     *
     * @param aam
     * @param currActivityModel
     * @param currItemModel
     * @param participants
     */
    protected static void addStudentContributions(AssessmentAnalysisModel aam, ActivityGuidModel currActivityModel,
            ItemModel currItemModel, Participant[] participants) {
        boolean isMCQuestion = currItemModel.getItemType() == ItemModel.ItemType.MULTIPLE_CHOICE_MULTI
                || currItemModel.getItemType() == ItemModel.ItemType.MULTIPLE_CHOICE_SINGLE
                || currItemModel.getItemType() == ItemModel.ItemType.POINT_ON_IMAGE_MCMR
                || currItemModel.getItemType() == ItemModel.ItemType.POINT_ON_IMAGE_MCSR;

        boolean isNumericExpression = currItemModel.isNumberExpression();

        for(Participant p : participants) {
            StudentItemResponseModel sirm = (StudentItemResponseModel) aam.getStudentResponses(currItemModel.getItemId()).get(p);
            // Participants with no response, or with an empty answer array, add no contribution.
            if(sirm!=null && sirm.getAnswerIds()!= null && sirm.getAnswerIds().length>0){
                int[] indexes = new int[sirm.getAnswerIds().length];
                int ndx = 0, cIndex = 0;
                boolean isEmpty = true;
                //This contributions are associated.
                for (AnswerId aId : sirm.getAnswerIds()) {
                    // The answer is read only while cIndex is below the number of contribution
                    // formats. For a non-MC item with 2 formats and answer ids [a, null, c], a
                    // becomes contribution 0, the null id still uses slot 1, and c is ignored
                    // because cIndex 2 is not below 2. For MC items cIndex stays 0, so every
                    // answer id is read. With no formats at all, no answer is read and an MC item
                    // gets the empty placeholder.
                    if ( cIndex < currActivityModel.getContributionFormats().size()) {
                        if(aId != null){
                            isEmpty = false;
                            AnswerModel answer = aam.getAnswerModel(aId);
                            if(isMCQuestion) {
                                indexes[ndx++] = aam.getResponseIndexByAnswerModel(currItemModel.getItemId(), answer);
                            } else {
                                // The correctness of a numeric expression is recomputed from the
                                // range check using the settings of the current
                                // ActivityDocumentModel for this item. A null result there makes
                                // isInCorrectRange fall back to getCurrentQuestionSettings.
                                if (isNumericExpression) {
                                    Settings settings = ActivityDocumentModel.getCurrentActivityDocumentModel().getSettingsModel().getDocSettings(currItemModel.getItemId());
                                    answer.setCorrect(ReviewWSAPI.isInCorrectRange(currItemModel, answer.getText(), settings));
                                } else if (currItemModel.isGradeByEquivalence() && !answer.isManuallyMarkedAsIncorrect()) {
                                    // Equivalence grading overrides correctness unless the teacher
                                    // marked this answer incorrect by hand.
                                    answer.setCorrect(isEquivalentToPreviousCorrectContribution(
                                        currItemModel, aam, answer));
                                }
                                currActivityModel.addContribution(new Contribution(p, cIndex, answer.getText(),
                                    sirm.getWorkingState(), sirm.getTimestamp()));
                            }
                        }
                        // For non-MC items a null answer id still takes up its slot, so later
                        // answers keep their format positions.
                        if(!isMCQuestion) {
                            cIndex++;
                        }
                    }
                }
                // An MC item produces a single contribution at index 0. It holds the formatted
                // choices built from the response indexes gathered above, not one contribution per
                // selected answer.
                if(isMCQuestion) {
                    if(!isEmpty) {
                        String choices = aam.getMltcFormattedResponse(currItemModel, indexes);
                        currActivityModel.addContribution(new Contribution(p, cIndex, choices, sirm.getWorkingState(), sirm.getTimestamp()));
                    }else{
                        // When every answer id is null, single-response types get "choice(_)" and
                        // multi-response types get "choices({})". This keeps the participant
                        // counted with an empty response.
                        if ((currItemModel.getItemType() == ItemModel.ItemType.MULTIPLE_CHOICE_SINGLE) || (currItemModel.getItemType() == ItemModel.ItemType.POINT_ON_IMAGE_MCSR) ){
                            currActivityModel.addContribution(new Contribution(p, cIndex, "choice(_)", sirm.getWorkingState(), sirm.getTimestamp()));                            
                        }else{   
                                currActivityModel.addContribution(new Contribution(p, cIndex, "choices({})", sirm.getWorkingState(), sirm.getTimestamp()));                            
                        }
                    }
                }
            }
        }
    }

    /**
     * This method adds teacher contributions to the ActivityGuidModels.
     * For non multiple choice questions with teacher added data, the answers beyond the
     * contribution formats are added as teacher contributions.
     *
     * @param aam
     * @param currActivityModel
     * @param currItemModel
     */
    protected static void addTeacherContributions(AssessmentAnalysisModel aam, ActivityGuidModel currActivityModel,
            ItemModel currItemModel) {
        Participant teacherParticipant = PersonParticipant.getTeacher();
        StudentItemResponseModel sirm = (StudentItemResponseModel) aam.getStudentResponses(currItemModel.getItemId()).get(teacherParticipant);
        // Without a teacher response for this item, nothing is added.
        if(sirm == null) {
            return;
        }

        // The teacher's answers within the format slots are added like any participant's, and the
        // rest are handled below.
        addStudentContributions(aam, currActivityModel, currItemModel, new Participant[] {teacherParticipant});

        boolean isMCQuestion = currItemModel.getItemType() == ItemModel.ItemType.MULTIPLE_CHOICE_MULTI
                || currItemModel.getItemType() == ItemModel.ItemType.MULTIPLE_CHOICE_SINGLE
                || currItemModel.getItemType() == ItemModel.ItemType.POINT_ON_IMAGE_MCMR
                || currItemModel.getItemType() == ItemModel.ItemType.POINT_ON_IMAGE_MCSR;
        if (sirm.isTeacherAddedData() && !isMCQuestion && sirm.getAnswerIds() != null) {
            // Teacher-added answers start after the contribution format slots. With 2 formats and
            // 4 teacher answer ids, ids 2 and 3 become teacher contributions, while ids 0 and 1
            // were already added as ordinary contributions by the call above.
            int cIndex = currActivityModel.getContributionFormats().size();
            for (; cIndex < sirm.getAnswerIds().length; cIndex++) {
                AnswerModel answer = null;
                AnswerId answerID = sirm.getAnswerIds()[cIndex];
                // A null teacher answer id is logged and skipped, and the loop continues with the
                // next one.
                if (answerID == null){
                    LOG.log(Level.WARNING, "An AnswerId for the teacher was null!");
                }else{
                    answer = aam.getAnswerModel(answerID);
                    answer.setIsTeacherResponse(true);
                }
                if(answer != null) {
                    currActivityModel.addTeacherContribution(answer.getText(), sirm.getWorkingState(), sirm.getTimestamp());
                }
            }
        }
    }

    /**
     * Checks whether the contribution lies within the question's value plus or minus its tolerance.
     *
     * @param question
     * @param contribution
     * @param settings
     *
     * @return true if the contribution is in range.
     */
    public static boolean isInCorrectRange(ItemModel question, String contribution, Settings settings){

        String tolerance = question.getTolerance();
        String number = question.getValue();
        String studentSolution = "";
        // Without settings the default question settings are used. If there are none either, the
        // answer counts as out of range.
        if (settings == null) {
            LOG.info("No Settings founded to calculate range, using default Settings");
            settings = getCurrentQuestionSettings();
            if (settings == null){
                return false;
            }
        }
        try
        {
            IActivityTypeConverter iExpressionConv = NspireJDK.getActivityTypeConverterForContribution(contribution);
            studentSolution = iExpressionConv.contributionToEvaluableText(null, contribution);
            number = NspireJDK.getMathEngine().eval(question.getValue(), settings);
        }
        catch (Exception e)
        {
            // If conversion or evaluation fails, the range check continues with whatever was
            // computed so far, which is the raw value or an empty student solution.
            LOG.log(Level.SEVERE, e.getMessage(), e);
        }

        String resultMinus = "";
        String resultMax = "";

        try
        {
            // This checks value - |tolerance| <= student <= value + |tolerance|. With value 10 and
            // tolerance 0.5 (or -0.5), an answer of 10.2 gives "true" for both bounds and 10.6
            // gives "false" for the upper one.
            resultMinus = NspireJDK.getMathEngine().eval(number + "- abs(" + tolerance + ") <= " + studentSolution, settings);
            resultMax = NspireJDK.getMathEngine().eval(number + "+ abs(" + tolerance + ") >= " + studentSolution, settings);
        }
        catch (NumberFormatException e) {
            // A NumberFormatException from the math engine counts as out of range.
            return false;
        }
        catch (TIMathException ex)
        {
            LOG.log(Level.SEVERE, ex.getMessage(), ex);
        }
        // Boolean.parseBoolean accepts only "true", ignoring case. An empty result left by a
        // TIMathException therefore counts as out of range.
        return Boolean.parseBoolean(resultMinus) && Boolean.parseBoolean(resultMax);
    }

    /**
     *
     * @param question
     * @param aam
     * @param currAnswerModel
     * @return true if the answer is equivalent to a correct answer of the question.
     */
    public static boolean isEquivalentToPreviousCorrectContribution(ItemModel question, AssessmentAnalysisModel aam,
            AnswerModel currAnswerModel) {
        // This compares against every answer model of the item, so an answer already marked
        // correct matches itself.
        return isEquivalentToPreviousCorrectContribution(question, aam.getAnswerModels(question.getItemId()), currAnswerModel, false);
    }

    /**
     * Need to use ItemType here because the grading is different for equations/expressions
     * and for coordinates.
     *
     * @param question
     * @param models
     * @param currAnswerModel
     * @param next if true, currAnswerModel itself is skipped in the comparison.
     * @return true if the answer is equivalent to one of the correct answers.
     */
    public static boolean isEquivalentToPreviousCorrectContribution(ItemModel question, AnswerModel[] models,
            AnswerModel currAnswerModel, boolean next) {
        String contribution = currAnswerModel.getText();
        // Without answer models there is nothing to compare against, so the answer is not
        // equivalent.
        if(models == null) {
            return false;
        }
        if (question.getItemType() == ItemModel.ItemType.EQUATION_RESPONSE
                || question.getItemType() == ItemModel.ItemType.EXPRESSION_RESPONSE) {
            String evaluableContrib = contribution;

            IActivityTypeConverter converter = NspireJDK.getActivityTypeConverterForContribution(contribution);

            try {
                evaluableContrib = converter.contributionToEvaluableText(null, evaluableContrib);
            } catch (IActivityTypeConverter.InvalidContributionException e) {
                LOG.info("Invalid Contribution detected in isEquivalentToPreviousContribution()");
                return false;
            }

            int result = -1;
            GeneralComparator askedItemAContribution = new GeneralComparator(null, converter);
            // Both sides are compared with x as the independent variable and y as the dependent
            // one.
            askedItemAContribution.setIVar("x");
            askedItemAContribution.setDVar("y");

            for (AnswerModel answerModel : models) {
                // With next set, the current answer is skipped by identity, not by equals. With
                // next unset, an answer already marked correct matches itself.
                if (answerModel.isCorrect() && (!next || currAnswerModel!=answerModel)) {
                    String prevEvaluableContrib = answerModel.getText();
                    try {
                        prevEvaluableContrib = converter.contributionToEvaluableText(null, prevEvaluableContrib);
                    } catch (IActivityTypeConverter.InvalidContributionException e) {
                        // A single correct answer that cannot be converted ends the search with
                        // false, even if a later correct answer would match.
                        LOG.info("Invalid Contribution detected in isEquivalentToPreviousContribution()");
                        return false;
                    }
                    result = askedItemAContribution.compareStrings(evaluableContrib, prevEvaluableContrib);
                    if (result == 0) {
                        return true;
                    }
                }
            }
        } else if (question.getItemType() == ItemModel.ItemType.COORDINATE_RESPONSE) {
            // Coordinate answers are compared as points. Item types other than equation,
            // expression and coordinate are never equivalent.
            PointEquivalenceComparator cpc = new PointEquivalenceComparator();

            int result = -1;
            for (AnswerModel answerModel : models) {
                if (answerModel.isCorrect() && (!next || currAnswerModel!=answerModel)) {
                    String prevPoint = answerModel.getText();
                    result = cpc.compare(contribution, prevPoint);
                    if (result == 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Gets the settings of the current question, falling back to the settings of the current
     * document and then to the system settings.
     * @return The settings found, or null if there is no current question.
     */
    public static Settings getCurrentQuestionSettings(){

        Settings docSettings = null;
        // This returns null when there is no current question. Otherwise it falls back from the
        // item's settings to the current document's settings, and then to the system settings
        // file.
        if (ActivityDocumentModel.getDataModel() != null){
            ItemId itemId = ActivityDocumentModel.getDataModel().getItemId();
            docSettings = ActivityDocumentModel.getCurrentActivityDocumentModel().getSettingsModel().getDocSettings(itemId);
            if (docSettings == null){
                docSettings = ApplWrapper.GetDocumentSettings(app.focusManager().getCurrentDocController().getExecContext().getId());
           }
            if (docSettings == null){
                docSettings = Settings.getSystemSettingsFromFile();
            }
        }
        return docSettings;
    }

    public static ClassRecordEvent getQuickPollClassRecordEvent() {
        return quickPollClassRecordEvent;
    }

    private static void setQuickPollClassRecordEvent(ClassRecordEvent aQuickPollClassRecordEvent) {
        quickPollClassRecordEvent = aQuickPollClassRecordEvent;
    }

    /**
     * This method check if the current DocController is the last one opened in the current Quick Poll session.
     * @param dc
     * @return True if dc is the last opened document in the current Quick Poll session, false otherwise.
     */
    public static boolean isLastDocInMonitoring(DocController dc, int id){
        boolean isLastDoc = false;
        // This is true only for the last monitored controller, and only when id maps to its last
        // master document card.
        if (dc != null){
            if (dc.equals(lastDocInMonitoring)){
                ReviewDocument rd = (ReviewDocument)dc.getDocument();
                if (rd.getLastMasterDocumentCard() == rd.getRelativeIndex(id)){
                    isLastDoc = true;
                }
            }

        }
        return isLastDoc;
    }

    /**
     * This is usually called during the clean up session
     */
    public static synchronized void cleanUpSession(){
        
        /*
         * Clear the quick poll class record event.
         */
        setQuickPollClassRecordEvent(null);
        /*
         * Clear the current poll counter count.
         */
        countPollsSentPerClassSession = 0;

        /*
         * Clear the lastDocInMonitoring variable.
         */
        lastDocInMonitoring = null;
    }

    /**
     * This method is to register an object to be notified when the Review WS is close.
     *
     * @param rwsl
     */
    public static void addReviewWSListener(IReviewWSListener rwsl){
        // The list allows duplicates, and removal drops only the first occurrence.
        reviewWSListeners.add(rwsl);
    }

    /**
     * This method is to unregister an object that was being notified when the Review WS is close.
     *
     * @param rwsl
     */
    public static void removeReviewWSListener(IReviewWSListener rwsl){
        reviewWSListeners.remove(rwsl);
    }

    public static void addQuickPollMonitoringListener(QuickPollMonitoringListener qpcml){
        qpMonitoringListeners.add(qpcml);
    }

    public static void removeQuickPollMonitoringListener(QuickPollMonitoringListener qpcml){
        synchronized (qpMonitoringListeners){
            qpMonitoringListeners.remove(qpcml);
        }
    }

    private static void fireReviewWSListener(){
        // Listeners are called in registration order.
        for (IReviewWSListener rwsl : reviewWSListeners){
            rwsl.documentInReviewWSClosed();
        }
    }
    private static void storeSettingsModel(ClassRecordEvent ev, ReviewSettingsModel settingsModel) {
        LOG.info("Storing Review Settings Model for "+ev.getPrimaryFileName()+"...");

        ObjectOutputStream oos = null;
        FileOutputStream fos = null;
        try {
            // The settings model is serialized into a temporary .blob file, and its path is handed
            // to the event.
            File tmpFile = FileUtilsGen.createTmpFile("ReviewSettings", ".blob");
            fos = new FileOutputStream(tmpFile);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(settingsModel);
            oos.close();

            ev.setReviewSettingsFile(tmpFile.getAbsolutePath());
            // The temporary file is deleted once the event has been given its path. On an error,
            // only a log entry is written.
            tmpFile.delete();
        } catch (IOException e) {
            LOG.log(Level.SEVERE, e.getMessage(),e);
        }catch(NullPointerException e){
            LOG.log(Level.SEVERE, "Something went wrong with line oos.writeObject(settingsModel)");
        }
    }

    private static ReviewSettingsModel restoreSettingsModel(ClassRecordEvent ev) {
        LOG.info("Restoring the Review Settings model for " + ev.getPrimaryFileName() +  "...");

        ReviewSettingsModel reviewSettingsModel;
        File tmpFile = null;

        ObjectInputStream ois = null;
        FileInputStream fis = null;
        try {
            // The event's stored settings are written into a new temporary file and then read
            // back.
            tmpFile = FileUtilsGen.createTmpFile("ReviewSettings", ".blob");
            ev.retrieveReviewSettingsFile(tmpFile.getAbsolutePath());
            fis = new FileInputStream(tmpFile);

            ois = new MyObjectInputStream(fis);

            reviewSettingsModel = (ReviewSettingsModel)ois.readObject();
            ois.close();
        } catch (IOException e) {
            // A missing or unreadable blob, or an unknown class, gives a fresh default settings
            // model.
            LOG.log(Level.WARNING, "Review Settings Model does not exist!");
            reviewSettingsModel = new ReviewSettingsModel();
        } catch (ClassNotFoundException e) {
            reviewSettingsModel = new ReviewSettingsModel();
        }

        return reviewSettingsModel;
    }

    /**
     * Builds an ItemId from a question GUID, accepting GUIDs with or without dashes.
     * @param reqId
     * @param questionNumber
     * @return the generated ItemId
     */
    public static ItemId itemIdGenerator(String reqId, int questionNumber) {
        UUID reqPathUUID = null;
        try {
            reqPathUUID = UUID.fromString(reqId);
        }catch (Exception ex) {
            // A GUID that UUID.fromString rejects is assumed to be 32 hex characters without
            // dashes, and dashes are inserted in the 8-4-4-4-12 layout. For example,
            // "0123456789abcdef0123456789abcdef" becomes "01234567-89ab-cdef-0123-456789abcdef". A
            // shorter string throws StringIndexOutOfBoundsException.
            String uuid = reqId.substring(0,8) + "-" +
                    reqId.substring(8,12) + "-" +
                    reqId.substring(12,16) + "-" +
                    reqId.substring(16,20) + "-" +
                    reqId.substring(20,32);
            
            // uuid should be lower case since we use uuid as String as well....
            reqPathUUID = UUID.fromString( uuid.toLowerCase() );
        }
        // questionNumber is -1 for a simple question and 0 for the first part of a composite one,
        // as passed by notifySessionLogger.
        return new ItemId(reqPathUUID, (byte) 1, questionNumber);
    }
    

    /**
     * This interface should be used whenever we want another object
     * to be notified when the status of the Review WS for any
     * document changes. (i.e. a certain Class Record Event was close).
     *
     *
     */
    public interface IReviewWSListener{
        /**
         * This method will be called when the Review WS is close.
         */
        void documentInReviewWSClosed();
    }

    public void registerListeners(){
        NameFormatManager.addNameFormatListener(reviewNameFormatListener);
        NspireJDK.addSendTableListener(reviewTableExtensionSendTableListener);
        NspireJDK.addINspirePluginProxy(reviewTableExtensionNspirePlugInProxy);
        Network.getInstance().addNspireNetworkInterfaceAvailabilityListener(nspireNetworkInterfaceAvailabilitylistener);
    }
    public void unRegisterListeners(){
        NameFormatManager.removeNameFormatListener(reviewNameFormatListener);
        NspireJDK.removeSendTableListener(reviewTableExtensionSendTableListener);
        NspireJDK.removeINspirePluginProxy(reviewTableExtensionNspirePlugInProxy);
        Network.getInstance().removeNspireNetworkInterfaceAvailabilityListener(nspireNetworkInterfaceAvailabilitylistener);
    }
}
