/*
 * Shows the people of the currently selected class period in a sortable Swing table and keeps that
 * table and the application-wide selection in step in both directions. ClassRosterTableModel reads
 * rows straight from the current classPeriod, and a SortableTableModel wraps it, so every view row
 * is mapped to a model row with getActualRowAt before a person is looked up. Roster, class-session
 * and participant-status events trigger a full refresh or a repaint, and a lazily built context
 * menu is discarded on each such change. Column order and widths are saved per class period
 * through the PropertyManager and restored whenever the class period changes. Callers construct
 * the panel, call registerListeners, and later call unRegisterListeners before clear.
 */
package com.ti.et.classws.gui.roster;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;
import com.ti.eps.nav.host.actionSupport.NameFormat;
import com.ti.eps.nav.host.actionSupport.NameFormatManager;
import com.ti.eps.nav.host.gui.selection.ClassPeriodSelection;
import com.ti.eps.nav.host.gui.selection.EmptySelection;
import com.ti.eps.nav.host.gui.selection.PersonSelection;
import com.ti.eps.nav.host.gui.selection.Selection;
import com.ti.eps.nav.host.gui.selection.SelectionEvent;
import com.ti.eps.nav.host.gui.selection.SelectionListener;
import com.ti.eps.nav.host.gui.selection.SelectionManager;
import com.ti.eps.nav.host.model.HostModelManager;
import com.ti.eps.nav.host.model.queue.ParticipantStatus;
import com.ti.eps.nav.host.model.queue.ParticipantStatusManager;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.DuplicateUserNameException;
import com.ti.eps.nav.host.model.roster.InvalidInformationException;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.Roster;
import com.ti.eps.nav.host.model.roster.RosterElement;
import com.ti.eps.nav.host.model.roster.RosterListener;
import com.ti.eps.nav.host.model.roster.RosterModelEvent;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.model.roster.Teacher;
import com.ti.eps.nav.host.propertyManager.PropertyManager;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.classws.ClassApplication;
import com.ti.et.classws.actions.controller.ClassBaseAbstractAction;
import com.ti.et.classws.controller.ClassActionManager;
import com.ti.et.classws.gui.LabeledPanel;
import com.ti.et.classws.gui.classQueueHistory.ClassQueueHistoryDropListener;
import com.ti.et.classws.gui.utilities.GuiUtils;
import com.ti.et.classws.gui.utilities.OnScreenPopupMenu;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ListenerSubscriber;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.plaf.PreviewViewport;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * This is the class roster view in table form.  The roster is displayed in a
 * spreadsheet and all functionality is available using the
 * popup/context menu
 * 
 */
public class RosterTable extends LabeledPanel implements SelectionListener, ListenerSubscriber {

    /** Generated serial version UID. */
    private static final long serialVersionUID = 1L;

    /**
     * Point size given to every text cell by RosterTableTextRenderer, whatever size the table font
     * itself has.
     */
    public static final int ROSTER_CELLS_FONT_SIZE = 12;

    /**
     * The restore code reads stored keys shaped as class name, a dot, one of the combined keys
     * below, then the column index. For a class named P1, the width of column 2 is read from
     * "P1.TableSettings.ColumnWidth.2".
     */
    private static final String ROSTER_TABLE_SETTINGS_SUBKEY = "TableSettings.";
    private static final String COLUMN_WIDTH_SUBKEY = "ColumnWidth.";
    private static final String COLUMN_ORDER_SUBKEY = "ColumnOrder.";
    private static final String COLUMN_WIDTH_KEY = ROSTER_TABLE_SETTINGS_SUBKEY + COLUMN_WIDTH_SUBKEY;
    private static final String COLUMN_ORDER_KEY = ROSTER_TABLE_SETTINGS_SUBKEY + COLUMN_ORDER_SUBKEY;

    /**
     * These are model column indices. The constructor can use them to reach view columns only
     * because the view order still equals the model order at that point. After the user drags a
     * column, view and model positions differ.
     */
    private static final int COL_IMAGE = 0;
    private static final int COL_NICK_NAME = 1;
    private static final int COL_FIRST_NAME = 2;
    private static final int COL_LAST_NAME = 3;
    private static final int COL_USER_NAME = 4;
    private static final int COL_STUDENT_ID = 5;
    private static final int COL_COUNT = 6;

    private static final Logger LOGGER = Logger.getLogger(RosterTable.class.getName());


    /**
     * Used only to read the class period that is selected when the panel is built. Later changes
     * arrive through selectionChanged.
     */
    private final SelectionManager selectionMgr;


    /**the tabel that displays the roster data*/
    private ClassRosterTable table;

    /**
     * Base model that is indexed in roster order. Any row number that comes from the table or its
     * selection is a sorted view row and must go through sorterTableModel.getActualRowAt before it
     * is passed to this model's getValueAt.
     */
    private ClassRosterTableModel crTableModel;

    /**the model of the table*/
    private SortableTableModel sorterTableModel;

    /**
     * Refers to the same object as sorterTableModel. It is the model the table displays, and
     * rosterTableChanged uses it as the event source.
     */
    private TableModel tableModel;
    /**The model containing the data to be dispalyed */
    private Roster rosterModel;

    /** The class period currently shown */
    private ClassPeriod classPeriod;

    /** The action defined for a popup */
    private Action popupAction = new PopupAction();

    /** The context menu, created on demand and reset when the roster or selection changes */
    private OnScreenPopupMenu popupMenu;

    /**
     * Supplies the teacher-in-class-view option and the application properties read on restore. It
     * also receives the column order and widths written after a user moves or resizes a column.
     */
    private final PropertyManager propertyManager;

    /**
     * Kept so that clear can drop the reference after detaching it from the table.
     */
    private DropTarget dropTarget;
    private final ClassApplication mClassApp;

    private final IResourceManagement mResourceManager;

    /**the scroller that the table is sitting in*/
    private JScrollPane tableScroll;

    /**
     * The listener instances are stored so that unRegisterListeners can remove exactly the objects
     * that registerListeners added.
     */
    private RosterSelectionListener rosterSelectionListener;
    private TableDataChangedListener tableDataChangedListener;
    private RosterTableListener rosterTableListener ;
    private ClassSessionListener classSessionListener;
    private MyTableColumnModelListener myTableColumnModelListener;
    private TableMouseListener tableMouseListener;

