/*
 * A Swing panel that shows either a portfolio table covering every student or a single
 * assignment's table beside its preview panel in a split pane. Assignment selection events drive
 * the swap: the outgoing table's listeners are removed, the incoming view is picked or built, and
 * the components are re-laid out later on the event thread. Per-assignment tables and preview
 * panels are cached by class record event and reused unless the item count or answer count has
 * changed or a class queue history callback has marked data as changed. A change of class period
 * or a modified roster clears every cache so that later selections build fresh tables. Callers are
 * expected to call registerListeners after construction and unRegisterListeners at teardown; the
 * constructor registers nothing.
 */
package com.ti.et.portfoliows.gui;

import com.jidesoft.swing.JideSplitPane;
import com.ti.eps.nav.host.actionSupport.NameFormatManager;
import com.ti.eps.nav.host.gui.selection.SelectionEvent;
import com.ti.eps.nav.host.gui.selection.SelectionListener;
import com.ti.eps.nav.host.model.HostModelManager;
import com.ti.eps.nav.host.model.database.NavDatastoreException;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElementEvent;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElementListener;
import com.ti.eps.nav.host.model.queue.ClassRecordEvent;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Roster;
import com.ti.eps.nav.host.propertyManager.PropertyManager;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.assessment.AssessmentAnalysisModel;
import com.ti.et.assessment.AssessmentAnalysisTool;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ListenerSubscriber;
import com.ti.et.portfoliows.PortfolioApplication;
import com.ti.et.portfoliows.controller.AssignmentSelectable;
import com.ti.et.portfoliows.controller.AssignmentSelectionEvent;
import com.ti.et.portfoliows.controller.AssignmentSelectionListener;
import com.ti.et.portfoliows.controller.PortfolioBaseAbstractAction;
import com.ti.et.portfoliows.model.PortfolioAssignmentNode;
import com.ti.et.portfoliows.preview.PortfolioPreviewPanel;
import com.ti.et.portfoliows.table.PortfolioSingleAssignmentTable;
import com.ti.et.portfoliows.view.PortfolioAssignmentsPanel;

import java.awt.BorderLayout;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Listens to assignment selection, host selection and class queue history events, and keeps the
 * listener registrations of whichever single-assignment table is showing.
 */
