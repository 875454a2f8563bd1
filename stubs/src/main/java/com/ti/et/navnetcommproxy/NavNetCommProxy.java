/* Stand-in for the Navigator handheld network (Navigator host, not available): a plain device stand-in. When a class
 * session begins, each student of the class logs in on a handheld node (a user session of the class session); the
 * nodes log out when it ends; a student who joins or leaves the class during the session logs in or out. A node keeps
 * its files in a folder of real files under the preferences folder (one folder per student user name); a file that
 * the student puts in the "send" folder of that folder during the session is sent to the teacher. */
package com.ti.et.navnetcommproxy;

import com.ti.eps.nav.host.model.queue.UnpromptedClassQueueHistoryElement;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Roster;
import com.ti.eps.nav.host.model.roster.RosterListener;
import com.ti.eps.nav.host.model.roster.RosterModelEvent;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.StudentSession;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.et.education.commproxy.ICommProxy;
import com.ti.et.education.commproxy.ICommproxyNodeScreen;
import com.ti.et.education.commproxy.INodeConnectionListener;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.INodeInfo;
import com.ti.et.education.commproxy.IResponseChangeListener;
import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;
import com.ti.et.phoenix.app.ProductConfig;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Timer;

/**
 * Keeps handhelds as folders of real files under a "handhelds" folder in the preferences folder,
 * with one Node per user name that is created on first connect and then kept. getInstance builds
 * the single instance, hooks a SessionLogin listener to the class session and the roster so that
 * students log in and out with the session, and starts a one-second Swing timer. On each tick,
 * every file in a logged-in user's "send" folder is handed to the teacher's queue and deleted once
 * received. File, quick-poll, monitoring and screen calls throw NodeNotResponsiveException unless
 * the node is connected, and the screen is a drawn 320x240 list of the node's files.
 */
public class NavNetCommProxy implements ICommProxy {

    private static final int SCREEN_WIDTH = 320;
    private static final int SCREEN_HEIGHT = 240;
    private static final int OS_MAJOR = 4;
    private static final int OS_MINOR = 5;

    private static final int SEND_POLL_MILLIS = 1000;
    private static final Logger LOG = Logger.getLogger(NavNetCommProxy.class.getName());

    private static NavNetCommProxy instance;

    private final File root;
    private final Map<String, Node> nodes = new LinkedHashMap<String, Node>();
    private final List<INodeConnectionListener> connectionListeners = new CopyOnWriteArrayList<INodeConnectionListener>();
    private final List<IResponseChangeListener> responseListeners = new CopyOnWriteArrayList<IResponseChangeListener>();

    private NavNetCommProxy(File root) {
        this.root = root;
    }

    public static synchronized NavNetCommProxy getInstance() {
        if (instance == null) {
            instance = new NavNetCommProxy(new File(ProductConfig.getAppPrefsFolder(), "handhelds"));
            SessionLogin login = instance.new SessionLogin();
            ClassSession.addListener(login);
            Roster.getInstance().addRosterListener(login);
            new Timer(SEND_POLL_MILLIS, e -> instance.receiveSentFiles()).start();
        }
        return instance;
    }

    /** Logs the students of a class in on their handhelds when its session begins, out when it ends; a student
     *  added to (removed from) the class in session logs in (out). */
    private class SessionLogin implements ClassSession.Listener, RosterListener {
        public void open(ClassPeriod classPeriod) {
            ClassSession session = ClassSession.getCurrent();
            if (session == null || classPeriod == null) {
                return;
            }
            for (Student student : classPeriod.getStudents()) {
                logIn(session, student);
            }
        }

        private void logIn(ClassSession session, Student student) {
            if (student.getUserInfo() == null || session.findUserSession(student.getUserInfo()) != null) {
                return;
            }
            String name = (student.getFirstName() + " " + student.getLastName()).trim();
            INodeID node = connectNode(student.getUserInfo().getUserName(), name);
            session.addUserSession(new StudentSession(student, node));
        }