    /**
     * Constructor this class takes parameters that give this class the
     * information it needs to process
     * 
     * @param selectionMgr The selection manager for the application.
     * @param manager the model manager for the application
     * @param propertyManager A handle to the property manager to enable 
     * the writing/reading of property info
     * @param mClassApp 
     * 
     */
    RosterTable(final SelectionManager selectionMgr, final HostModelManager manager, final PropertyManager propertyManager,
            ClassApplication mClassApp) {
        // These static setters must run before the first popupTriggered call, because
        // RosterPopupFactory.createPopupMenu is only called lazily.
        RosterPopupFactory.setClassActionManager((ClassActionManager) mClassApp.getActionManager());
        RosterPopupFactory.setResourceManager(mClassApp.getResourceManager());
        this.mClassApp = mClassApp;
        this.mResourceManager = this.mClassApp.getResourceManager();

        this.propertyManager = propertyManager;

        // The class period has to be known before the table is built, because ClassRosterTable's
        // constructor restores the column settings and the model's row count both depend on
        // classPeriod.
        rosterModel = manager.getRoster();
        this.selectionMgr = selectionMgr;
        classPeriod = getClassPeriod();

        // Model chain: the roster-backed base model is wrapped by the sorting model, and the table
        // is given the sorter.
        crTableModel = new ClassRosterTableModel();
        sorterTableModel = new SortableTableModel(crTableModel);
        tableModel = sorterTableModel;
        table = new ClassRosterTable(tableModel);
        // A keystroke that starts a cell edit hands keyboard focus to the editor component, so the
        // typed characters go into the field.
        table.setSurrendersFocusOnKeystroke(true);
        // Called after the table exists, because the key bindings are installed on the table's own
        // input and action maps.
        setupTableActions();
        setupListenerSubscriber(Application.getINSTANCE().getListenerSubscriberManager().getSubscribers("classroom"));

        // The scroll pane swaps in a PreviewViewport as its viewport. Mouse handling on the empty
        // area below the rows is attached to this scroll pane.
        tableScroll = new JScrollPane(table) {

            /**
             *Auto Generated Serial Version UID
             */
            private static final long serialVersionUID = 1L;

            @Override
            protected JViewport createViewport() {
                return new PreviewViewport();
            }
        };

        // Clicking the scroll pane outside the table rows clears the application selection on
        // every press, release and click. The popup check runs on all three events because
        // different platforms report the trigger on different events.
        tableScroll.addMouseListener(new MouseAdapter() {        
            @Override
            public void mousePressed(MouseEvent e) {
                NavCompLocator.getInstance().getAppSelectionManager().setSelection(new EmptySelection()); // Clear selection
                if (e.isPopupTrigger()) {
                    popupTriggered(e);
                }
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                NavCompLocator.getInstance().getAppSelectionManager().setSelection(new EmptySelection()); // Clear selection
                if (e.isPopupTrigger()) {
                    popupTriggered(e);
                }
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                NavCompLocator.getInstance().getAppSelectionManager().setSelection(new EmptySelection()); // Clear selection
                if (e.isPopupTrigger()) {
                    popupTriggered(e);
                }
            }
        });

        // The scroll pane is the panel's only child, and clear later removes it.
        add(tableScroll);
    }

    /**
     * Registers listeners for this component.  This component will not work unless the listeners are registered.
     */
    public void registerListeners(){
        // Must be called after construction for the view to react to roster, selection, session,
        // column and mouse events. Each listener is kept in a field for later removal.
        rosterTableListener = new RosterTableListener();
        rosterModel.addRosterListener(rosterTableListener);

        rosterSelectionListener = new RosterSelectionListener();

        // This is the table-to-application direction of selection syncing. selectionChanged
        // handles the opposite direction.
        table.getSelectionModel().addListSelectionListener(rosterSelectionListener);

        //Added this so we should be able to remove it
        tableDataChangedListener = new TableDataChangedListener();        
        sorterTableModel.addTableModelListener(tableDataChangedListener);

        // ClassSession.addListener is a static registration, so the listener stays reachable from
        // ClassSession until unRegisterListeners removes it.
        classSessionListener = new ClassSessionListener();
        ClassSession.addListener(classSessionListener);

        // The column listener has to be created here, after the table is built, because its
        // constructor sizes its arrays from the table's current column count.
        myTableColumnModelListener = new MyTableColumnModelListener();
        table.getColumnModel().addColumnModelListener(myTableColumnModelListener);

        tableMouseListener = new TableMouseListener();
        table.addMouseListener(tableMouseListener);

        // Creating the DropTarget with the table as its component routes drops on the table to
        // ClassQueueHistoryDropListener. clear later detaches it with setDropTarget(null).
        dropTarget = new DropTarget(table, new ClassQueueHistoryDropListener(mClassApp));
    }

    public void unRegisterListeners(){
        // Undoes registerListeners except for the drop target. It dereferences table and
        // rosterModel, so it has to run before clear nulls those fields.
        NavCompLocator.getInstance().getAppSelectionManager().removeSelectionListener(this);
        ClassSession.removeListener(classSessionListener);
        rosterModel.removeRosterListener(rosterTableListener);
        table.getSelectionModel().removeListSelectionListener(rosterSelectionListener);
        sorterTableModel.removeTableModelListener(tableDataChangedListener);
        table.getColumnModel().removeColumnModelListener(myTableColumnModelListener);
        table.removeMouseListener(tableMouseListener);
    }
    
    public boolean isFocusOnTable() {
        return table.isFocusOwner();
    }

    public void setFocusOnTable() {
        // Requests focus only if the window already has focus, and does not raise the window.
        table.requestFocusInWindow();
    }

    private ClassPeriod getClassPeriod() {
        return selectionMgr.getSelectedClassPeriod();
    }

