package com.ti.et.reviewws;

import com.ti.education.utils.files.FileUtilsGen;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.et.education.commproxy.ICommProxy;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.INodeInfo;
import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;
import com.ti.et.navnetcommproxy.NavNetCommProxy;
import com.ti.et.navnetcommproxy.NavNetNodeInfo;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ListenerSubscriber;
import com.ti.et.phoenix.network.Network;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

public class QuickPollManager implements ListenerSubscriber {

    private static QuickPollManager instance;
    private static final int KILOBYTE = 1024;
    private static final int KILOBYTES_PER_THREAD = 256;
    private static final int NO_ACTION = 0;
    private static final int START_POLL = 1;
    private static final int STOP_POLL = 2;
    private boolean activeQuickPoll = false;
    private boolean allowDeviceAccess = false;
    private boolean allowResubmit = false;
    /**
     * Indicates if students with old OS should be excluded from Quick Poll.
     */
    private boolean excludeOldDevices = false;
    protected static final Logger LOG = Logger.getLogger(QuickPollManager.class.getName());
    private static ClassSessionListener classSessionListener;
    public static final String QP_DOC_NAME = "VDZKKTRDLZSGDUDQXCZX.tns";
    private static final String QP_DOC_LOCATION_ON_DEVICE = "/"+QP_DOC_NAME;
    private int qpTimestamp = 0;
    private static final int QP_RETRY_DELAY = 1000; // time in millis

    // Minimum versions supported by the Quick Poll feature
    private static final int LAST_SUPPORTED_DEVICE_MAJOR_VERSION = 3;
    private static final int LAST_SUPPORTED_DEVICE_MINOR_VERSION = 20;
    /**
     * The folder and quick poll file names that are being used by the active
     * quick polls.
     */
    private final List<String> activeMonitoring = new ArrayList<String>();
    /** The quick poll file that is being shared.  Only applies if activeQuickPoll is true. */
    private String qpFilePath;

    /**
     * Users that this quick poll has successfully been distributed too.
     */
    private final Set<Integer> usersSuccessfullySentTo = Collections
	    .synchronizedSet(new HashSet<Integer>());
    /**
     * Keep a queue of works (actions) for each user.
     */
    private Map<UserSession, ArrayBlockingQueue<Integer>> queueByUser = Collections
	    .synchronizedMap(new HashMap<UserSession, ArrayBlockingQueue<Integer>>());

    private QuickPollManager() {
	// Without an Application, the manager listens to ClassSession directly. Otherwise it registers
	// through the "nav" subscribers.
	if (Application.getINSTANCE() == null) {
	    setClassSessionListener(new ClassSessionListener());
	    ClassSession.addListener(classSessionListener);	    
	} else {
	    this.setupListenerSubscriber(
		    Application.getINSTANCE().getListenerSubscriberManager()
			    .getSubscribers("nav"));
	}
    }

    /**
     * @param classSessionListener the classSessionListener to set
     */
    private void setClassSessionListener(ClassSessionListener classSessionListener) {
	QuickPollManager.classSessionListener = classSessionListener;
    }

    /**
     * @param quickPollManager the instance to set
     */
    private void setQuickPollManagerInstance(QuickPollManager quickPollManager) {
	QuickPollManager.instance = quickPollManager;
    }

    /**
     * Method to keep single instance of classSessionListener and to prevent multiple listeners on same instance
     *
     */
    public void registerListeners() {
	setClassSessionListener(new ClassSessionListener());
	ClassSession.addListener(classSessionListener);
    }

    /** Called when ReviewWS is shutting down. */
    @Override
    public void unRegisterListeners() {
	ClassSession.removeListener(classSessionListener);
	setClassSessionListener(null);
	// Clearing the instance makes the next getInstance() build a fresh manager and register
	// listeners again.
	setQuickPollManagerInstance(null);
    }

    /**
     * Instructs the quicPollManager to send qpFile to the calculators. 
     * Each calculator starts the QP once it has received the qpFile.
     * @param qpFile the quick poll file
     */ 
    public void startQP(String qpFile) {
	if (activeMonitoring.contains(qpFile)) {
	    throw new IllegalStateException(
		    "Can't start monitoring since already monitoring: " + qpFile);
	}
	activeMonitoring.add(qpFile);
	// Only the first monitored file triggers distribution. Files added while one is already
	// monitored are only recorded.
	if (activeMonitoring.size() == 1) {
	    sendQPFileAndStart();
	}
    }

