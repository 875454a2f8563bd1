/*
 * Enables history-table actions only when every selected class record passes the subclass's
 * isValidElement check, and sends follow-up work to students. Subclasses supply actionPerformed
 * and isValidElement. updateEnableState needs a current ClassSession and reads the selection from
 * the history panel of the "classroom" perspective. While a subclass processes records it adds
 * usernames with addUser2Force, and force() then hands that list to the session's queue manager.
 * syncActions lets one action recompute the enable state of sibling actions registered through
 * addAction2SyncWith.
 */
package com.ti.et.classws.actions.controller.file;

import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryModel;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.classws.actions.controller.ClassBaseAbstractAction;
import com.ti.et.classws.gui.classrecord.ClassHistoryPanel;
import com.ti.et.framework.IPerspective;
import com.ti.et.phoenix.app.Application;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;

public abstract class AbstractMissingAction extends ClassBaseAbstractAction
{
    private static final long serialVersionUID = 1L;

    /**
     * Sibling actions refreshed by syncActions; each entry must be an AbstractMissingAction by
     * then, or the cast there throws ClassCastException.
     */
    private List<ClassBaseAbstractAction> actions2SyncWith = new LinkedList<ClassBaseAbstractAction>();
    /**
     * Usernames handed to the queue manager by force(). addUser2Force keeps out nulls and
     * duplicates, and nothing in this class removes entries, so names added earlier are passed
     * again on later force calls.
     */
    private List<String> userNamesToForce = new LinkedList<String>();

    /**
     * Constructor
     *
     */
    public AbstractMissingAction(final IResourceManagement resourceMgmnt, final String actionName)
    {
        super(resourceMgmnt, actionName);
    }

    public abstract void actionPerformed(ActionEvent arg0);

    public abstract boolean isValidElement(final ClassQueueHistoryElement item);

    public void addAction2SyncWith(final ClassBaseAbstractAction action)
    {
        this.actions2SyncWith.add(action);
    }

    public void syncActions()
    {
        for(final ClassBaseAbstractAction action : this.actions2SyncWith)
            ((AbstractMissingAction) action).updateEnableState();
    }

    protected ClassQueueHistoryElement[] getSelectedItems()
    {
        // Finds the history panel by the "classroom" perspective id and the "classhistorypanel"
        // panel id; both casts assume those concrete types.
        final IPerspective classPerspective = ((Application) Application.getINSTANCE()).getMainFrame().getPerspectiveManager().getPerspective("classroom");
        final ClassHistoryPanel classHistoryPanel = (ClassHistoryPanel) classPerspective.getPanel("classhistorypanel");
        return classHistoryPanel.getSelectedClassHistoryRecords();
    }

    public ClassQueueHistoryModel getHistoryModel()
    {
        // Looks up the shared history model through the locator on every call instead of caching
        // it.
        return NavCompLocator.getInstance().getHostModelManager().getClassQueueHistoryModel();
    }

    protected void addUser2Force(final String user)
    {
        // The contains check makes a repeated add a no-op, so a user added twice appears once in
        // the forced list.
        if (null != user && !this.userNamesToForce.contains(user))
            this.userNamesToForce.add(user);
    }

    protected void force()
    {
        // With no current session, the collected names are not sent anywhere.
        if (null != ClassSession.getCurrent())
            ClassSession.getCurrent().getQueueManager().forceToSync(this.userNamesToForce);
    }

    /**
     * Controls whether the MissingAction is enabled
     */
    public void updateEnableState()
    {
        // Without a session the action stays disabled and the selection is never read.
        boolean enable = false;
        if (null != ClassSession.getCurrent())
        {
            final ClassQueueHistoryElement[] items = this.getSelectedItems();
            if (this.shouldEnableAction(items))
                enable = true;
        }
        this.setEnabled(enable);
    }

    /**
     * Returns true only if there is at least one item and every item is a
     * valid element for this action.
     *
     * @param items the selected history elements
     */
    private boolean shouldEnableAction(final ClassQueueHistoryElement[] items)
    {
        // Starts false, so an empty selection leaves the action disabled. Each valid item sets
        // true, and the first invalid item resets it and stops; for example, valid, valid, invalid
        // gives false.
        boolean result = false;
        ClassQueueHistoryElement item;
        for (int i = 0; i < items.length; i++)
        {
            item = items[i];
            if (!this.isValidElement(item))
            {
                result = false;
                break;
            }
            result = true;
        }
        return result;
    }

    /**
     * Check if a history element has at least one targeted participant whose
     * status is not complete.
     *
     * @param element the history element to check
     */
    protected boolean hasAtLeastOneTargetedStudentNotComplete(final ClassQueueHistoryElement element)
    {
        // Returns true at the first participant whose status is not 1; an empty participant list
        // gives false.
        final List<Person> participants = element.getCurrentParticipants();
        boolean status = false;
        Person person;
        // loop thru participants lists
        for (int k = 0; k < participants.size(); k++)
        {
            person = participants.get(k);
            if (element.getUserStatus(person.getUserInfo().getUserName()) != 1)
            {
                status = true;
                break;
            }
        }
        return status;
    }

    /**
     * Reads the current session and its period without null checks, so callers must make sure both
     * exist.
     */
    public boolean isAtLeastOneStudentInClassNotTargeted(final ClassQueueHistoryElement element)
    {
        final List<Student> studentsFromClassPeriod = ClassSession.getCurrent().getPeriod().getStudents();
        // loop through students of the current class and look.
        boolean result = false;
        for(final Student student : studentsFromClassPeriod)
            try
            {
                // The returned status is ignored; only whether the lookup throws
                // NoSuchElementException matters, and that marks a student the element does not
                // target.
                element.getUserStatus(student.getUserInfo().getUserName());
            }
            catch(final NoSuchElementException except)
            {
                result = true;
                break;
            }
        return result;
    }

    protected void updateRecipientList4Event(final ClassQueueHistoryElement item)
    {
        // Makes every student of the current period a recipient of the element; like the method
        // above, it needs a current session and period.
        final List<Student> studentsFromClassPeriod = ClassSession.getCurrent().getPeriod().getStudents();
        for(final Student student : studentsFromClassPeriod)
            item.addStudent(student);
    }

}
