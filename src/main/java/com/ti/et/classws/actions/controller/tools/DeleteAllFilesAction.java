/*
 * Deletes all files from the handhelds of participants that the teacher picks in a one-page
 * wizard. actionPerformed requires the action to be enabled and a class session with a period. It
 * builds a ParticipantPickerPanel seeded with the currently selected students and shows it through
 * SimpleWizardDialog.showDeleteWizard. It then asks the facade to delete all files for the chosen
 * persons as many times as the panel's repeat count. updateEnableState enables the action whenever
 * a class session exists.
 */
package com.ti.et.classws.actions.controller.tools;

import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.eps.nav.integration.NavOneHomeFactory;
import com.ti.et.classws.actions.controller.ClassBaseAbstractAction;
import com.ti.et.classws.gui.dialogs.ParticipantPickerPanel;
import com.ti.et.classws.gui.wizards.SimpleWizardDialog;
import com.ti.et.classws.gui.wizards.SimpleWizardPanel;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;

/**
 * DeleteAllFilesAction allows a teacher to delete all files from a student's handheld. The teacher
 * can select multiple handhelds at once.
 *
 */
public class DeleteAllFilesAction extends ClassBaseAbstractAction {

    /**
	 * The serial version UID for serialization.
	 */
	private static final long serialVersionUID = 1L;

    private static final Logger logger = Logger.getLogger(DeleteAllFilesAction.class.getName());

    /**
     * Constructor
     * 
     * @param rm
     *            IResourceManagement
     * @param resourceKey
     *            String
     */
    public DeleteAllFilesAction(final IResourceManagement rm, final String resourceKey) {
        super(rm, resourceKey);
        this.putValue("LargeIcon", rm.getImageIcon("deleteAll64.png"));
    }

    
    
    /*(non-Javadoc)
     * @see com.ti.et.classws.actions.controller.ClassBaseAbstractAction#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
	public void actionPerformed(final ActionEvent e) {
        // A disabled action only beeps; a missing session or period is logged as a warning, and
        // nothing is deleted.
        if (!isEnabled()) {
            Toolkit.getDefaultToolkit().beep();
        } else if (ClassSession.getCurrent() == null)
            logger.log(Level.WARNING, "no class in session");
        else {
            ClassPeriod period = ClassSession.getCurrent().getPeriod();
            if (period == null)
                logger.log(Level.WARNING, "no current class period");
            else {

                // get the frame, class period and any pre-selected students
                NavCompLocator navCompLocator = NavCompLocator.getInstance();
                JFrame frame = navCompLocator.getAppUtils().getAppFrame();
                Student[] studentsSelected = navCompLocator.getAppSelectionManager()
                    .getSelectedStudents();

                // create a panel to select one or more participants
                ParticipantPickerPanel participantPickerPanel = new ParticipantPickerPanel(period,
                    studentsSelected, false, false, true, false);
                participantPickerPanel.setTitle(MessageUtils
                    .lookupMessage("deleteAllWizard.selectStudents.title"));
                participantPickerPanel.setForceText(MessageUtils
                    .lookupMessage("selectParticipantsDialog.force.delete.text"));

                SimpleWizardPanel[] wizardPanels = new SimpleWizardPanel[] { participantPickerPanel };
                Object[] wizardSelects = SimpleWizardDialog
                    .showDeleteWizard(frame, wizardPanels, true);
                // An empty result array means the wizard was cancelled, and nothing is deleted.
                if (wizardSelects.length == 0) {
                    logger.fine("User selected cancel in delete Files Action");
                    return;
                }
                // now get the student(s) that were selected
                Person[] persons = participantPickerPanel.getBiasedPersonSelection(ClassSession
                    .getCurrent());
                // A null person selection also deletes nothing.
                if (persons != null) {

                    // The force flag applies only to the final pass. With a repeat count of 3 and
                    // forcing chosen, passes 0 and 1 send false and pass 2 sends true. A repeat
                    // count of 0 or less issues no delete.
                    int repeats = participantPickerPanel.getRepeatCount();
                    for (int x = 0; x < repeats; x++) {
                        // delete all files on the selected handheld(s)
                        NavOneHomeFactory
                            .getInstance()
                            .getNavActionsFacade()
                            .deleteAllFiles(
                                persons,
                                (x == repeats - 1) && participantPickerPanel.isForced());
                    }
                }
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ti.et.framework.ids.action.NavBaseAction#updateEnableState()
     */
    @Override
    public void updateEnableState() {
        // Enablement depends only on a session existing; the period is checked later, in
        // actionPerformed.
        boolean enabled = (ClassSession.getCurrent() != null);
        this.setEnabled(enabled);
    }
}