    /**
     * Stops the quick poll.  Can also be used to stop the distribution of the quick poll.
    */
    public void stopQP(String qpFile) {
	if (!activeMonitoring.contains(qpFile)) {
	    throw new IllegalStateException("Can't stop monitoring since not monitoring: " + qpFile);
	}
	activeMonitoring.remove(qpFile);
	// The stop command goes out only when the last monitored file is removed.
	if (activeMonitoring.isEmpty()) {
	    sendStopQP();
	}
    }

    /**
     * Starts a new quick poll without sending it again to the users that have already
     * successfully received the previous quick poll.
     * See addUserSession().
     * @param qpFile
     * @param allowDeviceAccess    if false, only PC-application can access
     * @param allowResubmit        if true student can resubmit a question
     * @param excludeOldDevices    if true, students with old OS will be excluded from QP
     * @throws IOException
     */
    public void startExcludingUsersSuccessfullySentTo(File qpFile,
	    boolean allowDeviceAccess, boolean allowResubmit, boolean excludeOldDevices)
	    throws IOException {
	start(qpFile, allowDeviceAccess, allowResubmit, true, excludeOldDevices);
    }

    /**
     * Starts a new quick poll.  After this method is called, a quick
     * poll is considered to be actively monitoring.  If a quick poll
     * is already active, then stop() must be
     * called before this method can be called again.
     *
     * @param qpFile location of the quick poll file (may be temporary)
     * @param allowDeviceAccess    if false, only PC-application can access
     * @param allowResubmit        if true student can resubmit a question
     * @param excludeOldDevices    if true, students with old OS will be excluded from QP
     *
     * @throws IllegalStateException if a quick poll is already active
     * @throws IOException           when a directory path cannot be acquired
     *
     * @see #stop()
     */
    public void start(File qpFile, boolean allowDeviceAccess, boolean allowResubmit, boolean excludeOldDevices)
	    throws IOException {
	start(qpFile, allowDeviceAccess, allowResubmit, false, excludeOldDevices);
    }

    private void start(File qpFile, boolean allowDeviceAccess, boolean allowResubmit, boolean excludeSentUsers, boolean excludeOldDevices)
	    throws IOException {

	// Only one quick poll may run at a time; stop() must clear the flag before another start() is
	// accepted.
	if (activeQuickPoll) {
	    throw new IllegalStateException("Can't start quick poll since already active");
	}

	if (ClassSession.getCurrent() == null) {
	    throw new IllegalStateException("Can't start quick poll since no active class session");
	}
	// The cast keeps only the low 32 bits of the millisecond clock, so the value can be negative.
	// Here it is only passed on to startQuickPoll with each start command.
	qpTimestamp = (int) System.currentTimeMillis(); 
	this.qpFilePath = qpFile.getCanonicalPath();
	// Set old OS rule before changing the active flag to true.
	this.excludeOldDevices = excludeOldDevices;	
	activeQuickPoll = true;
	this.allowResubmit = allowResubmit;
	this.allowDeviceAccess = allowDeviceAccess;
	if (!excludeSentUsers) {
	    // A normal start forgets earlier deliveries so every user gets the new file. The excluding
	    // variant keeps the set so sendQPFileAndStart(user) skips those users.
	    usersSuccessfullySentTo.clear();
	}
	startQP(qpFilePath);
    }

    /**
     * Stops the active quick poll.
     *
     * @throws IllegalStateException if a quick poll is not currently active
     *
     */
    public void stop() {
	if (!activeQuickPoll) {
	    throw new IllegalStateException("Can't stop quick poll since not active");
	}
	// The flag is cleared before stopQP, so it stays false even if stopQP throws because the path
	// is not monitored.
	activeQuickPoll = false;
	stopQP(qpFilePath);
    }


    /**
     * Returns true if a quick poll is actively monitoring.
     *
     * @return true or false
     */
    public boolean isActiveQuickPoll() {
	return activeQuickPoll;
    }


    /**
     * When starting a new quick poll, this method will distribute the file
     * to all calculators in the current class session and start monitoring.
     * Users that already received the quick poll are skipped.
     */
    private void sendQPFileAndStart() {
	// The double cast converts the session collection's element type without a check. A
	// non-UserSession element would fail at the loop variable.
	for (final UserSession user : (Collection<UserSession>) (Collection) ClassSession.getCurrent().getUserSessions()) {
	    sendQPFileAndStart(user);
	}
    }

