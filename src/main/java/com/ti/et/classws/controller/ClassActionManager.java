/*
 * Builds the classroom workspace's actions, keeps them in the inherited actionsMap under string
 * keys, and keeps their enabled state up to date. The constructor calls initActions, which creates
 * the class actions and then calls addActionsToVector. That method registers them alongside
 * actions borrowed from the parent application's action manager, from its "nav" delegate and from
 * the shared help list. registerListeners connects selection and class-session events to
 * updateEnabledState, which only raises a flag; a repeating Swing timer turns a raised flag into
 * one updateEnableState pass over the map. unRegisterListeners has to run before shutdown, because
 * shutdown throws away the listener references and stops the timer.
 */
package com.ti.et.classws.controller;

import com.ti.eps.nav.host.actions.HistoryItemPropertiesAction;
import com.ti.eps.nav.host.gui.selection.SelectionEvent;
import com.ti.eps.nav.host.gui.selection.SelectionListener;
import com.ti.eps.nav.host.gui.selection.SelectionManager;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.app.nav.NavigatorBaseAbstractAction;
import com.ti.et.classws.ClassApplication;
import com.ti.et.classws.actions.controller.ClassBaseAbstractAction;
import com.ti.et.classws.actions.controller.classroom.AddClassesAction;
import com.ti.et.classws.actions.controller.classroom.AddStudentAction;
import com.ti.et.classws.actions.controller.classroom.CopyStudentToAction;
import com.ti.et.classws.actions.controller.classroom.EditStudentAction;
import com.ti.et.classws.actions.controller.classroom.ImportClassAction;
import com.ti.et.classws.actions.controller.classroom.ManageClassesAction;
import com.ti.et.classws.actions.controller.classroom.MoveStudentToAction;
import com.ti.et.classws.actions.controller.classroom.RemoveClassAction;
import com.ti.et.classws.actions.controller.classroom.RemoveStudentAction;
import com.ti.et.classws.actions.controller.classroom.RestoreClassAction;
import com.ti.et.classws.actions.controller.classroom.UpdateClassAction;
import com.ti.et.classws.actions.controller.edit.CopyAction;
import com.ti.et.classws.actions.controller.edit.CutAction;
import com.ti.et.classws.actions.controller.edit.PasteAction;
import com.ti.et.classws.actions.controller.edit.RemoveFromQueueAction;
import com.ti.et.classws.actions.controller.file.AllRecordsHistoryAction;
import com.ti.et.classws.actions.controller.file.CollectFilesAction;
import com.ti.et.classws.actions.controller.file.CollectMissingAction;
import com.ti.et.classws.actions.controller.file.NextRecordsAction;
import com.ti.et.classws.actions.controller.file.OpenInReviewWorkspaceAction;
import com.ti.et.classws.actions.controller.file.RedistributeHistoyPanelFilesAction;
import com.ti.et.classws.actions.controller.file.SaveSelectedToPortfolioAction;
import com.ti.et.classws.actions.controller.file.SendMissingAction;
import com.ti.et.classws.actions.controller.file.TeacherPreferencesAction;
import com.ti.et.classws.actions.controller.tools.CaptureSelectedHandheldWK2Action;
import com.ti.et.classws.actions.controller.tools.CollectSentFilesAction;
import com.ti.et.classws.actions.controller.tools.DeleteAllFilesAction;
import com.ti.et.classws.actions.controller.tools.DeleteFilesAction;
import com.ti.et.classws.actions.controller.tools.LivePresenterClassAction;
import com.ti.et.classws.actions.controller.view.SeatingChartAction;
import com.ti.et.classws.actions.controller.view.StudentListAction;
import com.ti.et.classws.gui.roster.RosterPopupFactory;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.app.ListenerSubscriber;
import com.ti.et.phoenix.app.controller.ActionManagerAdapter;
import com.ti.et.phoenix.app.controller.AppActionManager;
import com.ti.et.phoenix.app.controller.IActionManager;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.Timer;

/**
 * Uses ActionManagerAdapter for the shared actionsMap. The constructor gives
 * setupListenerSubscriber the subscriber list returned for the "classroom" key.
 */
public class ClassActionManager extends ActionManagerAdapter implements ListenerSubscriber {

