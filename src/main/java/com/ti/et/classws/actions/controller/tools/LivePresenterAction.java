package com.ti.et.classws.actions.controller.tools;

import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.model.roster.Teacher;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.classws.actions.controller.ClassBaseAbstractAction;
import com.ti.et.livePresenter.LivePresenterApplication;
import com.ti.et.livePresenter.actions.LivePresenter;
import com.ti.et.livePresenter.gui.screenCapture.ScreenCaptureFrame;
import com.ti.et.livePresenter.gui.utilities.IWindowListener;
import com.ti.et.livePresenter.gui.utilities.ScreenCaptureFrameManager;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ListenerSubscriber;
import com.ti.et.phoenix.utils.ToolkitTools;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * An action to begin the 'Presentation' process, whereby a single students
 * monitor is taken over by a selected student.
 * 
 */
public class LivePresenterAction extends ClassBaseAbstractAction implements
    ClassSession.Listener, IWindowListener, ListenerSubscriber {

  private static final long serialVersionUID = 1L;

  /**
   * The logger used by this class.
   */
  public static final Logger LOGGER = Logger
      .getLogger(LivePresenterAction.class.getName());

  /**
   * The library's action, looked up once by key and kept for this action's lifetime.
   */
  private final LivePresenter navNetLivePresenter;

  /**
   * Creates an instance of LivePresenterAction.
   * 
   * @param resMan The instance of IResourceManager to get key resources from.
   * @param resKey The resource key for this action
   */
  public LivePresenterAction(IResourceManagement resMan, String resKey) {
    super(resMan, resKey);

    // TODO: Replace with a real icon
    putValue("LargeIcon", resMan.getImageIcon("seatingChart16.png"));
    // get the action from the lib to control it
    navNetLivePresenter = (LivePresenter) LivePresenterApplication.getInstance()
        .getActionManager().getAction("action.livepresenter");
    setupListenerSubscriber(Application.getINSTANCE()
        .getListenerSubscriberManager().getSubscribers("classroom"));

  }

  public void registerListeners() {
    ClassSession.addListener(this);
    ScreenCaptureFrameManager.addWindowListener(this);
  }

  @Override
  public void unRegisterListeners() {
    // Mirrors registerListeners so both listener lists are left without this action.
    ClassSession.removeListener(this);
    ScreenCaptureFrameManager.removeWindowListener(this);
  }

  public void actionPerformed(ActionEvent event) {
    // If we're not enabled for some reason, don't do anything. This
    // shouldn't be necessary, but just in case we leak a Runnable,
    // we should be careful..
    if (!isEnabled()) {
      return;
    }

    // Get the selected person
    try {
      Person student = getStudentToPresent();
      if (student != null) {
        presentStudent(event, student);
        // Re-evaluated after starting, because the running state of the presenter is one of the
        // enabling conditions.
        updateEnableState();
      }
    } catch (Exception e) {
      // Ensure that any checked exception is not handled by AWT
      LOGGER.log(Level.SEVERE, "Unexpected exception", e);
    }
  }

  /**
   * Starts presentation of a student.
   * 
   * @param student the student to present
   * @throws IOException
   */
  public void presentStudent(ActionEvent event, final Person student)
      throws IOException {
    navNetLivePresenter.actionPerformed(event);
    // make the presenter the usable area
    Rectangle bounds = ToolkitTools.getUsableScreenBounds(navNetLivePresenter
        .getFrame());
    // Bounds are applied after the library action runs, so the presenter frame fills the usable
    // screen area once presentation starts.
    navNetLivePresenter.getFrame().setBounds(bounds);
  }

  protected Person getStudentToPresent() {
    Person selected = null;
    Person[] persons = NavCompLocator.getInstance().getAppSelectionManager()
        .getSelectedPersons();

    if (persons == null) {
      LOGGER
          .warning("Trying to present a student when no student was selected.  This shouldn't be allowed by updateEnableState()");
    } else if (persons.length == 1) {
      // Teachers are accepted as well as students; any other Person type, a null array or any
      // other count leaves the result null.
      if (persons[0] instanceof Student || persons[0] instanceof Teacher) {
        selected = persons[0];
      } else {
        LOGGER.warning("Selected Person was not a Student");
      }
    } else {
      LOGGER.warning("More than one Person was selected");
    }

    return selected;
  }

  public void updateEnableState() {
    boolean enabled = false;
    if (ClassSession.getCurrent() != null) {
      Person[] persons = NavCompLocator.getInstance().getAppSelectionManager()
          .getSelectedPersons();

      if (persons != null && persons.length == 1) {
        // Enabled only when there is a class session, exactly one person is selected, that person
        // has a user session, no presentation is running, and that person's node is connected to
        // the presenter.
        UserSession session = ClassSession.getCurrent().findUserSession(
            persons[0].getUserInfo());
        if (session != null
            && !LivePresenterApplication.getInstance().isRunning()
            && LivePresenterApplication.getInstance().isConnected(
                session.getNodeID())) {
          enabled = true;
        }
      }
    }

    // Always assigned, so a stale enabled state is cleared when any condition stops holding.
    setEnabled(enabled);
  }

  public void addUserSession(UserSession caw) {
  }

  public void close() {
    // Closing the class changes the session state, so enablement is refreshed before any active
    // presentation is stopped.
    updateEnableState();
    ScreenCaptureFrame frame = LivePresenterApplication.getScreenCaptureFrame();
    // we need to stop the presentation when the class is closed.
    if (null != frame && null != frame.getStopPresentation()
        && frame.isPresentationActive()) {
      // The stop action is invoked with a null event; it only runs when a frame exists, has a stop
      // action and is presenting.
      frame.getStopPresentation().actionPerformed(null);
    }
  }

  public void closed() {
  }

  public void open(ClassPeriod period) {
    updateEnableState();
  }

  public void removeUserSession(UserSession caw) {
  }

  public void shouldUpdateState() {
    updateEnableState();
  }

  public void windowClosing(WindowEvent evt) {
    // A closing capture window may end a presentation, so the action can become enabled again.
    updateEnableState();
  }

}
