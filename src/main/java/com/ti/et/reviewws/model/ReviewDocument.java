package com.ti.et.reviewws.model;

import com.ti.education.nspirejdk.activity.model.IParticipant;
import com.ti.eps.nav.host.model.queue.ClassRecordEvent;
import com.ti.et.app.nav.NavigatorApplication;
import com.ti.et.assessment.ItemId;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.view.NspireFocusManager;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.exceptions.BadDocumentException;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.DocProperty;
import com.ti.et.phoenix.settings.Settings;
import com.ti.et.reviewws.ActivityDocumentModel;
import com.ti.et.reviewws.ReviewApplication;
import com.ti.et.reviewws.ReviewWSAPI;
import com.ti.et.reviewws.controller.WorkingAreaManager;
import com.ti.et.reviewws.pagesorter.view.ReviewCardStackViewer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <i>Description:</i><br>
 * Subclass of document for review
 */
public class ReviewDocument extends Document {
    private HashMap <Integer, String> relationOfPositions;
    private HashMap <Integer, Integer> mapMasterCardCurrentPosition; // For master cards
    private HashMap <Integer, Integer> reverseMapMasterCardCurrentPosition;// For master cards



    private HashMap <ItemId, Integer> itemIdPositionInCard;

    private int reviewActiveCardId=1; // Current Master Card Id
    private int aggregatedDataCardId=0; // aggregated card Id
    private int relativeSelectedPageId =1; // Field for calculate relative page

    private WorkingAreaManager workingAreaManager;

    /** Master card string */
    public final static String MASTER_CARD = "MasterCard";

    public final static String ICONIC_REPR = "IconicRepresentation";

    private ReviewCardStackViewer reviewCardStackViewer;

    private HashMap <Integer, Object> virtualModelofDocument;

    private ArrayList<Object> overAllPositionCard;

    private HashMap <Integer, String> aggregatedDataCardLabel;

    private HashMap<Integer, MasterCardStructure> overAllCardMasterStructure;

    /**Last slide in the document */
    private int lastMasterDocumentCard = 1;

    /** Relative index for reviews */
    private int relativeNumberOfCards = 1;

    /**
     * Master Card Document Level
     */
    public static final int MASTER_DOCUMENT_CARD_LEVEL = 1;

    /**
     * Aggregated data Card level
     */
    public static final int AGGREGATED_DATA_CARD_LEVEL = 2;

    /** Current level in the NavBar */
    private int selectionLevel = MASTER_DOCUMENT_CARD_LEVEL;


    private ActivityDocumentModel activityDocumentModel;
    private ClassRecordEvent classRecordEvent;
    private IParticipant[] participants;
    private List<String> lastQuestionGuids;

    private static final Logger LOGGER = Logger.getLogger(ReviewDocument.class.getName());

    /**
     * <i>Description:</i><br>
     * Constructor of the Class
     */
    public ReviewDocument(ADocumentApplication app,
            DocController docController,
              boolean autoClose) {
        super(app, docController, autoClose);
        // Use a ReviewCardStackViewer as the card stack viewer
        cardStackViewer = new ReviewCardStackViewer(app, this);
        relationOfPositions = new HashMap <Integer, String>();
        mapMasterCardCurrentPosition = new HashMap <Integer, Integer>();
        reverseMapMasterCardCurrentPosition =new HashMap <Integer, Integer>();
        itemIdPositionInCard = new HashMap <ItemId, Integer>();
        virtualModelofDocument = new HashMap <Integer, Object>();
        aggregatedDataCardLabel = new HashMap <Integer, String>();
        overAllCardMasterStructure = new HashMap <Integer, MasterCardStructure>();
        overAllPositionCard= new ArrayList<Object>();

        workingAreaManager = new WorkingAreaManager((ReviewApplication) app);
        reviewCardStackViewer = (ReviewCardStackViewer)this.getCardStackViewer();
        lastQuestionGuids = new ArrayList<String>();
    }


    /**
     * <i>Description:</i><br>
     * Method to destroy the mappings of the Document
     *
     */
    public void shutdown() {

        clearAllMaps();
        workingAreaManager = null;
        reviewCardStackViewer = null;
        activityDocumentModel = null;
        classRecordEvent = null;
        participants = null;
    }

    /**
     *
     * @see com.ti.et.phoenix.document.model.Document
     */
    @Override
    public void initDocWithFile(File file,
                                boolean isAppSaving,
                                boolean hasAsset,
                                boolean warnLostData,
                                int progressiveLoadLimit) throws BadDocumentException {

        super.initDocWithFile(file, isAppSaving, hasAsset, warnLostData, progressiveLoadLimit);
        doVirtualModelofDocument();
    }