public class PortfolioPanel
    extends ToolsPanelItem
    implements AssignmentSelectionListener, SelectionListener, ClassQueueHistoryElementListener,
    ListenerSubscriber
{
    private static final long serialVersionUID = 1L;

    private static final Logger LOGGER = Logger.getLogger(PortfolioPanel.class.getName());

    /**
     * Built once in the constructor and never replaced; type 1 selections always show this same
     * instance.
     */
    private final StudentPortfolioTable studentPortfolioTable;
    private final PortfolioApplication mApp;

    //reference to current component in this panel
    private JComponent currentTable;
    /**
     * The preview panel paired with the showing single-assignment table, or null while the student
     * view is showing or after teardown.
     */
    private PortfolioPreviewPanel currentPortfolioPreviewPanel;
    /**
     * Built once and emptied and refilled on every switch to a single-assignment view, so the
     * caches hold the child components rather than split panes.
     */
    private final JideSplitPane singleAssignmentSplitPane;

    /**
     * Dirty flag set by the four queue history callbacks at the end of the class. It is not tied
     * to one event, so it forces a rebuild of whichever assignment is selected next, and only a
     * rebuild resets it.
     */
    private boolean isCREchanged;
    /**
     * The class period last seen; selectionChanged compares against it to decide whether the
     * caches are stale.
     */
    private ClassPeriod classPeriod;

    /**
     * Cache lookups use the equals and hashCode of ClassRecordEvent, so an event rebuilt from the
     * same ID only hits an entry if those methods compare by value.
     */
    private final HashMap<ClassRecordEvent, PortfolioSingleAssignmentTable> crePSATMap =
        new HashMap<>();
    private final HashMap<ClassRecordEvent, PortfolioPreviewPanel> crePPPMap = new HashMap<>();
    /**
     * Item and answer counts recorded by shouldCreateNewSingleAssignmentTable and compared on the
     * next lookup of the same event.
     */
    private final HashMap<ClassRecordEvent, Integer> numberOfItemModelsInCRE = new HashMap<>();
    private final HashMap<ClassRecordEvent, Integer> numberOfStudentAnswerModelsInCRE =
        new HashMap<>();

    /**
     * Starts with the student table as the only child, so the panel shows the student view until
     * the first assignment selection arrives.
     */
    public PortfolioPanel(PortfolioApplication app)
    {
        super();

        this.mApp = app;
        classPeriod = NavCompLocator.getInstance().getAppSelectionManager()
            .getSelectedClassPeriod();
        setName(app.getResourceManager().lookupMessage("portfolio.label"));
        setupListenerSubscriber(Application.getINSTANCE().getListenerSubscriberManager()
            .getSubscribers("portfolio"));

        this.setLayout(new BorderLayout());

        // Proportional, drag-resizable layout with a gripper, so the table and preview share space
        // by ratio when the panel is resized.
        singleAssignmentSplitPane = new JideSplitPane(0);
        singleAssignmentSplitPane.setProportionalLayout(true);
        singleAssignmentSplitPane.setDragResizable(true);
        singleAssignmentSplitPane.setContinuousLayout(true);
        singleAssignmentSplitPane.setShowGripper(true);

        HostModelManager hmm = NavCompLocator.getInstance().getHostModelManager();
        PropertyManager pm = NavCompLocator.getInstance().getPropertyManager();

        studentPortfolioTable = new StudentPortfolioTable(hmm, pm, app);
        currentTable = studentPortfolioTable;
        this.add(studentPortfolioTable, BorderLayout.CENTER);
    }

    /**
     * Adds this panel to three event sources; unRegisterListeners removes it from the same three.
     */
    public void registerListeners()
    {
        mApp.getPortfolioListenersController().getAssignmentSelectionIterator()
            .addAssigmentsSelectionListeners(this);
        NavCompLocator.getInstance().getAppSelectionManager().addSelectionListener(this);
        ClassQueueHistoryElement.addClassQueueHistoryElementListener(this);
    }

    /** remove self as listener */
    @Override
    public void unRegisterListeners()
    {
        mApp.getPortfolioListenersController().getAssignmentSelectionIterator()
            .removeAssigmentsPanelSelectionListeners(this);
        NavCompLocator.getInstance().getAppSelectionManager().removeSelectionListener(this);
        ClassQueueHistoryElement.removeClassQueueHistoryElementListener(this);
        // The single-assignment table was attached to the roster, the queue history and the name
        // format manager when selected, and those registrations are not undone anywhere else for
        // the showing table.
        if(currentTable instanceof PortfolioSingleAssignmentTable)
        {
            Roster.getInstance().removeRosterListener((PortfolioSingleAssignmentTable)currentTable);
            ClassQueueHistoryElement.removeClassQueueHistoryElementListener(
                (PortfolioSingleAssignmentTable)currentTable);
            NameFormatManager.removeNameFormatListener((PortfolioSingleAssignmentTable)currentTable);
        }
        // May pass null here when the student view is showing, because
        // currentPortfolioPreviewPanel is only set for single-assignment views.
        PortfolioSingleAssignmentTable.removePortfolioSelectionChangedListener(currentPortfolioPreviewPanel);

        // Must run after the removals above because clear nulls the fields they read.
        clear();
    }

    /**
     * Shuts down the showing preview panel and removes its cache entry together with the item
     * count for the same event. A null count then makes the next selection of that assignment
     * build a new table and preview instead of reusing the stale ones.
     */
    private void clear()
    {
        currentTable = null;
        if(currentPortfolioPreviewPanel != null)
        {
            currentPortfolioPreviewPanel.shutDown();
            // Matches by identity, so only the entry holding this exact preview instance is
            // removed.
            crePPPMap.entrySet().removeIf(entry -> {
                if(entry.getValue() != currentPortfolioPreviewPanel)
                {
                    return false;
                }
                numberOfItemModelsInCRE.remove(entry.getKey());
                return true;
            });
            currentPortfolioPreviewPanel = null;
        }
    }

    /**
     * @return the student portfolio table
     */
    public StudentPortfolioTable getStudentPortfolioTable()
    {
        return studentPortfolioTable;
    }

    @Override
    public void requestFocus()
    {
        studentPortfolioTable.requestFocus();
    }

    /**
     * Runs only when the selectable reports a real change. It clears undo and redo history,
     * detaches the outgoing table, optionally clears caches, picks the new view inside the
     * labelled block, and defers the component swap to the event thread.
     */
    @Override
    public void assignmentsSelectionChanged(AssignmentSelectionEvent evt)
    {
        boolean isRosterModified = false;
        AssignmentSelectable newSelection = (AssignmentSelectable)evt.getSelectable();

        //The assignment panel has fired a selection changed event; set the components state in the panel according to the selection mode
        if(newSelection != null && newSelection.isSelectionChanged())
        {
            //Clear undo/redo cache
            ((PortfolioBaseAbstractAction)mApp.getActionManager().getAction("action.portfolio.undo"))
                .clear();
            ((PortfolioBaseAbstractAction)mApp.getActionManager().getAction("action.portfolio.redo"))
                .clear();
            ((PortfolioBaseAbstractAction)mApp.getActionManager().getAction("action.portfolio.undo"))
                .updateEnableState();
            ((PortfolioBaseAbstractAction)mApp.getActionManager().getAction("action.portfolio.redo"))
                .updateEnableState();

            // The outgoing single-assignment table is detached before fields are reset, because
            // the block below sets currentTable and currentPortfolioPreviewPanel to null.
            if(currentTable instanceof PortfolioSingleAssignmentTable)
            {
                isRosterModified = ((PortfolioSingleAssignmentTable)currentTable)
                    .isRosterModified();

                ClassQueueHistoryElement.removeClassQueueHistoryElementListener(
                    (PortfolioSingleAssignmentTable)currentTable);
                Roster.getInstance().removeRosterListener((PortfolioSingleAssignmentTable)currentTable);
                NameFormatManager.removeNameFormatListener((PortfolioSingleAssignmentTable)currentTable);
                PortfolioSingleAssignmentTable.removePortfolioSelectionChangedListener(currentPortfolioPreviewPanel);
            }
            else if(studentPortfolioTable != null)
            {
                isRosterModified = studentPortfolioTable.getMainPortfolioModel()
                    .isRosterModified();
            }

            // The roster flag is read from whichever view is showing but always reset on the main
            // portfolio model, after all cached tables have been discarded.
            if(isRosterModified)
            {
                LOGGER.info("Roster was modified, so new PortfolioSingleAssignmentTable objects should created with updated data");
                clearPortfolioPanelMaps();
                studentPortfolioTable.getMainPortfolioModel().setRosterModified(false);
            }

            // Leaving this block by break keeps currentTable null, which later schedules an empty
            // panel.
            toggleBetweenSelections: {
                // Children are removed at once, while the new content is added later by the
                // runnable scheduled below.
                this.removeAll();
                currentTable = null;
                currentPortfolioPreviewPanel = null;

                //1: student portfolio view, 2: single assignment view
                if(newSelection.getType() == 1)
                {
                    currentTable = studentPortfolioTable;
                }
                else if(newSelection.getType() == 2 &&
                    evt.getSource() instanceof PortfolioAssignmentsPanel)
                {
                    try
                    {
                        PortfolioAssignmentsPanel assignmentPanel = (PortfolioAssignmentsPanel)evt
                            .getSource();

                        if(assignmentPanel == null)
                        {
                            break toggleBetweenSelections;
                        }

                        PortfolioAssignmentNode node = (PortfolioAssignmentNode)assignmentPanel.
                            getSelectedNode();
                        if(node == null)
                        {
                            break toggleBetweenSelections;
                        }
                        // Resolves the assignment node's ID to its class record event through the
                        // datastore; a NavDatastoreException is logged below and leaves the panel
                        // empty.
                        ClassRecordEvent cre = ClassQueueHistoryElement.
                            fromClassEventID(node.getAssignmentId(),
                                NavCompLocator.getInstance().getNavDataStoreService());
                        if(cre != null)
                        {
                            boolean newSAT = false;

                            // shouldCreateNewSingleAssignmentTable runs before isCREchanged is
                            // checked, so the stored counts are refreshed even when the dirty flag
                            // alone triggers the rebuild.
                            if(shouldCreateNewSingleAssignmentTable(
                                cre, AssessmentAnalysisTool.loadAAMForPortfolioWS(cre)) ||
                                isCREchanged)
                            {
                                // With no user IDs the datastore is not queried and the table gets
                                // an empty event user list.
                                List euList = Collections.emptyList();
                                List userIDs = mApp.getUserIDHolder().getUserIDs();
                                if(!userIDs.isEmpty())
                                {
                                    euList = NavCompLocator.getInstance().getNavDataStoreService()
                                        .getEventUsersByClassEventIDAndUsers(
                                            cre.getClassEventID(), userIDs);
                                }
                                currentTable = new PortfolioSingleAssignmentTable(cre, mApp, euList);
                                crePSATMap.put(cre, (PortfolioSingleAssignmentTable)currentTable);

                                // Any cached preview for this event is shut down before a new one
                                // replaces it in the map.
                                currentPortfolioPreviewPanel = crePPPMap.get(cre);
                                if(currentPortfolioPreviewPanel != null)
                                {
                                    currentPortfolioPreviewPanel.shutDown();
                                }
                                currentPortfolioPreviewPanel = new PortfolioPreviewPanel(cre, mApp,
                                    (PortfolioSingleAssignmentTable)currentTable);
                                crePPPMap.put(cre, currentPortfolioPreviewPanel);

                                isCREchanged = false;
                                newSAT = true;
                            }
                            else
                            {
                                // Reuse path: the table and preview built earlier for the same
                                // event are shown again.
                                currentTable = crePSATMap.get(cre);
                                currentPortfolioPreviewPanel = crePPPMap.get(cre);
                            }

                            //Add listeners if we have just changed the assignment
                            Roster.getInstance()
                                .addRosterListener((PortfolioSingleAssignmentTable)currentTable);
                            // Listeners are attached on both paths because the outgoing table was
                            // detached above, including when the same assignment is shown again.
                            ClassQueueHistoryElement.
                                addClassQueueHistoryElementListener(
                                    (PortfolioSingleAssignmentTable)currentTable);
                            NameFormatManager
                                .addNameFormatListener((PortfolioSingleAssignmentTable)currentTable);
                            PortfolioSingleAssignmentTable.addPortfolioSelectionChangedListener(
                                currentPortfolioPreviewPanel);

                            // Only a freshly built table gets its first cell selected; a reused
                            // table keeps its earlier selection. With no current perspective key
                            // the selection is queued on the event thread instead of run at once.
                            if(newSAT)
                            {
                                if(mApp.getMainFrame().getPerspectiveManager()
                                    .getCurrentPerspectiveKey() == null)
                                {
                                    // The runnable needs a final reference, and currentTable may
                                    // be changed by a later selection event before it runs.
                                    final JComponent currentTableCopy = currentTable;

                                    SwingUtilities.invokeLater(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            selectFirstStudentFirstQuestion(
                                                (PortfolioSingleAssignmentTable)currentTableCopy);
                                        }
                                    });
                                }
                                else
                                {
                                    selectFirstStudentFirstQuestion(
                                        (PortfolioSingleAssignmentTable)currentTable);
                                }
                            }
                        }
                    }
                    catch(NavDatastoreException ex)
                    {
                        // The exception is logged, and the rest of the method then lays out an
                        // empty panel if no table was assigned.
                        LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
                    }
                }
            } //end label toggleBetweenSelections
            // Snapshots for the runnable below, so a later event that changes the fields cannot
            // change what this run lays out.
            final JComponent table = currentTable;
            final PortfolioPreviewPanel registeredPPP = currentPortfolioPreviewPanel;

            if(currentTable == null)
            {
                // Clears the panel again on the event thread, so nothing stays showing when no
                // view was chosen.
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        PortfolioPanel.this.removeAll();
                        PortfolioPanel.this.validate();
                        PortfolioPanel.this.repaint();
                    }
                });
            }
            else
            {
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Layout is skipped while the application is inactive; the panel then
                        // keeps the empty state set by removeAll above.
                        if(mApp.isActive())
                        {
                            PortfolioPanel.this.removeAll();

                            if(table instanceof PortfolioSingleAssignmentTable)
                            {
                                // Table first and preview second inside the split pane.
                                singleAssignmentSplitPane.removeAll();
                                singleAssignmentSplitPane.add(table);
                                singleAssignmentSplitPane
                                    .add((JComponent)registeredPPP);
                                PortfolioPanel.this.add(singleAssignmentSplitPane);
                            }
                            else
                            {
                                PortfolioPanel.this.add(table, BorderLayout.CENTER);
                            }
                            PortfolioPanel.this.validate();

                            // The divider of the student view is adjusted only after validate, so
                            // it is based on laid-out sizes.
                            if(table.equals(studentPortfolioTable))
                            {
                                studentPortfolioTable.adjustRightPortfolioPanelDividerLocation();
                            }
                            PortfolioPanel.this.repaint();
                        }
                    }
                });
            }
        }
    }

    /**
     * Selects row 0, column 0 of the center table, or of the extra points table when the center
     * table has no columns, then fires a programmatic selection change so that listeners such as
     * the preview panel follow. Does nothing when there is no center table.
     */
    private void selectFirstStudentFirstQuestion(PortfolioSingleAssignmentTable pSAT)
    {
        if(pSAT.getCenterTable() != null)
        {
            if(pSAT.getCenterTable().getColumnCount() == 0)
            {
                pSAT.getExPointsTable().changeSelection(0, 0, false, false);
                pSAT.getListenersHolder()
                    .fireProgrammaticSelectionChange(pSAT.getExPointsTable(), 0, 0);

            }
            else
            {
                pSAT.getCenterTable().changeSelection(0, 0, false, false);
                pSAT.getListenersHolder()
                    .fireProgrammaticSelectionChange(pSAT.getCenterTable(), 0, 0);
            }
        }
    }

    public JComponent getCurrentTable()
    {
        return currentTable;
    }

    public PortfolioPreviewPanel getPortfolioPreviewPanel()
    {
        return currentPortfolioPreviewPanel;
    }

    /**
     * Detaches every cached table and preview panel from its listener sources, shuts down each
     * preview and empties the caches. Clearing the item counts alone makes the next
     * shouldCreateNewSingleAssignmentTable call return true for every event, since a null old item
     * count settles the condition.
     */
    public void clearPortfolioPanelMaps()
    {
        crePSATMap.forEach((cre, psat) -> {
            Roster.getInstance().removeRosterListener(psat);
            ClassQueueHistoryElement.removeClassQueueHistoryElementListener(psat);
            NameFormatManager.removeNameFormatListener(psat);
        });
        crePPPMap.forEach((cre, pspp) -> PortfolioSingleAssignmentTable.removePortfolioSelectionChangedListener(pspp));

        crePSATMap.clear();
        numberOfItemModelsInCRE.clear();

        for(PortfolioPreviewPanel pspp : crePPPMap.values())
        {
            pspp.shutDown();
        }
        crePPPMap.clear();
    }

    /**
     * A null period, or the same period, keeps the caches; only a move to a different non-null
     * period clears them.
     */
    @Override
    public void selectionChanged(SelectionEvent evt)
    {
        ClassPeriod newPeriod = evt.getSelectionManager().getSelectedClassPeriod();
        if(newPeriod != null && !newPeriod.equals(classPeriod))
        {
            classPeriod = newPeriod;
            clearPortfolioPanelMaps();
        }
    }

    /**
     * Returns true when the item count or the count of student result models differs from the
     * values stored for this event, and stores the new values as a side effect. For example, a
     * first call with 5 items and 3 results finds no stored count, stores 5 and 3 and returns
     * true; a repeat with 5 and 3 returns false; a fourth student answering gives 4 against 3 and
     * returns true.
     */
    public boolean shouldCreateNewSingleAssignmentTable(ClassRecordEvent cRE, AssessmentAnalysisModel aAM)
    {
        boolean shouldCreateNewTable = false;
        //Determine if the assignment is the same, only the points changed
        int numItemsInAssessment = aAM.getItemIds().length;
        Integer oldNumberItemsInAssessment = numberOfItemModelsInCRE.get(cRE);
        int numberOfParticipantsWhoHaveAnsweredQuestions = aAM.getStudentResultsModels().size();
        Integer oldNumberOfParticipantsWhoHaveAnsweredQuestions = numberOfStudentAnswerModelsInCRE
            .get(cRE);
        // Short-circuit order matters: the participant comparison unboxes the stored Integer, and
        // it is reached only when an item count is stored, which is always stored together with a
        // participant count.
        if(oldNumberItemsInAssessment == null ||
            oldNumberItemsInAssessment != numItemsInAssessment ||
            oldNumberOfParticipantsWhoHaveAnsweredQuestions !=
                numberOfParticipantsWhoHaveAnsweredQuestions)
        {
            //Update item model and student count.
            numberOfItemModelsInCRE.put(cRE, numItemsInAssessment);
            numberOfStudentAnswerModelsInCRE.put(cRE, numberOfParticipantsWhoHaveAnsweredQuestions);
            //Counts changed, a new table is needed
            shouldCreateNewTable = true;
        }
        return shouldCreateNewTable;
    }

    /**
     * Added and state-change events do not mark cached tables stale.
     */
    @Override
    public void elementAdded(ClassQueueHistoryElementEvent e)
    {
        //Do nothing for now
    }

    @Override
    public void stateChanged(ClassQueueHistoryElementEvent e)
    {
        //Do nothing for now
    }

    /**
     * The four callbacks from here down only set the dirty flag; the rebuild waits for the next
     * assignment selection.
     */
    @Override
    public void pointsChanged(ClassQueueHistoryElementEvent e)
    {
        isCREchanged = true;
    }

    @Override
    public void portfolioNameChanged(ClassQueueHistoryElementEvent e)
    {
        isCREchanged = true;
    }

    @Override
    public void participantFileAdded(ClassQueueHistoryElementEvent e)
    {
        isCREchanged = true;
    }

    @Override
    public void participantFileRemoved(ClassQueueHistoryElementEvent e)
    {
        isCREchanged = true;
    }

}
