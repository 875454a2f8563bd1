/*
 * Captures the current screen of the one selected student's handheld on a background thread and
 * adds the image to the shared screenshot window. The action's enabled state and tooltip are
 * recomputed from the application selection when a class session opens or closes, or when the
 * perspective changes while networking is enabled. Throwables passed to uncaughtException are
 * mapped to a warning resource key and an error code. That warning is then shown on the event
 * dispatch thread, which also stops the download progress and closes the capture frame if one is
 * set.
 */
package com.ti.et.classws.actions.controller.tools;

import com.ti.eps.nav.host.gui.selection.PersonSelection;
import com.ti.eps.nav.host.gui.selection.Selection;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.app.nav.alerts.ScreenCaptureAlert;
import com.ti.et.app.nav.alerts.ScreenCaptureAlertManager;
import com.ti.et.classws.actions.controller.ClassBaseAbstractAction;
import com.ti.et.education.commproxy.ICommproxyNodeScreen;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;
import com.ti.et.framework.PerspectiveChangeListener;
import com.ti.et.livePresenter.exception.LPException;
import com.ti.et.livePresenter.gui.screenCapture.ScreenCaptureFrame;
import com.ti.et.livePresenter.gui.screenCapture.exception.DeviceSkinLoadException;
import com.ti.et.livePresenter.gui.screenCapture.exception.DeviceSkinReadException;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.network.Network;
import com.ti.et.phoenix.network.support.NetworkUtils;
import com.ti.et.phoenix.screenCapture.ScreenShotWindow;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.SwingUtilities;

/**
 * This action allows capturing the contents of the selected handheld.
 * 
 * 
 * 
 */
