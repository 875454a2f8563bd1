/*
 * Builds the portfolio workspace's table of actions, keyed by id strings. The constructor first
 * creates one action object per portfolio id, each bound to the application. It then puts them
 * into the inherited actionsMap and adds action objects fetched by id from the parent
 * application's action manager and from the "nav" delegate's action manager. Finally it hands over
 * the listener subscribers registered under "portfolio". Perspective-change listening is switched
 * on and off separately through registerListeners and unRegisterListeners. Later calls can disable
 * every portfolio-typed action at once or empty the whole map.
 */
package com.ti.et.portfoliows.controller;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.framework.PerspectiveChangeListener;
import com.ti.et.phoenix.app.ListenerSubscriber;
import com.ti.et.phoenix.app.controller.ActionManagerAdapter;
import com.ti.et.phoenix.app.controller.AppActionManager;
import com.ti.et.portfoliows.PortfolioApplication;
import com.ti.et.portfoliows.actions.assignments.RedistributeAssignment;
import com.ti.et.portfoliows.actions.assignments.RemoveAssignment;
import com.ti.et.portfoliows.actions.assignments.RenameAssignment;
import com.ti.et.portfoliows.actions.controller.edit.CopyAction;
import com.ti.et.portfoliows.actions.controller.edit.CutAction;
import com.ti.et.portfoliows.actions.controller.edit.DeleteAction;
import com.ti.et.portfoliows.actions.controller.edit.PasteAction;
import com.ti.et.portfoliows.actions.controller.edit.RedoAction;
import com.ti.et.portfoliows.actions.controller.edit.RenamePortfolioItemAction;
import com.ti.et.portfoliows.actions.controller.edit.UndoAction;
import com.ti.et.portfoliows.actions.controller.file.AddMasterDocumentAction;
import com.ti.et.portfoliows.actions.controller.file.ExportAction;
import com.ti.et.portfoliows.actions.controller.file.ExportAndFilterDataAction;
import com.ti.et.portfoliows.actions.controller.file.ExportCurrentViewAction;
import com.ti.et.portfoliows.actions.controller.file.ImportItemAction;
import com.ti.et.portfoliows.actions.controller.file.OpenForEditingAction;
import com.ti.et.portfoliows.actions.controller.file.OpenForReviewAction;
import com.ti.et.portfoliows.actions.controller.file.OpenMasterDocumentAction;
import com.ti.et.portfoliows.actions.controller.file.OpenSubmittedFileAction;
import com.ti.et.portfoliows.actions.controller.file.RedistributeHistoyPanelFilesAction;
import com.ti.et.portfoliows.actions.controller.gui.CollectMissingAction;
import com.ti.et.portfoliows.actions.controller.gui.EditScoreAction;
import com.ti.et.portfoliows.actions.controller.gui.EditScoreSingleAssignmentAction;
import com.ti.et.portfoliows.actions.controller.gui.OpenForReviewSingleAssignmentAction;
import com.ti.et.portfoliows.actions.controller.gui.PreviewAndGradeAction;
import com.ti.et.portfoliows.actions.controller.gui.RemovePortfolioColumnAction;
import com.ti.et.portfoliows.actions.controller.gui.SelectAllAction;
import com.ti.et.portfoliows.actions.controller.gui.SelectPortfolioTableColumn;
import com.ti.et.portfoliows.actions.controller.gui.SendMissingAction;
import com.ti.et.portfoliows.actions.controller.gui.SortAscendingPortfolioColumnAction;
import com.ti.et.portfoliows.actions.controller.gui.SortDescendingPortfolioColumnAction;
import com.ti.et.portfoliows.actions.controller.view.AssignmentSummaryAction;

import java.util.Iterator;
import java.util.Vector;

/**
 * Acts as the action registry for the portfolio workspace and as a perspective listener whose
 * callback does nothing. The id constants below double as constructor arguments and map keys, so
 * an id string names the same action in both places.
 */