    private void clearAllMaps() {

        relationOfPositions.clear();
        mapMasterCardCurrentPosition.clear();
        reverseMapMasterCardCurrentPosition.clear();
        itemIdPositionInCard.clear();
        virtualModelofDocument.clear();
        aggregatedDataCardLabel.clear();
        overAllCardMasterStructure.clear();
        overAllPositionCard.clear();
        lastQuestionGuids.clear();
    }

    public void redoVirtualModelofDocument() {

        doVirtualModelofDocument();
        getCardStackViewer().update(); // redo cardstackviewer
    }
    /**
     * Sub method to create the map of the vector
     */
    private void doVirtualModelofDocument(){
        clearAllMaps();
        final long execContextId = mWnd.getExecContext().getId();
        int positionVirtual=0; // For all the positions of the cards
        int positionCardMasterAbsolute=0; // Reorder of cards
        int auxProblemCardRelative;

        //Get number of problems
        int problems = DocProperty.getProperty(execContextId, 5);

        HashMap <Integer, Object> bufferHashProblem = new HashMap <Integer, Object>();

        for (int aProblem = 1; aProblem<=problems; aProblem++){


            // Number of pages in the problem
            auxProblemCardRelative =  DocProperty.getProperty(execContextId, aProblem, 6);

            HashMap <Integer, Object> bufferHashCard = new HashMap <Integer, Object>();

            for (int auxPositionInt = 1; auxPositionInt <= auxProblemCardRelative; auxPositionInt++){
                positionVirtual++;
                positionCardMasterAbsolute++;

                overAllPositionCard.add(aProblem+"."+auxPositionInt);

                relationOfPositions.put(positionVirtual, MASTER_CARD);
                lastMasterDocumentCard=positionVirtual;

                mapMasterCardCurrentPosition.put(positionVirtual,positionCardMasterAbsolute);
                reverseMapMasterCardCurrentPosition.put(positionCardMasterAbsolute,positionVirtual);

                MasterCardStructure masterStruct = new MasterCardStructure(aProblem,auxPositionInt);
                overAllCardMasterStructure.put(positionVirtual,masterStruct);

                HashMap <Integer, Object> bufferHashContribution = new HashMap <Integer, Object>();

                int auxIndex = DocProperty.getOverallCardIndex(execContextId,aProblem, auxPositionInt);
                int overallContributionInt= 0;


                // Iterates looking for C1 contributions (min 0, max four), taking in mind if the contributions are either single or multiple

                for(int auxPositionInt3 = 1; auxPositionInt3<=4; auxPositionInt3++){

                    String guid = ApplWrapper.getC1WidgetGuid(execContextId,auxIndex,auxPositionInt3);
                    if(guid == null || classRecordEvent == null){
                        break;
                    }else{

                        int size = 1;
                        String responseFormats = ApplWrapper.getResponseFormatByGuid(guid);

                        if (responseFormats != null) {
                            // When the widget is multiple the delimiter is the special character \u00a6
                            size = responseFormats.split("\u00a6").length;
                        }
                        // a single widget can have multiple contributions (if it's multiple)
                        // We need to iterate the contributions

                        // To know if the contributions are either multiple or single
                        for (int i = 0; i < size; i++) {
                            ItemId itemId = null;
                            if (size == 1) {
                                itemId = ReviewWSAPI.itemIdGenerator(guid,-1);
                            } else {
                                itemId = ReviewWSAPI.itemIdGenerator(guid, i);
                            }

                            /**
                             * Generate the relative position that is going
                             * to show inside of the individual navbar in the
                             * Card document
                             */
                            overallContributionInt++;
                            positionVirtual++;
                            overAllPositionCard.add(itemId);


                            relationOfPositions.put(positionVirtual, ICONIC_REPR);
                            bufferHashContribution.put(overallContributionInt,itemId);
                            itemIdPositionInCard.put(itemId, overallContributionInt);

                            String label = aProblem+"."+auxPositionInt+"-"+overallContributionInt;
                            aggregatedDataCardLabel.put(positionVirtual,label);
                        }

                        if((aProblem == problems) && (auxPositionInt == auxProblemCardRelative) ){
                            lastQuestionGuids.add(guid);
                        }

                    }

                }

                bufferHashCard.put(auxPositionInt,bufferHashContribution);
            }
            bufferHashProblem.put(aProblem,bufferHashCard);
        }

        setVirtualModelofDocument(bufferHashProblem);
        relativeNumberOfCards = positionVirtual;
    }

