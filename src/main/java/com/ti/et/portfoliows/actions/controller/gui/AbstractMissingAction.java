package com.ti.et.portfoliows.actions.controller.gui;

import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryModel;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.portfoliows.controller.PortfolioBaseAbstractAction;

import java.awt.event.ActionEvent;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;

/** Utility methods across missing actions */
public abstract class AbstractMissingAction extends PortfolioBaseAbstractAction {
	
	private static final long serialVersionUID = 1L;

	/** List of actions to sync with */
	private final List<PortfolioBaseAbstractAction> actions2SyncWith = new LinkedList<PortfolioBaseAbstractAction>();
	
	/** List of userNames to be synced*/
	private final List<String> userNamesToForce = new LinkedList<String>();

	/** Constructor */
	public AbstractMissingAction(IApplication driver, String name) {
		super(driver, name);
	}

	/** Add reference to action to synch with */
	public void addAction2SyncWith( final PortfolioBaseAbstractAction actionToSynchWith) {
		actions2SyncWith.add(actionToSynchWith);
	}
	
	/** Synchronize with References */
	public void syncActions() {
		for (PortfolioBaseAbstractAction action : actions2SyncWith){
			action.updateEnableState();
		}
	}
	
	/**
	 * 
	 * @see com.ti.et.portfoliows.controller.PortfolioBaseAbstractAction#actionPerformed(java.awt.event.ActionEvent)
	 */
	public abstract void actionPerformed(ActionEvent e);
	
	/** Verify if this is a valid element */
	public abstract boolean isValidElement(ClassQueueHistoryElement element);

	/**
	 * Get the list of selected items.
	 * 
	 * @return The selected ClassQueueHistoryElement[] objects.
	 */
	protected ClassQueueHistoryElement[] getSelectedItems() {
		
		ClassQueueHistoryElement[] selectedItems = null;
		
		// Returns null rather than an empty array when there is no current event, so callers must
		// null-check. The cast fails if the current event is not a ClassQueueHistoryElement.
		ClassQueueHistoryElement element = (ClassQueueHistoryElement) getCurrentClassRecordEvent();
		if (null != element) {
			selectedItems = new ClassQueueHistoryElement[] { element };
		}
		return selectedItems;
	}

	/** Get the model */
	public ClassQueueHistoryModel getHistoryModel() {
		return NavCompLocator.getInstance().getHostModelManager().getClassQueueHistoryModel();
	}

	protected void addUser2Force(String userID) {
		// Null IDs and repeats are dropped, so each user name is passed to forceToSync at most
		// once.
		if ((null == userID) || (userNamesToForce.contains(userID))) {
			return;
		}
		userNamesToForce.add(userID);
	}

	protected void force() {
		// Without a current session nothing is forced. The collected names are kept, because the
		// list is never cleared.
		if (null != ClassSession.getCurrent()) {
			ClassSession.getCurrent().getQueueManager().forceToSync(userNamesToForce);
		}
	}

	
	/**
	 * 
	 * @see com.ti.et.portfoliows.controller.PortfolioBaseAbstractAction#updateEnableState()
	 */
	public void updateEnableState() {
		setEnabled(shouldEnableAction());
	}

    /** 
     * Verify if at least one student that was not targeted by the event is in the class right now.
     * If this is the case it returns true, else false.
     */
    public boolean isAtLeastOneStudentInClassNotTargeted(ClassQueueHistoryElement element) {
        
        boolean isValid        = false;
        
        // A missing period means there are no students to compare, so the result is false.
        if (null == ClassSession.getCurrent().getPeriod()) {
            return isValid;
        }
        List<Student> students = ClassSession.getCurrent().getPeriod().getStudents();
        
        for (Student student : students) {
            
            try {

                // The returned status is ignored. Only the exception matters, because it means
                // this student has no status on the element.
                element.getUserStatus(student.getUserInfo().getUserName());
            }
            catch (NoSuchElementException e1) {
                /** if status for one student was not retrieved this means that student was not targeted */
                isValid = true;
                break;
            }
        }        
        return isValid;
    }
    
	/** Calculate the status of the action
	 * @return true if action should be enabled, false otherwise
	 */
	private boolean shouldEnableAction() {
		boolean okToEnable = false;
		if (null != ClassSession.getCurrent()) {
			ClassQueueHistoryElement[] elements = getSelectedItems();
			if (elements != null) {
				ClassQueueHistoryElement element = null;
				// All selected elements must pass isValidElement, and the first failure stops the
				// loop. A null or empty selection leaves the action disabled.
				for (int i = 0; i < elements.length; i++){
					element = elements[i];
					if (!isValidElement(element)) {
						okToEnable = false;
						break;
					}
					okToEnable = true;
				}
			}
		}
		return okToEnable;
	}
	
	/** Verify if has at least one participant with status different than 1 */
	protected boolean hasAtLeastOneTargetedStudentNotComplete(ClassQueueHistoryElement element) {

		boolean isValid = false;
		
		List<Person> participants = element.getCurrentParticipants();
		for (Person person : participants) {
			// The first participant whose status is not 1 is enough. An empty participant list
			// gives false.
			if (element.getUserStatus(person.getUserInfo().getUserName()) != 1) {
				isValid = true;
				break;
			}
		}
		return isValid;
	}
	
	/** Add the students of the current class period to the recipient list of the element
     * @param element is an instance of the Element to collect or distribute
     */
    protected void updateRecipientList4Event(ClassQueueHistoryElement element) {

        // Every student of the current period is added, whether or not they were targeted before.
        List<Student> students = ClassSession.getCurrent().getPeriod().getStudents();
        for (Student student : students) {
            element.addStudent(student);
        }
    }

	/**
	 * 
	 * @see com.ti.et.portfoliows.controller.PortfolioBaseAbstractAction#updateStateNodeSelection()
	 */
	public void updateStateNodeSelection() {
		boolean enableAction = false;
		// With no current event the action is disabled without calling isValidElement.
		if (getCurrentClassRecordEvent() != null) {
			enableAction = shouldEnableAction();
		}
		setEnabled(enableAction);
	}

	/**
	 * 
	 * @see com.ti.et.portfoliows.controller.PortfolioBaseAbstractAction#updateStateSingleSelection()
	 */
	public void updateStateSingleSelection() {
		boolean enableAction = false;
		if (getCurrentClassRecordEvent() != null) {
			enableAction = shouldEnableAction();
		}
		setEnabled(enableAction);
	}
}
