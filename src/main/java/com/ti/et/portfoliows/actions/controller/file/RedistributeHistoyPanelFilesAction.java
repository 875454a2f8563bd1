/*
 * Narrows the redistribute-files action so that it acts on the current class record event alone.
 * getSelectedElementsList wraps that one event in a one-element list, or returns null when there
 * is no current event.
 */
package com.ti.et.portfoliows.actions.controller.file;

import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.queue.ClassRecordEvent;
import com.ti.et.phoenix.app.IApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The RedistributeAction Class.
 */
public class RedistributeHistoyPanelFilesAction extends RedistributeFilesAction {

	private static final long serialVersionUID = 1L;

	/**
	 * Instantiates a new redistribute action.
	 * 
	 * @param app
	 *            the app reference
	 * @param actionName
	 *            the action name
	 */
	public RedistributeHistoyPanelFilesAction(IApplication app, String actionName) {
		super(app, actionName);
	}

	/**
	 * 
	 * @see com.ti.et.portfoliows.actions.controller.file.RedistributeFilesAction#getSelectedElementsList()
	 */
	protected List<ClassQueueHistoryElement> getSelectedElementsList() {
		// Stays null when no event is current, so callers receive null rather than an empty list.
		List<ClassQueueHistoryElement> eventsList = null;
		ClassRecordEvent selectedClassRecordEvent = getCurrentClassRecordEvent();
		if (null != selectedClassRecordEvent) {
			eventsList = new ArrayList<ClassQueueHistoryElement>();
			// The cast throws ClassCastException if the current event is not a
			// ClassQueueHistoryElement.
			eventsList.add((ClassQueueHistoryElement) selectedClassRecordEvent);
		}
		return eventsList;
	}
}
