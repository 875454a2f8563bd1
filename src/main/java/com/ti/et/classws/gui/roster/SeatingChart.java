/*
 * Shows each member of the selected class period (students, plus the teacher when shown in class
 * view) as an icon label on a layered Swing panel with absolute positions, and keeps those labels
 * in step with the roster, participant status, device connections and the shared selection.
 * Roster, status, session, class-picker and connection events add, remove, relabel or refresh
 * labels, and refreshing redraws each icon and tooltip on the event dispatch thread. Mouse and
 * arrow-key input changes the selection through the selection manager, and selectionChanged then
 * copies that selection back onto the labels' selected state and layer. Moved labels have their
 * coordinates written to SeatingInfo records in the seating model. The static labelStudent map
 * from label to person is shared by every instance and is the lookup almost every method relies
 * on. registerListeners must be called after construction to receive events and mouse input, and
 * unRegisterListeners and clear undo that setup.
 */
package com.ti.et.classws.gui.roster;

import com.ti.eps.nav.host.actionSupport.INameFormatListener;
import com.ti.eps.nav.host.actionSupport.NameFormat;
import com.ti.eps.nav.host.actionSupport.NameFormatManager;
import com.ti.eps.nav.host.gui.selection.ClassPeriodSelection;
import com.ti.eps.nav.host.gui.selection.PersonSelection;
import com.ti.eps.nav.host.gui.selection.Selection;
import com.ti.eps.nav.host.gui.selection.SelectionEvent;
import com.ti.eps.nav.host.gui.selection.SelectionListener;
import com.ti.eps.nav.host.gui.selection.SelectionManager;
import com.ti.eps.nav.host.model.HostModelManager;
import com.ti.eps.nav.host.model.queue.ParticipantStatus;
import com.ti.eps.nav.host.model.queue.ParticipantStatusManager;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.Roster;
import com.ti.eps.nav.host.model.roster.RosterElement;
import com.ti.eps.nav.host.model.roster.RosterListener;
import com.ti.eps.nav.host.model.roster.RosterModelEvent;
import com.ti.eps.nav.host.model.roster.Teacher;
import com.ti.eps.nav.host.model.seatingChart.ClassSeatingModel;
import com.ti.eps.nav.host.model.seatingChart.SeatingInfo;
import com.ti.eps.nav.host.platform.utils.NavPlatformManagement;
import com.ti.eps.nav.host.propertyManager.PropertyManager;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.app.nav.view.ClassPicker;
import com.ti.et.classws.ClassApplication;
import com.ti.et.classws.actions.controller.ClassBaseAbstractAction;
import com.ti.et.classws.controller.ClassActionManager;
import com.ti.et.classws.gui.classQueueHistory.ClassQueueHistoryDropListener;
import com.ti.et.classws.gui.utilities.GuiUtils;
import com.ti.et.classws.gui.utilities.Marquee;
import com.ti.et.classws.gui.utilities.OnScreenPopupMenu;
import com.ti.et.education.commproxy.INodeConnectionListener;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.IUnsupportedNodeID;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.app.ListenerSubscriber;
import com.ti.et.phoenix.network.Network;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.JLayeredPane;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingUtilities;

/**
 * Seating chart panel showing the current participants in the current class.
 */