    /**
     * Owning application; it supplies the resource manager and the parent application's managers,
     * and it is passed directly to the handheld capture action.
     */
    private final ClassApplication mApp;
    /**
     * Dirty flag: every updateEnabledState call sets it and the next timer tick clears it. However
     * many calls fall between two ticks, they produce a single refresh.
     */
    private boolean needsEnableUpdate = false;


    /**
     * Delay in milliseconds that the Swing timer uses both before its first tick and between later
     * ticks.
     */
    private static final int WAIT_TO_GROUP_UPDATES = 250;

    /**
     * For the actions built in initActions, each key is both the id given to the action's
     * constructor and its key in actionsMap, so the two uses must stay in step.
     */
    public static final String OPEN_IN_REVIEW_WS_ACTION = "action.classws.file.openInReviewWorkspace";
    public static final String SAVE_SELECTED_ACTION = "action.classws.file.saveSelected";
    public static final String COLLECT_SELECTED_ACTION = "action.classws.tools.collectFromClass";
    public static final String REDISTRIBUTE_SELECTED_ACTION = "action.classws.file.redistributeSelected";
    public static final String SEND_MISSING_ACTION = "action.classws.file.sendMissing";
    public static final String COLLECT_MISSING_ACTION = "action.classws.file.collectMissing";

    public static final String CUT_ACTION = "action.classws.edit.cut";
    public static final String COPY_ACTION = "action.classws.edit.copy";
    public static final String PASTE_ACTION = "action.classws.edit.paste";
    public static final String REMOVE_FROM_CLASS_RECORD_ACTION = "action.classws.edit.removeFromClassRecord";

    public static final String SEATING_CHART_ACTION = "action.classws.view.seatingChart";
    public static final String STUDENT_LIST_ACTION = "action.classws.view.studentList";

    public static final String COLLECT_FROM_CLASS_ACTION = "action.classws.file.collectSelected";
    public static final String DELETE_FROM_CLASS_ACTION = "action.classws.tools.deleteFromClass";
    public static final String DELETE_ALL_ACTION = "action.classws.tools.deleteAll";
    public static final String ADD_CLASS_ACTION = "action.classws.classroom.addClassManually";

    public static final String ADD_CLASS_MANUALLY_ACTION = "action.classws.classroom.addManuallyClass";
    public static final String ADD_CLASSES_ACTION = "action.classws.classroom.addClasses";
    public static final String UPDATE_CLASS_ACTION = "action.classws.classroom.updateClass";
    public static final String IMPORT_CLASS_ACTION = "action.classws.classroom.importClass";
    public static final String REMOVE_CLASS_ACTION = "action.classws.classroom.removeClasses";
    public static final String HIDE_CLASS_ACTION = "action.classws.classroom.hideClasses";
    public static final String RESTORE_CLASS_ACTION = "action.classws.classroom.restoreClasses";
    public static final String MANAGE_CLASSES_ACTION = "action.classws.classroom.manageClasses";
    public static final String ADD_STUDENT_ACTION = "action.classws.classroom.addStudent";
    public static final String EDIT_STUDENT_ACTION = "action.classws.classroom.editStudent";
    public static final String REMOVE_STUDENT_ACTION = "action.classws.classroom.removeStudent";
    /**
     * These two actions are not created here; addActionsToVector looks them up in the parent
     * application's action manager under the same keys.
     */
    public static final String NUMERIC_MODE_ACTION = "action.numericMode";
    public static final String EXACT_MODE_ACTION = "action.exactMode";
    public static final String TEACHER_PREFERENCE_ACTION = "action.classws.file.teacherPreferences";
    public static final String MOVE_STUDENT_TO_ACTION = "action.moveTo";
    public static final String COPY_STUDENT_TO_ACTION = "action.copyTo";
    public static final String CAPTURE_PAGE_ACTION = "action.classws.tools.capturePage";

    /**
     * Apart from LIVE_PRESENTER_ACTION, the keys in this group are listed in actionsFromNavApp and
     * resolved through the navigator delegate, not built here.
     */
    public static final String TRANSFER_TOOL_ACTION = "action.navigatorws.file.launchTT";
    public static final String LIVE_PRESENTER_ACTION = "action.classws.tools.livePresenter";
    public static final String NETWORK_MANAGER_ACTION = "action.navigatorws.file.networkMgr";
    public static final String QUICK_POLL_ACTION = "action.navigatorws.file.quickPoll";
    public static final String CAPTURE_CLASS_ACTION = "action.navigatorws.window.screenCapture";
    public static final String SEND_TO_CLASS_ACTION = "action.navigatorws.tools.sendToClass";
    public static final String CAPTURE_CLASS_WINDOW_ACTION = "action.navigatorws.tools.captureClassWindow";