public class PortfolioActionManager extends ActionManagerAdapter implements PerspectiveChangeListener, ListenerSubscriber
{    
	/**
	 * Set once in the constructor before any action is built; every action receives it, and every
	 * lookup of parent or navigator actions goes through its parent application.
	 */
	private final PortfolioApplication mApp;

    // Open for Review Action
    public static final String OPEN_FOR_REVIEW = "action.portfolio.openForReview";

    // Open For Editing Action
    public static final String OPEN_FOR_EDITING = "action.portfolio.openForEditing";
    
    // Export Data
    public static final String EXPORT_DATA = "action.portfolio.exportData";
    
    // Export Current View
    public static final String EXPORT_CURRENT_VIEW = "action.portfolio.export";
    
    // New Custom Export
    public static final String EXPORT_CUSTOM = "action.portfolio.customExport";
   
    // Undo
    public static final String UNDO = "action.portfolio.undo";

    // Redo
    public static final String REDO = "action.portfolio.redo";
    
    // Cut
    public static final String CUT = "action.portfolio.cut";
    
    // Copy
    public static final String COPY = "action.portfolio.copy";

    // Paste
    public static final String PASTE = "action.portfolio.paste";
    
    // Rename in Portfolio
    public static final String RENAME_PORTFOLIO_ITEM = "action.portfolio.renamePortfolioItem";
    
    // Delete
    public static final String DELETE = "action.portfolio.delete";
    
    // Select All
    public static final String SELECT_ALL = "action.portfolio.selectAll";
    
    // Open Master Document
    public static final String OPEN_MASTER_DOCUMENT = "action.portfolio.openMaster";
    
    // Add Master Document
    public static final String ADD_MASTER_DOCUMENT = "action.portfolio.addMaster";
    
    // Import Item
    public static final String IMPORT_ITEM = "action.portfolio.importItem";
    
    // Assignment Table Open Submitted file
    public static final String OPEN_SUBMITTED = "action.portfolio.openSubmitted";
    
    // Open Assignment Summary
    public static final String ASSIGNMENT_SUMMARY = "action.portfolio.assignmentSummary";
       
    // Select Column
    public static final String SELECT_COLUMN = "action.portfolio.selectColumn";
    
    // Open Portfolio Item
    public static final String OPEN_PORTFOLIO_ITEMS = "action.portfolio.openPortfolioItems";

    // Sort Ascending
    public static final String SORT_ASCENDING = "action.portfolio.sortAscendingColumn";
    
    // Sort Descending
    public static final String SORT_DESCENDING = "action.portfolio.sortDescendingColumn";
    
    // Remove Column
    public static final String REMOVE_COLUMN = "action.portfolio.removePortfolioColumn";

    // Remove Column Items
    public static final String REMOVE_COLUMN_ITEMS = "action.portfolio.removePortfolioColumnItems";
    
    // Removes a single assignment
    public static final String REMOVE_ASSIGNMENT = "action.portfolio.removeAssignment";
    
    // Rename a single assignment 
    public static final String RENAME_ASSIGNMENT = "action.portfolio.renameAssignment";

    /**
     * The ids from here down to EDIT_SCORE_SINGLE_ASSIGNMENT follow the same scheme as those
     * above. Changing one string changes both the id given to its action and the key under which
     * actionsMap stores it.
     */
    public static final String OPEN_FOR_REVIEW_SINGLE_ASSIGNMENT = "action.portfolio.openForReviewSingleAssignment";
    
    public static final String COLLECT_MISSING = "action.portfolio.collectMissing";
    
    public static final String SEND_MISSING = "action.portfolio.sendMissing";

    public static final String REDISTRIBUTE_HISTORY = "action.portfolio.redistributeToClass";
    
    public static final String REDISTRIBUTE_ASSIGNMENT = "action.portfolio.redistributeAssignment";

    public static final String SELECT_ASSIGNMENT = "action.portfolio.selectAssignmentNode";

