package com.ti.et.portfoliows.actions.controller.file;

import com.ti.education.utils.files.FileUtilsGen;
import com.ti.eps.nav.host.model.queue.ClassRecordEvent;
import com.ti.eps.nav.host.model.queue.ClassRecordEventType;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.portfoliows.controller.PortfolioBaseAbstractAction;
import com.ti.et.portfoliows.gui.PortfolioSelectionEvent;
import com.ti.et.portfoliows.utils.PortfolioGuiUtils;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

/**
 * This class represents the Action for the Master document so user can perform edits/annotations.
 *
 */
public class OpenMasterDocumentAction extends PortfolioBaseAbstractAction {
    private static final long serialVersionUID = -6861416867481884646L;


    /**
     * Create a new OpenMasterDocumentAction instance within the context of the specified application.
     *
     * @param app The application context.
     */
    public OpenMasterDocumentAction(IApplication app, String id) {
        super(app, id);
        updateEnableState();
    }


    /**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e) {

        ClassRecordEvent crEvent = getCurrentClassRecordEvent();

        if (crEvent != null) {
            File masterDocFle = getMasterFile(crEvent);
            if (masterDocFle != null) {

                // Open the file
                PortfolioGuiUtils.openFileFromPortfolioWS(masterDocFle, true);
            }
        }
    }


    private File getMasterFile(ClassRecordEvent crEvent) {

        File retVal = null;

        // Check if there is a master file
        if (crEvent.doesPrimaryFileExist()) {
            try {
                File tempFolder = FileUtilsGen.createTmpFolder("WS5", "DIR", null);
                String primaryFileName = crEvent.getPrimaryFileName();
                retVal = new File(tempFolder, primaryFileName);
                crEvent.retrievePrimaryFile(retVal.getAbsolutePath());
            } catch (IOException e2) {
                retVal = null;
            }
        }

        return retVal;
    }


    /**
     * This method is called to determine whether to enable the Open Master Document requirement in the Portfolio gui.
     */
    @Override
    public void updateEnableState() {
        boolean enable = false;
        PortfolioSelectionEvent portfolioSelectionEvent = getPortfolioSelectionEvent();
        if (null != portfolioSelectionEvent && portfolioSelectionEvent.isPortfolioPanelShown()) {
            // Get the selected class record event
            enable = shouldEnableAction(getCurrentClassRecordEvent());
        }

        setEnabled(enable);
    }

    /**
     * Returns true if the selected <code>ClassRecordEvent</code> has a primary file and is a collect file or quick
     * poll event.
     *
     * @param crEvent <code>ClassRecordEvent</code> to check the enable state for.
     * @return <code>true</code> if the primary file exists and the event type supports it.
     */
    public boolean shouldEnableAction(ClassRecordEvent crEvent) {
        boolean enable = false;
        if (null != crEvent) {
            if (crEvent.doesPrimaryFileExist()) {
                if (crEvent.getClassRecordEventType() == ClassRecordEventType.COLLECT_FILE ||
                        crEvent.getClassRecordEventType() == ClassRecordEventType.QUICK_POLL) {
                    enable = true;
                }
            }
        }
        return enable;
    }

    /**
     * @see com.ti.et.portfoliows.controller.PortfolioBaseAbstractAction#updateStateNodeSelection()
     */
    @Override
    public void updateStateNodeSelection() {

        boolean enable = false;

        ClassRecordEvent crEvent = getCurrentClassRecordEvent();
        if (crEvent != null) {
            enable = shouldEnableAction(crEvent);
        }

        setEnabled(enable);
    }

    /**
     * @see com.ti.et.portfoliows.controller.PortfolioBaseAbstractAction#updateStateSingleSelection()
     */
    @Override
    public void updateStateSingleSelection() {
        boolean enable = false;
        ClassRecordEvent crEvent = getCurrentClassRecordEvent();
        if (crEvent != null) {
            enable = shouldEnableAction(crEvent);
        }

        setEnabled(enable);
    }
}
