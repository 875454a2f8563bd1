/*
 * Resends the selected assignments to class participants who do not have user status 1.
 * actionPerformed beeps if the action is disabled and logs a warning if no class session or period
 * is current. Otherwise it runs sendMissing for each selected item, then calls force,
 * updateEnableState and syncActions. sendMissing resolves the element holding the primary resource
 * and extracts that file to a unique temp folder. If the element is gone from the history model it
 * is undeleted and re-added. The method then marks it state 1 and queues one send per qualifying
 * participant, recording each user name for the later force call. isValidElement decides which
 * elements qualify.
 */
package com.ti.et.portfoliows.actions.controller.gui;

import com.ti.eps.nav.host.FileUtils;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryModel;
import com.ti.eps.nav.host.model.queue.ParticipantStatus;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.et.phoenix.app.IApplication;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SendMissingAction extends AbstractMissingAction {
    private static final long serialVersionUID = 1L;
    private static final Logger LOGGER = Logger.getLogger(SendMissingAction.class.getName());

    public SendMissingAction(final IApplication application, final String id) {
        super(application, id);
    }

    /*
     * (non-Javadoc)
     * @see
     * javax.swing.AbstractAction#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(final ActionEvent pActionEvent) {
        if (!isEnabled()) {
            Toolkit.getDefaultToolkit().beep();
        } else if (ClassSession.getCurrent() == null) {
            LOGGER.log(Level.WARNING, "no class in session");
        } else if (ClassSession.getCurrent().getPeriod() == null) {
            LOGGER.log(Level.WARNING, "no current class period");
        } else {
            final ClassQueueHistoryElement[] classEvents = getSelectedItems();
            for (int index = 0; index < classEvents.length; index++) {
                sendMissing(classEvents[index]);
            }
            // force runs once, after every selected element has queued its sends and recorded its
            // users through addUser2Force.
            force();
            // sendMissing sets each sent element to state 1, which isValidElement rejects, so the
            // enable state is recomputed here.
            updateEnableState();
            syncActions();
        }// end else
    }

    /**
     * Sends the assignment to every current participant who has not completed it.
     * If the original event is no longer in the history model, it is undeleted
     * and added back first.
     */
    public void sendMissing(final ClassQueueHistoryElement element) {
        File assignmentFile = null;
        if (isValidElement(element)) {

            // Resend always works on the element holding the primary resource, not necessarily the
            // selected row.
            final ClassQueueHistoryElement docToSend = element.getClassEventContainingPrimaryResorce();

            {
                try {
                    final File tmpFolder = FileUtils.generateUniqueTmpFolder();
                    // A fresh folder per call keeps two extracted copies with the same primary
                    // file name from overwriting each other.
                    assignmentFile = new File(tmpFolder, docToSend.getPrimaryFileName());
                    docToSend.retrievePrimaryFile(assignmentFile.getAbsolutePath());
                } catch (final IOException e) {
                    LOGGER.log(Level.SEVERE, "Unable to extract file to a tmp location ");
                    // Returning here leaves the history model and queue untouched, so nothing is
                    // half-sent when extraction fails.
                    return;
                }
            }

            final ClassQueueHistoryModel historyModel = getHistoryModel();
            // An element missing from the model is undeleted and its status updated before addRow,
            // so the restored row shows current data.
            if (historyModel.findByClassEventId(docToSend.getClassEventID()) == null) {
                docToSend.undelete();
                docToSend.updateStatus();
                historyModel.addRow(docToSend);
            }

            updateRecipientList4Event(docToSend);
            // After state is set to 1, isValidElement rejects this element until the state changes
            // again.
            docToSend.setState(1);

            getHistoryModel().refreshStatus(docToSend);
            getHistoryModel().updateIcon(docToSend);

            // now check for each user to make sure we don't send it to a
            // person who's already got it
            final List<Person> currentParticipants = (List<Person>) (List) docToSend.getCurrentParticipants();
            final Iterator<Person> it = currentParticipants.iterator();
            while (it.hasNext()) {
                final Person person = it.next();
                final String userName = person.getUserInfo().getUserName();
                // Only participants whose status is not 1 get the file again. Their state is reset
                // to UNKNOWN before the send is queued.
                if (docToSend.getUserStatus(userName) != 1) {
                    docToSend.setParticipantState(person, ParticipantStatus.UNKNOWN);
                    // Every queued send for this element shares the same extracted assignment
                    // file.
                    ClassSession.getCurrent().getQueueManager().addSendMissingActionToQueue(docToSend, assignmentFile, person, false);
                    addUser2Force(userName);
                }
            }// end while
        }// end if
    }

    @Override
    public boolean isValidElement(final ClassQueueHistoryElement element) {
        boolean valid = false;
        // Elements already in state 1 never qualify, whatever their action value.
        if ((null != element) && (element.getState() != 1)) {
            ClassQueueHistoryElement docToSend = null;
            if (element.getAction() == 0) {
                // the element is the original itself
                docToSend = element;
            } else if (element.getAction() == 1) {
                // use the original that holds the primary resource
                final ClassQueueHistoryElement holder = element.getClassEventContainingPrimaryResorce();
                if ((null != holder) && (holder.getAction() == 0)) {
                    if (holder.getState() != 1) {
                        docToSend = holder;
                    }
                }
            }
            // For example, a holder sent to three students who all completed it still qualifies if
            // a fourth enrolled student was never targeted.
            if ((null != docToSend) && (hasAtLeastOneTargetedStudentNotComplete(docToSend) || isAtLeastOneStudentInClassNotTargeted(docToSend))) {
                // at least one student either isn't complete or wasn't sent it originally
                valid = true;
            }// end if
        }// end if
        return valid;
    }
}
