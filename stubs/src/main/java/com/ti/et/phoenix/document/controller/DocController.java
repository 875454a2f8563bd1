/* Stand-in for the host's document window (TI-Nspire document engine, not available): one open document with its execution context, mode and view (a card drawn with Java2D). */
package com.ti.et.phoenix.document.controller;

import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.document.view.CardArea;
import com.ti.et.phoenix.document.view.CardViewer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class DocController {

    private static final List<DocController> OPEN_WINDOWS = new CopyOnWriteArrayList<DocController>();

    private final ADocumentApplication mApp;
    private final Icon mIcon;
    private final ExecutionContext mExecContext;
    private final DocumentMode mDocumentMode;
    private Document mDocument;
    private CardViewer mCardViewer;
    private boolean mClosed;
    private boolean mTeacherQP;

    /** A window of the application; its document is set with setDocument. */
    public DocController(ADocumentApplication app, Icon icon) {
        mApp = app;
        mIcon = icon;
        mExecContext = new ExecutionContext(0);
        mDocumentMode = new DocumentMode(this);
    }

    public ADocumentApplication getApplication() {
        return mApp;
    }

    public void setDocument(Document document) {
        mDocument = document;
        if (!OPEN_WINDOWS.contains(this)) {
            OPEN_WINDOWS.add(this);
        }
    }

    /** @return the application's open windows that have been shown, in opening order */
    static List<DocController> getShownWindows(ADocumentApplication app) {
        List<DocController> windows = new ArrayList<DocController>();
        for (DocController window : OPEN_WINDOWS) {
            if (window.mApp == app && window.mCardViewer != null && !window.mClosed) {
                windows.add(window);
            }
        }
        return windows;
    }

    public Document getDocument() {
        return mDocument;
    }

    public ExecutionContext getExecContext() {
        return mExecContext;
    }

    /** @return the window's name, unique among the open windows */
    public String getName() {
        return "document" + mExecContext.getId();
    }

    /** @return the document's name (its file name) */
    public String getTitle() {
        return mDocument == null ? mExecContext.getTitle() : mDocument.getDocumentTitle();
    }

    public Icon getIcon() {
        return mIcon;
    }

    public DocumentMode getDocumentMode() {
        return mDocumentMode;
    }

    /** @return the view of the window (made on first use): the card area showing the current page */
    public synchronized CardViewer getCardViewer() {
        if (mCardViewer == null && !mClosed) {
            mCardViewer = new CardViewer(this);
        }
        return mCardViewer;
    }

    public CardArea getCardArea() {
        CardViewer viewer = getCardViewer();
        return viewer == null ? null : viewer.getCardArea();
    }

    /** @return the tab component of the window (a TabDocComponent holding the CardArea) */
    public JComponent getDocComponent() {
        CardViewer viewer = getCardViewer();
        return viewer == null ? null : viewer.getTabDocComponent();
    }

    /** Redraws the view after the document's content or page changed. */
    public void refresh() {
        final CardViewer viewer = mCardViewer;
        if (viewer != null) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    viewer.getContentPane().repaint();
                }
            });
        }
    }

    /** Makes this window the application's current one. */
    public void activate() {
        if (!mClosed && mApp != null) {
            mApp.activateWindow(this);
        }
    }

    public boolean isClosed() {
        return mClosed;
    }

    /** Marks the window closed (done by the closing document). */
    public void setClosed() {
        mClosed = true;
        OPEN_WINDOWS.remove(this);
    }

    /** Closes the document; false when it stays open. */
    public boolean close() {
        return close(false);
    }

    public boolean close(boolean closeApplication) {
        if (mClosed) {
            return true;
        }
        if (mDocument == null) {
            closeViewlessDoc();
            return true;
        }
        boolean closed = mDocument.close(closeApplication);
        if (closed && mApp != null && mApp.getDocumentCount() == 0) {
            mApp.closeEmptyWorkspace();
        }
        return closed;
    }

    /** Drops a document that was opened without a window. */
    public void closeViewlessDoc() {
        setClosed();
        mExecContext.dispose();
    }

    /** Marks the window as a document that the teacher sent (a quick poll or a class record document). */
    public void setIsTeacherQP(boolean teacherQP) {
        mTeacherQP = teacherQP;
    }

    public boolean isTeacherQP() {
        return mTeacherQP;
    }
}