    public static final String PAUSE_RESUME_CLASS_ACTION = "action.navigatorws.classroom.pauseResumeClass";

    public static final String ITEM_PROPERTIES_ACTION = "action.history.properties";

    public static final String CAPTURE_SELECT_HANDHELD_ACTION = "action.captureSelectedHandheld";

    /**
     * Both screen-capture keys are listed in actionsFromParentApp, so their actions come from the
     * parent application.
     */
    public static final String VIEW_SCREEN_CAPTURE_WINDOW_ACTION = "action.viewScreenCapture";
    public static final String STANDARD_SCREEN_CAPTURE_ACTION = "action.standardScreenCapture";

    public static final String CHANGE_DATABASE_LOCATION_ACTION = "action.changeDatabaseLocation";

    public static final String NEXT_RECORDS_ACTION = "action.classws.classroom.nextRecords";
    public static final String ALL_RECORDS_ACTION = "action.classws.classroom.allRecords";

    /**
     * Action instances assigned in initActions and put into the map by addActionsToVector;
     * shutdown sets each one to null after clearing the map.
     */
    private OpenInReviewWorkspaceAction openInReviewWorkspaceAction;

    private SaveSelectedToPortfolioAction saveSelectedToPortfolioAction;
    private CollectFilesAction collectFilesAction;
    private RedistributeHistoyPanelFilesAction redistributeHistoyPanelFilesAction;
    private SendMissingAction sendMissingAction;
    private CollectMissingAction collectMissingAction;

    private TeacherPreferencesAction teacherPreferencesAction;

    private CutAction cutAction;
    private CopyAction copyAction;
    private PasteAction pasteAction;
    private RemoveFromQueueAction removeFromQueueAction;

    private SeatingChartAction seatingChartAction;
    private StudentListAction studentListAction;

    private CollectSentFilesAction collectSentFilesAction;
    private DeleteFilesAction deleteFilesAction;
    private DeleteAllFilesAction deleteAllFilesAction;

    private CaptureSelectedHandheldWK2Action captureSelectedHHAction;
    private LivePresenterClassAction livePresenterAction;


    private AddClassesAction addClassesAction;
    private UpdateClassAction updateClassAction;
    private ManageClassesAction manageClassesAction;
    private ImportClassAction importClassAction;
    private RemoveClassAction removeClassAction;
    /**
     * Second RemoveClassAction instance. It differs from removeClassAction only in the boolean
     * constructor argument and is registered under HIDE_CLASS_ACTION.
     */
    private RemoveClassAction hideClassAction;
    private RestoreClassAction restoreClassAction;
    private AddStudentAction addStudentAction;
    private EditStudentAction editStudentAction;
    private RemoveStudentAction removeStudentAction;
    /**
     * Set in the constructor before initActions runs, which matters because initActions passes it
     * to every action constructor except the handheld capture one.
     */
    private final IResourceManagement mResourceManager;
    private MoveStudentToAction moveStudentToAction;
    private CopyStudentToAction copyStudentToAction;
    private HistoryItemPropertiesAction propertiesAction;

    /**
     * History paging actions, registered under NEXT_RECORDS_ACTION and ALL_RECORDS_ACTION.
     */
    private NextRecordsAction nexRecordAction;
    private AllRecordsHistoryAction allRecordAction;


    // Handheld actions, taken over from the parent application's action manager
    public static final String CLEAR_HANDHELDS = "action.clearHandhelds";
    public static final String DOCUMENT_SETTINGS = "action.documentSettingsHH";
    public static final String ENTER_PTT = "action.enterPressToTest";
    public static final String ENTER_PTT_CODE = "action.enterPressToTestCode";
    public static final String EXIT_PTT = "action.exitPressToTest";

    /**
     * Kept so unRegisterListeners can remove the very instances that were added.
     * activitySelectionManagerListener stays null when registerListeners skips the activity
     * manager.
     */
    private SelectionListener selectionManagerListener;
    private SelectionListener activitySelectionManagerListener;
    private ClassSession.Listener classSessionListener;