        public void rosterNodesInserted(RosterModelEvent event) {
            ClassSession session = ClassSession.getCurrent();
            if (session == null || event.getOldParent() != session.getPeriod()) {
                return;
            }
            for (Object child : event.getChildren()) {
                if (child instanceof Student) {
                    logIn(session, (Student) child);
                }
            }
        }

        public void rosterNodesRemoved(RosterModelEvent event) {
            ClassSession session = ClassSession.getCurrent();
            if (session == null || event.getOldParent() != session.getPeriod()) {
                return;
            }
            for (Object child : event.getChildren()) {
                UserSession user = (child instanceof Student) ? session.findUserSession(((Student) child).getUserInfo()) : null;
                if (user != null) {
                    disconnectNode(user.getNodeID());
                }
            }
        }

        public void rosterNodesChanged(RosterModelEvent event) {
        }

        public void close() {
        }

        public void closed() {
            for (INodeID node : getConnectedNodes()) {
                disconnectNode(node);
            }
        }

        public void addUserSession(UserSession userSession) {
        }

        public void removeUserSession(UserSession userSession) {
        }
    }

    // ---- the host's side: logging handhelds in and out (the class session), file transfer (the file actions) ----

    /** Logs in the handheld of the given student (and the student into the class in session) and returns its node;
     *  the node keeps the files of earlier runs. */
    public INodeID connectNode(String userName, String displayName) {
        Node node;
        synchronized (nodes) {
            node = nodes.get(userName);
            if (node == null) {
                node = new Node(userName, new File(root, safeName(userName)));
                nodes.put(userName, node);
            }
            node.displayName = (displayName == null || displayName.length() == 0) ? userName : displayName;
            if (node.connected) {
                return node;
            }
            node.connected = true;
        }
        node.folder.mkdirs();
        for (INodeConnectionListener l : connectionListeners) {
            l.nodeConnected(node);
        }
        ClassSession session = ClassSession.getCurrent();
        for (Student student : (session == null) ? Collections.<Student>emptyList() : session.getPeriod().getStudents()) {
            if (student.getUserInfo() != null && userName.equalsIgnoreCase(student.getUserInfo().getUserName())) {
                session.addUserSession(new StudentSession(student, node));   // a student of the class in session logs in
            }
        }
        return node;
    }

    /** Logs out the handheld (turned off, or the class ended): its student leaves the class session. */
    public void disconnectNode(INodeID nodeID) {
        Node node = (Node) nodeID;
        synchronized (nodes) {
            if (node == null || !node.connected) {
                return;
            }
            node.connected = false;
            node.quickPoll = false;
            node.monitoring = false;
            node.answered.clear();
        }
        ClassSession session = ClassSession.getCurrent();
        UserSession user = (session == null) ? null : session.findUserSessionByDeviceID(node);
        if (user != null) {
            session.removeUserSession(user);
        }
        for (INodeConnectionListener l : connectionListeners) {
            l.nodeDisconnected(node);
        }
    }

    /** Each file in the "send" folder of a logged-in student's handheld goes to the teacher as that student's own
     *  send, then leaves the folder. */
    private void receiveSentFiles() {
        ClassSession session = ClassSession.getCurrent();
        for (UserSession user : (session == null) ? Collections.<UserSession>emptyList() : session.getUserSessions()) {
            File[] files = new File(((Node) user.getNodeID()).folder, "send").listFiles(File::isFile);
            for (File file : (files == null) ? new File[0] : files) {
                try {
                    UnpromptedClassQueueHistoryElement.receive(user.getPerson(), file);
                    file.delete();
                } catch (IOException e) {
                    LOG.log(Level.WARNING, "cannot receive " + file, e);
                }
            }
        }
    }

    /** The logged-in handheld of the given student, or null. */
    public INodeID findNode(String userName) {
        synchronized (nodes) {
            Node node = nodes.get(userName);
            return (node != null && node.connected) ? node : null;
        }
    }

    /** Copies the file at pathOnDevice from the handheld into localFilePath. */
    public void getFileFromNode(INodeID nodeID, String pathOnDevice, String localFilePath)
            throws NodeCommException, NodeNotResponsiveException {
        File source = fileOnNode(connected(nodeID), pathOnDevice);
        if (!source.isFile()) {
            throw new NodeCommException("No file " + pathOnDevice + " on " + nodeID.getIDDisplayString());
        }
        try {
            File target = new File(localFilePath);
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new NodeCommException(e.getMessage());
        }
    }