    public static final String EDIT_SCORE = "action.portfolio.editScore";
    
    public static final String EDIT_SCORE_SINGLE_ASSIGNMENT = "action.portfolio.editScoreSingleAssignment";

    public static final String ADD_CLASS_RECORD_ITEM_TO_PORTFOLIO = "action.portfolio.addClassRecordItemToPortfolio";

    /**
     * These ids, except PREVIEW_AND_GRADE, name actions this class never creates.
     * addActionsToVector fetches them by this exact string from the parent application or the
     * navigator delegate, so each must match the owner's id.
     */
    public static final String CAPTURE_SELECTED_HH_ACTION = "action.captureSelectedHandheld";

    public static final String VIEW_SCREEN_CAPTURE_WINDOW_ACTION = "action.viewScreenCapture";

    public static final String VIEW_CLASS_CAPTURE_WINDOW_ACTION = "action.navigatorws.tools.captureClassWindow";

    public static final String CAPTURE_CLASS_ACTION = "action.navigatorws.window.screenCapture";

    public static final String STANDARD_SCREEN_CAPTURE_ACTION = "action.standardScreenCapture";

    public static final String CHANGE_DATABASE_LOCATION_ACTION = "action.changeDatabaseLocation";
    
    /**
     * Unlike its neighbours, this id belongs to an action built here in initActions.
     */
    public static final String PREVIEW_AND_GRADE = "action.portfolio.previewAndGrade";
    
    public static final String QUICK_POLL_ACTION = "action.navigatorws.file.quickPoll";

    public static final String CLEAR_HANDHELDS = "action.clearHandhelds";

    public static final String DOCUMENT_SETTINGS = "action.documentSettingsHH";

    public static final String ENTER_PTT = "action.enterPressToTest";

    public static final String ENTER_PTT_CODE = "action.enterPressToTestCode";

    public static final String EXIT_PTT = "action.exitPressToTest";

    public static final String NUMERIC_MODE_ACTION = "action.numericMode";

    public static final String EXACT_MODE_ACTION = "action.exactMode";

     // all of the actions we need from the parent app
    String[] actionsFromParentApp = {
            "action.changeLocale",
            "action.resetPerspective",
            "action.showReferencePanel",
            "action.myfilesPerspective",
            "action.nspirePerspective", 
            "action.classPerspective",
            "action.portfolioPerspective",
            "action.exit",
            STANDARD_SCREEN_CAPTURE_ACTION,
            VIEW_SCREEN_CAPTURE_WINDOW_ACTION,
            CAPTURE_SELECTED_HH_ACTION,
            CLEAR_HANDHELDS,
            DOCUMENT_SETTINGS,
            ENTER_PTT,
            ENTER_PTT_CODE,
            EXIT_PTT
    };

    // all the actions we need from the nav app
    String[] actionsFromNavigatorApp = {
            CAPTURE_CLASS_ACTION,
            VIEW_CLASS_CAPTURE_WINDOW_ACTION,
            CHANGE_DATABASE_LOCATION_ACTION,
            QUICK_POLL_ACTION
    };