    private void setupTableActions() {

        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes these bindings fire while an editor component
        // inside the table has focus, as well as when the table itself does.
        InputMap inputMap = table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        ActionMap actionMap = table.getActionMap();

        // Need to make sure Win menu key is still used for popup menus
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F10, KeyEvent.SHIFT_DOWN_MASK, false), "popupTriggered");
        // The Shift+F10 binding goes through PopupAction, which positions the menu at the selected
        // cell because a keystroke has no mouse location.
        actionMap.put("popupTriggered", popupAction);

        // The application's copy, cut and paste actions are bound under their own accelerators.
        // These entries replace any binding the table maps already hold for those keys, so the
        // keys run the application actions on the selected people.
        Action action = mClassApp.getActionManager().getAction("action.classws.edit.copy");
        inputMap.put((KeyStroke) action.getValue(Action.ACCELERATOR_KEY), "action.classws.edit.copy");
        actionMap.put("action.classws.edit.copy", action);

        action = mClassApp.getActionManager().getAction("action.classws.edit.cut");
        inputMap.put((KeyStroke) action.getValue(Action.ACCELERATOR_KEY), "action.classws.edit.cut");
        actionMap.put("action.classws.edit.cut", action);

        action = mClassApp.getActionManager().getAction("action.classws.edit.paste");
        inputMap.put((KeyStroke) action.getValue(Action.ACCELERATOR_KEY), "action.classws.edit.paste");
        actionMap.put("action.classws.edit.paste", action);
    }

    /**
     * change the selection to the row indicated by the point specified in the
     * event, used when a right mouse click is done
     * 
     * @param mouseEvt the mouse event
     */
    private void changeSelection(MouseEvent mouseEvt) {
        // Right-clicking an already selected row keeps the whole multi-row selection, so the menu
        // acts on all selected people. Right-clicking an unselected row selects only that row.
        int row = table.rowAtPoint(mouseEvt.getPoint());
        if (!table.getSelectionModel().isSelectedIndex(row)) {
            table.setRowSelectionInterval(row, row);
        }
    }

    /**
     * if the originating mouse click was the popup trigger, create the needed
     * context menu
     * 
     * @param mouseEvt A MouseEvent that we will be using to trigger the popup.
     */
    private void popupTriggered(MouseEvent mouseEvt) {
        // The menu is built once and cached until a roster or selection change sets popupMenu back
        // to null, so it reflects the current state. If the factory returns null, nothing is shown
        // and the next trigger tries again.
        if (popupMenu == null) {
            popupMenu = RosterPopupFactory.createPopupMenu(rosterModel, classPeriod);
            if (popupMenu == null) {
                return;
            }
        }
        // The menu is placed at the event's coordinates relative to the event's component, so the
        // same method serves the table, the scroll pane and PopupAction.
        popupMenu.show(mouseEvt.getComponent(), mouseEvt.getX(), mouseEvt.getY());
    }

    /**
     * @param column the column number whose width to return
     * @return the column's width or -1 if there is an error
     * Method getColumnWidth retreives the width of the indicated column
     */
    public int getColumnWidth(int column) {
        // Widths are taken by view position from the column model. With the 6 columns here,
        // getColumnWidth(6) or anything higher returns -1.
        int colWidth;
        if (column >= table.getColumnCount()) {
            colWidth = -1;
        }
        else {
            colWidth = table.getColumnModel().getColumn(column).getPreferredWidth();
        }
        return colWidth;
    }

    /**
     * the class info has changed, refresh all data while selection events are ignored
     */
    private void rosterTableChanged() {
        // Selection updates are suppressed while the whole table is rebuilt. The finally block
        // restores normal handling even if firing the change event throws.
        try {
            if (NavCompLocator.getInstance().getAppSelectionManager() != null) {
                NavCompLocator.getInstance().getAppSelectionManager().setIgnoreSelection(true);
            }
            // The event is fired on the base model. The sorter listens to it and re-sorts before
            // the table repaints, so the rows reflect the roster's current contents.
            crTableModel.fireTableChanged(new TableModelEvent(tableModel));
        }
        finally {
            if (NavCompLocator.getInstance().getAppSelectionManager() != null) {
                NavCompLocator.getInstance().getAppSelectionManager().setIgnoreSelection(false);
            }
        }
    }

    /**
     * Runs on a double left click. Any edit still in progress is committed before a dialog can
     * open, so the typed value is not lost.
     */
    private void launchEditor() {
        // Make sure the cell editor is stopped when using the Preferences menu item
        try {
            if (table.getCellEditor() != null) {
                table.getCellEditor().stopCellEditing();
            }
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }

        // The person is read from the application selection, which RosterSelectionListener has
        // already filled from the clicked row. Only the first selected person is edited.
        Selection sel = NavCompLocator.getInstance().getAppSelectionManager().getSelection();
        if (sel instanceof PersonSelection) {
            Person person = ((PersonSelection) sel).getPersons()[0];

            Action action = mClassApp.getActionManager().getAction("action.classws.classroom.editStudent");
            Action prefAction = mClassApp.getActionManager().getAction("action.classws.file.teacherPreferences");

            // Refresh the enabled state before deciding which action to run
            ClassBaseAbstractAction livepresenterAction;
            // The edit-student action takes priority. A teacher row falls back to the preferences
            // action, and only when that action is currently enabled.
            livepresenterAction = (ClassBaseAbstractAction) (mClassApp.getActionManager().getAction("action.classws.tools.livePresenter"));
            livepresenterAction.updateEnableState();

            ((ClassBaseAbstractAction) action).updateEnableState();
            ((ClassBaseAbstractAction) prefAction).updateEnableState();
            if (action.isEnabled()) {
                action.actionPerformed(new ActionEvent(person, 0, "Edit"));
            }
            else if (person instanceof Teacher && prefAction.isEnabled()) {
                prefAction.actionPerformed(new ActionEvent(person, 0, "Preferences"));
            }
        }
    }

    /**
     * Application-to-table syncing. If the event's class period is the same object as the one
     * shown, the table's row selection is rebuilt to match. Otherwise the view switches to the new
     * class.
     */
    public void selectionChanged(SelectionEvent selEvent) {
        ClassPeriod selectionClassPeriod = selEvent.getSelectionManager().getSelectedClassPeriod();
        if (selectionClassPeriod == classPeriod) {
            JTable studentTable = table;
            ListSelectionModel selModel = studentTable.getSelectionModel();
            ClassRosterTableModel rosterModel = crTableModel;

            if (selEvent.getSelection() instanceof PersonSelection) {
                PersonSelection personSel = (PersonSelection) selEvent.getSelection();
                // If already busy, don't handle another selection change
                if (selModel.getValueIsAdjusting()) {
                    // RosterSelectionListener holds this flag true while it pushes its own
                    // PersonSelection. A notification arriving during that push only clears the
                    // flag instead of rebuilding the selection the table already has.
                    selModel.setValueIsAdjusting(false);
                }
                else {
                    // Holding the flag true makes RosterSelectionListener skip every intermediate
                    // clear and add. Clearing it in finally delivers one final event that carries
                    // the completed selection.
                    selModel.setValueIsAdjusting(true);

                    try {
                        studentTable.clearSelection();

                        // i walks view rows, and each one is mapped to its model row before the
                        // person is tested. For example, when sorted by last name, view row 0 may
                        // hold model row 3, and view row 0 is the one selected.
                        for (int i = 0; i < rosterModel.getRowCount(); i++) {
                            if (personSel.contains((Person) (rosterModel.getValueAt(sorterTableModel.getActualRowAt(i))))) {
                                studentTable.addRowSelectionInterval(i, i);
                            }
                        }
                    }
                    finally {
                        selModel.setValueIsAdjusting(false);
                    }
                }
            }
            else {
                // A class-period selection or an empty selection leaves no person highlighted in
                // the table.
                selModel.setValueIsAdjusting(true);
                studentTable.clearSelection();
                selModel.setValueIsAdjusting(false);
            }
        }
        else {
            // Order matters here. classPeriod must change before updateTableSettings, which builds
            // its property keys from it, and before rosterTableChanged, which reloads rows from
            // it.
            classPeriod = selectionClassPeriod;
            table.updateTableSettings();
            rosterTableChanged();
        }
    }

    /**
     * Turns the table's row selection into an application selection: a PersonSelection of the
     * selected people, or a class-period selection when no row is selected.
     */
    private class RosterSelectionListener implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent selEvent) {
            // Intermediate events during a drag or a programmatic rebuild are ignored. Only the
            // settled selection is published.
            if (selEvent.getValueIsAdjusting()) {
                return;
            }

            ListSelectionModel lsm = (ListSelectionModel) selEvent.getSource();
            if (lsm.isSelectionEmpty()) {
                // Set the class selection when no students are selected.
                if (classPeriod == null) {
                    NavCompLocator.getInstance().getAppSelectionManager().setSelection(new EmptySelection());
                }
                else {
                    NavCompLocator.getInstance().getAppSelectionManager()
                            .setSelection(new ClassPeriodSelection(classPeriod));
                }
            }
            else {
                Person node;
                List<Person> students = new ArrayList<Person>();

                // The loop scans from the lowest to the highest selected index and checks each
                // one, because a selection can have gaps. With rows 1 and 4 selected, it visits
                // rows 1 through 4 and keeps only rows 1 and 4.
                for (int selCount = lsm.getMinSelectionIndex(); selCount <= lsm.getMaxSelectionIndex(); selCount++) {
                    if (lsm.isSelectedIndex(selCount)) {
                        node = (Person) (crTableModel.getValueAt(sorterTableModel.getActualRowAt(selCount)));
                        // getValueAt returns null for a row past the end of the member list, and
                        // such rows are dropped.
                        if (node != null) {
                            students.add(node);
                        }
                    }
                }

                // The adjusting flag is set before publishing, so a notification that
                // selectionChanged receives while this runs only resets the flag, and
                // clearSelection here does not re-enter this listener.
                lsm.setValueIsAdjusting(true);
                try {
                    if (students.isEmpty()) {
                        // If the selected rows held no people, the table selection is cleared. The
                        // final event then lands in the empty branch above and publishes the
                        // class-period selection.
                        lsm.clearSelection();
                    }
                    else {
                        Person[] selNodes = new Person[students.size()];
                        students.toArray(selNodes);
                        NavCompLocator.getInstance().getAppSelectionManager()
                                .setSelection(new PersonSelection(selNodes, classPeriod));
                    }
                }
                finally {
                    lsm.setValueIsAdjusting(false);
                }
            }

            // A new selection may change which menu items apply, so the cached menu is dropped and
            // rebuilt on the next trigger.
            popupMenu = null;
        }
    }

    private class TableDataChangedListener implements TableModelListener {
        public void tableChanged(TableModelEvent e) {
        }
    }

    private class RosterTableListener implements RosterListener {
        public void rosterNodesChanged(RosterModelEvent event) {
            // Only the first changed element is inspected. A change reported as password-only
            // skips the refresh because no column displays passwords, though the cached menu is
            // still discarded.
            RosterElement changedNode = ((RosterElement[]) (event.getChildren()))[0];
            if (changedNode != null) {
                String dataChanged = changedNode.getDataChanged();
                if (null == dataChanged || !dataChanged.equalsIgnoreCase("PASSWORD_DATA_CHANGED")) {
                    rosterTableChanged();
                }
            }
            popupMenu = null;
        }

        /**
         * Inserts and removals always rebuild the rows, because the member lists that back the
         * model have changed size.
         */
        public void rosterNodesInserted(RosterModelEvent event) {
            rosterTableChanged();
            popupMenu = null;
        }

        public void rosterNodesRemoved(RosterModelEvent event) {
            rosterTableChanged();
            popupMenu = null;
        }
    }

    /**
     * Opening or closing a session and adding or removing a user session all lead to a refresh,
     * since icons and status colors depend on the session. The close notification does nothing.
     */
    private class ClassSessionListener implements ClassSession.Listener {
        public void classSessionUpdated() {
            Runnable r = new Runnable() {
                public void run() {
                    rosterTableChanged();
                }
            };
            // The refresh touches Swing state, so it runs at once on the event dispatch thread and
            // is otherwise queued to that thread.
            if (SwingUtilities.isEventDispatchThread()) {
                r.run();
            }
            else {
                SwingUtilities.invokeLater(r);
            }
        }

        public void open(ClassPeriod cp) {
            classSessionUpdated();
        }
        public void close() {
        }
        public void closed() {
            classSessionUpdated();
        }
        public void addUserSession(UserSession session) {
            classSessionUpdated();
        }
        public void removeUserSession(UserSession session) {
            classSessionUpdated();
        }
    }

    /**
     * Saves the column layout for the current class period after the user drags a column, so
     * updateTableSettings can restore it the next time that class is shown.
     */
    private class MyTableColumnModelListener implements TableColumnModelListener {
        
        private final ClassRosterTable rtable;
        private int columnCount = 0;
        private int[] order = null;
        private int[] width = null;
        private String classperiod = null;
        
        /**
         * The arrays are first sized from the table's column count at creation. columnMoved
         * resizes them if the count changes later.
         */
        public MyTableColumnModelListener() {
           rtable = table;
           columnCount = rtable.getColumnCount();
           order = new int[columnCount];
           width = new int[columnCount];
        }
        
        /*
        (non-Javadoc)
        @see javax.swing.event.TableColumnModelListener#columnAdded(javax.swing.event.TableColumnModelEvent)
         */
        public void columnAdded(TableColumnModelEvent tcme) {
        }

        /*
        (non-Javadoc)
        @see javax.swing.event.TableColumnModelListener#columnRemoved(javax.swing.event.TableColumnModelEvent)
         */
        public void columnRemoved(TableColumnModelEvent tcme) {
        }

        public void columnMoved(TableColumnModelEvent tcme)
        {
            // updateTableSettings sets this flag false while its own moveColumn calls fire
            // columnMoved, so a restore never writes the layout back out.
            if (rtable.notRestoringTableSettings) {
                if (classPeriod != null && classPeriod.getName() != null) {
                    classperiod = classPeriod.getName().getName();
                }
                TableColumnModel tcm = (TableColumnModel)tcme.getSource();
             
                int newColumnCount = tcm.getColumnCount();
                // The arrays are reallocated only when the column count differs from the last
                // time. Otherwise they are overwritten in place.
                if (newColumnCount != columnCount) {
                   columnCount = newColumnCount;
                   order = new int[columnCount];
                   width = new int[columnCount];
                }
                // order records, by view position, the model index of the column shown there. For
                // example, dragging Last name to the front of the default layout gives order
                // {3,0,1,2,4,5}, and width holds the matching preferred widths.
                for (int i = 0; i < columnCount; i++) {
                   TableColumn tc =  tcm.getColumn(i);
                   order[i] = tc.getModelIndex();
                   width[i] = tc.getPreferredWidth();
                }
             
                // The layout is stored only for a class period with a name, under keys such as
                // "P1.TableSettings.ColumnOrder.".
                if (classPeriod != null && classPeriod.getName() != null) {
                    propertyManager.setFilesColumnOrder(classPeriod.getName().getName() + "." + COLUMN_ORDER_KEY, order);
                    propertyManager.setFilesColumnWidth(classPeriod.getName().getName() + "." + COLUMN_WIDTH_KEY, width);
                 }
             }
        }

        /*
        (non-Javadoc)
        @see javax.swing.event.TableColumnModelListener#columnMarginChanged(javax.swing.event.ChangeEvent)
         */
        public void columnMarginChanged(ChangeEvent ce) {
        }

        /*
        (non-Javadoc)
        @see javax.swing.event.TableColumnModelListener#columnSelectionChanged(javax.swing.event.ListSelectionEvent)
         */
        public void columnSelectionChanged(ListSelectionEvent lse) {
        }
    }
    
    /**
     * The default mouse handling.
     */
    private class TableMouseListener extends MouseAdapter {
        /*
         * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
         */
        @Override
        public void mousePressed(MouseEvent e) {
            // The source is checked because only clicks on the table itself should select rows or
            // open the editor. The popup trigger is tested on press for platforms that report it
            // there.
            if (e.getSource() == table) {
                if (e.isPopupTrigger()) {

                    // When using the right mouse to popup a menu make sure it is one on a selected item
                    changeSelection(e);
                    popupTriggered(e);
                }
                // A double click is acted on at the second press. By then the first press has
                // already selected the row and published it, so launchEditor finds the person in
                // the application selection.
                if ((e.getClickCount() == 2) && SwingUtilities.isLeftMouseButton(e)) {
                    launchEditor();
                }

                    
            }
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            // Covers platforms that report the popup trigger on mouse release.
            if (e.isPopupTrigger()) {

                // When using the right mouse to popup a menu make sure it is one on a selected item
                changeSelection(e);
                popupTriggered(e);
            }
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            if (e.getSource() == table && e.isPopupTrigger()) {
                changeSelection(e);
                popupTriggered(e);
            }
        }
    }
    
    /**
     * clear all resources associated with this object, this component should be
     * cleared any time it is no longer needed, the object should never be used
     * after this has been called.
     */
    public void clear() {
        // Releases everything the panel holds. It does not detach listeners, so
        // unRegisterListeners must be called first, while table and rosterModel are still set.
        table.getActionMap().clear();
        table.getInputMap().clear();
        tableScroll.getViewport().removeAll();
        removeAll();
        table.setDropTarget(null);
        dropTarget = null;
        popupAction = null;
        tableModel = null;
        sorterTableModel = null;
        table = null;
        rosterModel = null;
        classPeriod = null;
        tableScroll = null;
        crTableModel = null;
        rosterSelectionListener = null;
        tableDataChangedListener = null;
        rosterTableListener  = null;
        classSessionListener = null;
        myTableColumnModelListener = null;
        tableMouseListener = null;
    }

    /**
     * Shows the status icon image centered in the picture column. A throwaway
     * DefaultTableCellRenderer supplies the usual selection and focus colors and border, which are
     * copied onto this label. updateStatus then applies the status or row-stripe background.
     */
    private class RosterTableImageRenderer extends DefaultTableCellRenderer {

        private static final long serialVersionUID = 1L;

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                int row, int column) {
            JLabel cmp = (JLabel) new DefaultTableCellRenderer().getTableCellRendererComponent(table, value,
                    isSelected, hasFocus, row, column);
            setForeground(cmp.getForeground());
            setBackground(cmp.getBackground());
            setBorder(cmp.getBorder());
            // The text is cleared on every call because renderer instances are reused across
            // cells. Without this, a previous cell's text or icon could remain.
            setText("");
            setIcon(null);
            if (value != null) {
                setIcon(new ImageIcon((Image) value));
            }

            setHorizontalAlignment(SwingConstants.CENTER);

            ((ClassRosterTable)table).updateStatus(this, row);

            return this;
        }
    }

    /**
     * Renders the name and ID columns, applying the row attributes that RosterGuiUtils sets for
     * the person, the selection text color, the status background and the fixed font size.
     */
    private class RosterTableTextRenderer extends DefaultTableCellRenderer {
        private static final long serialVersionUID = 1L;

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                int row, int column) {
            Component cmp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            
            // row is a view row, so it is mapped through the sorter before the person is fetched.
            RosterGuiUtils.updateStudentRowAttributes((Person) crTableModel.getValueAt(sorterTableModel.getActualRowAt(row)),
                    cmp);
            // Applied after updateStudentRowAttributes, so selected rows always use the highlight
            // text color whatever color that utility set.
            if (isSelected) {
                cmp.setForeground(UIManager.getColor("textHighlightText"));
            }

            ((ClassRosterTable)table).updateStatus(cmp, row);

            // super resets the font to the table's font on every call, and cmp is this same
            // renderer, so the 12-point size has to be applied again after it each time.
            this.setFont(getFont().deriveFont(getFont().getStyle(), ROSTER_CELLS_FONT_SIZE));
            
            return cmp;
        }
    }

    /**
     * Adapts the current classPeriod to six columns and has no storage of its own. Every call
     * reads the class's member list afresh, so a change to the roster or to the teacher option
     * shows after the next table-changed event.
     */
    private class ClassRosterTableModel extends AbstractTableModel {

        private static final long serialVersionUID = 1L;

        /** (non-Javadoc)
         * @see javax.swing.table.TableModel#getRowCount()
         */
        public int getRowCount() {

            // With no class period selected, the table is simply empty.
            if (classPeriod == null) {
                return 0;
            }
            else {
                return getClassMembers().size();
            }
        }

        /**
         * @see javax.swing.table.TableModel#getColumnCount()
         */
        public int getColumnCount() {
            return COL_COUNT;
        }

        /**
         * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
         */
        public void setValueAt(Object value, int rowIndex, int columnIndex) {
            // rowIndex is a row of this base model, meaning a position in getClassMembers.
            if (classPeriod == null) {
                throw new IllegalArgumentException("No class set");
            }

            Person student = getClassMembers().get(rowIndex);

            try {
                switch (columnIndex) {
                // Image
                case COL_IMAGE:
                    student.setPicture((Image) value);
                    break;

                // Nickname
                case COL_NICK_NAME:
                    // A warning appears only if this edit raised the number of people using the
                    // nickname and more than one now share it. Example: another student is already
                    // "Sam", and setting this student to "Sam" gives old 1 and new 2, so the
                    // warning shows. Re-entering "Sam" for a student who already has it leaves old
                    // and new equal.
                    int oldCount = classPeriod.countNickNameUses((String) value);
                    student.getName().setNickName((String) value);
                    int newCount = classPeriod.countNickNameUses((String) value);

                    if (oldCount != newCount && newCount > 1) {
                        JOptionPane
                                .showMessageDialog(
                                        RosterTable.this,
                                        MessageUtils.formatMessage("warning.dupNickName.text", (String) value),
                                        mResourceManager.lookupMessage("warning.dupNickName.title"),
                                        JOptionPane.WARNING_MESSAGE);
                    }
                    break;

                // First name
                case COL_FIRST_NAME:
                    // While the name format is HIDDEN, edits to first name, last name and user
                    // name are discarded without any message.
                    if (NameFormatManager.getCurrenNameFormat() != NameFormat.HIDDEN) {
                        student.getName().setFirstName((String) value);
                    }
                    break;

                // Last name
                case COL_LAST_NAME:
                    if (NameFormatManager.getCurrenNameFormat() != NameFormat.HIDDEN) {
                        student.getName().setLastName((String) value);
                    }
                    break;

                // User name
                case COL_USER_NAME:
                    if (NameFormatManager.getCurrenNameFormat() != NameFormat.HIDDEN) {
                        student.getUserInfo().setUserName((String) value);
                    }
                    break;

                // student id
                case COL_STUDENT_ID:
                    // Only Student instances carry a school ID. For a teacher row, the edit is
                    // ignored.
                    if (student instanceof Student) {
                        ((Student) student).setSchoolStudentID((String) value);
                    }
                    break;
                default:
                    LOGGER.log(Level.FINE, "Illegal column (" + columnIndex + ")");
                }
                // Fired even when a case above discarded the value, so the row always repaints
                // from the model.
                fireTableRowsUpdated(rowIndex, rowIndex);

            }
            catch (DuplicateUserNameException ex) {
                // A rejected user name leaves the model unchanged and shows a warning naming the
                // duplicate value.
                String errMessage = MessageUtils.formatMessage("error.dupUserName.text", ex.getUserName());
                JOptionPane.showMessageDialog(NavCompLocator.getInstance().getAppUtils().getAppFrame(), errMessage, MessageUtils
                        .lookupMessage("error.dupUserName.title"), JOptionPane.WARNING_MESSAGE);
            }
            catch (InvalidInformationException ex) {
                Object nullValue = null;
                String errMessage = null;
                // Type codes: 1 first name, 2 last name, 3 nickname, 5 password, 4 user name
                if (ex.getType() == 1) {
                    errMessage = MessageUtils.formatMessage("error.invalidStudentFirstName.text", ex
                            .getInvalidString());
                }
                else if (ex.getType() == 2) {
                    errMessage = MessageUtils.formatMessage("error.invalidStudentLastName.text", ex
                            .getInvalidString());
                }
                else if (ex.getType() == 3) {
                    errMessage = MessageUtils.formatMessage("error.invalidStudentNickName.text", ex
                            .getInvalidString());
                }
                else if (ex.getType() == 5) {
                    errMessage = MessageUtils.formatMessage("error.invalidStudentPassword.text", ex.getInvalidString());
                }
                else if (ex.getType() == 4) {
                    errMessage = MessageUtils.formatMessage("error.invalidStudentUserName.text", ex.getInvalidString());
                }
                else {
                    // An unrecognized type code still shows the generic invalid-data message and
                    // is logged at FINE level.
                    errMessage = MessageUtils.formatMessage("error.invalidStudentData.text", ex.getInvalidString());
                    LOGGER.fine("Missing type of invalid student data");
                }
                JOptionPane.showMessageDialog(NavCompLocator.getInstance().getAppUtils().getAppFrame(), errMessage, mResourceManager
                        .lookupMessage("error.invalidStudentData.title"), JOptionPane.WARNING_MESSAGE);
            }
        }
        
        /**
         * Checks to see if the teacher is in the class and if the show teacher option is turned on
         */
        private boolean isTeacherPresent() {
            // The teacher counts as present only when the view option is on and the class roster
            // has a teacher with user info. Otherwise the table lists students only.
            return propertyManager.isTeacherInClassView()
                    && classPeriod.getRoster().getTeacher() != null
                    && classPeriod.getRoster().getTeacher().getUserInfo() != null;
        }

        /**
         * Returns the people shown in the table: everyone when the teacher is present, otherwise the students only
         */
        private List<? extends Person> getClassMembers() {
            return isTeacherPresent() ? classPeriod.getPeople() : classPeriod.getStudents();
        }

        /**
         * Returns the person for the given model row, or null if there is none
         */
        public Object getValueAt(int row) {

            // Used by the renderers, the tooltip and selection syncing with model rows from
            // getActualRowAt. It returns null instead of throwing for a row past the end.
            Object value;


            if (classPeriod == null) {
                value = null;
            }
            else {
                if (row >= getClassMembers().size()) {
                    value = null;
                }
                else {
                    value = getClassMembers().get(row);
                }
            }

            return value;
        }

        /**
         * @see javax.swing.table.AbstractTableModel#isCellEditable(int, int)
         */
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // We will let the ClassRosterTable handle the editing of the cell
            return false;
        }

        /**
         * @see javax.swing.table.TableModel#getValueAt(int, int)
         */
        public Object getValueAt(int row, int column) {
            Object value;
            // Every column derives its value from the same person object, looked up by model row.
            Person student = (Person) getValueAt(row);


            switch (column) {
            // Icon for student
            case COL_IMAGE:
                // The status stays null when NavCompLocator has no instance, and the icon is then
                // chosen with a null status.
                ParticipantStatus status = null;
                if (null != NavCompLocator.getInstance()) {
                    status = NavCompLocator.getInstance().getParticipantStatusManager().getStatus(student);
                }

                try {
                    // A failure while computing the warning flag is only logged. The icon then
                    // uses whatever warning flag the person already had.
                    student.setShouldWarning(RosterGuiUtils.shouldWarningStudentIcon(student));
                }
                catch (Exception e){
                    LOGGER.info("Version information not available for:"+student.getNickName());
                }
                // Icons are requested at size 16, and the cell receives the Image that
                // RosterTableImageRenderer wraps in an ImageIcon.
                value = student.getIconNameForStatus(status, 16, student.isShouldWarning(), mResourceManager)
                        .getImage();

                break;

            // Nick name
            case COL_NICK_NAME:
                // A teacher row shows the localized "teacher" label as its nickname and empty
                // strings in the other text columns.
                if (student instanceof Teacher) {
                    value = mResourceManager.lookupMessage("teacher");
                }
                else {
                    value = student.getNickName();
                }
                break;

            case COL_FIRST_NAME:
                if (student instanceof Student) {
                    value = student.getFirstName();
                }
                else {
                    value = "";
                }
                break;

            case COL_LAST_NAME:
                if (student instanceof Student) {
                    value = student.getLastName();
                }
                else {
                    value = "";
                }
                break;

            case COL_USER_NAME:
                if (student instanceof Student) {
                    value = student.getUserInfo().getUserName();
                }
                else {
                    value = "";
                }
                break;

            case COL_STUDENT_ID:
                if (student instanceof Student) {
                    value = ((Student) student).getSchoolStudentID();
                }
                else {
                    value = "";
                }
                break;

            default:
                LOGGER.log(Level.FINE, "Illegal column (" + column + ")");
                value = null;
            }

            return value;
        }
    }

    //-----------------------------------------------------------------------------------
    // TABLE
    //-----------------------------------------------------------------------------------

    private class ClassRosterTable extends SortableTable implements ParticipantStatusManager.Listener, ListenerSubscriber {

        private static final long serialVersionUID = 1L;

        /**
         * Each RGB component of the table background is scaled to 95% to get the grid color. A
         * white background of 255 gives 242 (255 × 0.95 = 242.25, truncated).
         */
        private static final double SHADE1_PCT = 0.95;

        /** The grid line color */
        private final Color shade1 = new Color(Math.max((int) (getBackground().getRed() * SHADE1_PCT), 0), Math.max(
                (int) (getBackground().getGreen() * SHADE1_PCT), 0), Math.max((int) (getBackground().getBlue()
                * SHADE1_PCT), 0));

        /** The background color for even rows */
        private final Color LIGHT_GREY = new Color(0xe5, 0xe5, 0xe5);

        // Keeps track of when we are restoring the table settings 
        // so we don't write them back out to the properties 
        public boolean notRestoringTableSettings = true;

        /**
         * The table
         * @param model takes the table model
         */
        public ClassRosterTable(final TableModel model) {
            // The column model is built from the sorter model here, so all six columns exist
            // before renderers and headers are set below.
            super(model);

            // Setup the table
            setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
            setShowGrid(true);
            // There is one pixel between cells horizontally and none between rows.
            setIntercellSpacing(new Dimension(1, 0));
            setGridColor(shade1);
            setFont(GuiUtils.deriveFont(getFont()));
            getTableHeader().setFont(getFont());
            getTableHeader().setName("ClassRosterTable.header"); // For right clicking on header to capture screenshot

            // Sorting still works, but the header hides the sort-priority number.
            setShowSortOrderNumber(false);

            // Image
            getColumnModel().getColumn(COL_IMAGE).setCellRenderer(new RosterTableImageRenderer());
            // Columns are reached by model index here, which works because no column has been
            // moved yet.
            getColumnModel()
                    .getColumn(COL_IMAGE)
                    .setHeaderValue(mResourceManager.lookupMessage("classRoster.tableRoster.pictureColumn.header.label"));

            // Nick Name
            getColumnModel()
                    .getColumn(COL_NICK_NAME)
                    .setHeaderValue(mResourceManager.lookupMessage("classRoster.tableRoster.nickNameColumn.header.label"));
            getColumnModel().getColumn(COL_NICK_NAME).setCellRenderer(new RosterTableTextRenderer());

            // First name
            getColumnModel()
                    .getColumn(COL_FIRST_NAME)
                    .setHeaderValue(mResourceManager.lookupMessage("classRoster.tableRoster.firstNameColumn.header.label"));
            getColumnModel().getColumn(COL_FIRST_NAME).setCellRenderer(new RosterTableTextRenderer());

            // Last name
            getColumnModel()
                    .getColumn(COL_LAST_NAME)
                    .setHeaderValue(mResourceManager.lookupMessage("classRoster.tableRoster.lastNameColumn.header.label"));
            getColumnModel().getColumn(COL_LAST_NAME).setCellRenderer(new RosterTableTextRenderer());

            // User name
            getColumnModel()
                    .getColumn(COL_USER_NAME)
                    .setHeaderValue(mResourceManager.lookupMessage("classRoster.tableRoster.userNameColumn.header.label"));
            getColumnModel().getColumn(COL_USER_NAME).setCellRenderer(new RosterTableTextRenderer());

            // Student ID
            getColumnModel()
                    .getColumn(COL_STUDENT_ID)
                    .setHeaderValue(mResourceManager.lookupMessage("classRoster.tableRoster.studentIDColumn.header.label"));
            getColumnModel().getColumn(COL_STUDENT_ID).setCellRenderer(new RosterTableTextRenderer());


            // Restores the saved layout for the class period the outer constructor already set.
            // This also attaches the width listeners to every column.
            updateTableSettings();
            setupListenerSubscriber(Application.getINSTANCE().getListenerSubscriberManager().getSubscribers("classroom"));

        }

        /* (non-Javadoc)
         * @see com.ti.et.phoenix.app.ListenerSubscriber#registerListeners()
         */
        public void registerListeners() {
            // Status changes then reach statusUpdated, which repaints so renderers pick up new
            // colors and icons.
            NavCompLocator.getInstance().getParticipantStatusManager().addListener(this);
        }

        /* (non-Javadoc)
         * @see com.ti.et.phoenix.app.ListenerSubscriber#unRegisterListeners()
         */
        public void unRegisterListeners() {
            NavCompLocator.getInstance().getParticipantStatusManager().removeListener(this);
            sorterTableModel.removeTableModelListener(this);
        }

        /**
         * Restores the stored column order and widths for the current class period
         */
        private void updateTableSettings() {
            // The flag is false during the restore, so the moves and width changes below are not
            // saved back to the properties.
            notRestoringTableSettings = false;
            String filesWidthKey = null;
            String filesOrderKey = null;

            if (classPeriod != null && classPeriod.getName() != null) {
                filesOrderKey = classPeriod.getName().getName() + "." + COLUMN_ORDER_KEY;
                filesWidthKey = classPeriod.getName().getName() + "." + COLUMN_WIDTH_KEY;
            }

            Properties appProps = propertyManager.getApplicationProps();
            int colCount = getColumnModel().getColumnCount();

            // read new column order
            Map<Integer, Integer> newOrder = new HashMap<Integer, Integer>();

            // The saved order is used only if every column index from 0 to colCount-1 has a stored
            // integer. A missing or non-numeric entry makes parseInt throw, and the loop falls
            // back to the default order.
            boolean allColFound = true;
            for (int i = 0; i < colCount && allColFound; i++) {
                try {
                    int newOrderNum = Integer.parseInt(appProps.getProperty(filesOrderKey + Integer.toString(i)));
                    newOrder.put(i, newOrderNum);
                }
                catch (Exception e) {
                    // Did not find all columns, i.e. new headings added
                    allColFound = false;
                    break;
                }
            }

            if (allColFound) {
                // ok to try to reorder columns
                for (int i = colCount - 1; i >= 0; i--) {
                    if (newOrder.containsKey(i)) {
                        getColumnModel().moveColumn(toViewIndex(newOrder.get(i)), i);
                    }
                }
            }
            else {
                // new columns, so let header determine order
                for (int i = colCount - 1; i >= 0; i--) {
                    // Without a complete saved order, each column is put back at its model
                    // position, restoring the default layout.
                    getColumnModel().moveColumn(toViewIndex(i), i);
                }
            }

            // set columns widths
            for (int i = 0; i < colCount; i++) {
                // Widths are looked up by view position after the reorder, matching the way
                // columnMoved writes them by view position.
                String colWidth = appProps.getProperty(filesWidthKey + Integer.toString(i));

                if (colWidth != null) {
                    getColumnModel().getColumn(i).setPreferredWidth(Integer.parseInt(colWidth));
                }
                // Each column also gets a listener that saves all widths whenever the user resizes
                // it.
                getColumnModel().getColumn(i).addPropertyChangeListener(new ColumnPropertyChangeListener());
            }
            notRestoringTableSettings = true;
        }

        /**
         * converts a ModelIndex to a ViewIndex
         */
        public int toViewIndex(int modelIndex) {
            // Returns -1 when no view column shows the given model index.
            int ViewIndex = -1;
            for (int i = 0; i < getColumnCount(); i++) {
                if (getColumnModel().getColumn(i).getModelIndex() == modelIndex) {
                    ViewIndex = i;
                    break;
                }
            }
            return ViewIndex;
        }

        /*
         * Override default editor creation so we can get the editor component
         * (non-Javadoc)
         * @see javax.swing.JTable#prepareEditor(javax.swing.table.TableCellEditor, int, int)
         */
        @Override
        public Component prepareEditor(TableCellEditor editor, int row, int column) {

            // The editor text is reset to the normal text color, because the renderers may have
            // used white or highlight colors for the same cell. Text editors select all their
            // content, so typing replaces the old value.
            Component cmp = super.prepareEditor(editor, row, column);

            cmp.setForeground(UIManager.getColor("textText"));

            if (cmp instanceof JTextField) {
                ((JTextField) cmp).selectAll();
            }

            return cmp;
        }

        /*
         * (non-Javadoc)
         * @see javax.swing.JTable#getToolTipText(java.awt.event.MouseEvent)
         */
        @Override
        public String getToolTipText(MouseEvent event) {
            String toolTip = null;

            if (null != event && null != NavCompLocator.getInstance()) {
                // The view row under the pointer is mapped to its model row. A point outside every
                // row makes getValueAt return null, and no tooltip is shown.
                Object value = crTableModel.getValueAt(sorterTableModel.getActualRowAt(rowAtPoint(event.getPoint())));
                if (value instanceof Person) {
                    Person student = (Person) value;

                    ParticipantStatus status = NavCompLocator.getInstance().getParticipantStatusManager().getStatus(
                            student);

                    // A folder-structure error overrides any handheld-version tooltip.
                    if (status == ParticipantStatus.FOLDER_STRUCTURE_NOT_SUPPORTED_ERROR) {
                        toolTip = mResourceManager.lookupMessage("error.seatingChartView.sendFailed.toolTip");
                    }
                    else {
                        // The codes 1 and 2 give the OS minor or major message alone. Codes 3 to 5
                        // give the ptt message alone or joined with the minor or major OS message.
                        // Codes 6 to 8 do the same with the mptt message. Code 0 or any other
                        // value leaves no tooltip.
                        switch (RosterGuiUtils.shouldDisplayToolTip(student)) {
                        case 1:
                            toolTip = mResourceManager.lookupMessage("seatingChartView.handheld.os.minor.tooltip");
                            break;
                        case 2:
                            toolTip = mResourceManager.lookupMessage("seatingChartView.handheld.os.major.tooltip");
                            break;
                        case 3:
                            toolTip = mResourceManager.lookupMessage("seatingChartView.handheld.ptt.tooltip") + ".";
                            break;
                        case 4:
                            toolTip = mResourceManager.lookupMessage("seatingChartView.handheld.ptt.tooltip") + "; "
                                    + mResourceManager.lookupMessage("seatingChartView.handheld.os.minor.tooltip");
                            break;
                        case 5:
                            toolTip = mResourceManager.lookupMessage("seatingChartView.handheld.ptt.tooltip") + "; "
                                    + mResourceManager.lookupMessage("seatingChartView.handheld.os.major.tooltip");
                            break;
                        case 6:
                            toolTip = mResourceManager.lookupMessage("seatingChartView.handheld.mptt.tooltip") + ".";
                            break;
                        case 7:
                            toolTip = mResourceManager.lookupMessage("seatingChartView.handheld.mptt.tooltip") + "; "
                                    + mResourceManager.lookupMessage("seatingChartView.handheld.os.minor.tooltip");
                            break;
                        case 8:
                            toolTip = mResourceManager.lookupMessage("seatingChartView.handheld.mptt.tooltip") + "; "
                                    + mResourceManager.lookupMessage("seatingChartView.handheld.os.major.tooltip");
                            break;
                        case 0:
                        default:
                            break;
                        }
                    }
                }
            }

            return toolTip;
        }

        /**
         * A full repaint lets every renderer call updateStatus again with the new statuses.
         */
        public void statusUpdated(ParticipantStatusManager partStatusMgr) {
            repaint();
        }

        /**
         * Shared by both renderers. A status color wins over the row stripe and switches the text
         * to white. Otherwise even view rows are light grey and odd ones white. A selected row
         * always ends with the selection background, even over a status color.
         */
        private void updateStatus(Component cmp, int row) {
            Person student = (Person) crTableModel.getValueAt(sorterTableModel.getActualRowAt(row));

            Color background = GuiUtils.colorForStatus(NavCompLocator.getInstance().getParticipantStatusManager()
                    .getStatus(student));

            if (background != null) {
                cmp.setBackground(background);
                cmp.setForeground(Color.WHITE);
            }
            else if (!isRowSelected(row)) {
                // The stripe follows view rows, so it stays regular whatever the sort order. View
                // row 0 is grey and row 1 white.
                if (row % 2 == 0) {
                    cmp.setBackground(LIGHT_GREY);
                }
                else {
                    cmp.setBackground(Color.WHITE);
                }
            }

            if (isRowSelected(row)) {
                cmp.setBackground(getSelectionBackground());
            }
        }
    }

    /**
     * Opens the context menu from the keyboard. A synthetic mouse event is built at the left edge
     * and bottom of the selected cell, and popupTriggered then positions the menu from it.
     */
    class PopupAction extends AbstractAction {
        private static final long serialVersionUID = 1L;

        public void actionPerformed(ActionEvent e) {
            Rectangle cellRect = table.getCellRect(table.getSelectedRow(), table.getSelectedColumn(), false);
            MouseEvent cellCenterMouseEvent = new MouseEvent(RosterTable.this, 0, 0L, 0,
                    cellRect.x, cellRect.y + cellRect.height, 1, true);

            RosterTable.this.popupTriggered(cellCenterMouseEvent);
        }
    }

    /**
     * Saves the preferred widths of all columns, in view order, when a column's width changes. The
     * same per-class key prefix is used that updateTableSettings reads.
     */
    private class ColumnPropertyChangeListener implements PropertyChangeListener {

        ColumnPropertyChangeListener() {

        }

        public void propertyChange(PropertyChangeEvent arg0) {
            int columnCount = table.getColumnCount();
            int[] width = new int[columnCount];
            String classperiod = null;

            if (classPeriod != null && classPeriod.getName() != null) {
                classperiod = classPeriod.getName().getName() + "." + COLUMN_WIDTH_KEY;
            }
            // Only changes to the "width" property are saved, and none while updateTableSettings
            // is restoring widths.
            if (table.notRestoringTableSettings && arg0.getPropertyName().compareTo("width") == 0) {
                TableColumnModel tcm = table.getColumnModel();
                int newColumnCount = tcm.getColumnCount();
                if (newColumnCount != columnCount) {
                    columnCount = newColumnCount;
                    width = new int[columnCount];
                }
                for (int i = 0; i < columnCount; i++) {
                    TableColumn tc = tcm.getColumn(i);
                    width[i] = tc.getPreferredWidth();
                }
                // The array holds the preferred width of each view column, so it can be restored
                // position by position.
                propertyManager.setFilesColumnWidth(classperiod, width);
            }
        }

    }

}