    /** Whether the handheld holds a file at pathOnDevice. */
    public boolean isFileOnNode(INodeID nodeID, String pathOnDevice) throws NodeNotResponsiveException {
        return fileOnNode(connected(nodeID), pathOnDevice).isFile();
    }

    /** Deletes the file at pathOnDevice from the handheld; false when it was not there. */
    public boolean deleteFileOnNode(INodeID nodeID, String pathOnDevice) throws NodeNotResponsiveException {
        File file = fileOnNode(connected(nodeID), pathOnDevice);
        return file.isFile() && file.delete();
    }

    /** Deletes every file and folder of the handheld; returns the number of files deleted. */
    public int deleteAllFilesOnNode(INodeID nodeID) throws NodeNotResponsiveException {
        Node node = connected(nodeID);
        int count = deleteTree(node.folder, false);
        node.folder.mkdirs();
        return count;
    }

    /** The paths of the files on the handheld ("/folder/name.tns"). */
    public List<String> getFilesOnNode(INodeID nodeID) throws NodeNotResponsiveException {
        List<String> files = new ArrayList<String>();
        listTree(connected(nodeID).folder, "", files);
        Collections.sort(files, String.CASE_INSENSITIVE_ORDER);
        return files;
    }

    /** The handheld's student answers a question of the running quick poll (an answer given by a test);
     *  ignored when the handheld is not in a quick poll. */
    public void submitResponse(INodeID nodeID, String guid, String response) throws NodeNotResponsiveException {
        Node node = connected(nodeID);
        boolean first;
        synchronized (nodes) {
            if (!node.quickPoll) {
                return;
            }
            first = node.answered.add(guid);
        }
        for (IResponseChangeListener l : responseListeners) {
            if (first) {
                l.responseSubmitted(node, guid, response);
            } else {
                l.responseChanged(node, guid, response);
            }
        }
    }

    /** Whether the handheld is in a quick poll. */
    public boolean isInQuickPoll(INodeID nodeID) {
        return nodeID instanceof Node && ((Node) nodeID).quickPoll;
    }

    // ---- ICommProxy ----

    public INodeID[] getConnectedNodes() {
        List<INodeID> list = new ArrayList<INodeID>();
        synchronized (nodes) {
            for (Node node : nodes.values()) {
                if (node.connected) {
                    list.add(node);
                }
            }
        }
        return list.toArray(new INodeID[list.size()]);
    }

    public INodeInfo getNodeInfoCached(INodeID nodeID) {
        return (nodeID instanceof Node) ? ((Node) nodeID).info : null;
    }

