/* Stand-in for the host's class record model (Navigator host, not available): the table of the class record items of
 * the selected class (newest first), read from the data store a segment at a time; columns: icon, name, status
 * ("done/targeted"), menu. Its class also gives the host's file actions (collect, delete...) to the data store
 * facade. */
package com.ti.eps.nav.host.model.queue;

import com.ti.eps.nav.exports.INavDataStoreService;
import com.ti.eps.nav.host.DeviceFileSelection;
import com.ti.eps.nav.host.model.database.ClassEvent;
import com.ti.eps.nav.host.model.database.NavDatastoreException;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.eps.nav.integration.NavOneHomeFactory;
import com.ti.et.navnetcommproxy.NavNetCommProxy;

import java.awt.AlphaComposite;
import java.io.File;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

public class ClassQueueHistoryModel extends AbstractTableModel {

    private static final long serialVersionUID = 1L;
    private static final Logger LOG = Logger.getLogger(ClassQueueHistoryModel.class.getName());

    /** Items read from the data store at a time. */
    public static final int SEGMENT_SIZE = 20;

    private static final String[] COLUMNS = { "", "Name", "Status", "" };
    private static final Map<String, ImageIcon> ICONS = new HashMap<String, ImageIcon>();

    static {
        registerFileActions();
        NavNetCommProxy.getInstance();
        ClassSession.addListener(new ClassSession.Listener() {
            public void open(ClassPeriod classPeriod) {
            }

            public void close() {
                ClassQueueHistoryElement.stopActiveElements();
            }

            public void closed() {
            }

            public void addUserSession(UserSession userSession) {
            }

            public void removeUserSession(UserSession userSession) {
            }
        });
    }

    private final ListSelectionModel selectionModel;
    private final transient INavDataStoreService dataStore;
    private final List<ClassQueueHistoryElement> history = new ArrayList<ClassQueueHistoryElement>();
    private final List<ClassEvent> notLoaded = new ArrayList<ClassEvent>();
    private transient ClassPeriod classPeriod;
    private float numberMissingSegments = -1;

    private final transient ClassQueueHistoryElementListener elementListener = new ClassQueueHistoryElementListener() {
        public void elementAdded(ClassQueueHistoryElementEvent event) {
            refreshStatus(event.getClassQueueHistoryElement());
        }

        public void stateChanged(ClassQueueHistoryElementEvent event) {
            refreshStatus(event.getClassQueueHistoryElement());
        }

        public void pointsChanged(ClassQueueHistoryElementEvent event) {
        }

        public void portfolioNameChanged(ClassQueueHistoryElementEvent event) {
            refreshStatus(event.getClassQueueHistoryElement());
        }

        public void participantFileAdded(ClassQueueHistoryElementEvent event) {
            refreshStatus(event.getClassQueueHistoryElement());
        }

        public void participantFileRemoved(ClassQueueHistoryElementEvent event) {
            refreshStatus(event.getClassQueueHistoryElement());
        }
    };

    public ClassQueueHistoryModel(ListSelectionModel selectionModel, INavDataStoreService dataStore) {
        this.selectionModel = selectionModel;
        this.dataStore = (dataStore != null) ? dataStore : NavOneHomeFactory.getInstance().getNavDataStoreService();
        ClassQueueHistoryElement.addClassQueueHistoryElementListener(elementListener);
    }

    /** Gives the host's file jobs (collect, delete, delete all; send or collect missing, redistribute) to the data
     *  store facade and the class session (done once per run, when the class record is first shown). */
    public static void registerFileActions() {
        ClassSession.setQueueManager(new ClassSession.QueueManager() {
            public void removeFromQueue(ClassQueueHistoryElement element) {
                if (element.getState() == ClassQueueHistoryElement.STATE_ACTIVE) {
                    element.setState(ClassQueueHistoryElement.STATE_INACTIVE);
                }
            }

            public void addCollectMissingActionToQueue(ClassQueueHistoryElement element, String objectName,
                    Person person, String methodName, boolean sendToFolder) {
                element.collectFrom(person, false);
            }

            public void addSendMissingActionToQueue(ClassQueueHistoryElement element, File file, Person person,
                    boolean force) {
                element.sendTo(person, file);
            }

            public void addRedistributeActionToQueue(ClassQueueHistoryElement element, String objectName,
                    Person[] persons, boolean lastRound) {
                for (Person person : persons) {
                    element.redistributeTo(person);
                }
            }

            public void forceToSync(List<String> userNames) {
                // the stand-in network does each job at once: nothing waits
            }
        });
        NavOneHomeFactory.getInstance().setFileActions(new NavOneHomeFactory.FileActions() {
            public void collectFiles(DeviceFileSelection[] files, Person[] persons, boolean force, boolean delete) {
                ClassQueueHistoryElement.collectFiles(files, persons, force, delete);
            }

            public void collectSentFiles() {
                ClassQueueHistoryElement.collectSentFiles();
            }

            public void deleteFiles(DeviceFileSelection[] files, Person[] persons, boolean force) {
                ClassQueueHistoryElement.deleteFiles(files, persons, force);
            }

            public void deleteAllFiles(Person[] persons, boolean force) {
                ClassQueueHistoryElement.deleteAllFiles(persons, force);
            }
        });
    }