    /**
     * Keys whose actions addActionsToVector fetches from the parent application's action manager,
     * so lookups through this manager reach them too.
     */
    private final String[] actionsFromParentApp = {
        "action.changeLocale",
        "action.resetPerspective",
        "action.showReferencePanel",
        "action.myfilesPerspective",
        "action.nspirePerspective",
        "action.classPerspective",
        "action.portfolioPerspective",
        VIEW_SCREEN_CAPTURE_WINDOW_ACTION,
        "action.exit",
        STANDARD_SCREEN_CAPTURE_ACTION,
        CLEAR_HANDHELDS,
        DOCUMENT_SETTINGS,
        ENTER_PTT,
        ENTER_PTT_CODE,
        EXIT_PTT,
    };

    /**
     * Keys resolved through the parent's "nav" app delegate instead of the parent's own action
     * manager.
     */
    private final String[] actionsFromNavApp = {
        CAPTURE_CLASS_ACTION,
        NETWORK_MANAGER_ACTION,
        QUICK_POLL_ACTION,
        SEND_TO_CLASS_ACTION,
        TRANSFER_TOOL_ACTION,
        PAUSE_RESUME_CLASS_ACTION,
        CAPTURE_CLASS_WINDOW_ACTION,
        CHANGE_DATABASE_LOCATION_ACTION,
    };

    /**
     * The order matters: mResourceManager has to be set before initActions, and the listener
     * subscribers are set up only after every action exists.
     */
    public ClassActionManager(ClassApplication app) {
        super();
        mApp = app;
        mResourceManager = mApp.getResourceManager();
        initActions();
        // Subscribers are fetched from the global Application instance, not from mApp.
        setupListenerSubscriber(Application.getINSTANCE().getListenerSubscriberManager().getSubscribers("classroom"));
    }

    /**
     * Each selection change in the app selection manager, and each class session open or close,
     * only flags an enable refresh. The activity selection manager is watched only when
     * NavCompLocator.isClassLinkApp() is false. Every call creates new listener objects and
     * overwrites the fields, so each call needs one matching unRegisterListeners before the next
     * call.
     */
    public void registerListeners() {
        selectionManagerListener = new AMSelectionListener();
        NavCompLocator.getInstance().getAppSelectionManager().addSelectionListener(selectionManagerListener);
        classSessionListener = new AMClassSessionListener();
        ClassSession.addListener(classSessionListener);
        if (!NavCompLocator.isClassLinkApp()) {
            activitySelectionManagerListener = new AMSelectionListener();
            SelectionManager.getActivitySelectionManager().addSelectionListener(activitySelectionManagerListener);
        }
    }

    /**
     * Removes the instances saved by registerListeners. The null check covers the case where no
     * activity listener was added. Because it reads those fields, it has to run before shutdown
     * sets them to null.
     */
    @Override
    public void unRegisterListeners() {
        NavCompLocator.getInstance().getAppSelectionManager().removeSelectionListener(selectionManagerListener);
        ClassSession.removeListener(classSessionListener);
        if (activitySelectionManagerListener != null) {
            SelectionManager.getActivitySelectionManager().removeSelectionListener(activitySelectionManagerListener);
        }
    }