public class SeatingChart extends JLayeredPane implements INameFormatListener,
        Scrollable, SelectionListener, RosterListener,
        ParticipantStatusManager.Listener, INodeConnectionListener,
        ListenerSubscriber {
    private static final long serialVersionUID = 1L;

    private static final Logger LOGGER = Logger.getLogger(SeatingChart.class.getName());

    /**
     * JLayeredPane paints higher layers over lower ones, so selected labels (layer 2) sit above
     * unselected ones (layer 1), and the drag marquee (layer 10) sits above both.
     */
    private static final int DEFAULT_LAYER = 1;
    private static final int SELECTION_LAYER = 2;
    private static final int MARQUEE_LAYER = 10;

    /**
     * Default icon size.
     */
    private static final int DEFAULT_ICON_SIZE = 32;

    /**
     * Source of the roster events handled below; also passed to the popup menu factory.
     */
    private final Roster roster;
    /**
     * Holds the saved seat positions per class period and person; labels without an entry here are
     * placed by addUnplacedLabels.
     */
    private final ClassSeatingModel seating;

    private final SelectionManager selectionMgr;
    private final PropertyManager propertyMgr;

    private final ParticipantStatusManager studentStatus;

    /**
     * The size in pixels for student icons.
     */
    private final int iconSize = DEFAULT_ICON_SIZE;

    /**
     * The spacing of the icons in the grid.
     */
    private final int iconSpacing;

    /**
     * The amount of vertical space required for the label.
     */
    private static final int ICON_OFFSET = 20;

    /**
     * The grid size in pixels to which icon locations snap when dragging icons.
     */
    private final int gridSize;

    /**
     * Whether to enable snapping to the grid when moving icons.
     */
    private final boolean snapToGrid;

    /**
     * The class PERIOD for the currently selected class
     */
    private ClassPeriod currentPeriod;

    /**
     * Static, so it is shared by every SeatingChart and survives a new instance; it is emptied
     * only by updateAll and clear. Lookups by person either scan it comparing getID or compare
     * with equals.
     */
    private static Map<SelectableLabel, Person> labelStudent = new HashMap<SelectableLabel, Person>();

    /**
     * Built lazily on the first popup trigger and set back to null on every selection update, so
     * the next popup is rebuilt for the current selection and period.
     */
    private OnScreenPopupMenu popupMenu;

    private ClassSessionListener classSessionListener;

    private ClassUpdatedListener classUpdatedListener;

    /**
     * Kept in a field so unRegisterListeners can remove the same instance that registerListeners
     * added.
     */
    private ChartMouseListener cml;

    /**
     * Static because the static nested ChartMouseListener reads these; the constructor sets them
     * and clear sets them back to null.
     */
    private static ClassActionManager mClassActionManager;
    private static IResourceManagement mResourceManager;

    /**
     * Drops onto the chart are handled by ClassQueueHistoryDropListener built with the owning
     * application.
     */
    DropTarget dropTarget;

    /**
     * Target locations of the selected icons while moving them with the keyboard.
     */
    private final Map<SelectableLabel, Point> locations = new HashMap<SelectableLabel, Point>();

    /**
     * Creates a new seating chart to display the participants in a class.
     * 
     * @param selectionMgr the selection manager.
     * @param manager The host model manager.
     * @param propertyMgr The property manager.
     * @param application The owning application.
     */
    public SeatingChart(SelectionManager selectionMgr,
            HostModelManager manager, PropertyManager propertyMgr,
            IApplication application) {
        // With no layout manager, labels keep the positions given by setLocation, and
        // getMinimumSize derives the panel size from their bounds.
        setLayout(null);
        setOpaque(false);
        setAutoscrolls(true);

        this.roster = manager.getRoster();
        this.seating = manager.getClassSeatingModel();

        this.selectionMgr = selectionMgr;
        this.propertyMgr = propertyMgr;

        ClassApplication app = (ClassApplication)application;
        mClassActionManager = (ClassActionManager)app.getActionManager();
        mResourceManager = app.getResourceManager();

        // With the default 32-pixel icon, iconSpacing is 64 and gridSize is 16, so each label is
        // 64 by 84 pixels and moves and snaps in 16-pixel steps.
        this.iconSpacing = 2 * this.iconSize;
        this.gridSize = this.iconSpacing / 4;
        this.snapToGrid = true;

        this.studentStatus = NavCompLocator.getInstance().getParticipantStatusManager();

        // The panel must be focusable to receive the arrow keys; clicks call requestFocusInWindow,
        // and labels are made non-focusable so focus stays here.
        setFocusable(true);
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent ev) {
                switch (ev.getKeyCode()) {
                    case KeyEvent.VK_LEFT:
                    case KeyEvent.VK_RIGHT:
                    case KeyEvent.VK_UP:
                    case KeyEvent.VK_DOWN:
                        // Only the four arrow keys reach moveSelectedIcons; falling into the empty
                        // default case has no effect.
                        SeatingChart.this.moveSelectedIcons(ev.getKeyCode());
                    default:
                        // do nothing
                }
            }
        });
        // Builds labels for the period already selected in the selection manager, if any.
        this.setupLayout();
   
        //create drop Target
        dropTarget = new DropTarget(this, new ClassQueueHistoryDropListener(app));
        // currentPeriod is still null here, so a current ClassPeriodSelection with a non-null
        // period counts as a change and rebuilds every label through updateAll.
        this.updateSelection(NavCompLocator.getInstance().getAppSelectionManager().getSelection());
        // Hands the subscribers registered under the "classroom" key to the ListenerSubscriber
        // hook.
        setupListenerSubscriber(Application.getINSTANCE().getListenerSubscriberManager().
                getSubscribers("classroom"));
    }

    /**
     * Subscribes to name-format, participant-status, class-session, roster, node-connection and
     * class-picker events and installs the chart mouse listener. The constructor does not call it,
     * so the owner must, and unRegisterListeners removes the same objects stored in the fields
     * here.
     */
    public void registerListeners() {
        NameFormatManager.addNameFormatListener(this);
        this.studentStatus.addListener(this);

        this.classSessionListener = new ClassSessionListener(this);
        ClassSession.addListener(this.classSessionListener);

        this.roster.addRosterListener(this);

        Network.getInstance().getCommproxy().addNodeConnectionListener(this);

        this.classUpdatedListener = new ClassUpdatedListener(this);
        ClassPicker.addListener(this.classUpdatedListener);
    
        this.cml = new ChartMouseListener(this);
        
        addMouseListener(this.cml);
        addMouseMotionListener(this.cml);
    }

    /**
     * Also removes this chart as a selection listener of the application selection manager.
     */
    public void unRegisterListeners() {
        NameFormatManager.removeNameFormatListener(this);
        this.studentStatus.removeListener(this);
        ClassSession.removeListener(this.classSessionListener);
        this.roster.removeRosterListener(this);

        Network.getInstance().getCommproxy().removeNodeConnectionListener(this);

        ClassPicker.removeListener(this.classUpdatedListener);
        NavCompLocator.getInstance().getAppSelectionManager().removeSelectionListener(this);

        removeMouseListener(this.cml);
        removeMouseMotionListener(this.cml);
    }


    /**
     * Called when the selection changes.
     * 
     * @param e the selection event.
     */
    public void selectionChanged(final SelectionEvent e) {

        // Label updates must run on the event dispatch thread. Off that thread invokeAndWait
        // blocks the caller until the labels match the new selection. An interruption is logged as
        // a warning and an exception thrown by updateSelection as severe; neither is rethrown.
        Runnable runnable = new Runnable() {
            public void run() {
                updateSelection(e.getSelection());
            }
        };

        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(runnable);
            } catch (InterruptedException e1) {
                LOGGER.log(Level.WARNING, "error updating seating selection", e1);
            } catch (InvocationTargetException e1) {
                LOGGER.log(Level.SEVERE, "error updating seating selection", e1);
            }
        }
    }

    /**
     * Update the current selection.
     * 
     * @param selection The new current selection.
     */
    private void updateSelection(Selection selection) {

        // Dropping the cached popup makes its next showing reflect the new selection.
        popupMenu = null;
        // A new class period rebuilds every label and returns, so person-level mirroring below
        // runs only while the period stays the same.
        if (classPeriodChanged(selection)) {
            this.currentPeriod = ((ClassPeriodSelection)selection).getClassPeriod();
            this.updateAll();
            this.repaint();
            return;
        }

        // Labels whose person is in the selection move to the selection layer and become selected,
        // and all others return to the default layer. State is changed only when it differs, which
        // avoids needless layer changes.
        for (SelectableLabel label : labelStudent.keySet()) {
            if (selection.contains(labelStudent.get(label))) {
                if (!label.isSelected()) {
                    this.setLayer(label, SELECTION_LAYER);
                    label.setSelected(true);
                }
            } else {
                if (label.isSelected()) {
                    this.setLayer(label, DEFAULT_LAYER);
                    label.setSelected(false);
                }
            }
        }
    }

    /**
     * Returns true only for a ClassPeriodSelection whose period differs from currentPeriod by both
     * identity and equals; any other selection type returns false. Example: current P and a
     * selection of P gives false, a selection of Q gives true, and a PersonSelection gives false.
     */
    private boolean classPeriodChanged(Selection selection) {
        boolean changed = true;
        if (selection instanceof ClassPeriodSelection) {
            ClassPeriod newClass = ((ClassPeriodSelection)selection).getClassPeriod();
            if (newClass == this.currentPeriod || (newClass != null && newClass.equals(this.currentPeriod))) {
                changed = false;
            }
        } else {
            changed = false;
        }
        return changed;
    }

    /**
     * Skips people whose ID already has a label, creates labels for the rest in currentPeriod,
     * then relabels all class members and refreshes every icon. Example: with A already shown,
     * add([A, B]) creates a label only for B.
     */
    private void add(final Person[] people) {
        List<Person> newPeopes = new ArrayList<Person>(people.length);

        for (Person entry :  people) {
            // Stays true only if no existing label's person shares this entry's ID.
            boolean math = true;
            for (SelectableLabel label : labelStudent.keySet()) {
                Person person = labelStudent.get(label);
                if (person.getID().equals(entry.getID())) {
                    math = false;
                }
            }
            if (math) {
                newPeopes.add(entry);
            }

        }

        this.addLabels(this.currentPeriod, newPeopes);
        this.updateLabels();
        this.refresh();

    }
 
    /**
     * Acts only when the first element is a Person, and then treats every element as a Person.
     */
    private void remove(final Object[] nodes) {
        
        if (nodes==null || nodes.length ==0)
            return;
        
        if (nodes[0] ==null)
            return;
        
        Object obj =nodes[0]; 
        if (!(obj instanceof Person))
            return;
        
        LOGGER.finest("rosterNodesRemoved");
        
        // Iterates over a copy of the key set because entries are removed from labelStudent inside
        // the loop, which would otherwise throw ConcurrentModificationException.
        for (SelectableLabel label: new HashSet<SelectableLabel>(labelStudent.keySet())) {
            Person person = labelStudent.get(label);
            for (Object ch:nodes) {
                if (person.getID().equals(((Person)ch).getID())) {
                    this.remove(label);
                    labelStudent.remove(label);
                }
                
            }

        }
        // Once the labels are gone, the seating model is asked to clean up the current period.
        this.cleanupModel(this.currentPeriod);
        repaint();
    }
    /*
     * (non-Javadoc)
     * 
     * @see com.ti.eps.nav.host.model.roster.RosterListener#rosterNodesChanged(com.ti.eps.nav.host.model.roster.RosterModelEvent)
     */
    public void rosterNodesChanged(RosterModelEvent modEv) {
        // Only teachers and members of currentPeriod are kept; see getPertinentStudents.
        Person[] elements = getPertinentStudents(modEv);
        List<SelectableLabel> labels = new ArrayList<SelectableLabel>();

        // The application's selected period is used only to decide whether a teacher label may be
        // shown.
        ClassPeriod period = NavCompLocator.getInstance().getAppSelectionManager().getSelectedClassPeriod();
        if (elements==null || elements.length==0)
            return;
        
        // When the first element is a teacher, only that teacher is handled. It is added if shown
        // in class view while a period is selected (add ignores it if already labelled), and its
        // label is removed otherwise.
        if (elements[0] instanceof Teacher){
            if (( (Teacher)elements[0]).isInClassView() && period !=null)
                add(new Person[] {elements[0]});
            else
                remove(new Object[] {elements[0]});
            
            return;
        }
        RosterElement ele = (RosterElement)elements[0];
        // A first element whose change tag equals PASSWORD_DATA_CHANGED (in any case) skips the
        // update; a null tag counts as an ordinary change.
        if (ele != null && (null == ele.getDataChanged() || !ele.getDataChanged().equalsIgnoreCase("PASSWORD_DATA_CHANGED"))) {
         
        // Rebinds each existing label, found by ID, to the new Person object so later lookups and
        // equals comparisons use the updated instance. People without a label are not added here.
        for (Person student : elements) {
            SelectableLabel label = getSelectableLabel(student);
            if (null != label) {
                labels.add(label);
                labelStudent.put(label, student);
            }
        }
        this.updateLabels(Arrays.asList(elements));
        this.refresh(labels);
        }
    }

    /**
     * Linear scan comparing IDs. It returns the first matching label, or null when none matches.
     */
    private SelectableLabel getSelectableLabel(final Person student) {
        SelectableLabel label = null;
        
        Iterator entries = labelStudent.entrySet().iterator();
        
        while (entries.hasNext()) {
            Map.Entry entry = (Map.Entry)entries.next();
            Person per = (Person)entry.getValue();

            if (student.getID().equals(per.getID())) {
                label = (SelectableLabel)entry.getKey();
                break;
            }

        }
      
        return label;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ti.eps.nav.host.model.roster.RosterListener#rosterNodesInserted(com.ti.eps.nav.host.model.roster.RosterModelEvent)
     */
    public void rosterNodesInserted(RosterModelEvent modEv) {

        // Adds labels only for inserted people who are teachers or members of the current period.
        Person[] elements = getPertinentStudents(modEv);

        if (elements==null || elements.length==0)
            return;
      
        LOGGER.finest("rosterNodesInserted");
        this.add(elements);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ti.eps.nav.host.model.roster.RosterListener#rosterNodesRemoved(com.ti.eps.nav.host.model.roster.RosterModelEvent)
     */
    public void rosterNodesRemoved(RosterModelEvent modEv) {
        // Acts only when the removed nodes came from a class period equal to currentPeriod;
        // removals from other periods or from non-period parents are ignored.
        if (null != modEv.getOldParent() && modEv.getOldParent() instanceof ClassPeriod)
        {
          if( ((ClassPeriod)modEv.getOldParent()).equals(this.currentPeriod)){
              this.remove(modEv.getChildren());
        }
      }
    }

    /**
     * Returns an empty array when there are no children or the first child is not a Person.
     * Otherwise it keeps every teacher and every person whose parents include currentPeriod.
     * Example: [teacher T, S in P, U in Q] with currentPeriod P gives [T, S].
     */
    private Person[] getPertinentStudents(final RosterModelEvent modEv) {

        Person[] people = null;

        List<Person> children = new ArrayList<Person>();
        Object[] objects = modEv.getChildren();

        if (objects == null || objects.length ==0 ||!(objects[0] instanceof Person))
            people = new Person[0];

        if (people == null) {
            for (Object entry : objects) {
                Person person = (Person)entry;
                if (person instanceof Teacher || person.getParents().contains(this.currentPeriod)) {
                    children.add(person);
                }
            }
            people = children.toArray(new Person[0]);
        }

        return people;
    }

    /**
     * Return the minimum required size for the component.
     */
    public Dimension getMinimumSize() {
        // Takes the furthest right and bottom edges of all children, the marquee included.
        // Example: a 64 by 84 label at (128, 32) makes the minimum at least 192 by 116.
        int w = 0;
        int h = 0;

        for (int i = 0; i < getComponentCount(); ++i) {
            Component comp = getComponent(i);
            w = Math.max(w, comp.getX() + comp.getWidth());
            h = Math.max(h, comp.getY() + comp.getHeight());
        }

        return new Dimension(w, h);
    }

    /**
     * Return the current preferred size for this component.
     */
    public Dimension getPreferredSize() {
        // Inside a viewport the chart grows to at least the visible area, so clicks, drags and
        // drops anywhere in that area reach it and its width bounds the placement grid.
        Dimension size = getMinimumSize();
        if (getParent() instanceof JViewport) {
            size.width = Math.max(size.width, getParent().getWidth());
            size.height = Math.max(size.height, getParent().getHeight());
        }

        return size;
    }

    /**
     * Returns the selectable label for the specified student.
     * 
     * @param student The student.
     * @return The icon label for the student or null if no icon is found.
     */
    public SelectableLabel getLabelForStudent(Person student) {
        // Matches with equals on the mapped person, unlike getSelectableLabel, which compares IDs.
        // Returns null when no label matches.
        SelectableLabel label = null;

        for (int i = 0; i < getComponentCount(); ++i) {
            SelectableLabel test = (SelectableLabel)getComponent(i);
            if (labelStudent.get(test).equals(student)) {
                label = test;
                break;
            }
        }

        return label;
    }

    /**
     * Update icon labels and the model.
     */
    private void updateAll() {
        // Removes every component and clears the shared map before rebuilding from setupLayout, so
        // no label survives a period change.
        LOGGER.finest("in updateAll");
        removeAll();
        labelStudent.clear();
        this.setupLayout();
        this.refresh();
    }

    /**
     * Updates the model to reflect label positions.
     */
    private void updateModel() {
        // For every selected label this writes its position to the seating model and resets its
        // text using the current name format, or the localized teacher text.
        for (SelectableLabel label : this.getSelectionLabels()) {

            Person student = labelStudent.get(label);

            this.updateModel(label);
            if (student instanceof Teacher) {
                label.setLabel(mResourceManager.lookupMessage("teacher"));
            } else {
                label.setLabel(student.getFormattedIdentifier(NameFormatManager.getCurrenNameFormat().getFormatType()));
            }
        }

    }

    /**
     * Update model to reflect label information.
     * 
     * @param label The selectable label for the student.
     */
    private void updateModel(SelectableLabel label) {
        // Without a selected period nothing is stored.
        ClassPeriod period = selectionMgr.getSelectedClassPeriod();
        if (period == null)
            return;

        Person student = labelStudent.get(label);
        // Sets the person's action value to 1 before the seating info is saved.
        student.setActionToTake(1);
        SeatingInfo info = findSeatingInfo(period, student);
        // A person with no saved seat gets a new SeatingInfo at the label's current location,
        // which is added to the model; update() is called on it only when the person has no
        // roster. An existing record just takes the new coordinates.
        if (info == null) {
            info = new SeatingInfo(period, student, label.getLocation().x,
                    label.getLocation().y, period.getClassPeriodID(),
                    student.getUserID(), NavCompLocator.getInstance().getNavDataStoreService());
            this.seating.add(info);
            student.setSeatingInfo(info);
                if (null == student.getRoster()) {
                    info.update();
                }
        } else {
            info.setStudentPositionX(label.getLocation().x);
            info.setStudentPositionY(label.getLocation().y);
            student.setSeatingInfo(info);
        }
    }

    private ClassPeriod getClassPeriod() {
        return selectionMgr.getSelectedClassPeriod();
    }

    /**
     * True only when a period is selected, the property manager reports the teacher in class view,
     * and the period's roster has a teacher with user info.
     */
    private boolean isTeacherPresent() {
        boolean present = false;

        if (selectionMgr.getSelectedClassPeriod() != null) {
            present = this.propertyMgr.isTeacherInClassView()
                    && getClassPeriod().getRoster().getTeacher() != null
                    && getClassPeriod().getRoster().getTeacher().getUserInfo() != null;
        }
        return present;
    }

    private Teacher getTeacher() {
        return getClassPeriod().getRoster().getTeacher();
    }

    /**
     * Everyone in the period, the teacher included, when the teacher is present; otherwise
     * students only. A period must be selected, because getClassPeriod() is dereferenced without a
     * check.
     */
    private List<? extends Person> getClassMembers() {
        return this.isTeacherPresent() ? getClassPeriod().getPeople()
                : getClassPeriod().getStudents();
    }

    /**
     * Does nothing without a selected period. The model is cleaned up before any label is made,
     * and an empty or null member list produces no labels.
     */
    private void setupLayout() {

        ClassPeriod period = this.getClassPeriod();
        if (period == null) {
            return;
        }
        this.cleanupModel(period);

        List<? extends Person> people = getClassMembers();
        if (people == null || people.isEmpty()) {
            return;
        }
        this.addLabels(period, people);
    }

    /**
     * One IconMouseListener is shared by all labels created in this call, so its drag state covers
     * all of them.
     */
    private void addLabels(ClassPeriod period, List<? extends Person> people) {
    
        IconMouseListener iml = new IconMouseListener(this);
        List<SelectableLabel> unplaced = null;
        for (int i = 0; i < people.size(); ++i) {
            Person person =  people.get(i);
            String label = person.getFormattedIdentifier(NameFormatManager.getCurrenNameFormat().getFormatType());
            SelectableLabel selectable = null;
  
            // A failure while computing the warning flag is logged and the person's previous flag
            // is left as it was.
            try {
                person.setShouldWarning(RosterGuiUtils.shouldWarningStudentIcon(person));
            } catch (Exception e) {
                // Version information not available
                LOGGER.info("Version information not available for:" + person.getNickName());
            }
            if (person instanceof Teacher) {
                selectable = new SelectableLabel(mResourceManager.lookupMessage("teacher"),
                        person.getIconNameForStatus(null, this.iconSize, person.isShouldWarning(),mResourceManager));
            } else {
                selectable = new SelectableLabel(label,
                        person.getIconNameForStatus(null, this.iconSize, person.isShouldWarning(),mResourceManager));
            }

            this.setLayer(selectable, DEFAULT_LAYER);
            selectable.addMouseListener(iml);
            selectable.addMouseMotionListener(iml);
            selectable.setFocusable(false);
            labelStudent.put(selectable, person);
            // The size must be set before addUnplacedLabels, which uses each label's width and
            // height for the overlap test; here it is 64 by 84.
            selectable.setSize(this.iconSpacing, this.iconSpacing + this.ICON_OFFSET);
            SeatingInfo info = this.findSeatingInfo(period, person);
            // Labels are added to the panel and the map before placement, so the overlap test sees
            // every label, including those from this batch.
            this.add(selectable);
            if (info == null) {
                if (unplaced == null) {
                    unplaced = new ArrayList<SelectableLabel>();
                }
                unplaced.add(selectable);
            } else {
                selectable.setLocation(info.getStudentPositionX(),
                        info.getStudentPositionY());
            }
        }
        this.addUnplacedLabels(unplaced);
    }

    /**
     * Returns true when the index is nonzero and the list has exactly one entry, or when the index
     * is 0 and the list has several. Every other case returns false, because containsTeacher is
     * only ever set to false. Example: index 0 of 3 gives true, index 2 of 3 gives false, index 0
     * of 1 gives false.
     */
    private boolean isAtFirstPosition(ClassPeriod period, int index,List<SelectableLabel> unplaced) {
       
      boolean containsTeacher = false;
       
      if (index != 0 && unplaced.size() > 1) {
           containsTeacher = false;
       } else if (index != 0 && unplaced.size() == 1) {
           return true;
       } else if (index == 0 && unplaced.size() > 1) {
           return true;
       } else if (index == 0 && unplaced.size() <= 1) {
           return false;
       }

       if (index == 0 && period.getStudents().size() > 0 && !unplaced.isEmpty()) {
           containsTeacher = false;
       }
       
      
       
       return containsTeacher; 
    }
    /**
     * Adds a list of icon students that are not located in the seating chart
     * yet to an invisible grid based on the icon grid size.
     * 
     * @param unplaced The labels without a seating position, may be null.
     */
    private void addUnplacedLabels(List<SelectableLabel> unplaced) {
        // Walks a grid of 16-pixel cells from the top-left inset, left to right and row by row,
        // and gives each label the first cell where its bounds overlap no other label. Row and
        // column are not reset between labels, so each search resumes after the previous label's
        // cell.
        Insets insets = this.getInsets();
        ClassPeriod period = NavCompLocator.getInstance().getAppSelectionManager().getSelectedClassPeriod();

        int row = 0;
        int col = 0;
        int counter = 0;
        
        if (unplaced == null)
            return;

        for (SelectableLabel label : unplaced) {

            Rectangle testBounds = new Rectangle(0, 0, label.getWidth(),  label.getHeight());
            boolean found = false;

            while (!found) {
                int x = insets.left + col * this.gridSize;
                int y = insets.top + row * this.gridSize;

                // When isAtFirstPosition is true, the label ends at (0,0) without an overlap
                // check: either setLocation(0,0) runs below or, if an overlap is found, the new
                // label keeps its default location of (0,0).
                if (isAtFirstPosition(period, counter, unplaced))
                {
                    x=0;
                    y=0;
                    found = true;
                } else {
                    testBounds.x = x;
                    testBounds.y = y;
                }

                boolean intersects = false;

                for (SelectableLabel entry : labelStudent.keySet()) {
                    if (entry!=label&& testBounds.intersects(entry.getBounds())) {
                        intersects = true;
                        break;
                    }
                }
                // Before the panel has a width, rows wrap after 24 cells (384 pixels). Afterwards
                // a row wraps when the icon would pass the right inset. Example: width 400 with no
                // insets wraps at column 22, because 352 + 64 > 400.
                if ((this.getWidth() == 0 && col >= (this.iconSpacing / this.gridSize) * 6) || (this.getWidth() > 0  && col > 0 &&
                        x + this.iconSpacing > this.getWidth() - insets.right)) {
               
                    col = 0;
                    ++row;
                } else {
                    if (!intersects) {
                        label.setLocation(x, y);
                        found = true;
                    }
                    ++col;
                }
            }
            // Each placed label is saved to the seating model right away, provided a period is
            // selected.
            updateModel(label);
            counter++;
        }

    }

    /**
     * Cleans up the seating model for the class period.
     * 
     * @param period The class period.
     */
    private void cleanupModel(ClassPeriod period) {
        // Passes the teacher-in-class-view flag to the seating model's cleanup for the period.
        this.seating.cleanupModel(period, this.propertyMgr.isTeacherInClassView());
    }

    /**
     * Returns the seating info for the specified student.
     * 
     * @param period The class period.
     * @param student The student or teacher.
     * @return The seating info or null if not found.
     */
    private SeatingInfo findSeatingInfo(ClassPeriod period, Person student) {
        // Returns null when the person has no saved seat in the period.
        return this.seating.findSeatingInfo(period, student);
    }

    /**
     * Refreshes all icons.
     */
    private void refresh() {
        // Collects only SelectableLabel children, so a marquee present during a drag is skipped.
        List<SelectableLabel> labels = new ArrayList<SelectableLabel>();
        for (int i = 0; i < this.getComponentCount(); ++i) {
            if (this.getComponent(i) instanceof SelectableLabel) {
                labels.add((SelectableLabel)this.getComponent(i));
            }
        }
        this.refresh(labels);
    }

    /**
     * Refreshes a list of labels.
     * 
     * @param labels The labels to refresh.
     */
    private void refresh(List<SelectableLabel> labels) {

        // The person is read from the map now, but each icon update runs on the event dispatch
        // thread and is queued for later when called from another thread.
        for (final SelectableLabel label : labels) {
            final Person stu = labelStudent.get(label);

            runInEDT(new Runnable() {
                public void run() {
                    updateParticipantInfo(stu, label);
                }
            });
        }
    }

    /**
     * Returns the current selection count.
     * 
     * @return The number of selected icons.
     */
    private int getSelectionCount() {
        // Any selection that is not a PersonSelection counts as zero selected icons.
        Selection selection = this.selectionMgr.getSelection();
        return (selection instanceof PersonSelection) ? selection.getNumberOfItems() : 0;
    }

    /**
     * Returns whether the component is selected in the chart.
     * 
     * @param comp The component to check.
     * @return <code>true</code> if the component is selected and
     *         <code>false</code> otherwise.
     */
    private boolean isComponentSelected(Component comp) {
        // Consults the selection manager rather than the label's own selected flag; non-label
        // components always count as unselected.
        boolean selected;
        if (comp instanceof SelectableLabel) {
            selected = this.isLabelSelected((SelectableLabel)comp);
        } else {
            selected = false;
        }

        return selected;
    }

    /**
     * Returns whether the label is selected.
     * 
     * @param label The label.
     * @return <code>true</code> if the label is selected and
     *         <code>false</code> otherwise.
     */
    private boolean isLabelSelected(SelectableLabel label) {
        boolean selected = false;
        if (this.selectionMgr.getSelection() instanceof PersonSelection) {
            selected = this.selectionMgr.getSelection().contains(labelStudent.get(label));
        }

        return selected;
    }

    /**
     * Returns an array of currently selected icons.
     * 
     * @return An array of currently selected icons. May be empty but never
     *         <code>null</code>.
     */
    private SelectableLabel[] getSelectionLabels() {
        // For a PersonSelection the array is sized by the selection's item count and filled in map
        // iteration order; any other selection gives an empty array.
        SelectableLabel[] labels = null;
        if (this.selectionMgr.getSelection() instanceof PersonSelection) {
            labels = new SelectableLabel[this.selectionMgr.getSelection().getNumberOfItems()];
            int counter = 0;
            for (SelectableLabel label : labelStudent.keySet()) {
                if (this.selectionMgr.getSelection().contains(labelStudent.get(label))) {
                    labels[counter++] = label;
                }
            }
        } else {
            labels = new SelectableLabel[0];
        }

        return labels;
    }

    /**
     * Moves the selected icons within the seating chart.
     * 
     * @param direction The direction in which to move. One of left, right, up,
     *            or down keycodes.
     */
    private void moveSelectedIcons(int direction) {
        // Moves every selected label one 16-pixel grid step in the arrow's direction. If any label
        // would leave the panel on an axis, no label moves on that axis, which keeps the group's
        // shape. Positions are not snapped: a label at x = 8 moves right to 24. Example: a label
        // at x = 8 moving left would reach -8, so nothing moves.
        SelectableLabel[] labels = getSelectionLabels();
        this.locations.clear();

        int dx = 0;
        int dy = 0;
        switch (direction) {
            case KeyEvent.VK_LEFT:
                dx = -this.gridSize;
                break;
            case KeyEvent.VK_RIGHT:
                dx = this.gridSize;
                break;
            case KeyEvent.VK_UP:
                dy = -this.gridSize;
                break;
            case KeyEvent.VK_DOWN:
                dy = this.gridSize;
                break;
            default:
                break;
        }

        boolean canMoveX = true;
        boolean canMoveY = true;
        for (SelectableLabel label : labels) {
            Point newLoc = new Point(label.getX() + dx, label.getY() + dy);
            this.locations.put(label, newLoc);

            if (newLoc.x < 0 || (newLoc.x + label.getWidth() > this.getWidth())) {
                canMoveX = false;
            }
            if (newLoc.y < 0 || (newLoc.y + label.getHeight() > this.getHeight())) {
                canMoveY = false;
            }
        }

        if (canMoveX || canMoveY) {
            for (Component comp : this.locations.keySet()) {
                if (canMoveX && canMoveY) {
                    comp.setLocation(this.locations.get(comp));
                } else { // do the move on the valid axis
                    Point newLoc = new Point(comp.getLocation());
                    if (canMoveX) {
                        newLoc.x = this.locations.get(comp).x;
                    } else {
                        newLoc.y = this.locations.get(comp).y;
                    }
                    comp.setLocation(newLoc);
                }
            }
        }

        // Saves positions and refreshes label text even when nothing moved.
        this.updateModel();
    }

    /**
     * Adds the specified label to the current marked/unmarked selection.
     * 
     * @param label The selectable label to add.
     */
    private void addSelectionLabel(SelectableLabel label) {

        // PersonSelection.add returns the selection that is then set. Any other selection type is
        // replaced by a new selection holding only this person in the selected period.
        Selection selection = this.selectionMgr.getSelection();
        PersonSelection sel = null;

        ClassPeriod period = selectionMgr.getSelectedClassPeriod();
        if (selection instanceof PersonSelection) {
            sel = ((PersonSelection)selection).add(labelStudent.get(label));

        } else {
            sel = new PersonSelection(new Person[]{labelStudent.get(label)}, period);
        }

        this.selectionMgr.setSelection(sel);
    }

    /**
     * Removes the specified label from the current marked/unmarked selection.
     * 
     * @param label The selectable label to remove.
     */
    private void removeSelectionLabel(SelectableLabel label) {
        // When the current selection is not a PersonSelection, it is replaced by an empty
        // PersonSelection for the selected period.
        Selection selection = this.selectionMgr.getSelection();
        PersonSelection sel = null;
        ClassPeriod period = selectionMgr.getSelectedClassPeriod();

        if (selection instanceof PersonSelection) {
            sel = ((PersonSelection)selection).remove(labelStudent.get(label));
        } else {
            sel = new PersonSelection(new Person[0], period);
        }

        this.selectionMgr.setSelection(sel);
    }

    /**
     * Sets the marked/unmarked environmental selection to specified label.
     * 
     * @param label The selectable label of the new selection.
     */
    private void setSelectionLabel(SelectableLabel label) {
        // Replaces the whole selection with just this label's person.
        ClassPeriod period = selectionMgr.getSelectedClassPeriod();
        this.selectionMgr.setSelection(new PersonSelection(new Person[]{labelStudent.get(label)},
                period));
    }

    /**
     * Clears the marked/unmarked environmental selection.
     */
    private void clearSelection() {
        // Runs only when people are selected. It reverts to a selection of the current period,
        // which classPeriodChanged treats as unchanged when the period is the same, so no rebuild
        // follows.
        if (this.getSelectionCount() > 0) {
            ClassPeriod period = selectionMgr.getSelectedClassPeriod();
            this.selectionMgr.setSelection(new ClassPeriodSelection(period));
        }

    }

    /**
     * JLayeredPane keeps higher-layer components at lower indices, so component 0 is a child in
     * the highest occupied layer, such as an already selected label, not necessarily the top-left
     * icon.
     */
    public void setFirstSelected() {
        this.requestFocusInWindow();
        List<Person> persons = new ArrayList<Person>();
        if (this.getComponentCount() > 0 && this.getComponent(0) instanceof SelectableLabel) {
            SelectableLabel label = (SelectableLabel)this.getComponent(0);
            persons.add(labelStudent.get(label));
        }
        if (!persons.isEmpty()) {
            this.selectionMgr.setSelection(new PersonSelection(persons,
                    this.selectionMgr.getSelectedClassPeriod()));
        } else {
            this.clearSelection();
        }
    }

    /**
     * Selects the people whose label bounds intersect the marquee rectangle. An empty result
     * clears any person selection back to the class period.
     */
    private void setSelection(Rectangle selection) {
        List<Person> persons = new ArrayList<Person>();
        for (int i = 0; i < this.getComponentCount(); ++i) {
            Component component = this.getComponent(i);
            if ((component instanceof SelectableLabel)) {
                SelectableLabel label = (SelectableLabel)component;
                if (selection.intersects(component.getBounds())) {
                    persons.add(labelStudent.get(label));
                }
            }
        }
        if (!persons.isEmpty()) {
            this.selectionMgr.setSelection(new PersonSelection(persons,
                    this.selectionMgr.getSelectedClassPeriod()));
        } else {
            this.clearSelection();
        }
    }

    /**
     * Returns the preferred viewport size.
     */
    public Dimension getPreferredScrollableViewportSize() {
        // Equal to the preferred size, which already fills the viewport when the chart is inside
        // one.
        return this.getPreferredSize();
    }

    /**
     * Returns the block scrolling increment.
     */
    public int getScrollableBlockIncrement(Rectangle arg0, int arg1, int arg2) {
        // One icon spacing, 64 pixels with the default icon size.
        return this.iconSpacing;
    }

    /**
     * Returns <code>false</code> indicating that the seating chart does not
     * track the viewport size.
     */
    public boolean getScrollableTracksViewportHeight() {
        // Scroll bars appear once labels extend past the visible area, because getPreferredSize
        // never shrinks below the labels' bounds.
        return false;
    }

    /**
     * Returns <code>false</code> indicating that the seating chart does not
     * track the viewport size.
     */
    public boolean getScrollableTracksViewportWidth() {
        return false;
    }

    /**
     * Returns the scrolling unit increment.
     */
    public int getScrollableUnitIncrement(Rectangle arg0, int arg1, int arg2) {
        // One snap-grid cell, 16 pixels with the default icon size.
        return this.gridSize;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ti.eps.nav.host.model.queue.ParticipantStatusManager.Listener#statusUpdated(com.ti.eps.nav.host.model.queue.ParticipantStatusManager)
     */
    public void statusUpdated(ParticipantStatusManager mgr) {
  
        // Any status change redraws every icon and tooltip.
        this.refresh();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ti.eps.nav.host.actionSupport.INameFormatListener#nameFormatChanged(com.ti.eps.nav.host.actionSupport.NameFormat)
     */
    public void nameFormatChanged(NameFormat format) {
    
      // The check is needed because updateLabels reads the class members of the selected period,
      // which requires a selected period.
      if (this.getClassPeriod() != null) {
            this.updateLabels();
        }
    }

    public void updateLabels() {
        this.updateLabels(this.getClassMembers());
    }

    /**
     * Every listed person is expected to have a label on the panel, since the result of
     * getLabelForStudent is used directly.
     */
    public void updateLabels(List<? extends Person> persons) {

        for (int i = 0; i < persons.size(); ++i) {
            Person person = persons.get(i);
            String label = person.getFormattedIdentifier(NameFormatManager.getCurrenNameFormat().getFormatType());
            
            if (person instanceof Teacher) {
                this.getLabelForStudent(person).setLabel(mResourceManager.lookupMessage("teacher"));
            } else {
                this.getLabelForStudent(person).setLabel(label);
            }
        }
    }

    /**
     * Returns a new map so callers cannot alter the shared one; the labels and people inside are
     * the same objects.
     */
    public static Map<SelectableLabel, Person> getLabelStudentMap() {
        return new HashMap<SelectableLabel, Person>(labelStudent);
    }

    /**
     * Listener for class session and user session changes.
     */
    private static class ClassSessionListener implements ClassSession.Listener {
        /**
         * Every session event except close refreshes all icons, so connection-related status shows
         * on them.
         */
        private final SeatingChart seating;

        private ClassSessionListener(SeatingChart seating) {
            this.seating = seating;
        }

        /*
         * (non-Javadoc)
         * 
         * @see com.ti.eps.nav.host.session.ClassSession.Listener#open(com.ti.eps.nav.host.model.roster.ClassPeriod)
         */
        public void open(ClassPeriod period) {
            this.seating.refresh();
        }

        /*
         * (non-Javadoc)
         * 
         * @see com.ti.eps.nav.host.session.ClassSession.Listener#close()
         */
        public void close() {

        }

        /*
         * (non-Javadoc)
         * 
         * @see com.ti.eps.nav.host.session.ClassSession.Listener#closed()
         */
        public void closed() {
            this.seating.refresh();
        }

        /*
         * (non-Javadoc)
         * 
         * @see com.ti.eps.nav.host.session.ClassSession.Listener#removeUserSession(com.ti.eps.nav.host.session.UserSession)
         */
        public void removeUserSession(UserSession session) {
            this.seating.refresh();
        }

        /*
         * (non-Javadoc)
         * 
         * @see com.ti.eps.nav.host.session.ClassSession.Listener#addUserSession(com.ti.eps.nav.host.session.UserSession)
         */
        public void addUserSession(UserSession session) {
            this.seating.refresh();
        }
    }

    /**
     * Listener for class updates.
     */
    private class ClassUpdatedListener implements ClassPicker.Listener {

        /**
         * An explicit chart reference, although the inner class could also reach its enclosing
         * instance.
         */
        private final SeatingChart seating;

        public ClassUpdatedListener(final SeatingChart seating) {
            this.seating = seating;
        }

        /*
         * (non-Javadoc)
         * 
         * @see com.ti.et.app.nav.view.ClassPicker.Listener#updated()
         */
        public void updated() {
            this.seating.refresh();
        }
    }

    /**
     * Mouse listener for the chart panel.
     */
    private static class ChartMouseListener extends MouseAdapter implements
            MouseMotionListener {

        /**
         * Handles presses and drags on the chart background. The marquee and startDrag exist only
         * between the first drag event and the release.
         */
        private final SeatingChart seating;
        private Marquee marquee;
        private Point startDrag;

        public ChartMouseListener(SeatingChart seating) {
            this.seating = seating;
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.awt.event.MouseAdapter#mouseClicked(java.awt.event.MouseEvent)
         */
        public void mouseClicked(MouseEvent e) {
            this.seating.requestFocusInWindow();
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.awt.event.MouseAdapter#mousePressed(java.awt.event.MouseEvent)
         */
        public void mousePressed(MouseEvent e) {
            // Events forwarded from an icon by processMouseEvent keep the label as their
            // component, so only a press on the background itself clears the selection.
            if (e.getComponent() == this.seating) {
                this.seating.clearSelection();
            }
            this.maybeShowPopup(e);
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.awt.event.MouseAdapter#mouseReleased(java.awt.event.MouseEvent)
         */
        public void mouseReleased(MouseEvent e) {
            this.seating.requestFocusInWindow();
            // Ending a marquee drag removes the rectangle but leaves the selection it made.
            if (this.marquee != null) {
                this.seating.remove(this.marquee);
                this.marquee = null;
                this.startDrag = null;
                this.seating.repaint();
            }
            // Popup triggers are checked on both press and release because platforms differ in
            // which event reports the trigger.
            this.maybeShowPopup(e);
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
         */
        public void mouseDragged(MouseEvent e) {
            // The first drag event creates the marquee on the top layer and records where the drag
            // began.
            if (this.marquee == null) {
                this.seating.add(this.marquee = new Marquee());
                this.seating.setLayer(this.marquee, MARQUEE_LAYER);
                this.startDrag = e.getPoint();
            }
            this.seating.scrollRectToVisible(new Rectangle(e.getX(), e.getY(), 1, 1));

            // The rectangle spans the start and current points and is clipped to the panel size;
            // the selection is recomputed on each event. Example: from (10,10) to (50,30) the
            // bounds are (10,10,40,20).
            Rectangle bounds = GuiUtils.rectangleFromPoints(e.getPoint(), this.startDrag);
            bounds.width = Math.min(this.seating.getWidth() - 1, bounds.width);
            bounds.height = Math.min(this.seating.getHeight() - 1, bounds.height);
            this.seating.setSelection(bounds);
            this.marquee.setBounds(bounds);
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
         */
        public void mouseMoved(MouseEvent e) {

        }

        /**
         * The menu is built at most once between selection changes, with both managers given to
         * the factory first; a null menu shows nothing.
         */
        private void maybeShowPopup(MouseEvent e) {
            if (e.isPopupTrigger()) {
                if (this.seating.popupMenu == null) {
                    RosterPopupFactory.setClassActionManager(mClassActionManager);
                    RosterPopupFactory.setResourceManager(mResourceManager);
                    this.seating.popupMenu = RosterPopupFactory.createPopupMenu(this.seating.roster, this.seating.selectionMgr.getSelectedClassPeriod());
                }
                if (this.seating.popupMenu != null) {
                    this.seating.popupMenu.show(e.getComponent(), e.getX(), e.getY());
                }
            }
        }
    }

    /**
     * Mouse listener for individual icons.
     */
    private class IconMouseListener extends MouseAdapter implements MouseMotionListener {

        /**
         * State for one press, drag and release on any label sharing this listener. A null
         * dragStart after a popup press blocks dragging until the next ordinary press.
         */
        private final SeatingChart seating;
        private Point dragStart;
        private boolean hasDragged;
        private boolean wasPopup;
        private final Map<SelectableLabel, Point> locations = new HashMap<SelectableLabel, Point>();

        public IconMouseListener(final SeatingChart seating) {
            this.seating = seating;
            this.dragStart = new Point(0, 0);
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.awt.event.MouseAdapter#mouseClicked(java.awt.event.MouseEvent)
         */
        public void mouseClicked(MouseEvent e) {
            this.seating.requestFocusInWindow();
            // A double-click refreshes the enabled state of the three actions, then edits the
            // person if editing is enabled, or opens teacher preferences for a teacher. Labels are
            // then refreshed because either action may change names.
            if (e.getClickCount() >= 2) {
                SelectableLabel label = (SelectableLabel)e.getComponent();
                Person person = labelStudent.get(label);

                Action editStudent = mClassActionManager.getAction("action.classws.classroom.editStudent");
                Action teacherPref = mClassActionManager.getAction("action.classws.file.teacherPreferences");
                Action livePresen = mClassActionManager.getAction("action.classws.tools.livePresenter");

                ((ClassBaseAbstractAction)livePresen).updateEnableState();

                ((ClassBaseAbstractAction)editStudent).updateEnableState();

                ((ClassBaseAbstractAction)teacherPref).updateEnableState();

                if (editStudent.isEnabled()) {
                    editStudent.actionPerformed(new ActionEvent(person, 0, "Edit"));
                } else if (person instanceof Teacher && teacherPref.isEnabled()) {
                    teacherPref.actionPerformed(new ActionEvent(person, 0, "Preferences"));
                }
                seating.updateLabels();
            }

        }

        /*
         * (non-Javadoc)
         * 
         * @see java.awt.event.MouseAdapter#mousePressed(java.awt.event.MouseEvent)
         */
        public void mousePressed(MouseEvent e) {
            boolean isPopup = e.isPopupTrigger();
            boolean isControl = e.isControlDown();

            // On macOS the Command (meta) key takes the role of Control for multi-selection.
            if (NavPlatformManagement.isMac()) {
                isControl = e.isMetaDown();
            }
            SelectableLabel label = (SelectableLabel)e.getComponent();

            // A popup press selects the label if needed and forwards the event to the chart's own
            // listeners, which show the popup over the label.
            if (isPopup) {

                if (!label.isSelected()) {
                    this.seating.setSelectionLabel(label);
                }

                this.seating.processMouseEvent(e);
                this.dragStart = null;
            } else {
                // With several labels already selected, a plain press keeps the group so it can be
                // dragged together; the release narrows it to one label if no drag happened.
                if (this.seating.getSelectionCount() <= 1 && !isControl) {
                    this.seating.setSelectionLabel(label);
                }
                if (null == this.dragStart) {
                    this.dragStart = new Point();
                }
                // The press point is kept in the label's own coordinates and serves as the drag
                // reference.
                this.dragStart.setLocation(e.getPoint());
                this.hasDragged = false;
            }
            this.wasPopup = isPopup;
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.awt.event.MouseAdapter#mouseReleased(java.awt.event.MouseEvent)
         */
        public void mouseReleased(MouseEvent e) {

            // After a drag, the new positions of all selected labels are saved to the seating
            // model.
            if (this.hasDragged) {
                this.seating.updateModel();
            }

            boolean isPopup = e.isPopupTrigger();
            boolean isControl = e.isControlDown();
            if (NavPlatformManagement.isMac()) {
                isControl = e.isMetaDown();
            }
            SelectableLabel label = (SelectableLabel)e.getComponent();

            if (isPopup) {
                if (!label.isSelected()) {
                    this.seating.setSelectionLabel(label);
                }

                this.seating.processMouseEvent(e);

            } else if (!this.wasPopup) {
                if (!this.hasDragged) {
                    if (isControl) {
                        if (label.isSelected()) {
                            this.seating.removeSelectionLabel(label);
                        } else {
                            this.seating.addSelectionLabel(label);
                        }
                    } else {
                        this.seating.setSelectionLabel(label);
                    }
                }
                if (null == this.dragStart) {
                    this.dragStart = new Point();
                }
                this.dragStart.setLocation(0, 0);
            }
            this.hasDragged = false;
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
         */
        public void mouseDragged(MouseEvent e) {

            // Dragging starts only from a selected label and never after a popup press.
            if (!this.seating.isComponentSelected(e.getComponent())) {
                return;
            }

            if (null == this.dragStart) {
                return;
            }

            this.hasDragged = true;
            Point dragLocation = e.getPoint();
            SelectableLabel[] labels = this.seating.getSelectionLabels();
            this.locations.clear();
            final int width = this.seating.getWidth();
            final int height = this.seating.getHeight();

            boolean canMoveX = true;
            boolean canMoveY = true;
            for (SelectableLabel label : labels) {
                // Each selected label shifts by the mouse offset from the press point. Because the
                // dragged label moves with the mouse, that offset stays a per-event delta.
                // Example: press at (20,30), drag to (36,30) gives a shift of 16 pixels right.
                Point newLoc = label.getLocation();

                newLoc.x += dragLocation.x - this.dragStart.x;
                newLoc.y += dragLocation.y - this.dragStart.y;

                // Once any label would leave the panel horizontally, canMoveX stays false for the
                // remaining labels and the final loop moves none of them on that axis; the same
                // holds vertically.
                if (newLoc.x < 0 || newLoc.x > width - label.getWidth() || !canMoveX) {
                    canMoveX = false;
                } else {
                    newLoc.x = Math.max(0, newLoc.x);
                    newLoc.x = Math.min(width - label.getWidth(), newLoc.x);
                }

                if (newLoc.y < 0 || newLoc.y > height - label.getHeight() || !canMoveY) {
                    canMoveY = false;
                } else {
                    newLoc.y = Math.max(0, newLoc.y);
                    newLoc.y = Math.min(height - label.getHeight(), newLoc.y);
                }

                // Integer division floors non-negative coordinates to a grid multiple, so x = 37
                // snaps to 32 with a 16-pixel grid.
                if (this.seating.snapToGrid) {
                    if (canMoveX) {
                        newLoc.x = this.seating.gridSize * (newLoc.x / this.seating.gridSize);
                    }

                    if (canMoveY) {
                        newLoc.y = this.seating.gridSize * (newLoc.y / this.seating.gridSize);
                    }
                }

                this.locations.put(label, newLoc);
            }

            if (canMoveX || canMoveY) {
                for (Component comp : this.locations.keySet()) {
                    Point oldLoc = comp.getLocation();
                    Point newLoc = this.locations.get(comp);

                    if (!comp.getLocation().equals(newLoc)) {
                        // Only the axes that every label can move on are applied.
                        comp.setLocation(canMoveX ? newLoc.x : oldLoc.x, canMoveY ? newLoc.y : oldLoc.y);
                    }
                }
            }
            // Scrolls the viewport to follow the dragged label.
            this.seating.scrollRectToVisible(e.getComponent().getBounds());
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
         */
        public void mouseMoved(MouseEvent arg0) {

        }
    }

    /**
     * Returns null when there is no current class session or the device has no user session.
     */
    private UserSession getUserSession(ClassSession session, INodeID id) {
        UserSession userSession = null;
        if (session != null) {
            userSession = session
                    .findUserSessionByDeviceID(id);
        }

        return userSession;
    }

    /**
     * Maps a connected device to its user session and user name, looks up that participant in the
     * roster, and redraws the participant's label on the event dispatch thread.
     */
    private void refreshStudent(final INodeID nodeID) {
        this.runInEDT(new Runnable() {
            public void run() {
                String userName = null;

                UserSession session = getUserSession(ClassSession.getCurrent(), nodeID);
                if (session != null) {
                    userName = session.getUserName();
                }

                if (userName != null) {
                    Person person = Roster.getInstance().getParticipantById(userName);
                    SelectableLabel label = getLabelForStudent(person);
                    updateParticipantInfo(person, label);
                }
            }
        });
    }

    /**
     * Uses invokeLater rather than invokeAndWait, so callers on other threads do not wait for the
     * update.
     */
    private void runInEDT(Runnable run) {
        if (SwingUtilities.isEventDispatchThread()) {
            run.run();
        } else {
            SwingUtilities.invokeLater(run);
        }
    }

    /**
     * Applies the row attributes, then picks the tooltip from shouldDisplayToolTip's code: 1 and 2
     * use the OS minor and major messages, 3 the ptt message, 4 and 5 ptt plus OS, 6 the mptt
     * message, and 7 and 8 mptt plus OS. Any other code uses the label text.
     */
    private void updateParticipantInfo(Person student, SelectableLabel label) {
        RosterGuiUtils.updateStudentRowAttributes(student, label);
        ParticipantStatus status = this.studentStatus.getStatus(student);
    
        switch (RosterGuiUtils.shouldDisplayToolTip(student)) {
            case 1:
                label.setToolTip(mResourceManager.lookupMessage("seatingChartView.handheld.os.minor.tooltip"));
                break;
            case 2:
                label.setToolTip(mResourceManager.lookupMessage("seatingChartView.handheld.os.major.tooltip"));

                break;
            case 3:
                label.setToolTip(mResourceManager.lookupMessage("seatingChartView.handheld.ptt.tooltip") + ".");
                break;
            case 4:
                label.setToolTip(mResourceManager.lookupMessage("seatingChartView.handheld.ptt.tooltip") + "; "
                        + mResourceManager.lookupMessage("seatingChartView.handheld.os.minor.tooltip"));
                break;
            case 5:
                label.setToolTip(mResourceManager.lookupMessage("seatingChartView.handheld.ptt.tooltip") + "; "
                        + mResourceManager.lookupMessage("seatingChartView.handheld.os.major.tooltip"));
                break;
            case 6:
                label.setToolTip(mResourceManager.lookupMessage("seatingChartView.handheld.mptt.tooltip") + ".");
                break;
            case 7:
                label.setToolTip(mResourceManager.lookupMessage("seatingChartView.handheld.mptt.tooltip") + "; "
                        + mResourceManager.lookupMessage("seatingChartView.handheld.os.minor.tooltip"));
                break;
            case 8:
                label.setToolTip(mResourceManager.lookupMessage("seatingChartView.handheld.mptt.tooltip") + "; "
                        + mResourceManager.lookupMessage("seatingChartView.handheld.os.major.tooltip"));
                break;
            default:
                label.setToolTip(label.getLabelText());
                break;
        }

        // The warning flag is recomputed before the icon is chosen because it is passed to
        // getIconNameForStatus; failures are logged and the old flag kept.
        try {
            student.setShouldWarning(RosterGuiUtils.shouldWarningStudentIcon(student));
        } catch (Exception ex) {
            // Version information not available
            LOGGER.info("Version information not available for:" + student.getNickName());
        }

        label.setIcon(student.getIconNameForStatus(status, this.iconSize, student.isShouldWarning(), mResourceManager));
        // A folder-structure error replaces the tooltip text with the send-failed message;
        // otherwise the chosen tooltip becomes the default.
        if (status == ParticipantStatus.FOLDER_STRUCTURE_NOT_SUPPORTED_ERROR) {
            label.setToolTipText(mResourceManager.lookupMessage("error.seatingChartView.sendFailed.toolTip"));
        } else {
            label.setDefaultToolTip(label.getToolTip());
        }
        // This can only turn the selected state on; it never clears it.
        if (this.isLabelSelected(label)) {
            label.setSelected(true);
        }

    }

    /**
     * Only connections of supported devices update an icon; the other connection callbacks do
     * nothing.
     */
    public void nodeConnected(final INodeID nodeID) {
        this.refreshStudent(nodeID);

    }

    public void nodeDisconnected(final INodeID nodeID) {
        // do nothing

    }

    public void unsupportedNodeConnected(final IUnsupportedNodeID unodeID) {
        // do nothing

    }

    public void unsupportedNodeDisconnected(final IUnsupportedNodeID unodeID) {
        // do nothing

    }

    /**
     * Empties the panel and the shared map and forgets the period. It also sets the static
     * managers to null, so code that uses them fails until another SeatingChart is constructed.
     * Listeners are not removed here; unRegisterListeners does that.
     */
    public void clear() {
        this.removeAll();
        labelStudent.clear();
        this.currentPeriod = null;
        mClassActionManager = null;
        mResourceManager = null;
        dropTarget = null;
    }

}
