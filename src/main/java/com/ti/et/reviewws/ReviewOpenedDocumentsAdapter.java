/*
 * Listens to both the document events and the review document events of the Review focus manager.
 * On each event it sets the enabled state of three File menu actions from the current document
 * alone, not from the event. The constructor passes the subscribers registered under the
 * application's name to setupListenerSubscriber. registerListeners and unRegisterListeners add
 * this object to, and remove it from, the focus manager's two listener lists.
 */
package com.ti.et.reviewws;

import com.ti.eps.nav.host.model.queue.ClassRecordEvent;
import com.ti.eps.nav.host.model.queue.ClassRecordEventType;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ListenerSubscriber;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentClosedEvent;
import com.ti.et.phoenix.document.controller.DocumentListenerInterface;
import com.ti.et.phoenix.document.controller.DocumentOpenedEvent;
import com.ti.et.reviewws.controller.ReviewDocumentChangedEvent;
import com.ti.et.reviewws.controller.ReviewDocumentClosedEvent;
import com.ti.et.reviewws.controller.ReviewDocumentListenerInterface;
import com.ti.et.reviewws.controller.ReviewDocumentOpenedEvent;
import com.ti.et.reviewws.model.ReviewDocument;
import com.ti.et.reviewws.view.ReviewFocusManager;

import javax.swing.Action;

/**
 * Gives the host's opened documents manager the Review application whose opened
 * documents it manages, and keeps the document commands of the File menu (Close,
 * Save to Portfolio, and Save As for a quick poll) enabled while a document of a
 * class record is the current one.
 */
public class ReviewOpenedDocumentsAdapter implements DocumentListenerInterface, ReviewDocumentListenerInterface,
        ListenerSubscriber {

    /**
     * Actions enabled whenever the current document carries a class record event.
     */
    private static final String[] DOCUMENT_ACTIONS = {"action.review.close", "action.review.saveToPortfolio"};
    /**
     * Enabled only when that class record event is of type QUICK_POLL.
     */
    private static final String QUICK_POLL_ACTION = "action.review.saveQPasTNS";

    private final ReviewApplication mApp;

    public ReviewOpenedDocumentsAdapter(ReviewApplication app) {
        mApp = app;
        setupListenerSubscriber(Application.getINSTANCE().getListenerSubscriberManager().getSubscribers(app.getName()));
    }

    public ReviewApplication getApplication() {
        return mApp;
    }

    public void registerListeners() {
        // Requires the application's focus manager to be a ReviewFocusManager, or the cast throws
        // ClassCastException.
        ReviewFocusManager focusManager = (ReviewFocusManager) mApp.getFocusManager();
        focusManager.getDocumentListenerIterator().addDocumentListenerInterface(this);
        focusManager.getReviewDocumentListenerIterator().addReviewDocumentListener(this);
    }

    public void unRegisterListeners() {
        ReviewFocusManager focusManager = (ReviewFocusManager) mApp.getFocusManager();
        focusManager.getDocumentListenerIterator().removeDocumentListenerInterface(this);
        focusManager.getReviewDocumentListenerIterator().removeReviewDocumentListener(this);
    }

    /** Enables the document commands for the current document. */
    private void updateActions() {
        // Reads the current document rather than any event, so all six handlers share this method.
        // A null controller, a document that is not a ReviewDocument, or one without a class
        // record event leaves ev null and disables all three actions.
        DocController current = ((ReviewFocusManager) mApp.getFocusManager()).getCurrentDocController();
        ClassRecordEvent ev = null;
        if (current != null && current.getDocument() instanceof ReviewDocument) {
            ev = ((ReviewDocument) current.getDocument()).getClassRecordEvent();
        }
        for (String key : DOCUMENT_ACTIONS) {
            setEnabled(key, ev != null);
        }
        // For example, a current quick poll document enables all three actions; any other class
        // record event enables only the first two.
        setEnabled(QUICK_POLL_ACTION, ev != null && ev.getClassRecordEventType() == ClassRecordEventType.QUICK_POLL);
    }

    private void setEnabled(String key, boolean enabled) {
        Action action = mApp.getActionManager().getAction(key);
        // Keys the action manager does not know are skipped.
        if (action != null) {
            action.setEnabled(enabled);
        }
    }

    public void documentOpened(DocumentOpenedEvent event) {
        updateActions();
    }

    public void documentChanged(DocumentChangedEvent event) {
        updateActions();
    }

    public void documentClosed(DocumentClosedEvent event) {
        updateActions();
    }

    public void reviewDocumentOpened(ReviewDocumentOpenedEvent event) {
        updateActions();
    }

    public void reviewDocumentChanged(ReviewDocumentChangedEvent event) {
        updateActions();
    }

    public void reviewDocumentClosed(ReviewDocumentClosedEvent event) {
        updateActions();
    }
}