    /**
     * super.initActions runs first. addActionsToVector comes last because it reads the fields
     * assigned here; calling it earlier would store null values in the map.
     */
    @Override
    public void initActions() {
        super.initActions();
        this.openInReviewWorkspaceAction = new OpenInReviewWorkspaceAction(mResourceManager, OPEN_IN_REVIEW_WS_ACTION);
        this.saveSelectedToPortfolioAction = new SaveSelectedToPortfolioAction(mResourceManager, SAVE_SELECTED_ACTION);
        this.collectFilesAction = new CollectFilesAction(mResourceManager, COLLECT_FROM_CLASS_ACTION);
        this.redistributeHistoyPanelFilesAction = new RedistributeHistoyPanelFilesAction(mResourceManager, REDISTRIBUTE_SELECTED_ACTION);
        this.sendMissingAction = new SendMissingAction(mResourceManager, SEND_MISSING_ACTION);
        this.collectMissingAction = new CollectMissingAction(mResourceManager, COLLECT_MISSING_ACTION);
        this.teacherPreferencesAction = new TeacherPreferencesAction(mResourceManager, TEACHER_PREFERENCE_ACTION);

        this.cutAction = new CutAction(mResourceManager, CUT_ACTION);
        this.copyAction = new CopyAction(mResourceManager, COPY_ACTION);
        this.pasteAction = new PasteAction(mResourceManager, PASTE_ACTION);
        this.removeFromQueueAction = new RemoveFromQueueAction(mResourceManager, REMOVE_FROM_CLASS_RECORD_ACTION);

        this.seatingChartAction = new SeatingChartAction(mResourceManager, SEATING_CHART_ACTION);
        this.studentListAction = new StudentListAction(mResourceManager, STUDENT_LIST_ACTION);
        this.collectSentFilesAction = new CollectSentFilesAction(mResourceManager, COLLECT_SELECTED_ACTION);
        this.deleteFilesAction = new DeleteFilesAction(mResourceManager, DELETE_FROM_CLASS_ACTION);
        this.deleteAllFilesAction = new DeleteAllFilesAction(mResourceManager, DELETE_ALL_ACTION);
        this.addClassesAction = new AddClassesAction(mResourceManager, ADD_CLASSES_ACTION);
        this.updateClassAction = new UpdateClassAction(mResourceManager, UPDATE_CLASS_ACTION);
        this.importClassAction = new ImportClassAction(mResourceManager, IMPORT_CLASS_ACTION);
        // The remove and hide instances receive the same id string and differ only in the boolean
        // argument; the map keys are what tell them apart.
        this.removeClassAction = new RemoveClassAction(mResourceManager, REMOVE_CLASS_ACTION, true);
        this.hideClassAction = new RemoveClassAction(mResourceManager, REMOVE_CLASS_ACTION, false);
        this.restoreClassAction = new RestoreClassAction(mResourceManager, RESTORE_CLASS_ACTION);
        this.manageClassesAction = new ManageClassesAction(mResourceManager, MANAGE_CLASSES_ACTION);
        this.addStudentAction = new AddStudentAction(mResourceManager, ADD_STUDENT_ACTION);
        this.editStudentAction = new EditStudentAction(mResourceManager, EDIT_STUDENT_ACTION);
        this.removeStudentAction = new RemoveStudentAction(mResourceManager, REMOVE_STUDENT_ACTION);
        this.moveStudentToAction = new MoveStudentToAction(mResourceManager, MOVE_STUDENT_TO_ACTION);
        this.copyStudentToAction = new CopyStudentToAction(mResourceManager, COPY_STUDENT_TO_ACTION);
        this.propertiesAction = new HistoryItemPropertiesAction(mResourceManager, ITEM_PROPERTIES_ACTION);
        // The handheld capture action is the only one built from the application rather than the
        // resource manager.
        this.captureSelectedHHAction = new CaptureSelectedHandheldWK2Action(mApp, CAPTURE_SELECT_HANDHELD_ACTION);
        // Created through an overridable factory method, so a subclass can provide its own live
        // presenter action.
        this.livePresenterAction = createLivePresenterAction();
        this.nexRecordAction = new NextRecordsAction(this.mResourceManager, NEXT_RECORDS_ACTION);
        this.allRecordAction = new AllRecordsHistoryAction(this.mResourceManager, ALL_RECORDS_ACTION);

        addActionsToVector();
    }

    protected IResourceManagement getResourceManager() {
        return mResourceManager;
    }

