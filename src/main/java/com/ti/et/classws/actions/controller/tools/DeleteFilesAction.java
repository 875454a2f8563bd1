/*
 * Deletes chosen files from chosen handhelds through a two-page wizard: a SelectDeviceFilesPanel
 * for the files, then a ParticipantPickerPanel for the targets. The file panel is built first; if
 * that throws a datastore exception, an error dialog is shown and the action stops. After the
 * wizard returns, its first result is taken as the file selection. The picker supplies the
 * persons, repeat count and force flag passed to the facade's deleteFiles. updateEnableState
 * enables the action only while a class session exists.
 */
package com.ti.et.classws.actions.controller.tools;

import com.ti.eps.nav.host.DeviceFileSelection;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.model.database.NavDatastoreException;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.eps.nav.integration.NavOneHomeFactory;
import com.ti.et.classws.actions.controller.ClassBaseAbstractAction;
import com.ti.et.classws.gui.dialogs.ErrorStatusDialog;
import com.ti.et.classws.gui.dialogs.ParticipantPickerPanel;
import com.ti.et.classws.gui.dialogs.SelectDeviceFilesPanel;
import com.ti.et.classws.gui.wizards.SimpleWizardDialog;
import com.ti.et.classws.gui.wizards.SimpleWizardPanel;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;

/**
 * DeleteFilesAction allows the removal of a selected file(s) from the selected handhelds.
 * 
 */
public class DeleteFilesAction extends ClassBaseAbstractAction {

    /**
     * The serial version UID for serialization.
     */
    private static final long serialVersionUID = 1L;

    private static final Logger logger = Logger.getLogger(DeleteFilesAction.class.getName());

    /**
     * Constructor
     * 
     * @param rm
     *            IResourceManagement
     * @param resourceKey
     *            String
     */
    public DeleteFilesAction(final IResourceManagement rm, final String resourceKey) {
        super(rm, resourceKey);
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.AbstractAction#actionPerformed(ActionEvent)
     */
    @Override
    public void actionPerformed(final ActionEvent e) {

        // get the frame, student and class period
        NavCompLocator navCompLocator = NavCompLocator.getInstance();
        JFrame frame = navCompLocator.getAppUtils().getAppFrame();
        // Reads the current session without a null check, so this expects to run only while
        // updateEnableState keeps the action enabled, which requires a session.
        ClassPeriod period = ClassSession.getCurrent().getPeriod();
        Student[] studentsSelected = navCompLocator.getAppSelectionManager().getSelectedStudents();

        // create a panel to select files
        SelectDeviceFilesPanel filesPanel = null;
        try {
            filesPanel = new SelectDeviceFilesPanel(period, true);
        } catch (NavDatastoreException nde) {
            LOG.log(Level.SEVERE, "DB Error while creating SelectDeviceFilesPanel in sql", nde);
            // The dialog shows the datastore error message and the exception's stack trace buffer,
            // and the return means no wizard is shown.
            new ErrorStatusDialog(NavCompLocator.getInstance().getAppUtils()
                .getAppFrame(), NavDatastoreException.getErrorMsg(), nde.getStackTraceBuffer()).setVisible(true);
            return;
        }

        // create a panel to select one or more participants
        ParticipantPickerPanel participantPickerPanel = null;
        // The two pickers differ only in the fifth constructor argument, which is false when
        // isClassLinkApp is true and true otherwise.
        if (NavCompLocator.isClassLinkApp()) {
            participantPickerPanel = new ParticipantPickerPanel(period, studentsSelected, false, false, false, false);
        } else {
            participantPickerPanel = new ParticipantPickerPanel(period, studentsSelected, false, false, true, false);
        }

        filesPanel.setTitle(MessageUtils.lookupMessage("deleteWizard.selectDeviceFiles.title"));
        participantPickerPanel.setTitle(MessageUtils.lookupMessage("deleteWizard.selectStudents.title"));
        participantPickerPanel.setForceText(MessageUtils
            .lookupMessage("selectParticipantsDialog.force.delete.text"));

        // Page order matters: the files panel's result is read as wizardSelects[0] below, so it
        // must stay first.
        SimpleWizardPanel[] wizardPanels = new SimpleWizardPanel[] { filesPanel,
                participantPickerPanel };

        Object[] wizardSelects = SimpleWizardDialog.showWizard(frame, wizardPanels, false);
        // An empty result array means the wizard was cancelled, and nothing is deleted.
        if (wizardSelects.length == 0) {
            logger.fine("User selected cancel in delete Files Action");
            return;
        }
        // The cast requires the first wizard result to be a DeviceFileSelection array, otherwise a
        // ClassCastException is thrown.
        DeviceFileSelection[] deviceFileSelections = (DeviceFileSelection[]) wizardSelects[0];

        // now get the student(s) that were selected
        Person[] persons = participantPickerPanel.getBiasedPersonSelection(ClassSession.getCurrent());

        // repeat the delete as many times as requested
        int repeats = participantPickerPanel.getRepeatCount();
        // Only the last pass carries the force flag. With a repeat count of 2 and forcing chosen,
        // pass 0 sends false and pass 1 sends true, while a repeat count of 0 or less issues no
        // delete.
        for (int x = 0; x < repeats; x++) {
            // delete the selected files(s) from the selected handheld(s)
            NavOneHomeFactory
                .getInstance()
                .getNavActionsFacade()
                .deleteFiles(deviceFileSelections, persons,
                    (x == repeats - 1) && participantPickerPanel.isForced());
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ti.et.framework.ids.action.NavBaseAction#updateEnableState()
     */
    @Override
    public void updateEnableState() {
        // Enablement depends only on a session existing; the period and selections are read at run
        // time in actionPerformed.
        this.setEnabled(ClassSession.getCurrent() != null);
    }
}
