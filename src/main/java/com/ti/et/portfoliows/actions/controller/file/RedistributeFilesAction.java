package com.ti.et.portfoliows.actions.controller.file;

import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryModel;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.Teacher;
import com.ti.eps.nav.host.model.roster.UserInfo;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.portfoliows.controller.PortfolioBaseAbstractAction;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The RedistributeFilesAction Class. Makes redistribution of queued history
 * elements.
 * 
 */
abstract class RedistributeFilesAction extends PortfolioBaseAbstractAction {

	private static final long serialVersionUID = 1L;
	private static final Logger LOG = Logger.getLogger(RedistributeFilesAction.class.getName());

	/** The reference for the application object */
	protected IApplication mApp;

	/**
	 * Instantiates a new RedistributeFiles action.
	 * 
	 * @param app
	 *            the reference for the application object
	 * @param actionName
	 *            the action name
	 */
	public RedistributeFilesAction(IApplication app, final String actionName) {
		super(app, actionName);
		mApp = app;
	}

	/**
	 * 
	 * @see com.ti.et.portfoliows.controller.PortfolioBaseAbstractAction#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		if (redistributeFiles()) {
			// switch to classroom perspective
			Application.getINSTANCE().getMainFrame().getPerspectiveManager().switchPerspective("classroom");
		}
	}

	/**
	 * Queues a redistribution of each valid element to the people of the
	 * current period whose status for it is 1.
	 * 
	 * @param futureElements
	 *            the elements to redistribute
	 * @return true if at least one redistribute action was queued
	 */
	public boolean redistributeFiles(List<ClassQueueHistoryElement> futureElements) {

		boolean fileAdded = false;

		ClassPeriod actifPeriode = ClassSession.getCurrent().getPeriod();
		if (actifPeriode == null) {
			if (LOG.isLoggable(Level.WARNING)) {
				LOG.log(Level.WARNING, "no current class period");
			}
		} else if (futureElements != null && !futureElements.isEmpty()) {
			for (int histoCpt = 0; histoCpt < futureElements.size(); histoCpt++) {
				ClassQueueHistoryElement element = futureElements.get(histoCpt);
				boolean lastRound = histoCpt == futureElements.size() - 1;
				if (isValidItem(element)) {

					List<Person> people = new Vector<Person>();
					List<Person> personsInClass = actifPeriode.getPeople();
					for (Person person : personsInClass) {
						try {
							UserInfo userInfo = person.getUserInfo();
							if (null == userInfo) {
								continue;
							}
							int status = element.getUserStatus(userInfo.getUserName());
							if (status == 1) {
								people.add(person);
							}
						} catch (NoSuchElementException nse2) {
							if (LOG.isLoggable(Level.FINEST)) {
								LOG.finest(nse2.getMessage());
							}
						}
					}

					Person[] failures = people.toArray(new Person[people.size()]);

					String fileName = element.getObjectName().toString();
					if (null != fileName && failures != null && failures.length != 0) {
						ClassSession.getCurrent().getQueueManager().addRedistributeActionToQueue(element, fileName, failures, lastRound);
						fileAdded = true;
					}
				}
			}
		}

		return fileAdded;
	}

	/**
	 * Redistribute the selected files to the failures users
	 */
	private boolean redistributeFiles() {

		boolean fileAdded = false;

		if (!isEnabled()) {
			Toolkit.getDefaultToolkit().beep();
		} else if (ClassSession.getCurrent() == null) {
			if (LOG.isLoggable(Level.WARNING)) {
				LOG.log(Level.WARNING, "no class in session");
			}
		} else {

			fileAdded = redistributeFiles(getSelectedElementsList());
		}

		return fileAdded;

	}

	/**
	 * Method to be implemented to retrieve the list of selected elements
	 * 
	 * @return the selected elements list
	 */
	protected abstract List<ClassQueueHistoryElement> getSelectedElementsList();

	/**
	 * Update the Enable state of the action
	 */
	public void updateEnableState() {
		setEnabled(shouldEnableAction());
	}

	/**
	 * Checks if the action is enabled. The action is enabled only if the class
	 * is in progress and the selected elements are valid.
	 * 
	 * @return true if the action is enabled, false otherwise
	 */
	public boolean shouldEnableAction() {
		boolean badge = false;

		if (preRequisites()) // class is in progress
		{
			List<ClassQueueHistoryElement> eventsList = getSelectedElementsList();
			if (isValidList(eventsList)) {
				badge = true;
			}
		}
		return badge;
	}

	/** Verify that the list is not empty and all its elements are valid */
	public boolean isValidList(List<ClassQueueHistoryElement> eventsList) {
		boolean okToEnable = false;
		if (null != eventsList && !eventsList.isEmpty()) {
			okToEnable = true;
			for (ClassQueueHistoryElement element : eventsList) {
				if (!isValidItem(element)) {
					okToEnable = false;
					break;
				}
			}
		}
		return okToEnable;
	}

	/** Return true if element is not null, its action is 1 and it has a matching participant in the current class period */
	public boolean isValidItem(ClassQueueHistoryElement e) {
		boolean locIsValid = true;
		if (null == e || e.getAction() != 1 || !elementsInClassPeriod(e)) {
			locIsValid = false;
		}
		return locIsValid;
	}

	/**
	 * Make sure that we have at least one participant with status 1 that is a
	 * teacher or is in the current class period.
	 * 
	 */
	private boolean elementsInClassPeriod(ClassQueueHistoryElement element) {
		List<Person> currentParticipants = element.getCurrentParticipants();
		boolean locIsInClassPeriod = false;
		if (currentParticipants != null && !currentParticipants.isEmpty()) {
			for (Person person : currentParticipants) {
				ClassPeriod period = ClassSession.getCurrent().getPeriod();
				if (period != null) {
					if (element.getUserStatus(person.getUserInfo().getUserName()) == 1) {
						if (person instanceof Teacher) {
							locIsInClassPeriod = true;
							break;
						} else if (period.getChildByID(person.getUserInfo().getUserName()) != null) {
							locIsInClassPeriod = true;
							break;
						}
					}
				}
			}
		}
		return locIsInClassPeriod;
	}

	/**
	 * Checks the pre requisites for enabling the action.
	 */
	private boolean preRequisites() {
		boolean okToEnable = false;
		// class is in progress
		if (ClassSession.getCurrent() != null) {
			okToEnable = true;
		}
		return okToEnable;
	}

	/** Return the model */
	protected ClassQueueHistoryModel getHistoryModel() {
		return NavCompLocator.getInstance().getHostModelManager().getClassQueueHistoryModel();
	}

	/**
	 * 
	 * @see com.ti.et.portfoliows.controller.PortfolioBaseAbstractAction#updateStateNodeSelection()
	 */
	public void updateStateNodeSelection() {
		boolean enableAction = false;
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