    /** Gets or creates, and returns the working queue for a user. */
    private ArrayBlockingQueue<Integer> getQueueByUser(UserSession user) {

	if (queueByUser == null) {
	    queueByUser = Collections
		    .synchronizedMap(new HashMap<UserSession, ArrayBlockingQueue<Integer>>());
	}
	if (queueByUser.get(user) == null) {
	    // Each user's queue holds at most 100 pending actions.
	    queueByUser.put(user, new ArrayBlockingQueue<Integer>(100));
	}

	ArrayBlockingQueue<Integer> queue = queueByUser.get(user);

	if (queue == null) {
	    queueByUser.put(user, new ArrayBlockingQueue<Integer>(100));
	    queue = queueByUser.get(user);
	}

	return queue;
    }

    /**
     * Distributes the quick poll file to the calculator of the specified user. New thread is created to send the file
     * to each user.
     */
    protected void sendQPFileAndStart(final UserSession user) {

	if (user == null) {
	    LOG.log(Level.WARNING, "Can't start QP with a null user");
	    return;
	}

	// Users already in the set keep their delivered poll and get no new START.
	if (usersSuccessfullySentTo.contains(user.getUserId())) {
	    return;
	}
	
	// Validate first if User can join (it eliminates old devices)
	if (!validateUser(user)) {
	    return;
	}

	// this runnable processes the next "work" of the user's personal
	// working Queue.
	final Runnable workQueueStart = new Runnable() {

	    @Override
	    public void run() {
		workQueue(user);
	    }
	};

	try {

	    ArrayBlockingQueue<Integer> queue = this.getQueueByUser(user);

	    // put action start in queue
	    if (queue != null) {
		queue.put(START_POLL);
		// Stack size requested for the worker is 1024 * 256 = 262144 bytes.
		new Thread(null, workQueueStart, "workQPQueueStart", KILOBYTE * KILOBYTES_PER_THREAD)
			.start();
	    }
	} catch (Exception e) {
	    LOG.log(Level.SEVERE, "Exception thrown while starting quickpoll for user: " + user, e);
	}
    }

    /**
     * Validate if a user can join a class session depending on current validation rules
     * @param user
     * @return true if the user's device may receive the quick poll
     */
    protected boolean validateUser(UserSession user) {
	
	final INodeID nodeID = user.getNodeID();
	// Users without a node cannot receive the file and are skipped.
	if (nodeID == null) {
	    return false;
	}
	
	boolean allow = true;
	
	// A null or non-NavNet node info fails the instanceof test, and the user is rejected as not a
	// device.
	INodeInfo info = NavNetCommProxy.getInstance().getNodeInfoCached(nodeID);	
	NavNetNodeInfo navNetNodeInfo = null;
	if(info instanceof NavNetNodeInfo){
	    navNetNodeInfo = (NavNetNodeInfo)info;
	}
	else{
	    LOG.info("Not a Device: " + user.getUserName());
	    return false;
	}
	
	// With excludeOldDevices set, 2.x and 3.19 are excluded, while 3.20 and 4.0 pass. Without it,
	// every device that reaches this point is allowed.
	int majorVersion = navNetNodeInfo.getNodeSWVersionsInfo().getVersion().getMajor();
	int minorVersion = navNetNodeInfo.getNodeSWVersionsInfo().getVersion().getMinor();
	// If the student device operating system is older than the restricted one, then the device is excluded.
	if ((majorVersion < LAST_SUPPORTED_DEVICE_MAJOR_VERSION && excludeOldDevices) ||
	    (majorVersion == LAST_SUPPORTED_DEVICE_MAJOR_VERSION && minorVersion < LAST_SUPPORTED_DEVICE_MINOR_VERSION && excludeOldDevices)) {
	    allow = false;
	    LOG.info("Device excluded (Old OS): " + user.getUserName());
	}
	
	return allow;
    }

    protected void sendCommProxyStartQPCommands(INodeID nodeID, String qpFilePath, String qpDocLocationOnDevice,
						boolean allowResubmit, boolean allowDeviceAccess, int qpTimestamp)
	    throws NodeCommException, NodeNotResponsiveException {
	final ICommProxy commProxy = getCommProxy();
	
	// The order is file, release connection, start poll, then start monitoring. The device must
	// hold the document before it is told to start the poll.
	commProxy.sendFileToNode(nodeID, qpFilePath,
		qpDocLocationOnDevice);
	commProxy.releaseConnection(nodeID);
	commProxy.startQuickPoll(nodeID, allowResubmit,
		allowDeviceAccess, qpTimestamp);
	commProxy.startMonitoring(nodeID);
    }