    /**
     * <i>Description:</i><br>
     * Method that returns (gets) the Document model of the Document.
     *
     * @return HashMap<Integer, Object>
     */
    public HashMap<Integer, Object> getVirtualModelofDocument() {

        return virtualModelofDocument;
    }

    /**
     * <i>Description:</i><br>
     * Method that uploads the model for the document.
     *
     * @param vectorofDocument
     */
    public void setVirtualModelofDocument(HashMap<Integer, Object> vectorofDocument) {

        this.virtualModelofDocument = vectorofDocument;
    }


    /**
     * Main method to go the specific page based in a position
     *
     * @see com.ti.et.phoenix.document.model.Document#goToCard(int)
     */
    @Override
    public int goToCard(int cardIndex) {

        int auxCardIndex = cardIndex;
        int selectionInt;
        int keyInt=-1;

        if(cardIndex<=0){
            auxCardIndex =1;
        }

        String valueType = relationOfPositions.get(auxCardIndex);

        if (valueType.equals(MASTER_CARD)) {
            //We have to upload the global configuration
            selectionLevel = MASTER_DOCUMENT_CARD_LEVEL;
            keyInt = mapMasterCardCurrentPosition.get(auxCardIndex);

            MasterCardStructure master = overAllCardMasterStructure.get(auxCardIndex);

            ItemId itemid = null;
            if(overAllPositionCard.size() >auxCardIndex){
                if (overAllPositionCard.get(auxCardIndex) instanceof ItemId){
                    itemid = (ItemId) overAllPositionCard.get(auxCardIndex);
                }
            }

            selectionInt = goToMasterCard(keyInt, master.getProblemInt(), master.getCardInt(),itemid);


        } else {

            selectionLevel = AGGREGATED_DATA_CARD_LEVEL;

            ItemId itemId = (ItemId) overAllPositionCard.get(auxCardIndex-1);

            selectionInt = goToAggregateData(itemId);

            // Disable questions on page!!!!!

            NspireFocusManager focusMgr = (NspireFocusManager) ((NspireApplication)Application.getINSTANCE().getAppDelegateManager().getDelegate("nspire")).getFocusManager();

            focusMgr.getQuestionInPageIterator().fireQuestionInPageEvent(false);
        }

        reviewCardStackViewer.setRelativeSelection(cardIndex);

        return selectionInt;
    }
    /**
     * Secondary method for goto aggregate Data
     *
     *
     * @param itemId
     * @return
     */
    public int goToAggregateData(ItemId itemId ){


        setAggregatedDataCardId(itemIdPositionInCard.get(itemId));
        relativeSelectedPageId = overAllPositionCard.indexOf(itemId)+1;

        return workingAreaManager.showReviewData(mWnd, itemId);
    }

    /**
     * Secondary method for go to masterCard
     *
     *
     * @param keyMasterCard
     * @param problemCard
     * @param pageCard
     * @param itemId
     * @return
     */
    public int goToMasterCard(int keyMasterCard,int problemCard, int pageCard, ItemId itemId){

        int goMasterCard = -1;
        try {

            setPageId(pageCard);
            setProblemId(problemCard);

            setAggregatedDataCardId(0);
            relativeSelectedPageId = reverseMapMasterCardCurrentPosition.get(keyMasterCard);

            //**************
            //We have to upload the global configuration
            //**************

            Settings settings = this.activityDocumentModel.getSettingsModel().getDocSettings(itemId);

            if (settings != null) {
                ApplWrapper.SetDocumentSettings(mWnd.getExecContext().getId(), settings, false);
                mWnd.getDocument().setDocumentSettings(settings);

            }

            goMasterCard = workingAreaManager.showMasterCard(mWnd, keyMasterCard, itemId);

        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Unable to go to the MasterCard::" + e.getMessage(), e);
        }
        return goMasterCard;
    }



    /**
     * <i>Description:</i><br>
     * return the relative selected index for the viewer
     *
     *
     */
    @Override
    public int getRelativePageId() {

        return relativeSelectedPageId;
    }

    /**
     *
     * Generate a relative index to the document
     *
     *
     * @param masterCardCount
     */
    public int getRelativeIndex(int masterCardCount){

        int index = -1;
        if(reverseMapMasterCardCurrentPosition.containsKey(masterCardCount)){
            index = reverseMapMasterCardCurrentPosition.get(masterCardCount);
        }
        return index;
    }

