package com.ti.et.classws.gui.roster;

import com.ti.eps.nav.host.classlink.NspireSyncWorker;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.session.ISyncWorker;
import com.ti.et.education.commproxy.INodeID;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Timer;

/**
 * Maintains the set of active worker queue for the handheld's available in the class room for transferring files to
 * update progress status for selectable labels.
 * 
 */

public class SelectableProgressUpdater {

	private Map<Integer, Map<INodeID, ISyncWorker>> recordWorkerMap = Collections
			.synchronizedMap(new HashMap<Integer, Map<INodeID, ISyncWorker>>());

	private Map<Integer, ArrayList<String>> recordNamesMap = Collections
			.synchronizedMap(new HashMap<Integer, ArrayList<String>>());

	private Map<Integer, String> recordFileMap = Collections.synchronizedMap(new HashMap<Integer, String>());

	private Map<INodeID, ISyncWorker> newWorkerMap = Collections.synchronizedMap(new HashMap<INodeID, ISyncWorker>());

	protected final static Logger LOGGER = Logger.getLogger("SelectableProgressUpdater");

	private final static int EMPTY_QUEUE = 5;

	private final int TIME_HIDE_PROGRESSBAR = 10000;

	private final DecimalFormat fmt = new DecimalFormat("0.0");

	private static SelectableProgressUpdater instance;

	private SelectableProgressUpdater() {

	}

	/**
	 * Provides the instance of SelectableProgressUpdater.
	 * 
	 * @return Instance of SelectableProgressUpdater
	 */
	public static SelectableProgressUpdater getInstance() {
		if (instance == null) {
			instance = new SelectableProgressUpdater();
		}
		return instance;
	}

	/**
	 * On iteration for each NspireSyncWorker check Userlist, worker element id, filename match and then obtain the
	 * corresponding SelectableLabel to display the progress. Waits until the worker's visual listener and file name
	 * are available.
	 * 
	 * @param list
	 *            Copy of active worker list whose state changed
	 * @param nameList
	 *            Name of the users with in list participating in transfer
	 * @param fileName
	 *            Name and extension of the file being transferred
	 * @param time
	 *            Element id of the transfer
	 * 
	 */
	private void updateProgress(Map<INodeID, ISyncWorker> list, ArrayList<String> nameList, String fileName, int time) {

		for (INodeID owner : list.keySet()) {

			NspireSyncWorker worker = (NspireSyncWorker) list.get(owner);
			while (worker.getVisualListener() == null || worker.getWorkerFileName() == null) {
				try {
					Thread.sleep(50);
				}
				catch (InterruptedException e) {
					LOGGER.log(Level.SEVERE, e.getMessage(), e);
				}
			}

			if (nameList.contains(worker.getVisualListener().getUserName())
					&& worker.getWorkerFileName().equals(fileName) && worker.getVisualListener().getElementId() == time) {
				try {
					Map<SelectableLabel, Person> m = (Map<SelectableLabel, Person>) SeatingChart.getLabelStudentMap();
					Set<SelectableLabel> labelSet = m.keySet();
					for (final SelectableLabel selectableLabel : labelSet) {
						if (m.get(selectableLabel).getUserInfo().getUserName()
								.equals(worker.getVisualListener().getUserName())) {
							selectableLabel.setProgressVisible(true);
							new Thread(new Runnable() {
								private long time = System.currentTimeMillis();

								@Override
								public void run() {
									selectableLabel.validateProgressPercentage(worker, time, fmt);
									Timer timer = new Timer(TIME_HIDE_PROGRESSBAR, new ActionListener() {
										@Override
										public void actionPerformed(ActionEvent e) {
											selectableLabel.setProgressVisible(false);
										}
									});
									timer.setRepeats(false);
									timer.start();
								}
							}, "UpdateProgressThread-" + time).start();
						}

					}

				}
				catch (ClassCastException e) {
					LOGGER.log(Level.SEVERE, e.getMessage(), e);

				}
			}

		}
	}

	/**
	 * This method is used to set the latest worker. And record the worker based on the request for the correspondence
	 * worker.
	 * 
	 * @param ownerId
	 *            The NodeID for the handheld
	 * @param worker
	 *            The NspireSyncWorker object record request
	 * @param filename
	 *            File name to be transferred
	 * @param userName
	 *            User name of the student to whom the file is going to send
	 * @param time
	 *            Element id of the transfer
	 */

	public synchronized void setNewWorker(INodeID ownerId, ISyncWorker worker, String filename, String userName,
			int time) {

		saveRecord(ownerId, worker, filename, userName, time);

		newWorkerMap.clear();
		if (((NspireSyncWorker) worker).getVisualListener().getProgressEvent() != EMPTY_QUEUE) {
			newWorkerMap.put(ownerId, worker);
			ArrayList<String> names = new ArrayList<String>();
			names.add(userName);
			updateProgress(newWorkerMap, names, filename, time);
		}

	}

	/**
	 * Records the worker, user name and file name under the given element id.
	 * 
	 * @param ownerId
	 *            The NodeID for the handheld
	 * @param worker
	 *            The NspireSyncWorker object record request
	 * @param fileName
	 *            File name to be transferred
	 * @param userName
	 *            User name of the student to whom the file is going to send
	 * @param time
	 *            Element id of the transfer
	 */
	public void saveRecord(INodeID ownerId, ISyncWorker worker, String fileName, String userName, int time) {

		if (((NspireSyncWorker) worker).getVisualListener().getProgressEvent() != EMPTY_QUEUE) {
			if (recordWorkerMap.get(time) == null) {
				Map<INodeID, ISyncWorker> workerMap = Collections
						.synchronizedMap(new HashMap<INodeID, ISyncWorker>());
				recordWorkerMap.put(time, workerMap);
			}

			recordWorkerMap.get(time).put(ownerId, worker);

			if (recordNamesMap.get(time) == null) {
				ArrayList<String> names = new ArrayList<String>();
				recordNamesMap.put(time, names);
			}
			recordNamesMap.get(time).add(userName);

			recordFileMap.put(time, fileName);
		}
	}

}
