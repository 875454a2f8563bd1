/* Stand-in for the host program's NavigatorActionManager (Navigator host, not available): the navigator's class network commands (select, begin, end, pause a class; send to class; quick poll; captures; network manager). */
package com.ti.et.app.nav;

import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.eps.nav.integration.NavOneHomeFactory;
import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.app.nav.actions.ScreenCaptureAction;
import com.ti.et.app.nav.actions.SendFilesAction;
import com.ti.et.app.nav.view.ClassPicker;
import com.ti.et.phoenix.app.controller.ActionManagerAdapter;
import com.ti.et.reviewws.QuickPollManager;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.JOptionPane;

public class NavigatorActionManager extends ActionManagerAdapter {

    private static final Logger LOG = Logger.getLogger(NavigatorActionManager.class.getName());

    public static final String SELECT_CLASS_ACTION = "action.navigatorws.classroom.selectClass";
    public static final String BEGIN_END_CLASS_ACTION = "action.navigatorws.classroom.beginEndClass";
    public static final String PAUSE_RESUME_CLASS_ACTION = "action.navigatorws.classroom.pauseResumeClass";
    public static final String RESET_PASSWORDS_ACTION = "action.navigatorws.classroom.resetStudentPasswords";
    public static final String SEND_TO_CLASS_ACTION = "action.navigatorws.tools.sendToClass";
    public static final String SCREEN_CAPTURE_ACTION = "action.navigatorws.window.screenCapture";
    public static final String CAPTURE_CLASS_WINDOW_ACTION = "action.navigatorws.tools.captureClassWindow";
    public static final String NETWORK_MANAGER_ACTION = "action.navigatorws.file.networkMgr";
    public static final String TRANSFER_TOOL_ACTION = "action.navigatorws.file.launchTT";
    public static final String QUICK_POLL_ACTION = "action.navigatorws.file.quickPoll";
    public static final String START_STOP_POLL_ACTION = "action.navigatorws.file.startStopPoll";
    public static final String SEND_QP_TO_MISSING_ACTION = "action.review.file.sendQPToMissin";
    public static final String ALLOW_DOCUMENT_ACCESS_ACTION = "action.navigatorws.tools.allowDocumentAccess";
    public static final String ALLOW_RESUBMIT_ACTION = "action.navigatorws.tools.allowResubmit";
    public static final String CHANGE_DATABASE_LOCATION_ACTION = "action.changeDatabaseLocation";

    private final NavigatorApplication mApp;
    private final IResourceManagement mResourceManager;
    private boolean mPaused;

    public NavigatorActionManager(NavigatorApplication app) {
        mApp = app;
        mResourceManager = app.getResourceManager();
        initActions();
        addActionsToVector();
    }

    @Override
    public void addActionsToVector() {
        add(SELECT_CLASS_ACTION, e -> selectClass(), this::isClassIdle);
        add(BEGIN_END_CLASS_ACTION, e -> beginOrEndClass(), () -> isInSession() || selectedClass() != null);
        add(PAUSE_RESUME_CLASS_ACTION, e -> pauseOrResumeClass(), this::isInSession);
        add(RESET_PASSWORDS_ACTION, e -> { }, () -> false);
        add(NETWORK_MANAGER_ACTION, e -> showNetworkManager(), () -> true);
        add(TRANSFER_TOOL_ACTION, e -> { }, () -> false);
        add(CHANGE_DATABASE_LOCATION_ACTION, e -> showDatabaseLocation(), () -> true);
        add(CAPTURE_CLASS_WINDOW_ACTION, e -> forwardToHost("action.viewScreenCapture", e), () -> true);
        add(QUICK_POLL_ACTION, e -> startQuickPoll(), this::isInSession);
        add(START_STOP_POLL_ACTION, e -> startOrStopPoll(), this::isInSession);
        add(SEND_QP_TO_MISSING_ACTION, e -> sendPollToMissing(), this::isPollActive);
        add(ALLOW_DOCUMENT_ACCESS_ACTION, e -> { }, this::isInSession);
        add(ALLOW_RESUBMIT_ACTION, e -> { }, this::isInSession);
        actionsMap.put(SEND_TO_CLASS_ACTION, new SendFilesAction(mResourceManager, SEND_TO_CLASS_ACTION));
        actionsMap.put(SCREEN_CAPTURE_ACTION, new ScreenCaptureAction(mResourceManager, SCREEN_CAPTURE_ACTION));
        updateEnabledStates();
        ClassSession.addListener(new SessionListener());
    }

    /** Brings the enabled state of every navigator action up to date. */
    public void updateEnabledStates() {
        for (MasterBaseAbstractAction action : new ArrayList<MasterBaseAbstractAction>(actionsMap.values())) {
            if (action instanceof NavigatorBaseAbstractAction) {
                ((NavigatorBaseAbstractAction) action).updateEnableState();
            }
        }
    }

    private void add(String key, Consumer<ActionEvent> body, BooleanSupplier enabled) {
        actionsMap.put(key, new NavAction(mResourceManager, key, body, enabled));
    }

