/*
 * Switches the review tab's working area between the focused document's card viewer and the shared
 * activity grid, and announces each switch to card-selection listeners. Both show methods follow
 * the same order: check that the controller has focus in the review perspective, set the activity
 * model's active item, install the content in the CardArea, fire the selection event, then update
 * the tab, reset its default focus, and revalidate and repaint. The grid viewer, focus manager and
 * listener iterator are fetched once from the application in the constructor and reused for every
 * call.
 */
package com.ti.et.reviewws.controller;

import com.ti.et.assessment.ItemId;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.view.CardArea;
import com.ti.et.phoenix.document.view.tabbedViewer.TabDocComponent;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.reviewws.ActivityDocumentModel;
import com.ti.et.reviewws.ActivityGridViewer;
import com.ti.et.reviewws.ReviewApplication;
import com.ti.et.reviewws.model.ReviewDocument;
import com.ti.et.reviewws.pagesorter.controller.CardSelectedEvent;
import com.ti.et.reviewws.pagesorter.controller.CardSelectedListenerIterator;
import com.ti.et.reviewws.view.ReviewFocusManager;

public class WorkingAreaManager {
    private final ReviewFocusManager reviewFocusManager;

    private final CardSelectedListenerIterator cardSelectedListenerIterator;

    private final ActivityGridViewer activityGridViewer;
    
    private final ReviewApplication reviewApplication;

    /**
     * The application must already provide its grid viewer and a focus manager that is a
     * ReviewFocusManager, since both are read here only once; any other focus manager type makes
     * the cast throw ClassCastException.
     */
    public WorkingAreaManager(ReviewApplication app) {
        reviewApplication=app;
        this.activityGridViewer = reviewApplication.getActivityGridViewer();
        this.reviewFocusManager = (ReviewFocusManager)reviewApplication.getFocusManager();
        cardSelectedListenerIterator = reviewFocusManager.getCardSelectedListenerIterator();
    }

    /**
     * Returns 0 without touching the UI when shouldShow rejects the controller; otherwise returns
     * whatever the native command call reports.
     */
    public int showMasterCard(DocController currentDocController, int nAppInstance, ItemId activeGuid) {

        int nDone = 0;
        if(shouldShow(currentDocController)){

        	ActivityDocumentModel.setActiveGuid(((ReviewDocument)currentDocController.getDocument()).getActivityDocumentModel(), activeGuid);
            TabDocComponent tabComponent = (TabDocComponent)currentDocController.getDocComponent();
            CardArea workingArea = (CardArea)tabComponent.getComponent();
            // Installs this document's own card viewer pane, whereas showReviewData installs the
            // grid viewer that one instance serves for every document.
            workingArea.setInternalComponent(currentDocController.getCardViewer().getContentPane());

            CardSelectedEvent cardSelectedEvent = new CardSelectedEvent(this, 0, "master_card", null, currentDocController);

            cardSelectedListenerIterator.fireCardSelectedChange(cardSelectedEvent);
            tabComponent.update();

            tabComponent.setDefaultFocusComponent(workingArea);
            workingArea.validate();
            workingArea.repaint();

            // 2008: show page sorter command
            nDone = ApplWrapper.DoCommand(currentDocController.getExecContext().getId(), 2008, nAppInstance);
        }
        return nDone;
    }

    /**
     * Same sequence as showMasterCard, but it shows the grid and announces "aggregate_card"; it
     * returns 1 when shown and 0 when shouldShow rejects the controller, and issues no native
     * command.
     */
    public int showReviewData(DocController currentDocController, ItemId activeGuid) {
        int nDone = 0;
        if(shouldShow(currentDocController)){
        	ActivityDocumentModel.setActiveGuid(((ReviewDocument)currentDocController.getDocument()).getActivityDocumentModel(), activeGuid);

            TabDocComponent tabComponent = (TabDocComponent)currentDocController.getDocComponent();
            CardArea workingArea = (CardArea)tabComponent.getComponent();
            workingArea.setInternalComponent(activityGridViewer.getViewerComponent());
            CardSelectedEvent cardSelectedEvent = new CardSelectedEvent(this, 0, "aggregate_card", null, currentDocController);
            cardSelectedListenerIterator.fireCardSelectedChange(cardSelectedEvent);
            tabComponent.update();

            tabComponent.setDefaultFocusComponent(workingArea);
            workingArea.validate();
            workingArea.repaint();

            nDone = 1;
        }
        return nDone;
    }

    //
    // Helpers
    //
    
    /**
     * We should only show a card if the document passed in represents the document
     * the user is actually working on, if it exists in fact, and if the review
     * perspective is active.
     */
    private boolean shouldShow(DocController controller){
    	
    	// The null check guards the equals call, and both the controller match and the "review"
    	// perspective key must hold, so a focused document in another perspective still yields
    	// false.
    	return (reviewFocusManager.getCurrentDocController() != null && reviewFocusManager.getCurrentDocController().equals(controller)) &&
    			reviewApplication.getParentApp().getMainFrame().getPerspectiveManager().getCurrentPerspectiveKey().
    			equals("review");
    }

}
