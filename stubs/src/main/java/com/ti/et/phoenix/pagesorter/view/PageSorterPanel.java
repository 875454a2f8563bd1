/* Stand-in for the host's page sorter panel (TI-Nspire document engine, not available): shows the page sorter tree of the application's current document, following the document listeners. */
package com.ti.et.phoenix.pagesorter.view;

import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentClosedEvent;
import com.ti.et.phoenix.document.controller.DocumentListenerInterface;
import com.ti.et.phoenix.document.controller.DocumentOpenedEvent;
import com.ti.et.phoenix.panel.GenericPanel;

import java.awt.BorderLayout;

import javax.swing.Icon;

public class PageSorterPanel extends GenericPanel implements DocumentListenerInterface {

    private static final long serialVersionUID = 1L;

    private ADocumentApplication mApp;
    private ACardStackViewer mCardStackViewer;

    public PageSorterPanel(ADocumentApplication app, String name, String title, Icon icon) {
        super(name, title, icon, app);
        mApp = app;
        setLayout(new BorderLayout());
        IDocFocusManager focusManager = app.focusManager();
        if (focusManager != null) {
            focusManager.getDocumentListenerIterator().addDocumentListenerInterface(this);
            showWindow(focusManager.getCurrentDocController());
        }
    }

    /** @return the page sorter of the document shown, or null when there is none */
    public ACardStackViewer getCardStackViewer() {
        return mCardStackViewer;
    }

    private void showWindow(DocController window) {
        ACardStackViewer viewer = null;
        if (window != null && !window.isClosed() && window.getDocument() != null) {
            viewer = window.getDocument().getCardStackViewer();
        }
        if (viewer == mCardStackViewer && (viewer == null || viewer.getCardStackScrollPane().getParent() == this)) {
            return;
        }
        removeAll();
        mCardStackViewer = viewer;
        if (viewer != null && viewer.getCardStackScrollPane() != null) {
            add(viewer.getCardStackScrollPane(), BorderLayout.CENTER);
        }
        revalidate();
        repaint();
    }

    public void documentOpened(DocumentOpenedEvent event) {
        showWindow(event.getCurrentNspireWindow());
    }

    public void documentChanged(DocumentChangedEvent event) {
        showWindow(event.getCurrentNspireWindow());
    }

    public void documentClosed(DocumentClosedEvent event) {
        showWindow(event.getCurrentNspireWindow());
    }

    public void clear() {
        if (mApp != null && mApp.focusManager() != null) {
            mApp.focusManager().getDocumentListenerIterator().removeDocumentListenerInterface(this);
        }
        removeAll();
        mCardStackViewer = null;
        mApp = null;
    }
}