    /**
     *
     * @see com.ti.et.phoenix.document.model.Document#getNumberOfPages()
     */
    @Override
    public int getNumberOfPages() {
        return overAllPositionCard.size();
    }



    /**
     * <i>Description:</i><br>
     * Method that returns the cardId
     *
     * @return int
     */
    public int getPageId() {
        return reviewActiveCardId;

    }

    /**
     * <i>Description:</i><br>
     * Method that changes the cardId
     *
     * @param reviewActiveCardId
     */
    public void setPageId(int reviewActiveCardId){
        this.reviewActiveCardId = reviewActiveCardId;
    }

    /**
     * <i>Description:</i><br>
     * Method that returns de aggregatedDataCardId
     *
     * @return int
     */
    public int getAggregatedDataCardId() {
        return aggregatedDataCardId;
    }

    /**
     * <i>Description:</i><br>
     * Method that changes de aggregatedDataCardId
     *
     * @param aggregatedDataCardId
     */
    public void setAggregatedDataCardId(int aggregatedDataCardId){
        this.aggregatedDataCardId = aggregatedDataCardId;
    }

    public String getAggregatedDataId(){

        if(aggregatedDataCardId == 0){
            return "";
        }else{
            return aggregatedDataCardLabel.get(relativeSelectedPageId);
        }
    }

    public boolean shouldClose(){
        if (mWnd.isTeacherQP()
            && ReviewWSAPI.isActiveQuickPoll(getClassRecordEvent())) {
            NavigatorApplication nav = (NavigatorApplication)mApp.getParentApp().getAppDelegateManager().getDelegate("nav");
            if (!nav.getQuickPollController().showCloseQuickStopPollWarningDialog(getDocumentTitle())){
                return false;
            }
            nav.getQuickPollController().toggleStartPollState();
        }

        return ReviewWSAPI.close(getClassRecordEvent());
    }


    /**
     * @return the activityDocumentModel
     */
    public ActivityDocumentModel getActivityDocumentModel() {
        return activityDocumentModel;
    }


    /**
     * @param activityDocumentModel the activityDocumentModel to set
     */
    public void setActivityDocumentModel(ActivityDocumentModel activityDocumentModel) {
        this.activityDocumentModel = activityDocumentModel;
    }


    /**
     * @return the classRecordEvent
     */
    public ClassRecordEvent getClassRecordEvent() {
        return classRecordEvent;
    }

    /**
     * @param classRecordEvent the classRecordEvent to set
     */
    public void setClassRecordEvent(ClassRecordEvent classRecordEvent) {
        this.classRecordEvent = classRecordEvent;
    }


    /**
     * @param participants the participants of the classRecord.
     */
    public void setParticipants(IParticipant[] participants) {
        this.participants = participants;
    }

    /**
     * @return the participants
     */
    public IParticipant[] getParticipants() {
        return this.participants;
    }

    public void setDirty(boolean dirty){
        // Nothing to do ...
    }

    public boolean isDirty(){
        return false;
    }

    /**
     * @see com.ti.et.phoenix.document.model.Document
     */
    @Override
    public boolean close(boolean closeApplication) {
        boolean result = super.close(closeApplication);
        if (result){
            ((ReviewApplication)mApp).getActivityGridViewer().removeDocControllerFromViewMap(mWnd);
            shutdown();
        }
        return result;
    }
    /**
     * @return Master position of the last slide
     */
    public int getLastMasterDocumentCard() {

        return lastMasterDocumentCard;
    }


    class MasterCardStructure{

        /**Problem index */
        private int problem;
        /**Card index */
        private int card;


        public MasterCardStructure(int problem, int card) {
            super();
            this.problem = problem;
            this.card = card;
        }
        /**
         * @return problem Index
         */
        public int getProblemInt() {
            return problem;
        }

        /**
         * @return Card Index
         */
        public int getCardInt() {
            return card;
        }

    }

    /**
     * Return the relative index of the last card
     *
     *
     * @return
     */
    public int getLastCardIndex() {

        return relativeNumberOfCards;
    }

    /**
     *
     * Return the last level of the navBar
     */
    public int getSelectionLevel(){

        return selectionLevel;
    }


    /**
     * @return the guids of the questions on the last card
     */
    public List<String> getLastQuestionGuids() {
        return lastQuestionGuids;
    }


}
