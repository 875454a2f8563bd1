/* Stand-in for the host program's NspireFocusManager (Documents workspace, not available): the Documents workspace's current document window and its listeners. */
package com.ti.et.nspirews.view;

import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentListenerIterator;
import com.ti.et.phoenix.document.controller.DocumentModeListenerIterator;
import com.ti.et.phoenix.statusBar.controller.StatusBarItemListenerIterator;

import javax.swing.JComponent;

public class NspireFocusManager implements IDocFocusManager {

    private final DocumentListenerIterator mDocumentListenerIterator = new DocumentListenerIterator();
    private final DocumentModeListenerIterator mDocumentModeListenerIterator = new DocumentModeListenerIterator();
    private final StatusBarItemListenerIterator mStatusBarItemListenerIterator = new StatusBarItemListenerIterator();
    private final QuestionInPageIterator mQuestionInPageIterator = new QuestionInPageIterator();
    private JComponent mCurrentFocusedComponent;
    private DocController mCurrentDocController;

    public void setCurrentFocusedComponent(JComponent component) {
        if (component != null) {
            mCurrentFocusedComponent = component;
        }
    }

    public JComponent getCurrentFocusedComponent() {
        return mCurrentFocusedComponent;
    }

    public DocController getCurrentDocController() {
        return mCurrentDocController;
    }

    public void setCurrentDocController(DocController controller) {
        mCurrentDocController = controller;
    }

    public DocumentListenerIterator getDocumentListenerIterator() {
        return mDocumentListenerIterator;
    }

    public DocumentModeListenerIterator getDocumentModeListenerIterator() {
        return mDocumentModeListenerIterator;
    }

    public StatusBarItemListenerIterator getStatusBarItemListenerIterator() {
        return mStatusBarItemListenerIterator;
    }

    public QuestionInPageIterator getQuestionInPageIterator() {
        return mQuestionInPageIterator;
    }

    /** Tells "question in page" changes; nothing in this program listens to them. */
    public static class QuestionInPageIterator {

        public void fireQuestionInPageEvent(boolean present) {
        }
    }
}