    /** Returns the commProxy instance.  Can be overridden. */
    protected ICommProxy getCommProxy() {
	return Network.getInstance().getCommproxy();
    }

    /**
     * Work Queue of actions over node. We use a blockingQueue for each user so the order will be keep.
     * Only one action for each user is executed at a time.
     * 
     * @param user
     */
    private void workQueue(final UserSession user) {

	INodeID nodeID = user.getNodeID();
	if (nodeID == null) {
	    return;
	}
	// Every worker thread for this node takes exactly one action while holding the node's lock.
	// Whichever thread gets the lock takes the head of the queue, so actions run one at a time in
	// FIFO order, whatever order the threads start in.
	synchronized (nodeID) {

	    int action = NO_ACTION;
	    try {
		// Waiting for possible new available item in the blocking
		// Queue
		action = getQueueByUser(user).take();
		LOG.log(Level.INFO, "Poll : " + action + " " + user);

	    } catch (Exception e) {
		// If the first take fails, for example on interrupt, the thread waits once more. A second
		// failure ends the thread without performing any action.
		try {
		    LOG.log(Level.WARNING,
			    "Interrupted while waiting an available action in Queue for user" + user, e);
		    action = getQueueByUser(user).take();
		} catch (Exception e2) {
		    return;
		}
	    }
	    // Minimum time between actions against the same node.
	    try {
		// This is a pause of at least 1000 ms before each action against the node. It is taken
		// while holding the lock, so consecutive actions are spaced out.
		Thread.sleep(QP_RETRY_DELAY);
	    } catch (Exception e) {

		LOG.log(Level.WARNING, "Exception thrown while initializing quickpoll for node: " + nodeID, e);
	    }
	    final ICommProxy commProxy = getCommProxy();

	    switch (action) {
		case START_POLL:
		    LOG.log(Level.INFO, "start Poll : " + action + " " + user.getUserName() + " Thread: " + Thread.currentThread().getId());
		    try {
			sendCommProxyStartQPCommands(nodeID, qpFilePath,
				QP_DOC_LOCATION_ON_DEVICE, allowResubmit, allowDeviceAccess, qpTimestamp);
			addUserSuccessfullySentTo(user);
		    }
		    catch (NodeCommException e) {
			LOG.log(Level.WARNING,
				"NodeCommException thrown while starting quickpoll for node: " + nodeID, e);
		    }
		    catch (NodeNotResponsiveException e) {

			try {
			    LOG.log(Level.WARNING,
				    "NodeNonResponsiveEx thrown while starting quickpoll for node: " + nodeID
					    + " retrying ...");
			    Thread.sleep(QP_RETRY_DELAY);
			    // The retry happens only if no other thread has delivered to this user in the
			    // meantime.
			    if (!usersSuccessfullySentTo.contains(user.getUserId())) {
				// if we put a stop action in Queue then works
				// will be interrupted.
				if (!getQueueByUser(user).contains(STOP_POLL)) {

				    final Runnable workQueueStart = new Runnable() {

					@Override
					public void run() {
					    workQueue(user);
					}
				    };

				    // Every queued action gets its own new thread, keeping one worker per pending
				    // action. put blocks while the queue holds 100 actions.
				    getQueueByUser(user).put(action);
				    new Thread(null, workQueueStart, "workQPQueueStart",
					    KILOBYTE * KILOBYTES_PER_THREAD).start();
				}
			    } else {
				return;
			    }
			}
			catch (Exception retry) {
			    LOG.log(Level.WARNING,
				    "Exception thrown while starting quickpoll for node: " + nodeID, e);
			}
		    }
		    break;

		case STOP_POLL:

		    try {
			LOG.log(Level.INFO, "stop Poll : " + action + " " + user.getUserName() + " Thread: " + Thread.currentThread().getId());
			commProxy.stopQuickPoll(nodeID);
		    }
		    catch (NodeNotResponsiveException e) {
			LOG.log(Level.WARNING,
				"NodeNotResponsiveException thrown while stopping quickpoll for node: "
					+ nodeID + " retrying",
				e);
			// A stop that fails with not-responsive is retried exactly once after 1000 ms. Further
			// failures are only logged.
			try {
			    Thread.sleep(QP_RETRY_DELAY);
			    commProxy.stopQuickPoll(nodeID);
			}
			catch (Exception retry) {
			    LOG.log(Level.WARNING,
				    "Exception thrown while stopping quickpoll for node: " + nodeID,
				    retry);
			}

		    }
		    catch (Exception e) {
			LOG.log(Level.WARNING, "Exception thrown while stopping quickpoll for node: " + nodeID, e);
		    }
		    break;
	    }
	}
    }
    