    /**
     * super.addActionsToVector runs first, so any key put here replaces an entry the adapter
     * stored under the same key. Entries come from this class's fields, from the parent
     * application's action manager (modes, the parent list and help) and from the navigator
     * delegate's manager.
     */
    @Override
    public void addActionsToVector() {
        super.addActionsToVector();

        actionsMap.put(OPEN_IN_REVIEW_WS_ACTION, openInReviewWorkspaceAction);
        actionsMap.put(SAVE_SELECTED_ACTION, saveSelectedToPortfolioAction);
        actionsMap.put(COLLECT_SELECTED_ACTION, collectSentFilesAction);
        actionsMap.put(REDISTRIBUTE_SELECTED_ACTION, redistributeHistoyPanelFilesAction);
        actionsMap.put(SEND_MISSING_ACTION, sendMissingAction);
        actionsMap.put(COLLECT_MISSING_ACTION, collectMissingAction);
        actionsMap.put(TEACHER_PREFERENCE_ACTION, teacherPreferencesAction);
        actionsMap.put(CUT_ACTION, cutAction);
        actionsMap.put(COPY_ACTION, copyAction);
        actionsMap.put(PASTE_ACTION, pasteAction);
        actionsMap.put(REMOVE_FROM_CLASS_RECORD_ACTION, removeFromQueueAction);
        actionsMap.put(SEATING_CHART_ACTION, seatingChartAction);
        actionsMap.put(STUDENT_LIST_ACTION, studentListAction);
        actionsMap.put(COLLECT_FROM_CLASS_ACTION, collectFilesAction);
        actionsMap.put(DELETE_FROM_CLASS_ACTION, deleteFilesAction);
        actionsMap.put(DELETE_ALL_ACTION, deleteAllFilesAction);
        actionsMap.put(MANAGE_CLASSES_ACTION, manageClassesAction);
        actionsMap.put(ADD_CLASSES_ACTION, addClassesAction);
        actionsMap.put(UPDATE_CLASS_ACTION, updateClassAction);
        actionsMap.put(IMPORT_CLASS_ACTION, importClassAction);
        actionsMap.put(REMOVE_CLASS_ACTION, removeClassAction);
        actionsMap.put(HIDE_CLASS_ACTION, hideClassAction);
        actionsMap.put(RESTORE_CLASS_ACTION, restoreClassAction);
        actionsMap.put(ADD_STUDENT_ACTION, addStudentAction);
        actionsMap.put(EDIT_STUDENT_ACTION, editStudentAction);
        actionsMap.put(REMOVE_STUDENT_ACTION, removeStudentAction);
        actionsMap.put(MOVE_STUDENT_TO_ACTION, moveStudentToAction);
        actionsMap.put(COPY_STUDENT_TO_ACTION, copyStudentToAction);
        actionsMap.put(CAPTURE_SELECT_HANDHELD_ACTION, captureSelectedHHAction);
        actionsMap.put(ITEM_PROPERTIES_ACTION, propertiesAction);
        actionsMap.put(LIVE_PRESENTER_ACTION, livePresenterAction);
        actionsMap.put(NEXT_RECORDS_ACTION, nexRecordAction);
        actionsMap.put(ALL_RECORDS_ACTION, allRecordAction);

        // Borrowed actions are refreshed by the timer only if they are ClassBaseAbstractAction or
        // NavigatorBaseAbstractAction instances. Any other borrowed action is stored only so that
        // lookups through this manager can find it.
        actionsMap.put(NUMERIC_MODE_ACTION, mApp.getParentApp().getActionManager().getAction(NUMERIC_MODE_ACTION));
        actionsMap.put(EXACT_MODE_ACTION, mApp.getParentApp().getActionManager().getAction(EXACT_MODE_ACTION));

        for (String action : actionsFromParentApp) {
            actionsMap.put(action, mApp.getParentApp().getActionManager().getAction(action));
        }

        // Fetch the navigator's actions through its app delegate, so updateEnabledState() covers them as well.
        IActionManager amDel = mApp.getParentApp().getAppDelegateManager().getDelegate("nav").getActionManager();

        for (String action : actionsFromNavApp) {
            actionsMap.put(action, amDel.getAction(action));
        }

        // Every key in AppActionManager.HelpActions is also looked up in the parent application's
        // action manager.
        for (String action : AppActionManager.HelpActions)actionsMap.put(action, mApp.getParentApp().getActionManager().getAction(action));
    }

    /**
     * Returns the owning ClassApplication, typed as IApplication.
     */
    public IApplication getApplication() {
        return mApp;
    }