public class CaptureSelectedHandheldWK2Action extends ClassBaseAbstractAction implements ClassSession.Listener,
        Thread.UncaughtExceptionHandler, PerspectiveChangeListener {

    private static final long serialVersionUID = 6816952979116620761L;

    /**
     * The logger for this class.
     */
    private static final Logger LOG = Logger.getLogger(CaptureSelectedHandheldWK2Action.class.getName());

    /** Error code used for exceptions that are not supported */
    private final String NOT_SUPPORTED_EXCEPTION_TAG = LPException.NOT_SUPPORTED_CODE;

    /** Resource manager */
    private IResourceManagement mResourceManager;

    /** Frame used in the screen shot window */
    private ScreenCaptureFrame frame;

    /** The screen received after processing or captured directly from the handheld */
    private ICommproxyNodeScreen image;

    /**
     * Last captured screen as a BufferedImage. It is written by the worker thread each time a
     * capture returns a non-null screen.
     */
    private BufferedImage mCurrentImage;
    /** Resource key need for send notifications */
    private String resourceKey;

    /**
     * Constructor
     * 
     * @param application
     *            -- IApplication
     * @param resourceKey
     *            -- String
     */
    public CaptureSelectedHandheldWK2Action(final IApplication application, final String resourceKey) {
        super(application.getResourceManager(), resourceKey);
        mResourceManager = application.getResourceManager();
        this.resourceKey = resourceKey;
        // Registering here makes every perspective switch call perspectiveChanged, which can
        // refresh the enabled state.
        Application.getINSTANCE().getMainFrame().getPerspectiveManager().addPerspectiveChangeListener(this);
    }

    /**
     * Recomputes enablement from the current selection. Any selection that is not a
     * PersonSelection leaves the action disabled. For example, two selected persons, or one person
     * when isAllStudents is false, both give a disabled action.
     */
    public void updateEnableState() {
        boolean enabled = false;

        Selection selection = NavCompLocator.getInstance().getAppSelectionManager().getSelection();
        if (selection instanceof PersonSelection) {
            PersonSelection personSelection = (PersonSelection) selection;
            Person[] persons = personSelection.getPersons();
            // The null check comes first so that a selection without a persons array cannot throw
            // here.
            enabled = (persons != null) && (persons.length == 1) && personSelection.isAllStudents();
            // Even with exactly one student, a selection that reports canModify as true keeps the
            // action disabled.
            enabled = enabled && !((PersonSelection) selection).canModify();
        }
        setEnabled(enabled);

        // The tooltip key is the action's resource key plus a suffix. For a key "k" the lookup is
        // "k.desc.enabled" when enabled, otherwise "k.desc".
        if (enabled) {
            putValue(Action.SHORT_DESCRIPTION, mResourceManager.lookupMessage(resourceKey + ".desc.enabled"));
        } else {
            putValue(Action.SHORT_DESCRIPTION, mResourceManager.lookupMessage(resourceKey + ".desc"));
        }
    }

    /**
     * Captures the current screen of the selected student's handheld and adds it to the screenshot window.
     * 
     * @param e
     *            -- ActionEvent
     */
    public void actionPerformed(final ActionEvent e) {

        // The capture alert is queued before the selection is checked, so it is added even when
        // zero or several persons are selected.
        ScreenCaptureAlertManager.addScreenCaptureAlert(new ScreenCaptureAlert(mResourceManager).getCaptureScreenAlert());

        // The selection is read on the calling thread and captured as a final array, so the worker
        // uses the persons selected at click time.
        final Person[] selectedStudent = NavCompLocator.getInstance().getAppSelectionManager().getSelectedPersons();
        if (selectedStudent.length == 1) {
            // The commproxy screen request runs on a separate thread named "ScreenShotThread",
            // which keeps that blocking network call off the calling thread.
            Thread worker = new Thread(new Runnable() {

                public void run() {
                    ClassSession session = ClassSession.getCurrent();
                    UserSession userSession = null;
                    // With no current class session, or no user session for the student's user
                    // info, the thread ends without capturing anything.
                    if (session != null) {
                        LOG.log(Level.FINER, "ClassSession exists");
                        userSession = session.findUserSession(selectedStudent[0].getUserInfo());
                        if (userSession != null) {
                            LOG.log(Level.FINER, "UserSession exists");

                            INodeID mNodeID = userSession.getNodeID();
                            try{
                            	// The image field is overwritten by each request. A null screen
                            	// adds nothing to the screenshot window.
                            	image = Network.getInstance().getCommproxy().getScreen(mNodeID, false);
                            	if(image != null){
                            		mCurrentImage = (BufferedImage) image.getScreen();
                                    ScreenShotWindow.getInstance().addScreenCapture(mCurrentImage);
                            	}
                            	
                            //Catch the exceptions that a normal handheld can say if something was wrong during a capture.
                            } catch (NodeNotResponsiveException ex){
                            	LOG.log(Level.SEVERE, ex.getMessage(), ex);
                            } catch(NodeCommException ex){
                            	LOG.log(Level.SEVERE, ex.getMessage(), ex);
                            }   
                        }
                    }
                }
            }, "ScreenShotThread");

            worker.start();
        } else if (selectedStudent.length > 1) {
            LOG.log(Level.FINER, "More than one student is selected!!!");
        } else {
            LOG.log(Level.FINER, "No student has been selected!!!");
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Thread$UncaughtExceptionHandler#uncaughtException(java.lang.Thread, java.lang.Throwable)
     */
    public void uncaughtException(final Thread t, final Throwable e) {
        LOG.log(Level.SEVERE, e.getMessage(), e);
        Throwable cause = e.getCause();
        /** The following code is to determine which message to show in the warning. */
        if (e instanceof LPException) {
            LPException lpException = (LPException) e;
            cleanup(getKeyToSend(lpException.getErrorCode()), lpException.getErrorCode());
        } else if (cause != null) {
            if (cause instanceof DeviceSkinLoadException || cause instanceof DeviceSkinReadException
                    || cause instanceof NodeNotResponsiveException) {
                // A NodeNotResponsiveException cause that is not an LPException falls back to the
                // not-supported tag.
                String code = (cause instanceof LPException) ? ((LPException) cause).getErrorCode()
                        : NOT_SUPPORTED_EXCEPTION_TAG;
                cleanup(getKeyToSend(code), code);
            } else {
                LOG.log(Level.SEVERE, "Not supported exception");
                cleanup(getKeyToSend(NOT_SUPPORTED_EXCEPTION_TAG), NOT_SUPPORTED_EXCEPTION_TAG);
            }
        } else {
            LOG.log(Level.SEVERE, "Not supported exception");
            cleanup(getKeyToSend(NOT_SUPPORTED_EXCEPTION_TAG), NOT_SUPPORTED_EXCEPTION_TAG);
        }
    }

    /**
     * Depending on the last exception received, the warning notification sent will be differente.
     * 
     * @param exceptionTag
     * @return String
     */
    public String getKeyToSend(final String exceptionTag) {
        // SVG Exceptions
        if (LPException.isDeviceException(exceptionTag)) {
            // Codes that LPException classifies as device exceptions get the SVG file warning key.
            // Every other code gets the screen connection warning key.
            return "warning.screencapture.presentation.svg.getfile";
        }
        return "warning.screencapture.presentation.scrn.connect";
    }

    /**
     * This method will process the warning to be shown in the GUI
     * 
     * @param keyToSend
     * @param errorCode
     */
    private void cleanup(final String keyToSend, final String errorCode) {
        // The warning and frame calls are Swing work. Off the event dispatch thread they are
        // posted with invokeLater; on it they run immediately.
        if (SwingUtilities.isEventDispatchThread()) {
            doCleanup(keyToSend, errorCode);
        } else {
            final String key = keyToSend;
            final String code = errorCode;
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    doCleanup(key, code);
                }

            });
        }
    }

    private void doCleanup(final String keyToSend, final String errorCode) {
        // The progress indicator is stopped before the warning is shown. This applies whether or
        // not a frame is set.
        ScreenCaptureFrame.stopDownloadProgress();
        ScreenCaptureFrame.showWarningMessage(keyToSend, errorCode);
        // Without a frame only the progress stop and the warning happen. With one, its blocks are
        // released before it is closed.
        if (frame != null) {
            frame.unblockAll();
            frame.close();
        }

    }

    /**
     * Session close notifications need no action here. The state refresh happens in closed.
     */
    public void close() {

    }

    /**
     * After the class session has closed, the selection-based enablement is recomputed.
     */
    public void closed() {
        updateEnableState();
    }

    /**
     * Opening a class period refreshes enablement, since the period argument itself is not used.
     */
    public void open(ClassPeriod period) {
        updateEnableState();
    }

    /**
     * Removing a user session does not change enablement here.
     */
    public void removeUserSession(UserSession u) {

    }

    public void perspectiveChanged(String oldPerspectiveName, String newPerspectiveName) {
        // The refresh on a perspective change is skipped while the static network-enabled flag is
        // false.
        if (NetworkUtils.isNetworkEnabled) {
            updateEnableState();
        }
    }

    /**
     * Adding a user session does not trigger an enablement refresh.
     */
    public void addUserSession(UserSession u) {


    }

}
