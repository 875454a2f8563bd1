package com.ti.et.portfoliows.actions.controller.gui;

import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.queue.ParticipantStatus;
import com.ti.eps.nav.host.model.queue.QueueException;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.et.phoenix.app.IApplication;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The CollectMissingAction class.
 * 
 * 
 * This is the action used to collect missing files.
 */
public class CollectMissingAction extends AbstractMissingAction {

	/** Serial version UID */
	private static final long serialVersionUID = 1L;

	/** Debugger */
	private static final Logger LOGGER = Logger.getLogger(CollectMissingAction.class.getName());
	
	/**
	 * Instantiates a new collect missing action.
	 * 
	 * @param driver
	 *            the driver object
	 * @param actionName
	 *            the action name
	 */
	public CollectMissingAction(IApplication driver, final String actionName) {
		super(driver, actionName);
	}

	/**
	 * 
	 * @see com.ti.et.portfoliows.actions.controller.gui.AbstractMissingAction#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		if (!isEnabled()) {
			Toolkit.getDefaultToolkit().beep();
		} else if (ClassSession.getCurrent() == null) {
			LOGGER.log(Level.WARNING, "no class in session");
		} else if (ClassSession.getCurrent().getPeriod() == null) {
			LOGGER.log(Level.WARNING, "no current class period");
		} else {
			ClassQueueHistoryElement[] events = null;
			events = getSelectedItems();
			for (int i = 0; i < events.length; i++) {
				collectMissing(events[i]);
			}
			force();
			/** Perform the synch */
			updateEnableState();
			syncActions();
		}
	}

	/**
	 * Check if there is missing files and collect them.
	 * 
	 * @param element
	 *            is an instance of the Element to collect missing files for.
	 */
	public void collectMissing(ClassQueueHistoryElement element) {
		if (isValidElement(element)) {
			// Update the recipient list in the History Element.
            updateRecipientList4Event(element);
            /** Set the state of the element to 1 */
            element.setState(1);
			getHistoryModel().refreshStatus(element);
			/** Update the icon of the element */
			getHistoryModel().updateIcon(element);
			List<Person> participants = element.getCurrentParticipants();
			String fileName = element.getObjectName().toString();
			for (Person person : participants) {
				String userName = person.getUserInfo().getUserName();
				if (element.getUserStatus(userName) != 1) {
					element.setParticipantState(person, ParticipantStatus.UNKNOWN);

					boolean sendToFolder = false;

					try {
						// add a collect missing action to the queue
						ClassSession.getCurrent().getQueueManager().addCollectMissingActionToQueue(element, fileName, person, "{2}.{4}",
								sendToFolder);
						this.addUser2Force(userName);
					} catch (QueueException e1) {
						if (LOG.isLoggable(Level.FINER)) {
							LOG.finer(e1.getMessage());
						}
					}
				}
			}
		}
	}

	/**
	 * 
	 * @see com.ti.et.portfoliows.actions.controller.gui.AbstractMissingAction#isValidElement(com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement)
	 */
	public boolean isValidElement(final ClassQueueHistoryElement element) {
		boolean isValid = false;
		/** Need to check if event is valid and its state is not already 1 */
		if (null != element
			&& (element).getAction() == 1
			&& element.getState() != 1) {
			isValid = hasAtLeastOneTargetedStudentNotComplete(element) || 
					  isAtLeastOneStudentInClassNotTargeted(element);
		}
		return isValid;
	}
}
