/* Stand-in for the host program's IDocFocusManager (host app framework, not available): focus manager of a document workspace: current document window and document listeners. */
package com.ti.et.phoenix.app.view;

import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentListenerIterator;
import com.ti.et.phoenix.document.controller.DocumentModeListenerIterator;
import com.ti.et.phoenix.statusBar.controller.StatusBarItemListenerIterator;

public interface IDocFocusManager extends IFocusManager {

    DocController getCurrentDocController();

    void setCurrentDocController(DocController controller);

    DocumentListenerIterator getDocumentListenerIterator();

    DocumentModeListenerIterator getDocumentModeListenerIterator();

    StatusBarItemListenerIterator getStatusBarItemListenerIterator();
}