    // ---- table ----

    public int getRowCount() {
        return history.size();
    }

    public int getColumnCount() {
        return COLUMNS.length;
    }

    @Override
    public String getColumnName(int column) {
        return COLUMNS[column];
    }

    public Object getValueAt(int row, int column) {
        if (row < 0 || row >= history.size()) {
            return null;
        }
        ClassQueueHistoryElement element = history.get(row);
        switch (column) {
            case 0:
                return iconFor(element);
            case 1:
                return element.getDisplayName();
            case 2:
                return element.getStatus();
            default:
                return null;
        }
    }

    // ---- the items ----

    /** The items shown, newest first. */
    public List<ClassQueueHistoryElement> getQueueHistory() {
        return Collections.unmodifiableList(history);
    }

    public ClassQueueHistoryElement getHistoryElement(int row) {
        return (row < 0 || row >= history.size()) ? null : history.get(row);
    }

    /** The items of the rows selected in the class record table. */
    public ArrayList<ClassQueueHistoryElement> getMultipleSelectedHistoryElement() {
        ArrayList<ClassQueueHistoryElement> selected = new ArrayList<ClassQueueHistoryElement>();
        if (selectionModel != null) {
            for (int row = 0; row < history.size(); row++) {
                if (selectionModel.isSelectedIndex(row)) {
                    selected.add(history.get(row));
                }
            }
        }
        return selected;
    }

    public ClassQueueHistoryElement findByClassEventId(int classEventID) {
        for (ClassQueueHistoryElement element : history) {
            if (element.getClassEventID() == classEventID) {
                return element;
            }
        }
        return null;
    }

    /** Shows a new item of the selected class at the top. */
    public void addRow(ClassQueueHistoryElement element) {
        if (element == null || classPeriod == null || element.getClassPeriodID() != classPeriod.getClassPeriodID()
                || history.contains(element)) {
            return;
        }
        history.add(0, element);
        fireTableRowsInserted(0, 0);
    }

    /** Takes the item out of the class record (it stays in the data store for the portfolio). */
    public void removeHistoryElement(ClassQueueHistoryElement element) {
        int row = history.indexOf(element);
        element.removeFromHistory();
        if (row >= 0) {
            history.remove(row);
            fireTableRowsDeleted(row, row);
        }
    }

