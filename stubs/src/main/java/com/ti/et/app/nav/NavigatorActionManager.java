/* Stand-in for the host program's NavigatorActionManager (Navigator host, not available): the navigator's class network commands (select, begin, end, pause a class; send to class; quick poll; captures; network manager). */
package com.ti.et.app.nav;

import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.eps.nav.integration.NavOneHomeFactory;
import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.app.nav.actions.ScreenCaptureAction;
import com.ti.et.app.nav.actions.SendFilesAction;
import com.ti.et.app.nav.view.ClassPicker;
import com.ti.et.assessment.ItemModel;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.app.controller.ActionManagerAdapter;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.ExecutionContext;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.settings.Settings;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.reviewws.QuickPollManager;
import com.ti.et.reviewws.QuickPollMonitoringListener.QPType;
import com.ti.et.reviewws.ReviewApplication;
import com.ti.et.reviewws.ReviewWSAPI;
import com.ti.et.reviewws.pagesorter.view.ReviewCardStackViewer;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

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

    /** Question types of the Quick Poll dialog: English name, quick poll type, fixed choices. */
    private static final Object[][] POLL_TYPES = {
        {"Multiple Choice", QPType.QP_MC_SR, null},
        {"Multiple Choice, several answers", QPType.QP_MC_MR, null},
        {"True / False", QPType.QP_MC_SR, "True\nFalse"},
        {"Yes / No", QPType.QP_MC_SR, "Yes\nNo"},
        {"Agree / Disagree", QPType.QP_MC_SR, "Agree\nDisagree"},
        {"Open Response", QPType.QP_OR, null},
        {"Equation", QPType.QP_EQ, null},
        {"Expression", QPType.QP_EX, null},
        {"Coordinate Points", QPType.QP_CP, null},
        {"List", QPType.QP_LS, null},
        {"Chemistry", QPType.QP_CE, null},
    };

    private final NavigatorApplication mApp;
    private final IResourceManagement mResourceManager;
    private boolean mPaused;
    private ClassQueueHistoryElement mPoll;
    private File mPollFile;

    public NavigatorActionManager(NavigatorApplication app) {
        mApp = app;
        mResourceManager = app.getResourceManager();
        initActions();
        addActionsToVector();
    }

    @Override
    public void addActionsToVector() {
        add(SELECT_CLASS_ACTION, "Select Class...", e -> selectClass(), this::isClassIdle);
        add(BEGIN_END_CLASS_ACTION, "Begin Class", e -> beginOrEndClass(), () -> isInSession() || selectedClass() != null);
        add(PAUSE_RESUME_CLASS_ACTION, "Pause Class", e -> pauseOrResumeClass(), this::isInSession);
        add(RESET_PASSWORDS_ACTION, "Reset Student Passwords", e -> { }, () -> false);
        add(NETWORK_MANAGER_ACTION, "Network Manager", e -> showNetworkManager(), () -> true);
        add(TRANSFER_TOOL_ACTION, "Transfer Tool", e -> { }, () -> false);
        add(CHANGE_DATABASE_LOCATION_ACTION, "Database Location", e -> showDatabaseLocation(), () -> true);
        add(CAPTURE_CLASS_WINDOW_ACTION, "Class Capture Window", e -> forwardToHost("action.viewScreenCapture", e), () -> true);
        add(QUICK_POLL_ACTION, "Quick Poll...", e -> startQuickPoll(), this::isInSession);
        add(START_STOP_POLL_ACTION, "Stop Poll", e -> startOrStopPoll(), () -> isInSession() && mPoll != null);
        add(SEND_QP_TO_MISSING_ACTION, "Send Poll to Missing", e -> sendPollToMissing(),
                () -> isInSession() && mPoll != null && !isPollActive());
        add(ALLOW_DOCUMENT_ACCESS_ACTION, "Allow Document Access", e -> toggle(ALLOW_DOCUMENT_ACCESS_ACTION), () -> true);
        add(ALLOW_RESUBMIT_ACTION, "Allow Resubmit", e -> toggle(ALLOW_RESUBMIT_ACTION), () -> true);
        actionsMap.put(SEND_TO_CLASS_ACTION, new SendFilesAction(mResourceManager, SEND_TO_CLASS_ACTION));
        actionsMap.put(SCREEN_CAPTURE_ACTION, new ScreenCaptureAction(mResourceManager, SCREEN_CAPTURE_ACTION));
        updateEnabledStates();
        ClassSession.addListener(new SessionListener());
        NavCompLocator.getInstance().getAppSelectionManager()
                .addSelectionListener(e -> javax.swing.SwingUtilities.invokeLater(this::updateEnabledStates));
    }

    /** Brings the enabled state and names of the navigator actions up to date. */
    public void updateEnabledStates() {
        setName(BEGIN_END_CLASS_ACTION, isInSession() ? text("action.navigatorws.classroom.endClass", "End Class")
                : text("action.navigatorws.classroom.beginClass", "Begin Class"));
        setName(PAUSE_RESUME_CLASS_ACTION, mPaused ? text("action.navigatorws.classroom.resumeClass", "Resume Class")
                : text("action.navigatorws.classroom.pauseClass", "Pause Class"));
        setName(START_STOP_POLL_ACTION, isPollActive() ? text("action.navigatorws.file.stopPoll", "Stop Poll")
                : text("action.navigatorws.file.startPoll", "Start Poll"));
        for (MasterBaseAbstractAction action : new ArrayList<MasterBaseAbstractAction>(actionsMap.values())) {
            if (action instanceof NavigatorBaseAbstractAction) {
                ((NavigatorBaseAbstractAction) action).updateEnableState();
            }
        }
    }

    private void add(String key, String englishName, Consumer<ActionEvent> body, BooleanSupplier enabled) {
        NavAction action = new NavAction(mResourceManager, key, body, enabled, this);
        if (key.equals(action.getValue(Action.NAME))) {
            action.putValue(Action.NAME, englishName);
        }
        actionsMap.put(key, action);
    }

    private void setName(String key, String name) {
        actionsMap.get(key).putValue(Action.NAME, name);
    }

    private static String text(String key, String english) {
        return Application.getINSTANCE().lookupMessage(key + ".text", english);
    }

    private void toggle(String key) {
        MasterBaseAbstractAction action = actionsMap.get(key);
        action.putValue(Action.SELECTED_KEY, Boolean.valueOf(!isSelected(key)));
    }

    private boolean isSelected(String key) {
        return Boolean.TRUE.equals(actionsMap.get(key).getValue(Action.SELECTED_KEY));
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
        return isInSession() && mPoll != null && QuickPollManager.getInstance().isActiveQuickPoll();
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
        Object choice = JOptionPane.showInputDialog(mApp.getMainFrame(), text(SELECT_CLASS_ACTION, "Select Class"),
                ProductConfig.getAppTitle(), JOptionPane.PLAIN_MESSAGE, null, classes.toArray(), picker.getSelectedItem());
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
        actionsMap.get(PAUSE_RESUME_CLASS_ACTION).putValue(Action.SELECTED_KEY, Boolean.valueOf(mPaused));
    }

    /** Shows the state of the class network: the class in session and how many of its students are logged in. */
    private void showNetworkManager() {
        ClassSession session = ClassSession.getCurrent();
        String text = session == null ? text("networkManager.noClass", "No class is in session.")
                : session.getPeriod().getNameString() + ": " + session.getUserSessions().size() + " / "
                        + session.getPeriod().getStudents().size() + " " + text("networkManager.loggedIn", "logged in");
        JOptionPane.showMessageDialog(mApp.getMainFrame(), text, text(NETWORK_MANAGER_ACTION, "Network Manager"),
                JOptionPane.INFORMATION_MESSAGE);
    }

    private void showDatabaseLocation() {
        JOptionPane.showMessageDialog(mApp.getMainFrame(), NavOneHomeFactory.getInstance().getDataStoreDirectorySetInFile(),
                text(CHANGE_DATABASE_LOCATION_ACTION, "Database Location"), JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * The Quick Poll dialog: the question typed by the teacher is written as a poll document, recorded as the class's
     * quick poll item, monitored in the Review workspace and sent to the handhelds of the class.
     */
    private void startQuickPoll() {
        if (!isInSession()) {
            return;
        }
        JTextField question = new JTextField(30);
        JComboBox<String> type = new JComboBox<String>();
        for (Object[] t : POLL_TYPES) {
            type.addItem((String) t[0]);
        }
        JTextArea choices = new JTextArea(5, 30);
        JTextField correct = new JTextField(30);
        type.addActionListener(e -> {
            String fixed = (String) POLL_TYPES[type.getSelectedIndex()][2];
            if (fixed != null) {
                choices.setText(fixed);
            }
        });
        JPanel labels = new JPanel(new GridLayout(0, 1));
        JPanel fields = new JPanel(new GridLayout(0, 1));
        labels.add(new JLabel(text("quickPoll.question", "Question:")));
        fields.add(question);
        labels.add(new JLabel(text("quickPoll.type", "Type:")));
        fields.add(type);
        labels.add(new JLabel(text("quickPoll.correct", "Correct answer (choice numbers or text):")));
        fields.add(correct);
        JPanel top = new JPanel(new BorderLayout(6, 6));
        top.add(labels, BorderLayout.WEST);
        top.add(fields, BorderLayout.CENTER);
        JPanel form = new JPanel(new BorderLayout(6, 6));
        form.add(top, BorderLayout.NORTH);
        form.add(new JLabel(text("quickPoll.choices", "Choices, one a line:")), BorderLayout.CENTER);
        form.add(new JScrollPane(choices), BorderLayout.SOUTH);
        int answer = JOptionPane.showConfirmDialog(mApp.getMainFrame(), form, text(QUICK_POLL_ACTION, "Quick Poll"),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        if (answer != JOptionPane.OK_OPTION || question.getText().trim().isEmpty()) {
            return;
        }
        ItemModel.ItemType itemType = ((QPType) POLL_TYPES[type.getSelectedIndex()][1]).getItemType();
        List<String> choiceList = new ArrayList<String>();
        if (itemType.isMultipleChoice()) {
            for (String line : choices.getText().split("\n")) {
                if (!line.trim().isEmpty()) {
                    choiceList.add(line.trim());
                }
            }
        }
        sendQuickPoll(new Document.Question(itemType.name(), question.getText().trim(), choiceList, correct.getText().trim()));
    }

    private void sendQuickPoll(Document.Question question) {
        if (isPollActive()) {
            stopPoll();
        }
        String name = text("quickPoll.documentName", "Quick Poll") + " "
                + new SimpleDateFormat("yyyy-MM-dd HH.mm.ss").format(new Date());
        File folder = new File(ProductConfig.getAppPrefsFolder(), "QuickPolls");
        File file = new File(folder, name + ".tns");
        try {
            folder.mkdirs();
            Document.writeQuestionDocument(file, name, Collections.singletonList(question));
        } catch (IOException ex) {
            LOG.log(Level.SEVERE, "cannot write the poll document " + file, ex);
            JOptionPane.showMessageDialog(mApp.getMainFrame(), ex.getMessage(), name, JOptionPane.ERROR_MESSAGE);
            return;
        }
        // the polls of a class session go into one quick poll item while its review is open, a problem each (the
        // review workspace adds them); once its review was closed, the next poll is a new item
        ClassQueueHistoryElement poll = mPoll != null && mPoll.equals(ReviewWSAPI.getQuickPollClassRecordEvent())
                && pollReview() != null ? mPoll : ClassQueueHistoryElement.createQuickPoll(name + ".tns", file);
        if (poll == null) {
            return;
        }
        String source = mApp.getMainFrame().getPerspectiveManager().getCurrentPerspectiveKey();
        ReviewWSAPI.enableReviewWorkspace();
        NspireApplication nspire = (NspireApplication) mApp.getParentApp().getAppDelegateManager().getDelegate("nspire");
        DocController pollDocument = nspire == null ? null : nspire.openViewlessDoc(file);
        ExecutionContext context = pollDocument == null ? null : pollDocument.getExecContext();
        ReviewWSAPI.startQuickPoll(poll, Settings.getSystemSettingsFromFile(), context, false, source == null ? "classroom" : source);
        if (pollDocument != null) {
            pollDocument.closeViewlessDoc();
        }
        mPoll = poll;
        mPollFile = file;
        startPoll();
    }

    /** Stops the running quick poll, or starts the last one again. */
    private void startOrStopPoll() {
        if (isPollActive()) {
            stopPoll();
        } else if (mPoll != null && isInSession()) {
            startPoll();
            ReviewWSAPI.monitoringResentQP(mPoll);
        }
    }

    private void startPoll() {
        try {
            QuickPollManager.getInstance().start(mPollFile, isSelected(ALLOW_DOCUMENT_ACCESS_ACTION),
                    isSelected(ALLOW_RESUBMIT_ACTION), false);
        } catch (IOException | IllegalStateException ex) {
            LOG.log(Level.SEVERE, "cannot start the poll", ex);
        }
        updateEnabledStates();
    }

    private void stopPoll() {
        if (QuickPollManager.getInstance().isActiveQuickPoll()) {
            QuickPollManager.getInstance().stop();
        }
        if (mPoll != null) {
            ReviewWSAPI.stopMonitoring(mPoll);
        }
        updateEnabledStates();
    }

    /** The open review of the poll, or null. */
    private DocController pollReview() {
        return ReviewWSAPI.getApplication() == null ? null
                : ((ReviewApplication) ReviewWSAPI.getApplication()).getNspireWindowForClassRecordEvent(mPoll);
    }

    /**
     * Sends the stopped poll again, only to the students of the class who have not received it (those who logged in
     * after it was sent); their answers are monitored again. A running poll reaches students as they log in.
     */
    private void sendPollToMissing() {
        if (!isInSession() || mPoll == null || isPollActive()) {
            return;
        }
        // the poll's data cards stopped listening when the poll stopped: they count the handhelds it reaches now
        DocController review = pollReview();
        if (review != null) {
            ((ReviewCardStackViewer) review.getDocument().getCardStackViewer()).registerQPMonitoringListeners();
            ReviewWSAPI.notifySessionLogger(mPoll);
        }
        try {
            QuickPollManager.getInstance().startExcludingUsersSuccessfullySentTo(mPollFile,
                    isSelected(ALLOW_DOCUMENT_ACCESS_ACTION), isSelected(ALLOW_RESUBMIT_ACTION), false);
        } catch (IOException | IllegalStateException ex) {
            LOG.log(Level.SEVERE, "cannot send the poll again", ex);
        }
        ReviewWSAPI.monitoringResentQP(mPoll);
        updateEnabledStates();
    }

    /** Updates the actions when a class begins or ends. */
    private class SessionListener implements ClassSession.Listener {

        public void open(ClassPeriod classPeriod) {
            updateEnabledStates();
        }

        public void close() {
            if (isPollActive()) {
                stopPoll();
            }
        }

        public void closed() {
            mPaused = false;
            mPoll = null;
            mPollFile = null;
            actionsMap.get(PAUSE_RESUME_CLASS_ACTION).putValue(Action.SELECTED_KEY, Boolean.FALSE);
            updateEnabledStates();
        }

        public void addUserSession(UserSession user) {
        }

        public void removeUserSession(UserSession user) {
        }
    }

    /** A navigator action whose enabled state follows the given condition. */
    private static class NavAction extends NavigatorBaseAbstractAction {

        private static final long serialVersionUID = 1L;
        private final transient Consumer<ActionEvent> mBody;
        private final transient BooleanSupplier mEnabled;
        private final transient NavigatorActionManager mManager;

        NavAction(IResourceManagement rm, String key, Consumer<ActionEvent> body, BooleanSupplier enabled,
                NavigatorActionManager manager) {
            super(rm, key);
            mBody = body;
            mEnabled = enabled;
            mManager = manager;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                mBody.accept(e);
            } catch (RuntimeException ex) {
                LOG.log(Level.SEVERE, "navigator action failed: " + getKey(), ex);
            }
            mManager.updateEnabledStates();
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
