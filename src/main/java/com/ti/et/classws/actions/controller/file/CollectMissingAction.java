/*
 * Queues collect-missing requests for selected history records that still have students who have
 * not completed them. isValidElement accepts a record whose action is 1 and state is not 1, and
 * that has either a targeted participant whose status is not 1 or a period student it does not
 * target. For each valid record, collectMissing adds all period students as recipients, sets the
 * state to 1, refreshes the model and queues a request per participant whose status is not 1. It
 * records their usernames so that force() syncs them, and then the enable states of this action
 * and its siblings are recomputed.
 */
package com.ti.et.classws.actions.controller.file;

import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.queue.ParticipantStatus;
import com.ti.eps.nav.host.model.queue.QueueException;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CollectMissingAction extends AbstractMissingAction
{
    private static final long serialVersionUID = 1L;
    private static final Logger logger = Logger.getLogger(CollectMissingAction.class.getName());

    /**
     * CollectMissingAction Constructor
     */

    public CollectMissingAction(final IResourceManagement resourceMgmnt, final String actionName)
    {
        super(resourceMgmnt, actionName);
    }

    /**
     * Queues a collect-missing request for each selected valid element, then
     * forces the affected users to sync and refreshes the enable state.
     */
    public void actionPerformed(final ActionEvent e)
    {
        // A disabled action only beeps, so a stale trigger cannot queue requests for an invalid
        // selection.
        if (!this.isEnabled())
        {
            Toolkit.getDefaultToolkit().beep();
            return;
        }
        if (ClassSession.getCurrent() == null)
        {
            logger.log(Level.WARNING, "no class in session");
            return;
        }
        // A period is required because isValidElement and updateRecipientList4Event read its
        // students.
        if (ClassSession.getCurrent().getPeriod() == null)
        {
            logger.log(Level.WARNING, "no current class period");
            return;
        }

        // Each selected item is checked again inside collectMissing, so invalid items are skipped
        // without a message.
        final ClassQueueHistoryElement[] items = this.getSelectedItems();
        for (int i = 0; i < items.length; i++)
            this.collectMissing(items[i]);
        // force runs once, after all items, so users queued for any of the items are synced in a
        // single call.
        this.force();
        // Processed items now have state 1, which isValidElement rejects, so with an unchanged
        // selection the action turns itself off.
        this.updateEnableState();
        this.syncActions();
    }

    public void collectMissing(final ClassQueueHistoryElement item)
    {
        if (this.isValidElement(item))
        {
            // Recipients are added before the participant list is read below, so the loop works on
            // the list as it stands after addStudent.
            this.updateRecipientList4Event(item);
            item.setState(1);
            this.getHistoryModel().refreshStatus(item);
            this.getHistoryModel().updateIcon(item);
            final List participants = item.getCurrentParticipants();
            final String objName = item.getObjectName().toString();
            final String methodName = "{2}.{4}";
            Person person;
            String user;
            for (int p = 0; p < participants.size(); p++)
            {
                person = (Person) participants.get(p);
                user = person.getUserInfo().getUserName();
                // Only participants whose status is not 1 are reset to UNKNOWN and queued again.
                if (item.getUserStatus(user) != 1)
                {
                    item.setParticipantState(person, ParticipantStatus.UNKNOWN);
                    try
                    {
                        ClassSession.getCurrent().getQueueManager().addCollectMissingActionToQueue(
                                item,
                                objName,
                                person,
                                methodName,
                                false);
                        // A user is marked for forcing only if queueing succeeded; a
                        // QueueException is logged and the loop goes on to the next participant.
                        this.addUser2Force(user);
                    }
                    catch (final QueueException ex)
                    {
                        LOG.log(Level.WARNING, "collectMissing caught a QueueException", ex);
                    }
                }
            }
        }
    }

    public boolean isValidElement(final ClassQueueHistoryElement historyElement)
    {
        boolean result = false;

        // Each nested check must pass in turn; a null element gives false without calling the
        // participant checks.
        if (null != historyElement)
            if (historyElement.getAction() == 1)
                if (historyElement.getState() != 1)
                    if (this.hasAtLeastOneTargetedStudentNotComplete(historyElement)
                            || this.isAtLeastOneStudentInClassNotTargeted(historyElement))
                        result = true;
        return result;
    }
}