    public void addNodeConnectionListener(INodeConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeNodeConnectionListener(INodeConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public void addReponseChangeListener(IResponseChangeListener listener) {
        if (listener != null && !responseListeners.contains(listener)) {
            responseListeners.add(listener);
        }
    }

    public void removeReponseChangeListener(IResponseChangeListener listener) {
        responseListeners.remove(listener);
    }

    public void sendFileToNode(INodeID nodeID, String localFilePath, String pathOnDevice)
            throws NodeCommException, NodeNotResponsiveException {
        Node node = connected(nodeID);
        File source = new File(localFilePath);
        if (!source.isFile()) {
            throw new NodeCommException("No file " + localFilePath);
        }
        String path = pathOnDevice;
        if (path == null || path.length() == 0 || path.endsWith("/") || path.endsWith("\\")) {
            path = (path == null ? "" : path) + source.getName();
        }
        File target = fileOnNode(node, path);
        try {
            target.getParentFile().mkdirs();
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new NodeCommException(e.getMessage());
        }
    }

    public void releaseConnection(INodeID nodeID) throws NodeCommException, NodeNotResponsiveException {
        connected(nodeID);
    }

    public void startQuickPoll(INodeID nodeID, boolean allowResubmit, boolean allowDeviceAccess, int timestamp)
            throws NodeCommException, NodeNotResponsiveException {
        Node node = connected(nodeID);
        synchronized (nodes) {
            node.quickPoll = true;
            node.answered.clear();
        }
    }

    public void stopQuickPoll(INodeID nodeID) throws NodeCommException, NodeNotResponsiveException {
        connected(nodeID).quickPoll = false;
    }

    public void startMonitoring(INodeID nodeID) throws NodeCommException, NodeNotResponsiveException {
        connected(nodeID).monitoring = true;
    }

    public void stopMonitoring(INodeID nodeID) throws NodeCommException, NodeNotResponsiveException {
        connected(nodeID).monitoring = false;
    }

    public ICommproxyNodeScreen getScreen(INodeID nodeID, boolean update)
            throws NodeCommException, NodeNotResponsiveException {
        final BufferedImage image = drawScreen(connected(nodeID));
        return new ICommproxyNodeScreen() {
            public BufferedImage getScreen() {
                return image;
            }
        };
    }

    // ---- helpers ----

    private Node connected(INodeID nodeID) throws NodeNotResponsiveException {
        if (!(nodeID instanceof Node) || !((Node) nodeID).connected) {
            throw new NodeNotResponsiveException("Handheld not connected: "
                + (nodeID == null ? "null" : nodeID.getIDDisplayString()));
        }
        return (Node) nodeID;
    }

    private static File fileOnNode(Node node, String pathOnDevice) {
        File file = node.folder;
        if (pathOnDevice != null) {
            for (String part : pathOnDevice.split("[/\\\\]")) {
                if (part.length() > 0 && !part.equals(".") && !part.equals("..")) {
                    file = new File(file, part);
                }
            }
        }
        return file;
    }

    private static void listTree(File folder, String prefix, List<String> out) {
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                listTree(child, prefix + "/" + child.getName(), out);
            } else {
                out.add(prefix + "/" + child.getName());
            }
        }
    }

    private static int deleteTree(File folder, boolean self) {
        int count = 0;
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    count += deleteTree(child, true);
                } else if (child.delete()) {
                    count++;
                }
            }
        }
        if (self) {
            folder.delete();
        }
        return count;
    }

    private static String safeName(String userName) {
        return userName.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    private BufferedImage drawScreen(Node node) {
        List<String> files = new ArrayList<String>();
        listTree(node.folder, "", files);
        Collections.sort(files, String.CASE_INSENSITIVE_ORDER);

        BufferedImage image = new BufferedImage(SCREEN_WIDTH, SCREEN_HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        try {
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
            g.setColor(new Color(60, 60, 60));
            g.fillRect(0, 0, SCREEN_WIDTH, 24);
            g.setColor(Color.WHITE);
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 13));
            g.drawString(node.displayName, 6, 17);
            g.setColor(Color.BLACK);
            g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 12));
            int y = 42;
            if (node.quickPoll) {
                g.drawString("Quick Poll", 6, y);
                y += 16;
            }
            if (files.isEmpty()) {
                g.drawString("My Documents: no files", 6, y);
            }
            for (String file : files) {
                if (y > SCREEN_HEIGHT - 6) {
                    g.drawString("...", 6, y);
                    break;
                }
                g.drawString(file, 6, y);
                y += 16;
            }
        } finally {
            g.dispose();
        }
        return image;
    }

    /** One stand-in handheld, identified by the user name of the student logged in on it. */
    private static final class Node implements INodeID {
        final String userName;
        final File folder;
        final NavNetNodeInfo info = new NavNetNodeInfo(OS_MAJOR, OS_MINOR, 0);
        final Set<String> answered = new HashSet<String>();
        volatile String displayName;
        volatile boolean connected;
        volatile boolean quickPoll;
        volatile boolean monitoring;

        Node(String userName, File folder) {
            this.userName = userName;
            this.folder = folder;
            this.displayName = userName;
        }

        public String getIDDisplayString() {
            return "TI-Nspire " + userName;
        }

        @Override
        public String toString() {
            return getIDDisplayString();
        }
    }
}
