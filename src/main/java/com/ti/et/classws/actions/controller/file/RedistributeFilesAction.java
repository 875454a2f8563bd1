/*
 * Queues redistribution of collected history items to the people of the current class period whose
 * status on the item is 1. Subclasses supply the list through getSelectedElementsList.
 * updateEnableState needs a session and a non-empty list in which every item passes isValidItem.
 * actionPerformed checks again that the action is enabled and that a session exists, then walks
 * the list. For each valid item it gathers the people of the period with status 1 and queues one
 * redistribute request for them.
 */
package com.ti.et.classws.actions.controller.file;

import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryModel;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.Teacher;
import com.ti.eps.nav.host.model.roster.UserInfo;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.classws.actions.controller.ClassBaseAbstractAction;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 	RedistributeFilesAction Class queues redistribution of the selected history elements
 */
abstract class RedistributeFilesAction extends ClassBaseAbstractAction
{
    private static final long serialVersionUID = 1L;
    private static final Logger logger = Logger.getLogger(
            RedistributeFilesAction.class.getName());

    /**
     * 	RedistributeFilesAction Constructor
     */
    protected RedistributeFilesAction(final IResourceManagement resourceMgmnt, final String actionName)
    {
        super(resourceMgmnt, actionName);
    }

    /**
     * Redistributes the files of the selected history elements.
     */
    public void actionPerformed(final ActionEvent e)
    {
        // Delegates to the private overload, which makes the enable and session checks before any
        // work.
        this.redistributeFiles();
    }

    @SuppressWarnings("unchecked")
    public void redistributeFiles(final List<ClassQueueHistoryElement> collectedItems)
    {
        // Reads the current session without a null check, so callers of this public method must
        // make sure a session exists.
        final ClassPeriod period = ClassSession.getCurrent().getPeriod();
        if (period == null)
        {
            logger.log(Level.WARNING, "no current class period");
            return;
        }

        // A null or empty list queues nothing.
        if (null != collectedItems && collectedItems.size() > 0)
        {
            ClassQueueHistoryElement item;
            for (int i = 0; i < collectedItems.size(); i++)
            {
                item = collectedItems.get(i);
                // The final flag follows list position, not validity. In a three-item list only
                // index 2 is final, whether or not that item is queued.
                final boolean isFinalAction = (i == collectedItems.size() - 1);
                if (this.isValidItem(item))
                {
                    final Vector<Person> oldPersonArray = new Vector<Person>();
                    for (final Person person : (List<Person>) period.getPeople())
                        try
                        {
                            final UserInfo userInfo = person.getUserInfo();
                            // People with no user info are skipped. A person the item does not
                            // know throws NoSuchElementException, which is logged at FINEST and
                            // skipped.
                            if (null != userInfo && item.getUserStatus(userInfo.getUserName()) == 1)
                                oldPersonArray.add(person);
                        }
                        catch (final NoSuchElementException e)
                        {
                            /* Just means the student doesn't have it */
                            LOG
                                    .log(
                                            Level.FINEST,
                                            "redistributeFiles caught a NoSuchElementException",
                                            e);
                        }
                    final Person persons[] = oldPersonArray.toArray(new Person[oldPersonArray.size()]);
                    final String objName = item.getObjectName().toString();
                    // A request is queued only when at least one person of the period has status 1
                    // on the item.
                    if (objName != null && persons != null && persons.length != 0)
                        /* Redistribute the application item */
                        ClassSession.getCurrent().getQueueManager().addRedistributeActionToQueue(item,
                                objName,
                                persons,
                                isFinalAction);
                }
            }
        }
    }

    private void redistributeFiles()
    {

        // A disabled action only beeps, so a stale trigger queues nothing.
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

        // The list comes from the subclass at call time, so it may differ from the list checked
        // when the action was enabled; redistributeFiles checks each item again.
        this.redistributeFiles(this.getSelectedElementsList());
    }

    protected abstract List<ClassQueueHistoryElement> getSelectedElementsList();

    @Override
    public void updateEnableState()
    {
        boolean result = false;
        // The session check runs first, so getSelectedElementsList is not called when there is no
        // session.
        if(this.preRequisites() && this.isValidList(getSelectedElementsList()))
            result = true;
        this.setEnabled(result);
    }
    
    public boolean isValidList(final List<ClassQueueHistoryElement> itemsList)
    {
        boolean result = false;
        if(null != itemsList && itemsList.size() > 0)
        {
            result = true;
            for(ClassQueueHistoryElement item : itemsList)
                if(!this.isValidItem(item))
                {
                    result = false;
                    break;
                }
        }        
        return result;
    }

    /**
     * Checks whether a history element is redistributable.
     * 
     * @param item the history element to check
     */
    public boolean isValidItem(final ClassQueueHistoryElement item)
    {
        // Fails for a null item, for an action other than 1, or when no participant qualifies
        // under elementsInClassPeriod.
        boolean result = true;
        if(null == item 
           || item.getAction() != 1
           || !(this.elementsInClassPeriod(item)))
            result = false;
        return result;
    }
    
    private boolean elementsInClassPeriod(final ClassQueueHistoryElement item)
    {
        // Returns true at the first participant with status 1 who is a Teacher or whom the period
        // finds by username; a null or empty participant list gives false.
        final List participants = item.getCurrentParticipants();
        boolean result = false;
        if (participants != null && participants.size() > 0)
            for (final Object obj : participants)
            {
                final Person person = (Person) obj;
                // The period is read from the current session on each pass, so this check also
                // needs a session, and a null period never qualifies.
                final ClassPeriod period = ClassSession.getCurrent().getPeriod();
                if (period != null && item.getUserStatus(person.getUserInfo().getUserName()) == 1)
                    // confirmed that this user has status COMPLETE
                    // check that it is a child, this handles the teacher case!
                    if (person instanceof Teacher
                            || period.getChildByID(person.getUserInfo().getUserName()) != null)
                    {
                        result = true;
                        break;
                    }
            }
        return result;
    }

    private boolean preRequisites() 
    {
        boolean result = false;
        if(ClassSession.getCurrent() != null)
            result = true;
        return result;
    }
    
    /**
     * Looks up the shared history model through the locator on every call instead of caching it.
     */
    protected ClassQueueHistoryModel getHistoryModel()
    {
        return NavCompLocator.getInstance().getHostModelManager().getClassQueueHistoryModel();
    }
}