    /**
     * Time of the most recent updateEnabledState call. It is null until the first call, and that
     * first call is what starts the timer.
     */
    private Date previousNow = null;
    /**
     * Repeating Swing timer that checks needsEnableUpdate every WAIT_TO_GROUP_UPDATES ms. Once
     * started it keeps running until the clock moves backwards or shutdown stops it.
     */
    private Timer enableUpdaterTimer = null;
    /**
     * Runs on each timer tick, on the Swing event thread. A tick with the flag clear does nothing,
     * which is the usual case while nothing changes.
     */
    private ActionListener enableUpdater = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            if (!needsEnableUpdate) {
                return;
            } else {
                // The flag is cleared before the loop, so an updateEnabledState call that arrives
                // during the refresh is kept for the next tick instead of being lost.
                needsEnableUpdate = false;
            }
            // Map values that match neither type fail both instanceof tests and are skipped, and
            // so are null values.
            for (Object obj : actionsMap.values()) {
                if (obj instanceof ClassBaseAbstractAction) {
                    ((ClassBaseAbstractAction)obj).updateEnableState();
                } else if (obj instanceof NavigatorBaseAbstractAction) {
                    ((NavigatorBaseAbstractAction)obj).updateEnableState();
                }
            }
        }
    };

    // Marks the actions for an enable-state refresh; the timer applies pending refreshes in batches.
    public void updateEnabledState() {
        // Worked example: calls at 0, 40 and 90 ms start the timer only at 0. The tick at 250 ms
        // sees the flag, clears it and refreshes once; the tick at 500 ms finds it clear and
        // returns.
        Date now = new Date();

        // The timer is created again only on the first call or when the system clock reads earlier
        // than at the previous call. Otherwise the running timer is reused and only the flag is
        // set.
        if (previousNow == null || now.before(previousNow)) {

            // stop any existing timer before we create a new one
            if (enableUpdaterTimer != null) {
                // The old timer is stopped before it is replaced, so two timers never both run the
                // refresh.
                enableUpdaterTimer.stop();
                enableUpdaterTimer = null;
            }
            enableUpdaterTimer = new Timer(WAIT_TO_GROUP_UPDATES, enableUpdater);
            enableUpdaterTimer.start();
        }
        previousNow = now;
        needsEnableUpdate = true;
    }

    /**
     * Clears the map and drops every action, every listener reference and the timer. Listeners are
     * only dereferenced here, not removed from their managers, so unRegisterListeners must run
     * first. editStudentAction is the only action that gets a shutdown call, and it is set to null
     * right after, so this method can run only once.
     */
    public void shutdown() {
        actionsMap.clear();
        // Clears the manager reference held by RosterPopupFactory, set through its static setter.
        RosterPopupFactory.setClassActionManager(null);
        openInReviewWorkspaceAction = null;
        saveSelectedToPortfolioAction = null;
        collectFilesAction = null;
        redistributeHistoyPanelFilesAction = null;
        sendMissingAction = null;
        collectMissingAction = null;
        teacherPreferencesAction = null;
        cutAction = null;
        copyAction = null;
        pasteAction = null;
        removeFromQueueAction = null;
        seatingChartAction = null;
        studentListAction = null;
        collectSentFilesAction = null;
        deleteFilesAction = null;
        deleteAllFilesAction = null;
        captureSelectedHHAction = null;
        livePresenterAction = null;
        addClassesAction = null;
        updateClassAction = null;
        manageClassesAction = null;
        importClassAction = null;
        removeClassAction = null;
        hideClassAction = null;
        restoreClassAction = null;
        addStudentAction = null;
        editStudentAction.shutdown();
        editStudentAction = null;
        removeStudentAction = null;
        moveStudentToAction = null;
        copyStudentToAction = null;
        propertiesAction = null;
        nexRecordAction = null;
        allRecordAction = null;
        selectionManagerListener = null;
        activitySelectionManagerListener = null;
        classSessionListener = null;
        // Stops the timer so that no tick runs against the cleared map.
        if (enableUpdaterTimer != null) {
            enableUpdaterTimer.stop();
            enableUpdaterTimer = null;
        }
        enableUpdater = null;
    }

    /**
     * Called from initActions, and therefore during construction. An override runs before the
     * subclass's own field initializers and constructor body, so it must not depend on them.
     */
    protected LivePresenterClassAction createLivePresenterAction() {
        return new LivePresenterClassAction(mResourceManager, LIVE_PRESENTER_ACTION);
    }

    /**
     * The same class serves both the app and the activity selection managers; a selection change
     * only flags a refresh.
     */
    private class AMSelectionListener implements SelectionListener {

        public void selectionChanged(SelectionEvent event) {
            updateEnabledState();
        }
    }

    /**
     * Opening, closing and the closed notice each flag a refresh. A user session being added or
     * removed changes nothing here.
     */
    private class AMClassSessionListener implements ClassSession.Listener {

        public void open(ClassPeriod classPeriod) {
            updateEnabledState();
        }

        public void close() {
            updateEnabledState();
        }

        public void addUserSession(UserSession user) {
        }

        public void removeUserSession(UserSession user) {
        }

        public void closed() {
            updateEnabledState();
        }
    }
}