    // Actions
    private OpenForReviewAction openForReviewAction;
    /**
     * Each field keeps one action created in initActions so that addActionsToVector can register
     * it by id; only customExportAction is used again later, by clearActions.
     */
    private OpenForEditingAction openForEditingAction;
    private ExportAction exportDataAction;
    private ExportCurrentViewAction exportCurrentViewAction;
    private ExportAndFilterDataAction customExportAction;    
    private CopyAction copyAction;
    private CutAction cutAction;
    private DeleteAction deleteAction;
    private ImportItemAction importItemAction;
    private OpenSubmittedFileAction openSubmittedFileAction;
    private PasteAction pasteAction;
    private RedoAction redoAction;
    private RenamePortfolioItemAction renamePortfolioItem;
    private SelectAllAction selectAllAction;
    private UndoAction undoAction;
    private OpenMasterDocumentAction openMasterAction;
    private AddMasterDocumentAction addMasterAction;
    private AssignmentSummaryAction assignmentSummaryAction;
    private SelectPortfolioTableColumn selectColumn;
    private SortAscendingPortfolioColumnAction sortAscending;
    private SortDescendingPortfolioColumnAction sortDescending;
    private RemovePortfolioColumnAction removeColumn;
    /**
     * A second, separate DeleteAction instance registered under REMOVE_COLUMN_ITEMS, so it and the
     * DELETE entry are distinct objects with different ids.
     */
    private DeleteAction removeColumnItems;
    private RemoveAssignment removeAssignment;
    private RenameAssignment renameAssignment;
    private OpenForReviewSingleAssignmentAction openForReviewSingleAssignment;
    private CollectMissingAction collectMissing;   
    private SendMissingAction sendMissing;   
    private RedistributeHistoyPanelFilesAction redistributeHistory;
    /**
     * The only action here that also needs the application's portfolio listeners controller,
     * passed at construction.
     */
    private RedistributeAssignment redistributeAssignment;
    private EditScoreAction editScore;
    private EditScoreSingleAssignmentAction editScoreSingleAssignment;
    private PreviewAndGradeAction previewAndGrade;



    /**
     * Constructor for ActionManager
     * 
     * @param app the parent Application that owns this ActionManager
     */
    public PortfolioActionManager(PortfolioApplication app)
    {
        // Must be assigned first, because initActions and addActionsToVector both read it.
        mApp = app;
        // Runs before addActionsToVector; in the other order every portfolio entry put into
        // actionsMap would be null.
        initActions(); 
        // Besides this class's own actions, this fetches actions from the parent application and
        // the "nav" delegate, so both must already be set up when this manager is constructed.
        addActionsToVector();       
        // Passes in whatever subscribers the parent application's subscriber manager holds under
        // the key "portfolio".
        setupListenerSubscriber(mApp.getParentApp()
                .getListenerSubscriberManager().getSubscribers("portfolio")); 
    }
		
    /*Override for the interface method*/
	public void registerListeners()
	{
		// Adds this object as a listener on the main frame's perspective manager. The frame is
		// reached at call time rather than in the constructor, so this must be called once the
		// main frame exists.
		mApp.getMainFrame().getPerspectiveManager().addPerspectiveChangeListener(this);
	}
	/**
	 * Counterpart of registerListeners; it removes the same object from the same perspective
	 * manager, so the two should be called in pairs.
	 */
	@Override
	public void unRegisterListeners()
	{
		mApp.getMainFrame().getPerspectiveManager().removePerspectiveChangeListener(this);
	}
	