    /** Redraws the item's row. */
    public void refreshStatus(ClassQueueHistoryElement element) {
        final int row = history.indexOf(element);
        if (row < 0) {
            return;
        }
        if (SwingUtilities.isEventDispatchThread()) {
            fireTableRowsUpdated(row, row);
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (row < history.size()) {
                        fireTableRowsUpdated(row, row);
                    }
                }
            });
        }
    }

    /** Redraws the row of the item with this id. */
    public void updateElement(int elementId) {
        ClassQueueHistoryElement element = findByClassEventId(elementId);
        if (element != null) {
            refreshStatus(element);
        }
    }

    public void updateIcon(ClassQueueHistoryElement element) {
        refreshStatus(element);
    }

    /** The student is done for the item (e.g. a file imported for the student). */
    public void updateDoneRecipients(int elementId, String userName) {
        ClassQueueHistoryElement element = findByClassEventId(elementId);
        if (element != null) {
            element.updateUserStatus(userName, ClassQueueHistoryElement.USER_DONE);
            element.updateStatus();
            refreshStatus(element);
        }
    }

    // ---- reading the class record ----

    /**
     * Reads the class record of the class: reload (or another class) starts again with the newest segment; else
     * all the rest is read when all is true, the next segment when not.
     */
    public void loadClassHistoryFromDB(ClassPeriod period, boolean all, boolean reload) {
        if (reload || period != classPeriod) {
            // the rows selected are those of the items read before
            if (selectionModel != null) {
                selectionModel.clearSelection();
            }
            classPeriod = period;
            history.clear();
            notLoaded.clear();
            if (period != null) {
                try {
                    List<ClassEvent> events = dataStore.getClassHistoryEventsByClassPeriodID(period.getClassPeriodID());
                    for (int i = events.size() - 1; i >= 0; i--) {
                        notLoaded.add(events.get(i));
                    }
                } catch (NavDatastoreException e) {
                    LOG.log(Level.SEVERE, "cannot read the class record of " + period, e);
                }
            }
            loadSegment(SEGMENT_SIZE);
            numberMissingSegments = segmentsLeft();
        } else if (all) {
            loadSegment(notLoaded.size());
            numberMissingSegments = -1;
        } else {
            loadSegment(SEGMENT_SIZE);
            numberMissingSegments = segmentsLeft();
        }
        fireTableDataChanged();
    }

    private void loadSegment(int count) {
        for (int i = 0; i < count && !notLoaded.isEmpty(); i++) {
            ClassQueueHistoryElement element = ClassQueueHistoryElement.fromClassEvent(notLoaded.remove(0), dataStore);
            if (!history.contains(element)) {
                history.add(element);
            }
        }
    }

    /** The items not read yet in segments (a part segment counts as its part), -1 when none are left: the class
     *  record counts one segment off for each segment it reads, and stops paging below 0. */
    private float segmentsLeft() {
        return notLoaded.isEmpty() ? -1 : notLoaded.size() / (float) SEGMENT_SIZE;
    }

    /** The segments not read yet; below 0 when all are read. */
    public float getNumberMissingSegments() {
        return numberMissingSegments;
    }

    public void setNumberMissingSegments(float numberMissingSegments) {
        this.numberMissingSegments = numberMissingSegments;
    }

    /** Keeps the class record when the class ends: items still going on are stopped. */
    public void saveClassHistory() {
        for (ClassQueueHistoryElement element : new ArrayList<ClassQueueHistoryElement>(history)) {
            if (element.getState() == ClassQueueHistoryElement.STATE_ACTIVE) {
                element.updateStatus();
                if (element.getState() == ClassQueueHistoryElement.STATE_ACTIVE) {
                    element.setState(ClassQueueHistoryElement.STATE_INACTIVE);
                }
            } else {
                element.save();
            }
        }
    }

    // ---- icons ----

    private static ImageIcon iconFor(ClassQueueHistoryElement element) {
        int action = element.getAction();
        boolean portfolio = element.getPortfolioName() != null;
        boolean inactive = element.getState() == ClassQueueHistoryElement.STATE_INACTIVE;
        String key = action + "/" + portfolio + "/" + inactive;
        synchronized (ICONS) {
            ImageIcon icon = ICONS.get(key);
            if (icon == null) {
                icon = drawIcon(action, portfolio, inactive);
                ICONS.put(key, icon);
            }
            return icon;
        }
    }

    private static ImageIcon drawIcon(int action, boolean portfolio, boolean inactive) {
        Color color;
        String letter;
        switch (action) {
            case ClassQueueHistoryElement.ACTION_SEND_FILE:
            case 3:
                color = new Color(40, 140, 60);
                letter = "S";
                break;
            case ClassQueueHistoryElement.ACTION_COLLECT_FILE:
                color = new Color(40, 90, 180);
                letter = "C";
                break;
            case ClassQueueHistoryElement.ACTION_DELETE_FILE:
                color = new Color(180, 50, 40);
                letter = "D";
                break;
            case ClassQueueHistoryElement.ACTION_DELETE_ALL:
                color = new Color(120, 30, 30);
                letter = "A";
                break;
            case ClassQueueHistoryElement.ACTION_QUICK_POLL:
                color = new Color(220, 130, 20);
                letter = "Q";
                break;
            case ClassQueueHistoryElement.ACTION_UNPROMPTED:
                color = new Color(120, 60, 160);
                letter = "U";
                break;
            default:
                color = Color.GRAY;
                letter = "?";
                break;
        }
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        try {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            if (inactive) {
                g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.45f));
            }
            g.setColor(color);
            g.fillRoundRect(1, 1, 14, 14, 4, 4);
            g.setColor(Color.WHITE);
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 10));
            int w = g.getFontMetrics().stringWidth(letter);
            g.drawString(letter, 8 - w / 2, 12);
            if (portfolio) {
                g.setColor(new Color(250, 200, 0));
                g.fillOval(10, 0, 6, 6);
            }
        } finally {
            g.dispose();
        }
        return new ImageIcon(image);
    }
}