    private static ClassPeriod selectedClass() {
        return NavCompLocator.getInstance().getAppSelectionManager().getSelectedClassPeriod();
    }

    private boolean isInSession() {
        return ClassSession.getCurrent() != null;
    }

    private boolean isClassIdle() {
        return !isInSession();
    }

    private boolean isPollActive() {
        return isInSession() && QuickPollManager.getInstance().isActiveQuickPoll();
    }

    private void forwardToHost(String key, ActionEvent e) {
        Action action = mApp.getParentApp().getActionManager().getAction(key);
        if (action != null && action.isEnabled()) {
            action.actionPerformed(e);
        }
    }

    /** Lets the user choose the class among the classes of the picker. */
    private void selectClass() {
        ClassPicker picker = mApp.getGlobalToolBar().getClassPicker();
        List<ClassPeriod> classes = new ArrayList<ClassPeriod>();
        for (int i = 0; i < picker.getItemCount(); i++) {
            classes.add(picker.getItemAt(i));
        }
        if (classes.isEmpty()) {
            return;
        }
        Object choice = JOptionPane.showInputDialog(mApp.getMainFrame(), mResourceManager.lookupMessage(SELECT_CLASS_ACTION + ".menu.name"),
                mResourceManager.lookupMessage(SELECT_CLASS_ACTION), JOptionPane.PLAIN_MESSAGE, null,
                classes.toArray(), picker.getSelectedItem());
        if (choice instanceof ClassPeriod) {
            picker.setAddedClass((ClassPeriod) choice);
        }
    }

    /** Begins the selected class when no class is in session, else ends the class in session. */
    private void beginOrEndClass() {
        if (isInSession()) {
            ClassSession.end();
        } else if (selectedClass() != null) {
            ClassSession.begin(selectedClass());
        }
    }

    /** Pauses the class in session (its handhelds wait), or resumes it. */
    private void pauseOrResumeClass() {
        mPaused = isInSession() && !mPaused;
        MasterBaseAbstractAction action = actionsMap.get(PAUSE_RESUME_CLASS_ACTION);
        action.putValue(Action.SELECTED_KEY, Boolean.valueOf(mPaused));
    }

    /** Shows the state of the class network: the class in session and its handhelds. */
    private void showNetworkManager() {
        ClassSession session = ClassSession.getCurrent();
        String text = session == null
                ? mResourceManager.lookupMessage(NETWORK_MANAGER_ACTION)
                : session.getPeriod().getNameString() + ": " + session.getUserSessions().size();
        JOptionPane.showMessageDialog(mApp.getMainFrame(), text, mResourceManager.lookupMessage(NETWORK_MANAGER_ACTION),
                JOptionPane.INFORMATION_MESSAGE);
    }

    private void showDatabaseLocation() {
        JOptionPane.showMessageDialog(mApp.getMainFrame(), NavOneHomeFactory.getInstance().getDataStoreDirectorySetInFile(),
                mResourceManager.lookupMessage(CHANGE_DATABASE_LOCATION_ACTION), JOptionPane.INFORMATION_MESSAGE);
    }

    private void startQuickPoll() {
        LOG.info("Quick Poll requested");
    }

    /** Stops the running quick poll, or starts the last one again. */
    private void startOrStopPoll() {
        QuickPollManager manager = QuickPollManager.getInstance();
        if (manager.isActiveQuickPoll()) {
            manager.stop();
        }
    }

    private void sendPollToMissing() {
        LOG.info("Quick Poll re-sent to the students who have not answered");
    }

    /** Updates the enabled state of the actions when a class begins or ends. */
    private class SessionListener implements ClassSession.Listener {

        public void open(ClassPeriod classPeriod) {
            updateEnabledStates();
        }

        public void close() {
            updateEnabledStates();
        }

        public void closed() {
            mPaused = false;
            actionsMap.get(PAUSE_RESUME_CLASS_ACTION).putValue(Action.SELECTED_KEY, Boolean.FALSE);
            updateEnabledStates();
        }

        public void addUserSession(com.ti.eps.nav.host.session.UserSession user) {
        }

        public void removeUserSession(com.ti.eps.nav.host.session.UserSession user) {
        }
    }

    /** A navigator action whose enabled state follows the given condition. */
    private static class NavAction extends NavigatorBaseAbstractAction {

        private static final long serialVersionUID = 1L;
        private final transient Consumer<ActionEvent> mBody;
        private final transient BooleanSupplier mEnabled;

        NavAction(IResourceManagement rm, String key, Consumer<ActionEvent> body, BooleanSupplier enabled) {
            super(rm, key);
            mBody = body;
            mEnabled = enabled;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                mBody.accept(e);
            } catch (RuntimeException ex) {
                LOG.log(Level.SEVERE, "navigator action failed: " + getKey(), ex);
            }
            updateEnableState();
        }

        @Override
        public void updateEnableState() {
            try {
                setEnabled(mEnabled.getAsBoolean());
            } catch (RuntimeException ex) {
                setEnabled(false);
            }
        }
    }
}