    /**
     * Initialize all the Actions
     */
    @Override
    public void initActions()
    {
        // The base class sets up its own actions before the portfolio actions are built.
        super.initActions();
        // Each action receives the shared application and the id constant that later becomes its
        // key in actionsMap.
        openForReviewAction = new OpenForReviewAction(mApp,OPEN_FOR_REVIEW);
        openForEditingAction = new OpenForEditingAction(mApp,OPEN_FOR_EDITING);
        exportDataAction = new ExportAction(mApp,EXPORT_DATA);
        exportCurrentViewAction = new ExportCurrentViewAction(mApp,EXPORT_CURRENT_VIEW);
        customExportAction = new ExportAndFilterDataAction(mApp,EXPORT_CUSTOM);
        undoAction = new UndoAction(mApp,UNDO);
        redoAction = new RedoAction(mApp,REDO);
        cutAction = new CutAction(mApp,CUT);
        copyAction = new CopyAction(mApp,COPY);
        pasteAction = new PasteAction(mApp,PASTE);
        renamePortfolioItem = new RenamePortfolioItemAction(mApp,RENAME_PORTFOLIO_ITEM);
        deleteAction = new DeleteAction(mApp,DELETE);
        selectAllAction = new SelectAllAction(mApp,SELECT_ALL);
        openMasterAction = new OpenMasterDocumentAction(mApp,OPEN_MASTER_DOCUMENT);
        addMasterAction = new AddMasterDocumentAction(mApp,ADD_MASTER_DOCUMENT);
        importItemAction = new ImportItemAction(mApp,IMPORT_ITEM);
        openSubmittedFileAction = new OpenSubmittedFileAction(mApp,OPEN_SUBMITTED);
        assignmentSummaryAction = new AssignmentSummaryAction(mApp,ASSIGNMENT_SUMMARY);
        selectColumn = new SelectPortfolioTableColumn(mApp,SELECT_COLUMN);
        sortAscending = new SortAscendingPortfolioColumnAction(mApp,SORT_ASCENDING);
        sortDescending = new SortDescendingPortfolioColumnAction(mApp,SORT_DESCENDING);
        removeColumn = new RemovePortfolioColumnAction(mApp,REMOVE_COLUMN);
        // Same class as deleteAction, but a new instance with its own id.
        removeColumnItems = new DeleteAction(mApp,REMOVE_COLUMN_ITEMS);
        removeAssignment = new RemoveAssignment(mApp, REMOVE_ASSIGNMENT);
        renameAssignment = new RenameAssignment(mApp, RENAME_ASSIGNMENT);
        collectMissing = new CollectMissingAction(mApp, COLLECT_MISSING);
        sendMissing = new SendMissingAction(mApp, SEND_MISSING);
        redistributeHistory = new RedistributeHistoyPanelFilesAction(mApp,REDISTRIBUTE_HISTORY);
        // The listeners controller is read from the application at this moment, so it must already
        // be available when this manager is constructed.
        redistributeAssignment = new RedistributeAssignment(mApp,mApp.getPortfolioListenersController(),REDISTRIBUTE_ASSIGNMENT);
        editScore = new EditScoreAction(mApp, EDIT_SCORE);
        openForReviewSingleAssignment = new OpenForReviewSingleAssignmentAction(mApp, OPEN_FOR_REVIEW_SINGLE_ASSIGNMENT);
        editScoreSingleAssignment = new EditScoreSingleAssignmentAction(mApp, EDIT_SCORE_SINGLE_ASSIGNMENT);
        // Last portfolio action built; any new action needs a line here and a matching put in
        // addActionsToVector.
        previewAndGrade = new PreviewAndGradeAction(mApp,PREVIEW_AND_GRADE);
    }
    
