/*
 * Re-sends a history entry's primary file to participants whose status for it is not 1, working
 * from the selected history items. actionPerformed checks that the action is enabled and that a
 * class session with a period exists, runs sendMissing on each selected element, and then calls
 * force, updateEnableState and syncActions once. sendMissing extracts the primary file to a new
 * temporary folder, re-adds the event to the history model if it is no longer there, marks it
 * state 1, and queues one send per qualifying participant, recording each user for force through
 * addUser2Force. isValidElement decides which elements qualify.
 */
package com.ti.et.classws.actions.controller.file;

import com.ti.eps.nav.host.FileUtils;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryModel;
import com.ti.eps.nav.host.model.queue.ParticipantStatus;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Sends a file to the missing participants.
 * 
 */
public class SendMissingAction extends AbstractMissingAction {

    private static final long serialVersionUID = 1L;

    private static final Logger logger = Logger.getLogger(SendMissingAction.class.getName());

    /**
     * 
     * @param rm
     *            IResourceManagement
     * @param resourceKey
     *            String
     */
    public SendMissingAction(final IResourceManagement rm, final String resourceKey) {
        super(rm, resourceKey);
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.AbstractAction#actionPerformed(ActionEvent)
     */
    @Override
    public void actionPerformed(final ActionEvent e) {
        // A disabled action only beeps; when the session or period is missing, a warning is logged
        // and nothing else happens.
        if (!isEnabled()) {
            Toolkit.getDefaultToolkit().beep();
        } else if (ClassSession.getCurrent() == null)
            logger.log(Level.WARNING, "no class in session");
        else if (ClassSession.getCurrent().getPeriod() == null)
            logger.log(Level.WARNING, "no current class period");
        else {
            ClassQueueHistoryElement currentHistoryElement = null;

            ClassQueueHistoryElement[] elements = getSelectedItems();
            for (int i = 0; i < elements.length; i++) {
                sendMissing(elements[i]);
            }

            // Runs once after every selected element has been queued, so the users gathered
            // through addUser2Force across all elements are handled together before enablement and
            // related actions are refreshed.
            force();
            updateEnableState();
            syncActions();
        }
    }

    /**
     * Send the file to the "Not Reached" participants
     * 
     *
     */
    public void sendMissing(final ClassQueueHistoryElement elt) {
        // Elements that fail isValidElement are skipped without any message.
        if (this.isValidElement(elt)) {

            // All work below is done on the event returned here, which may differ from elt; for an
            // action-1 element, isValidElement has already required this event to exist with
            // action 0 and a state other than 1.
            ClassQueueHistoryElement currentHistoryElement = elt.getClassEventContainingPrimaryResorce();

            File tmpFile;
            try {
                // A fresh temporary folder is requested on each call so the extracted copy can
                // keep the primary file name.
                File tempDir = FileUtils.generateUniqueTmpFolder();
                tmpFile = new File(tempDir, currentHistoryElement.getPrimaryFileName());
                currentHistoryElement.retrievePrimaryFile(tmpFile.getAbsolutePath());
            } catch (IOException e) {
                // The return comes before any model changes, so a failed extraction queues nothing
                // and leaves the history model untouched.
                logger.log(Level.SEVERE, "Unable to extract file to a tmp location ");
                return;
            }

            ClassQueueHistoryModel model = getHistoryModel();

            // If the event is no longer a row of the history model, it is undeleted, its status is
            // recomputed, and it is added back before the updates below.
            if (model.findByClassEventId(currentHistoryElement.getClassEventID()) == null) {
                currentHistoryElement.undelete();
                currentHistoryElement.updateStatus();
                model.addRow(currentHistoryElement);
            }
            updateRecipientList4Event(currentHistoryElement);
            // Sets the event to state 1 and then refreshes its status and icon; isValidElement
            // rejects elements in state 1, so the same element is refused again while it stays in
            // that state.
            currentHistoryElement.setState(1);
            getHistoryModel().refreshStatus(currentHistoryElement);
            getHistoryModel().updateIcon(currentHistoryElement);

            for (Person person : (List<Person>) currentHistoryElement.getCurrentParticipants()) {
                String part = person.getUserInfo().getUserName();
                // Only participants whose user status is not 1 are re-sent. Each is reset to
                // UNKNOWN, queued with the extracted temp file and remembered for the later force
                // call; for example, three participants with one at status 1 give two queued
                // sends.
                if (currentHistoryElement.getUserStatus(part) != 1) {
                    currentHistoryElement.setParticipantState(person, ParticipantStatus.UNKNOWN);
                    ClassSession.getCurrent().getQueueManager().addSendMissingActionToQueue(currentHistoryElement,
                        tmpFile,
                        person, false);
                    this.addUser2Force(part);
                }
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ti.et.classws.actions.controller.file.AbstractMissingAction#isValidElement(com.ti.eps.
     * nav.host.model.queue.ClassQueueHistoryElement)
     */
    @Override
    public boolean isValidElement(final ClassQueueHistoryElement elt) {
        // An element is valid when it is non-null, is not in state 1, and resolves to an action-0
        // event. That event is the element itself, or, for action 1, its primary-resource event,
        // which must also not be in state 1. The event must also have at least one targeted
        // student not complete or at least one class student not targeted. Any other action value
        // yields false.
        boolean rv = false;

        if ((null != elt) && (elt.getState() != 1)) {
            ClassQueueHistoryElement currentHistoryElement = null;

            if (elt.getAction() == 0) {
                currentHistoryElement = elt;
            } else if (elt.getAction() == 1) {
                ClassQueueHistoryElement tmpElt = elt.getClassEventContainingPrimaryResorce();
                if ((null != tmpElt) && (tmpElt.getAction() == 0) &&
                        (tmpElt.getState() != 1)) {
                    currentHistoryElement = tmpElt;
                }
            }

            if ((currentHistoryElement != null) &&
                    ((hasAtLeastOneTargetedStudentNotComplete(currentHistoryElement)) || (isAtLeastOneStudentInClassNotTargeted(currentHistoryElement)))) {
                rv = true;
            }
        }

        return rv;
    }
}
