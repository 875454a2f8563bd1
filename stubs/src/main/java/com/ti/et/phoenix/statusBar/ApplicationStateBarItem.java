/* Stand-in for the host program's ApplicationStateBarItem (host status bar, not available): shows the title of the current document window of a document workspace. */
package com.ti.et.phoenix.statusBar;

import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentClosedEvent;
import com.ti.et.phoenix.document.controller.DocumentListenerInterface;
import com.ti.et.phoenix.document.controller.DocumentListenerIterator;
import com.ti.et.phoenix.document.controller.DocumentOpenedEvent;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ApplicationStateBarItem extends JPanel implements DocumentListenerInterface {

    private static final long serialVersionUID = 1L;

    private final JLabel mLabel = new JLabel(" ");
    private DocumentListenerIterator mDocumentListeners;

    public ApplicationStateBarItem(ADocumentApplication app) {
        super(new FlowLayout(FlowLayout.LEFT, 4, 0));
        setOpaque(false);
        add(mLabel);
        mDocumentListeners = app.focusManager().getDocumentListenerIterator();
        mDocumentListeners.addDocumentListenerInterface(this);
    }

    public void documentChanged(DocumentChangedEvent event) {
        show(event.getCurrentNspireWindow());
    }

    public void documentOpened(DocumentOpenedEvent event) {
        show(event.getCurrentNspireWindow());
    }

    public void documentClosed(DocumentClosedEvent event) {
        show(null);
    }

    private void show(DocController window) {
        mLabel.setText(window == null || window.getTitle() == null ? " " : window.getTitle());
    }

    public void clear() {
        if (mDocumentListeners != null) {
            mDocumentListeners.removeDocumentListenerInterface(this);
            mDocumentListeners = null;
        }
        removeAll();
    }
}