    /**
     * Load actions into the vector.
     */
    @Override
    public void addActionsToVector()
    {
        // Entries from the base class go in first, then the portfolio actions built in
        // initActions.
        super.addActionsToVector();
        actionsMap.put(OPEN_FOR_REVIEW, openForReviewAction);
        actionsMap.put(OPEN_FOR_EDITING, openForEditingAction);
        actionsMap.put(EXPORT_DATA, exportDataAction);
        actionsMap.put(EXPORT_CURRENT_VIEW, exportCurrentViewAction);
        actionsMap.put(EXPORT_CUSTOM, customExportAction);
        actionsMap.put(UNDO, undoAction);
        actionsMap.put(REDO, redoAction);
        actionsMap.put(CUT, cutAction);
        actionsMap.put(COPY, copyAction);
        actionsMap.put(PASTE, pasteAction);
        actionsMap.put(RENAME_PORTFOLIO_ITEM, renamePortfolioItem);
        actionsMap.put(DELETE, deleteAction);
        actionsMap.put(SELECT_ALL, selectAllAction);
        actionsMap.put(OPEN_MASTER_DOCUMENT, openMasterAction);
        actionsMap.put(ADD_MASTER_DOCUMENT, addMasterAction);
        actionsMap.put(IMPORT_ITEM, importItemAction);
        actionsMap.put(OPEN_SUBMITTED, openSubmittedFileAction);
        actionsMap.put(ASSIGNMENT_SUMMARY, assignmentSummaryAction);
        actionsMap.put(SELECT_COLUMN, selectColumn);
        actionsMap.put(SORT_ASCENDING, sortAscending);
        actionsMap.put(SORT_DESCENDING, sortDescending);
        actionsMap.put(REMOVE_COLUMN, removeColumn);
        actionsMap.put(REMOVE_COLUMN_ITEMS, removeColumnItems);
        actionsMap.put(REMOVE_ASSIGNMENT, removeAssignment);
        actionsMap.put(RENAME_ASSIGNMENT, renameAssignment);        
        actionsMap.put(OPEN_FOR_REVIEW_SINGLE_ASSIGNMENT, openForReviewSingleAssignment);
        actionsMap.put(COLLECT_MISSING,collectMissing);
        actionsMap.put(SEND_MISSING,sendMissing);
        actionsMap.put(REDISTRIBUTE_HISTORY,redistributeHistory);
        actionsMap.put(REDISTRIBUTE_ASSIGNMENT,redistributeAssignment);
        actionsMap.put(EDIT_SCORE,editScore);
        actionsMap.put(EDIT_SCORE_SINGLE_ASSIGNMENT,editScoreSingleAssignment);     
        actionsMap.put(PREVIEW_AND_GRADE, previewAndGrade);
        
        // Stores the parent application's own action object under the same id, instead of creating
        // a new portfolio action for numeric and exact mode.
        actionsMap.put(NUMERIC_MODE_ACTION, mApp.getParentApp().getActionManager().getAction(NUMERIC_MODE_ACTION));
        actionsMap.put(EXACT_MODE_ACTION, mApp.getParentApp().getActionManager().getAction(EXACT_MODE_ACTION));

        // put the ones for the app delegates that this class uses
        for (String string : actionsFromParentApp)
            actionsMap.put(string, mApp.getParentApp().getActionManager().getAction(string));
        // The "nav" delegate's result is dereferenced directly, so a missing delegate makes
        // construction fail with a NullPointerException.
        for (String string : actionsFromNavigatorApp)
            actionsMap.put(string, mApp.getParentApp().getAppDelegateManager()
                    .getDelegate("nav").getActionManager().getAction(string));
        // The shared help action ids listed in AppActionManager.HelpActions are also mapped to the
        // parent application's action objects.
        for (String string : AppActionManager.HelpActions)
            actionsMap.put(string, mApp.getParentApp().getActionManager().getAction(string));
    }
    
	/**
	 * Required by PerspectiveChangeListener; once registered, this object receives perspective
	 * changes but takes no action on them.
	 */
	public void perspectiveChanged(String perspective, String oldPerspective) {}    
    
	/**
	 * Collects the names of all values in actionsMap that are PortfolioBaseAbstractAction
	 * instances and disables them together. Entries of any other type, including null values, keep
	 * their current state.
	 */
	public void updateEmptyClassActions()
    {
        Iterator iterator = actionsMap.values().iterator();
        Vector<String> temp = new Vector<String>();
        while (iterator.hasNext())
        {
            // Every value must be a MasterBaseAbstractAction or this cast throws
            // ClassCastException. A null value passes the cast and then fails the instanceof test,
            // so it is skipped.
            MasterBaseAbstractAction action = (MasterBaseAbstractAction) iterator.next();
            if (action instanceof PortfolioBaseAbstractAction) {
                // The list holds each action's getName() value, not its map key, and
                // disableActions receives these names.
                temp.add(action.getName());
            }
        } 
        // The array is pre-sized to the list's length. With no matching actions, an empty array is
        // passed.
        disableActions(temp.toArray(new String[temp.size()]));
    }
    
    public void clearActions(){
        // After this, lookups by id find nothing until addActionsToVector runs again. The action
        // fields still refer to their objects.
        this.actionsMap.clear();
        // customExportAction is the only action reset here, and only through the field, since the
        // map no longer holds it.
        customExportAction.clear();
    }

}