    /**
     * Adds usersSuccessfullySentTo to set and sends message to ReviewWSAPI.
     * 
     * @param user
     */
    private void addUserSuccessfullySentTo(final UserSession user) {

	// add returns false for a user id already present, so the listener event fires at most once
	// per user id. It fires on the Swing event thread.
	if (usersSuccessfullySentTo.add(user.getUserId())) {
	    SwingUtilities.invokeLater(new Runnable() {

		@Override
		public void run() {
		    ReviewWSAPI.fireUserSentQP(user);
		}
	    });
	} else {
	    LOG.info("Duplicate user while sending quick poll " + user.getUserName());
	}

    }

    private void sendStopQP() {

	// Queue a quick poll STOP command for every user of the class session
	// that has a device, or for every user with a work queue once the
	// class session has closed.
	final ClassSession session = ClassSession.getCurrent();
	final Collection<UserSession> users;
	// Once the class session is gone, STOP goes to every user that ever had a work queue.
	if (session != null) {
	    users = (Collection<UserSession>) (Collection) session.getUserSessions();
	} else {
	    // Iterating the key set of a synchronized map requires holding the map's own lock, so the
	    // keys are copied under it.
	    synchronized (queueByUser) {
		users = new ArrayList<UserSession>(queueByUser.keySet());
	    }
	}
	for (final UserSession user : users) {

	    INodeID nodeID = user.getNodeID();
	    if (nodeID == null) {
		continue;
	    }

	    final Runnable workQueueStop = new Runnable() {

		@Override
		public void run() {
		    workQueue(user);
		}
	    };

	    try {
		ArrayBlockingQueue<Integer> queue = getQueueByUser(user);

		if (queue != null) {
		    queue.put(STOP_POLL);
		    new Thread(null, workQueueStop, "workQPQueueStop", KILOBYTE * KILOBYTES_PER_THREAD)
			    .start();
		} else {
		    LOG.severe("The user queue do not exist");
		}
	    }
	    catch (Exception e) {
		LOG.log(Level.SEVERE, "Exception thrown while stoping quickpoll for node: " + nodeID, e);
	    }
	}
    }

    /**
     * Starts a quick poll with a temporary file and stops it again shortly after.
     */
    public static void main(String args[]) {

	try {
	    QuickPollManager.getInstance()
		    .start(FileUtilsGen.createTmpFile("QPM", "tns"), true, true, true);
	}
	catch (IOException e) {
	    LOG.log(Level.SEVERE, e.getMessage(), e);
	}

	// The demo keeps the poll running for about 2000 ms before stopping it.
	try {
	    Thread.sleep(2000);
	}
	catch (InterruptedException e) {
	    LOG.log(Level.SEVERE, e.getMessage(), e);
	}

	QuickPollManager.getInstance().stop();

    }

    /**
     * Returns the singleton instance of QuickPollManager
     *
     * @return the singleton instance of QuickPollManager
     */
    public static QuickPollManager getInstance() {
	// The instance is created lazily under the class lock, so concurrent first calls build only
	// one manager.
	synchronized (QuickPollManager.class) {
	    if (instance == null) {
		instance = new QuickPollManager();
	    }
	}
	return instance;
    }
    
    // ///////////////////////////////////////////////////////////////
    // Inner Classes
    // ///////////////////////////////////////////////////////////////
    class ClassSessionListener implements ClassSession.Listener {

	/**
	 * {@inheritDoc}
	 */
	public void addUserSession(UserSession user) {
	    // A user joining the class receives the active quick poll
	    if (activeQuickPoll) {
		// A user joining while a poll is active receives it at once, unless already served.
		sendQPFileAndStart(user);
	    }
	}

	/** {@inheritDoc} */
	public void removeUserSession(UserSession user) {
	}

	/** {@inheritDoc} */
	public void open(ClassPeriod classPeriod) {
	}

	/** {@inheritDoc} */
	public void close() {
	    // Closing the session does not stop the poll. This only logs the missing stop().
	    if (activeQuickPoll) {
		LOG.severe("Class session is ending and no one shut down the QP session :(");
	    }
	}

	/** {@inheritDoc} */
	public void closed() {
	}
    }

    /**
     * allow resubmit
     * 
     * @return true if students can resubmit a question
     */
    public boolean isAllowResubmit() {
	return this.allowResubmit;
    }
}
