/*
 * Shows the class record history as a selectable table in a vertical scroll pane, with a strip of
 * "next records" and "all records" buttons and loading spinners below it, a right-click popup of
 * class actions and a drop target on the whole panel. The table, the history model behind it and
 * the shared participant status manager form the core: table row numbers index the model, and the
 * single selected model element decides which status each roster participant shows. Selection,
 * table-model and mouse events arrive once registerListeners has been called, and most of them end
 * in updateStatus, which also refreshes the enabled state of the class actions. removeFromQueue
 * asks for confirmation, then takes the selected elements out of the history and, where it
 * applies, out of the live session queue.
 */
package com.ti.et.classws.gui.classrecord;

import com.ti.eps.nav.host.actions.HistoryItemPropertiesAction;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryModel;
import com.ti.eps.nav.host.model.queue.ClassRecordEventType;
import com.ti.eps.nav.host.model.queue.ParticipantStatus;
import com.ti.eps.nav.host.model.queue.ParticipantStatusManager;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.Roster;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.classws.ClassApplication;
import com.ti.et.classws.actions.controller.file.OpenInReviewWorkspaceAction;
import com.ti.et.classws.actions.controller.file.SaveSelectedToPortfolioAction;
import com.ti.et.classws.controller.ClassActionManager;
import com.ti.et.classws.gui.classQueueHistory.ClassQueueHistoryDropListener;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.app.ListenerSubscriber;
import com.ti.et.phoenix.panel.GenericPanel;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * The panel is itself the session, model, focus, mouse and selection listener, so the same
 * instance is what registerListeners adds and unRegisterListeners removes.
 */
