/* Stand-in for the host program's ADocumentActionManager (host app framework, not available): base action manager of a document workspace, with the host's Open Document action. */
package com.ti.et.phoenix.app.controller;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.view.IDocFocusManager;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

public class ADocumentActionManager extends ActionManagerAdapter {

    /** Actions that act on the current document's calculation mode. */
    public static final String[] docModeActions = {"action.numericMode", "action.exactMode"};

    public static final String OPEN_DOCUMENT_ACTION = "action.openDocument";

    /** Actions disabled while no document window is open. */
    protected String[] noWindowsOpenedActions = docModeActions;

    protected final ADocumentApplication mApp;
    protected final IDocFocusManager mFocusManager;

    private MasterBaseAbstractAction openDocumentAction;

    public ADocumentActionManager(ADocumentApplication app) {
        mApp = app;
        mFocusManager = app.focusManager();
    }

    @Override
    public void initActions() {
        super.initActions();
        openDocumentAction = new OpenDocumentAction(mApp);
    }

    @Override
    public void addActionsToVector() {
        super.addActionsToVector();
        actionsMap.put(OPEN_DOCUMENT_ACTION, openDocumentAction);
    }

    /** Maps the document commands to actions (none beyond the action map in this stand-in). */
    public void initCmdToActionMap() {
    }

    /** Opens a .tns document chosen by the user in the workspace. */
    private static class OpenDocumentAction extends MasterBaseAbstractAction {

        private static final long serialVersionUID = 1L;
        private final ADocumentApplication mApp;

        OpenDocumentAction(ADocumentApplication app) {
            super(app.getResourceManager(), OPEN_DOCUMENT_ACTION);
            mApp = app;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            JFileChooser chooser = new JFileChooser();
            chooser.setFileFilter(new FileNameExtensionFilter("TI-Nspire documents", "tns"));
            if (chooser.showOpenDialog(mApp.getMainFrame()) == JFileChooser.APPROVE_OPTION) {
                File file = chooser.getSelectedFile();
                mApp.openDocument(file, true, false, 0, null);
            }
        }
    }
}