public class ClassHistoryPanel extends GenericPanel implements ClassSession.Listener,
    TableModelListener, FocusListener, MouseListener, ListSelectionListener, ListenerSubscriber {

    private static final long serialVersionUID = 1L;
    /**
     * Shared status manager fetched once from the locator; updateStatus writes per-participant
     * statuses into it, so anything else reading the same manager follows this panel's selection.
     */
    private final ParticipantStatusManager studentStatus = NavCompLocator.getInstance()
        .getParticipantStatusManager();
    /**
     * Properties action looked up by key in the constructor; updateStatus hands it the single
     * selected element (or null), and a double click fires it.
     */
    private final HistoryItemPropertiesAction propertiesAction;
    private final OnScreenPopupMenu popup;
    private ClassQueueHistoryTable cqht;
    /**
     * Selected table row numbers are passed straight to this model as indexes, both through
     * getHistoryElement and through getQueueHistory().get.
     */
    private ClassQueueHistoryModel cqhm;
    /**
     * Set true by open and false by close.
     */
    boolean sessionStarted;
    private final ClassActionManager mActionManager;
    private final IResourceManagement resourceManagement;
    /**
     * Drops anywhere on this panel are handled by a ClassQueueHistoryDropListener built from the
     * class application.
     */
    final DropTarget dropTarget;

    /**
     * Both spinner labels are created, hidden, by getClassHistoryNavigationPanel and toggled by
     * the setSpinner methods.
     */
    private JLabel loaderNextRecords;
    private JLabel loaderAllRecords;
    private final JPanel classHistoryNavigationPanel;
    private final JScrollPane scroller;

    /**
     * Delay in milliseconds before a hide request for a spinner or the navigation panel takes
     * effect.
     */
    private static final int TIME_HIDE_SPINNER = 250;

    /**
     * The order of steps matters: the table must exist before the scroll pane wraps it, the popup
     * must exist before setUpMenuItems fills it, and updateStatus runs last so action states start
     * from the empty selection. Listeners are not attached here; registerListeners does that.
     */
    public ClassHistoryPanel(IApplication application, String view_name, String title) {
        super(view_name, title, null, application);
        this.mActionManager = (ClassActionManager)application.getActionManager();
        this.resourceManagement = application.getResourceManager();
        setOpaque(false);
        // The action manager's return value is cast through Object to the properties action type.
        propertiesAction = (HistoryItemPropertiesAction)(Object)mActionManager.getAction("action.history.properties");
        cqht = new ClassQueueHistoryTable(application, this);
        cqhm = NavCompLocator.getInstance().getHostModelManager().getClassQueueHistoryModel();
        setupListenerSubscriber(Application.getINSTANCE().getListenerSubscriberManager().getSubscribers("classroom"));
        scroller = new JScrollPane(cqht, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
            JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED) {
            private static final long serialVersionUID = 1L;
        };
        // This overrides the AS_NEEDED policy passed just above, so the table never gets a
        // horizontal scroll bar.
        scroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // A press on the empty viewport area below the last row clears the selection, which
        // through valueChanged resets participant statuses.
        scroller.getViewport().addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                cqht.clearSelection();
            }
        });
        add(scroller, BorderLayout.CENTER);

        classHistoryNavigationPanel = getClassHistoryNavigationPanel();
        // The navigation strip starts hidden when the model reports zero or fewer missing
        // segments; setNavigatorPanelVisible can show it later.
        if (cqhm.getNumberMissingSegments() <= 0) {
            classHistoryNavigationPanel.setVisible(false);
        }
        add(classHistoryNavigationPanel, BorderLayout.SOUTH);

        popup = new OnScreenPopupMenu();
        setUpMenuItems();
        dropTarget = new DropTarget(this, new ClassQueueHistoryDropListener((ClassApplication)application));
        updateStatus();
    }

    /**
     * Until this is called, selection and model changes do not reach updateStatus and mouse clicks
     * open no popup; pair each call with unRegisterListeners.
     */
    public void registerListeners() {
        ClassSession.addListener(this);
        cqhm.addTableModelListener(this);
        cqht.addMouseListener(this);
        cqht.addFocusListener(this);
        cqht.getSelectionModel().addListSelectionListener(this);
    }

    public void unRegisterListeners() {
        ClassSession.removeListener(this);
        cqhm.removeTableModelListener(this);
        cqht.removeMouseListener(this);
        cqht.removeFocusListener(this);
        cqht.getSelectionModel().removeListSelectionListener(this);
    }

    public void setFocusOnTable() {
        cqht.requestFocusInWindow();
    }

    public ClassQueueHistoryTable getClassQueueHistoryTable() {
        return cqht;
    }

    /**
     * Besides returning the wrapped strip, this assigns the two spinner label fields, so calling
     * it again replaces the labels the setSpinner methods toggle. Each button sits in its own row
     * with its spinner beside it.
     */
    public JPanel getClassHistoryNavigationPanel() {
        ImageIcon iconNextRecords = resourceManagement.createImageIcon("loader.gif");
        loaderNextRecords = new JLabel(iconNextRecords);
        loaderNextRecords.setVisible(false);
        ImageIcon iconAllRecords = resourceManagement.createImageIcon("loader.gif");
        loaderAllRecords = new JLabel(iconAllRecords);
        loaderAllRecords.setVisible(false);

        JPanel loaderPanelNextRecords = new JPanel(new BorderLayout());
        // Each spinner holder is 30 pixels wide and pins its icon to the top, so showing or hiding
        // the gif does not move the buttons.
        loaderPanelNextRecords.setPreferredSize(new Dimension(30, 1));
        loaderPanelNextRecords.add(loaderNextRecords, BorderLayout.NORTH);

        JPanel loaderPanelAllRecords = new JPanel(new BorderLayout());
        loaderPanelAllRecords.setPreferredSize(new Dimension(30, 1));
        loaderPanelAllRecords.add(loaderAllRecords, BorderLayout.NORTH);

        // Empty 30-pixel filler on the left balances the spinner column on the right, keeping the
        // buttons centered.
        JPanel fillerPanelNextRecords = new JPanel();
        fillerPanelNextRecords.setPreferredSize(new Dimension(30, 1));
        JPanel historyNavigationPanel = new JPanel();
        historyNavigationPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
        JButton classHistoryNextRecord = new JButton(
            mActionManager.getAction("action.classws.classroom.nextRecords"));
        JButton classHistoryAllRecord = new JButton(mActionManager.getAction(
            "action.classws.classroom.allRecords"));
        GroupLayout historyNavigationPanelLayout = new GroupLayout(historyNavigationPanel);
        historyNavigationPanel.setLayout(historyNavigationPanelLayout);
        historyNavigationPanelLayout.setAutoCreateGaps(true);
        historyNavigationPanelLayout.setAutoCreateContainerGaps(true);

        // Horizontally: filler column, then both buttons stacked and stretched to the same width,
        // then the spinner column.
        historyNavigationPanelLayout.setHorizontalGroup(
            historyNavigationPanelLayout.createSequentialGroup()
                .addGroup(historyNavigationPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(fillerPanelNextRecords)
                )
                .addGroup(historyNavigationPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(classHistoryNextRecord, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(classHistoryAllRecord, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                )
            .addGroup(historyNavigationPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addComponent(loaderPanelNextRecords)
                .addComponent(loaderPanelAllRecords)
                )
        );
        // Vertically: first row holds filler, next-records button and its spinner; second row
        // holds the all-records button and its spinner.
        historyNavigationPanelLayout.setVerticalGroup(
            historyNavigationPanelLayout.createSequentialGroup()
                .addGroup(historyNavigationPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(fillerPanelNextRecords)
                    .addComponent(classHistoryNextRecord)
                    .addComponent(loaderPanelNextRecords)
                )
            .addGroup(historyNavigationPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addComponent(classHistoryAllRecord)
                .addComponent(loaderPanelAllRecords)
                )
        );
        // Wrapped in a vertical BoxLayout so the strip's centered X alignment takes effect inside
        // the south area.
        JPanel historyNavigationPanelWrap = new JPanel();
        historyNavigationPanelWrap.setLayout(
                new BoxLayout(historyNavigationPanelWrap, BoxLayout.Y_AXIS));
        historyNavigationPanelWrap.add(historyNavigationPanel);

        return historyNavigationPanelWrap;
    }

    /**
     * Showing is immediate on the calling thread, while hiding is deferred by TIME_HIDE_SPINNER
     * through a one-shot Swing Timer whose listener runs on the event dispatch thread. For
     * example, a hide request leaves the spinner up for about 250 ms more.
     */
    public void setSpinnerNextRecordsVisible(final boolean isVisible) {
        if (isVisible) {
            loaderNextRecords.setVisible(isVisible);
        } else {
            new Thread(new Runnable() {
                public void run() {
                    Timer timer = new Timer(TIME_HIDE_SPINNER, new ActionListener() {
                        public void actionPerformed(ActionEvent event) {
                            loaderNextRecords.setVisible(isVisible);
                        }
                    });
                    // Without this the timer would call setVisible again every 250 ms.
                    timer.setRepeats(false);
                    timer.start();
                }
            }, "spinnerNextRecords").start();
        }
    }

    /**
     * Same show-now, hide-later behaviour as setSpinnerNextRecordsVisible, for the all-records
     * spinner.
     */
    public void setSpinnerAllRecordsVisible(final boolean isVisible) {
        if (isVisible) {
            loaderAllRecords.setVisible(isVisible);
        } else {
            new Thread(new Runnable() {
                public void run() {
                    Timer timer = new Timer(TIME_HIDE_SPINNER, new ActionListener() {
                        public void actionPerformed(ActionEvent event) {
                            loaderAllRecords.setVisible(isVisible);
                        }
                    });
                    timer.setRepeats(false);
                    timer.start();
                }
            }, "spinnerAllRecords").start();
        }
    }

    /**
     * With timer true the visibility change is applied after TIME_HIDE_SPINNER on the event
     * dispatch thread; with false it is applied at once on the caller's thread.
     */
    public void setNavigatorPanelVisible(final boolean isVisible, boolean timer) {
        if (timer) {
            new Thread(new Runnable() {
                public void run() {
                    Timer timer = new Timer(TIME_HIDE_SPINNER, new ActionListener() {
                        public void actionPerformed(ActionEvent event) {
                            classHistoryNavigationPanel.setVisible(isVisible);
                        }
                    });
                    timer.setRepeats(false);
                    timer.start();
                }
            }, "spinner").start();
        } else {
            classHistoryNavigationPanel.setVisible(isVisible);
        }
    }

    /**
     * Immediate form, with no delay.
     */
    public void setNavigatorPanelVisible(final boolean isVisible) {
        setNavigatorPanelVisible(isVisible, false);
    }

    /**
     * Menu items are built from the action manager's actions, so their text and enabled state
     * follow those actions; each item also gets a localized component name from the resources. The
     * popup is grouped by separators into open/save, collect/redistribute, remove, and properties.
     */
    private void setUpMenuItems() {

        JMenuItem openInReviewWorkspace = new JMenuItem(mActionManager.getAction(
            "action.classws.file.openInReviewWorkspace"));
        JMenuItem saveSelected = new JMenuItem(mActionManager.getAction(
            "action.classws.file.saveSelected"));
        JMenuItem collectFromClass = new JMenuItem(mActionManager.getAction(
            "action.classws.tools.collectFromClass"));
        JMenuItem redistributeSelectedItem = new JMenuItem(mActionManager.getAction(
            "action.classws.file.redistributeSelected"));
        JMenuItem redistributeMissingItem = new JMenuItem(mActionManager.getAction(
            "action.classws.file.sendMissing"));
        JMenuItem collectMissingItem = new JMenuItem(mActionManager.getAction(
            "action.classws.file.collectMissing"));
        JMenuItem deleteSelectedItem = new JMenuItem(mActionManager.getAction(
            "action.classws.edit.removeFromClassRecord"));
        JMenuItem historyPropertiesItem = new JMenuItem(propertiesAction);

        openInReviewWorkspace.setName(resourceManagement.lookupMessage(
            "action.classws.file.openInReviewWorkspace.name"));
        saveSelected.setName(resourceManagement.lookupMessage(
            "action.classws.file.saveSelected.name"));
        collectFromClass.setName(resourceManagement.lookupMessage(
            "action.classws.file.collectSelected.name"));
        redistributeSelectedItem.setName(resourceManagement.lookupMessage(
            "action.classws.file.redistributeSelected.name"));
        redistributeMissingItem.setName(resourceManagement.lookupMessage(
            "action.classws.file.sendMissing.name"));
        collectMissingItem.setName(resourceManagement.lookupMessage(
            "action.classws.file.collectMissing.name"));
        deleteSelectedItem.setName(resourceManagement.lookupMessage(
            "action.classws.edit.removeFromClassRecord.name"));
        historyPropertiesItem.setName(resourceManagement.lookupMessage(
            "action.history.properties.name"));

        popup.add(openInReviewWorkspace);
        popup.add(saveSelected);
        popup.add(new JSeparator());
        popup.add(collectFromClass);
        popup.add(redistributeSelectedItem);
        popup.add(redistributeMissingItem);
        popup.add(collectMissingItem);
        popup.add(new JSeparator());
        popup.add(deleteSelectedItem);
        popup.add(new JSeparator());
        popup.add(historyPropertiesItem);
    }

    /**
     * Returns one element per selected row, in the ascending row order the table reports; an empty
     * selection gives an empty array.
     */
    public ClassQueueHistoryElement[] getSelectedClassHistoryRecords() {
        int[] selRows = cqht.getSelectedRows();
        int selRowsLen = selRows.length;
        ClassQueueHistoryElement[] selClassRecords = new ClassQueueHistoryElement[selRowsLen];
        for (int i = 0; i < selRowsLen; i++) {
            selClassRecords[i] = cqhm.getHistoryElement(selRows[i]);
        }
        return selClassRecords;
    }

    /**
     * Only records that a session is open; the class period is not used.
     */
    public void open(ClassPeriod cp) {
        sessionStarted = true;
    }

    public void close() {
        sessionStarted = false;
    }

    /**
     * The remaining session callbacks need no work here.
     */
    public void closed() {
    }

    public void addUserSession(UserSession us) {
    }

    public void removeUserSession(UserSession us) {
    }

    @Override
    public void mouseClicked(MouseEvent me) {
        // A left double click opens properties for whatever element updateStatus last set, which
        // is null unless exactly one row was selected.
        if (SwingUtilities.isLeftMouseButton(me) && me.getClickCount() == 2) {
            propertiesAction.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_FIRST, null));
        }
    }

    @Override
    public void focusLost(FocusEvent fe) {
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Intermediate events while a selection is still being dragged are skipped, so status is
        // computed once per finished change.
        if (!e.getValueIsAdjusting()) {
            updateStatus();
        }
    }

    @Override
    public void tableChanged(TableModelEvent tme) {
        // Refreshes only for a single selection that matches the event's first row. For example,
        // with row 4 selected, an update of rows 4 to 6 refreshes, but one starting at row 3 does
        // not.
        if (cqht.getSelectedRowCount() == 1 && tme.getFirstRow() == cqht.getSelectedRow()) {
            updateStatus();
        }
    }

    /**
     * Elements are resolved from the selected rows before anything is removed, because removals
     * shift row numbers and clearSelection empties the selection.
     */
    public void removeFromQueue() {
        ClassQueueHistoryModel classQueueHistoryModel = NavCompLocator.getInstance()
            .getHostModelManager().getClassQueueHistoryModel();
        int rows[] = cqht.getSelectedRows();
        ClassQueueHistoryElement[] listOfElements = new ClassQueueHistoryElement[rows.length];
        int index = 0;
        for (int row : rows) {
            listOfElements[index++] = (ClassQueueHistoryElement)classQueueHistoryModel.getQueueHistory().get(row);
        }
        // Any element with state 1 and an action other than 12 makes the selection count as
        // active, which picks the first of the two confirmation messages.
        boolean active = false;
        for (ClassQueueHistoryElement element : listOfElements) {
            if (element.getState() == 1
                && element.getAction() != 12) {
                active = true;
                break;
            }
        }
        boolean confirm = true;
        final String buttonTitle = "removeFromQueue";
        if (confirm) {
            // Two localized buttons, remove and cancel; cancel is passed as the initial value.
            Object[] options = new Object[]{
                resourceManagement.lookupMessage(
            "classHistory." + buttonTitle + ".confDialog.remove"),
                resourceManagement.lookupMessage(
            "classHistory." + buttonTitle + ".confDialog.cancel")};
            int res = JOptionPane.showOptionDialog(
                Application.getINSTANCE().getMainFrame(),
            active ? resourceManagement.lookupMessage("classQueueHistory." +
                buttonTitle + ".confirmation") : resourceManagement.lookupMessage("classQueueHistory." +
                buttonTitle + ".inactiveItems.confirmation"),
                resourceManagement.lookupMessage("classQueueHistory.button." +
                buttonTitle + ".label"), JOptionPane.YES_NO_OPTION,
                JOptionPane.WARNING_MESSAGE, null, options, options[1]);
            // Closing the dialog returns -1, and choosing index 1 matches the cancel option by
            // identity, so both leave confirm false. Only res 0 goes on to removal.
            confirm = res != -1 && options[res] != options[1];
        }
        if (confirm) {
            for (ClassQueueHistoryElement element : listOfElements) {
                boolean yes = true;
                // select no item before removing items from history
                cqht.clearSelection();
                // these items are only removed from the history, not from the session queue
                if (element.getState() == 2
                    && element.getAction() == 13) {
                    yes = false;
                }
                // Other elements are also taken out of the live queue, but only while a current
                // session exists.
                if (yes && null != ClassSession.getCurrent()) {
                    ClassSession.getCurrent().getQueueManager().removeFromQueue(element);
                }
                // Every confirmed element leaves the history model, whatever its state.
                classQueueHistoryModel.removeHistoryElement(element);
            }
        }
    }

    /**
     * With exactly one row selected and a non-empty history, the selected element decides
     * participant statuses. A quick poll clears them. Otherwise each recipient id is looked up in
     * the roster and grouped by its user status: 1 to OK, -1 to WARNING, -3 to
     * FOLDER_STRUCTURE_NOT_SUPPORTED_ERROR, anything else to ERROR. For example, recipients with
     * statuses 1, -1 and 0 become OK, WARNING and ERROR. No recipients, no selection or a
     * multi-row selection clears all statuses.
     */
    public void updateStatus() {
        ClassQueueHistoryElement selectedElement = null;
        if (cqht.getSelectedRowCount() == 1) {
            if (cqhm.getQueueHistory().isEmpty() == false) {
                selectedElement = (ClassQueueHistoryElement)cqhm.getQueueHistory().get(cqht.getSelectedRow());
            }
            if (selectedElement != null) {
                if (selectedElement.getClassRecordEventType().equals(ClassRecordEventType.QUICK_POLL)) {
                    studentStatus.clear();
                } else {
                    List<String> recipientList = selectedElement.getRecipientList();
                    if (recipientList != null && recipientList.isEmpty() == false) {
                        Roster roster = NavCompLocator.getInstance().getHostModelManager().getRoster();
                        /* Get the status of the broadcast.*/
                        Set<Person> okTmp = new HashSet<Person>(recipientList.size());
                        Set<Person> warnSet = new HashSet<Person>(recipientList.size());
                        Set<Person> errSet = new HashSet<Person>(recipientList.size());
                        Set<Person> folderSet = new HashSet<Person>(recipientList.size());
                        for (String recipientId : recipientList) {
                            Person person = roster.getParticipantById(recipientId);
                            String nodeId = recipientId;
                            switch (selectedElement.getUserStatus(nodeId)) {
                                case 1:
                                    okTmp.add(person);
                                    break;
                                case -1:
                                    warnSet.add(person);
                                    break;
                                case -3:
                                    folderSet.add(person);
                                    break;
                                default:
                                    errSet.add(person);
                                    break;
                            }
                        }
                        // batch the status updates
                        studentStatus.setIsAdjusting(true);
                        // The OK group goes through setStatus and the other three through
                        // putStatus, all inside one adjusting bracket.
                        studentStatus.setStatus(okTmp, ParticipantStatus.OK);
                        studentStatus.putStatus(warnSet, ParticipantStatus.WARNING);
                        studentStatus.putStatus(errSet, ParticipantStatus.ERROR);
                        studentStatus.putStatus(folderSet,
                            ParticipantStatus.FOLDER_STRUCTURE_NOT_SUPPORTED_ERROR);
                        studentStatus.setIsAdjusting(false);
                    } else {
                        studentStatus.clear();
                    }
                }
            } else {
                studentStatus.clear();
            }
        } else {
            studentStatus.clear();
        }
        // Runs for every selection state, so the properties action is handed null whenever there
        // is not exactly one selected element.
        propertiesAction.setClassQueueHistoryElement(selectedElement);
        mActionManager.updateEnabledState();

        // Removing from the class record is enabled for one or more selected rows.
        int rows[] = cqht.getSelectedRows();
        boolean enabled = rows.length > 0;
        mActionManager.getAction("action.classws.edit.removeFromClassRecord")
            .setEnabled(enabled);

        mActionManager.getAction("action.classws.edit.removeFromClassRecord")
            .setEnabled(rows.length > 0);

        // The save and open actions compute their own enabled state rather than taking a flag from
        // here.
        SaveSelectedToPortfolioAction actionSaveSelected = (SaveSelectedToPortfolioAction)mActionManager
            .getAction("action.classws.file.saveSelected");
        actionSaveSelected.updateEnabled();
        
        OpenInReviewWorkspaceAction actionOpenInReviewWorkspace = (OpenInReviewWorkspaceAction)mActionManager
            .getAction("action.classws.file.openInReviewWorkspace");
        actionOpenInReviewWorkspace.updateEnableState();
    }

    /**
     * Right-clicking an unselected row replaces the selection with that row, while an already
     * selected row keeps a multi-row selection so the popup acts on all of it. A point below the
     * rows (rowAtPoint -1) leaves the selection untouched. The popup appears at the mouse point in
     * the source component's coordinates.
     */
    private void showPopup(MouseEvent me) {
        int rowIndex = 0;
        rowIndex = cqht.rowAtPoint(me.getPoint());
        if (rowIndex >= 0) {
            if (!cqht.isRowSelected(rowIndex)) {
                cqht.setRowSelectionInterval(rowIndex, rowIndex);
            }
        }
        popup.show(me.getComponent(), me.getX(), me.getY());
    }

    @Override
    public void focusGained(FocusEvent fe) {
    }

    @Override
    public void mousePressed(MouseEvent me) {
        // Popup triggers can arrive on press or on release depending on the platform, so both
        // handlers check.
        if (me.isPopupTrigger()) {
            showPopup(me);
        }
    }

    @Override
    public void mouseReleased(MouseEvent me) {
        // A release over column index 3 opens the popup for any mouse button, not only on a popup
        // trigger.
        if (me.isPopupTrigger() || (cqht.columnAtPoint(me.getPoint()) == 3)) {
            showPopup(me);
        }
    }

    @Override
    public void mouseEntered(MouseEvent me) {
    }

    @Override
    public void mouseExited(MouseEvent me) {
    }

    /**
     * Vertical scroll position, or 0 without a scroller; setScrollerValue sets the same bar.
     */
    public int getScrollerValue() {
        int value = 0;
        if (scroller != null) {
            value = scroller.getVerticalScrollBar().getValue();
        }
        return value;
    }

    public void setScrollerValue(int value) {
        if (scroller != null) {
            scroller.getVerticalScrollBar().setValue(value);
        }
    }

    /**
     * Drops the table and model references and clears the host manager's history model.
     * unRegisterListeners and most other methods here dereference cqht or cqhm, so call them
     * before this, not after.
     */
    public void clear() {
        cqht = null;
        cqhm = null;
        NavCompLocator.getInstance().getHostModelManager().setClassQueueHistoryModel(null);
    }
}
