/*
 * Hosts the review workspace inside the parent application: it owns the review perspective, its
 * focus and action managers, document managers, the activity grid viewer and its preferences. Its
 * lifecycle is gated by three conditions: the network must be enabled, setIsRequired must have
 * been called with true, and the app must not already be active. When the class network comes up,
 * didEnableClassNetwork runs initDelegate, registers the perspective and then calls willOpen and
 * didOpen. When the network goes down, didDisableClassNetwork runs didClose to persist
 * preferences, then closes the perspective and calls shutdown. Listener methods keep the document
 * mode, the title and the status-bar scale and boldness in step with the active window.
 */
package com.ti.et.reviewws;

import com.ti.education.nspirejdk.NspireJDK;
import com.ti.education.nspirejdk.math.IMathEngine;
import com.ti.education.utils.spacer.SpacerEvent;
import com.ti.eps.nav.host.model.queue.ClassRecordEvent;
import com.ti.et.framework.IPerspective;
import com.ti.et.framework.PerspectiveChangeListener;
import com.ti.et.nav.math.TINSpireCASMathEngine;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ListenerSubscriber;
import com.ti.et.phoenix.app.ListenerSubscriberManager;
import com.ti.et.phoenix.app.PlugInManager;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.app.controller.DocViewerManager;
import com.ti.et.phoenix.app.controller.IActionManager;
import com.ti.et.phoenix.app.controller.OpenedDocumentsManager;
import com.ti.et.phoenix.app.view.IFocusManager;
import com.ti.et.phoenix.app.view.MainFrame;
import com.ti.et.phoenix.app.view.NspireKeyboardManager;
import com.ti.et.phoenix.app.view.SplashScreen;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentClosedEvent;
import com.ti.et.phoenix.document.controller.DocumentListenerInterface;
import com.ti.et.phoenix.document.controller.DocumentOpenedEvent;
import com.ti.et.phoenix.document.controller.DocumentRecentManager;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.document.view.CardViewer;
import com.ti.et.phoenix.statusBar.controller.StatusBarAngleModeUpdated;
import com.ti.et.phoenix.statusBar.controller.StatusBarApplicationStateItemUpdated;
import com.ti.et.phoenix.statusBar.controller.StatusBarBoldItemUpdated;
import com.ti.et.phoenix.statusBar.controller.StatusBarItemListenerInterface;
import com.ti.et.phoenix.statusBar.controller.StatusBarPageProbItemUpdated;
import com.ti.et.phoenix.statusBar.controller.StatusBarScaleItemUpdated;
import com.ti.et.phoenix.statusBar.controller.StatusBarSettingsItemUpdated;
import com.ti.et.phoenix.statusBar.controller.StatusBarZoomItemUpdated;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.resourceManagement.factory.ResourceManagementFactory;
import com.ti.et.reviewws.controller.ReviewActionManager;
import com.ti.et.reviewws.model.ReviewDocument;
import com.ti.et.reviewws.view.ReviewFocusManager;
import com.ti.et.reviewws.view.ReviewPerspective;
import com.ti.et.userPropertyManagement.implementation.IUserPropertyManagement;
import com.ti.et.userPropertyManagement.implementation.UserPropertyManagementFactory;

import java.awt.KeyboardFocusManager;
import java.io.File;
import java.util.logging.Logger;

import javax.swing.Icon;

public class ReviewApplication extends ADocumentApplication implements
    PerspectiveChangeListener, DocumentListenerInterface, StatusBarItemListenerInterface, ListenerSubscriber {
  private static final Logger LOG = Logger.getLogger(ReviewApplication.class.getName());

  /**
   * Bounds reported to callers through the min/max getters; this class does not itself clamp any
   * value to them.
   */
  private static final int HH_SCALING_MINIMUM = 100;
  private static final int HH_SCALING_MAXIMUM = 200;

  private static final int BOLDNESS_MINIMUM = 100;
  private static final int BOLDNESS_MAXIMUM = 200;

  private Application mParentApp;
  private ReviewPerspective myPerspective;
  private ReviewActionManager mActionManager;
  private ReviewFocusManager mFocusManager;
  public IResourceManagement resourceManagement;
  public IUserPropertyManagement userPropertyManagement;
  private DocViewerManager mDocViewerManager;
  public DocumentRecentManager mDocumentRecentManager;
  private OpenedDocumentsManager mOpenedDocumentsManager;
  private ActivityGridViewer activityGridViewer;
  /**
   * Mirrors the device mode of the window from the last document opened or changed event; closing
   * a document leaves it as is.
   */
  private Boolean docMode = true;
  private Boolean reviewPerspectiveActive =  false;
  /**
   * Set by didOpen and cleared by didClose; together with isRequired it decides which lifecycle
   * calls actually run.
   */
  private boolean isActive = false;
  private boolean isRequired = false;
  private final ListenerSubscriberManager reviewListenerSubscriberManager;
  private final ReviewApplicationPropertyChangeListener reviewApplicationPropertyChangeListener = new ReviewApplicationPropertyChangeListener(this);

  /**
   * setName must come first, because getName ("review") is the key under which the shared
   * subscriber manager keeps this application's subscribers.
   */
  public ReviewApplication(Application anApplication) {
    LOG.info("ReviewApp is created!!!");
    setName("review");
    mParentApp = anApplication;
    reviewListenerSubscriberManager = Application.getINSTANCE().getListenerSubscriberManager();

    reviewListenerSubscriberManager.initSubscribers(getName());

  }

  /**
   * Initializes dependent ReviewApplication objects
   */
  public void initDelegate() {
    // Initialization proceeds only when the app is not yet active, the product has networking
    // enabled and the app has been marked required.
    if (isActive || !ProductConfig.isNetworkEnabled() || !isRequired) {
      return;
    }

    mParentApp.setSplashScreenMessage(1,
        "app.splashScreen.progressTxt6");
    SpacerEvent se = new SpacerEvent("Loading WS " + this.getName(), LOG);
    se.start();
    // The null checks keep preferences, resources, focus manager and perspective across a shutdown
    // and re-initialization, since shutdown does not null them. The perspective is therefore
    // registered here only on first creation, which is why didEnableClassNetwork registers it
    // again.
    if (userPropertyManagement == null) {
      userPropertyManagement = UserPropertyManagementFactory.getUserPropertyManagement(
              ProductConfig.getAppPrefsFolder(), "ReviewPreferences", null);
    }

    if (resourceManagement == null) {
      resourceManagement = ResourceManagementFactory.getResourceManagement(
              "reviewstrings", "/reviewicons/");
    }

    if (mFocusManager == null) {
      mFocusManager = new ReviewFocusManager(this);
    }

    if (myPerspective == null) {
      myPerspective = new ReviewPerspective(this);
      mParentApp.registerPerspective(this, myPerspective);
    }

    // Plug-ins are initialized on every pass here and cleared statically in shutdown.
    PlugInManager pim = new PlugInManager();
    pim.init();

    // Instantiate the ActivityGridViewer
    activityGridViewer = new ActivityGridViewer(this);

    // Instantiate the DocView Manager
    mDocViewerManager = new DocViewerManager(this);

    mOpenedDocumentsManager = new OpenedDocumentsManager(
        new ReviewOpenedDocumentsAdapter(this));

    mDocumentRecentManager = new DocumentRecentManager(this);
    // ReviewWSAPI is initialized only after userPropertyManagement exists, because
    // isShowingResponsesProperty reads it to seed the response-display flag.
    new ReviewWSAPI().init(this);
    ReviewWSAPI.setShowingStudentResponses(this.isShowingResponsesProperty());

    setupListenerSubscriber(reviewListenerSubscriberManager.getSubscribers(this.getName()));

    // A missing preference counts as false; otherwise Boolean.valueOf yields true only for "true"
    // in any letter case.
    String showCorrect = userPropertyManagement.getUserProperty("ShowingCorrectAnswer");

    if (showCorrect != null){
      NspireJDK.fireShowingCorrectChanged(Boolean.valueOf(showCorrect));
    } else {
      NspireJDK.fireShowingCorrectChanged(Boolean.valueOf(false));
    }

    NspireJDK.installMathEngine(IMathEngine.class, new TINSpireCASMathEngine());

    // A standard font is installed only if none is set yet; an IllegalStateException from
    // installing it is logged and initialization continues.
    if(NspireJDK.getStandardFont() == null){
      try {
        NspireJDK.setStandardFont(new NspireStandardFont());
      } catch (IllegalStateException ex){
        LOG.severe(ex.getMessage());
      }
    }

    NspireJDK.setMainFrame(mParentApp.getMainFrame());
    // The saved boldness and scale are loaded last, after the math engine, the font and the main
    // frame have been handed to NspireJDK.
    loadBoldnessSaved(userPropertyManagement);
    loadScalingSaved(userPropertyManagement);
    se.stop();
  }


  /**
   * Returns the ActivityGridViewer associated to this component.
   *
   * @return ActivityGridViewer
   */
  public ActivityGridViewer getActivityGridViewer() {
    return activityGridViewer;
  }

  @Override
  public IUserPropertyManagement getUserPropertyManager() {
    return userPropertyManagement;
  }

  @Override
  public IResourceManagement getResourceManager() {
    return resourceManagement;
  }

  /**
   * Created lazily on first request; shutdown nulls it, so the next call after a shutdown builds a
   * fresh ReviewActionManager.
   */
  @Override
  public IActionManager getActionManager() {
    if (mActionManager == null) {
      mActionManager = new ReviewActionManager(this);
    }
    return mActionManager;
  }

  @Override
  public IFocusManager getFocusManager() {
    return mFocusManager;
  }

  @Override
  public MainFrame getMainFrame() {
    return mParentApp.getMainFrame();
  }

  @Override
  public Application getParentApp() {
    return mParentApp;
  }

  public SplashScreen getSplashScreen() {
    return mParentApp.getSplashScreen();
  }

  /**
   * Uses the same guard as initDelegate, so opening has no effect unless the app is required,
   * networked and not yet active; only then is isActive set.
   */
  public void didOpen() {
    if (isActive || !ProductConfig.isNetworkEnabled() || !isRequired) {
      return;
    }
    ((ReviewActionManager) actionManager()).appDidOpen();
    isActive = true;
  }

  /**
   * Stores the user preferences and shuts down application components
   */
  public void didClose() {
    // Runs only while active and once the app is no longer required. The preferences are written
    // before shutdown nulls the managers and the grid viewer they are read from.
    if (!isActive || isRequired) {
      return;
    }
    SpacerEvent se = new SpacerEvent("Closing WS " + this.getName(), LOG);
    se.start();
    mDocumentRecentManager.storeRecentDocuments();

    mOpenedDocumentsManager.unregisterListeners();

    userPropertyManagement.setInteger("QuestionTextPane_Height",
            activityGridViewer.getCustomQuestionPaneHeight());

    userPropertyManagement.setUserProperty("Showing_Responses_Status",
            String.valueOf(ReviewWSAPI.isShowingStudentResponses()));

    Boolean showCorrect = NspireJDK.isShowingCorrect();
    userPropertyManagement.setUserProperty("ShowingCorrectAnswer", showCorrect.toString());
    userPropertyManagement.setUserProperty("boldness", Double.toString(getNormalBoldnessValue()));
    userPropertyManagement.setUserProperty("handheldScale", Double.toString(getHandheldScalingValue()));

    // The contributions panel is looked up by its localized name and shut down only if the
    // perspective has such a panel.
    ContributionsPanel cp = ((ContributionsPanel)getPerspective().getPanel(getResourceManager().lookupMessage("app.panel.review.contributions.name")));
    if (null != cp) {
      cp.shutdownPanel();
    }
    // Clearing both flags lets a later setIsRequired(true) followed by didEnableClassNetwork
    // initialize and open the app again.
    isActive = false;
    isRequired = false;
    se.stop();
  }

  /**
   * The result of ReviewWSAPI.closeAll decides whether closing may proceed; willForceClose passes
   * true for the forced variant.
   */
  public boolean willClose() {
    return ReviewWSAPI.closeAll();
  }

  public boolean willForceClose() {
    return ReviewWSAPI.closeAll(true);
  }

  public DocViewerManager getDocViewerManager() {
    return mDocViewerManager;
  }

  /**
   * Opens through the superclass with fixed flags, then strips the review listeners from the
   * file's card viewer if one exists. The success value comes from the superclass call alone.
   */
  public boolean openDocument(File fileToOpen, Icon icon) {
    boolean success = super.openDocument(fileToOpen, true, false, 0, icon);
    DocController dc = getNspireWindowForFile(fileToOpen);
    if (dc != null) {
      CardViewer viewer = (CardViewer) dc.getCardViewer();
      if (viewer != null) {
        viewer.removeListenersReview();
      }
    }

    return success;
  }

  /**
   * Entering the review perspective turns the parent's heartbeat timer off and sets the active
   * flag; switching to any other perspective only clears the flag and does not turn the timer back
   * on.
   */
  public void perspectiveChanged(String oldKey, String newKey) {
    if (newKey.equals(myPerspective.getKey())) {
      getParentApp().toggleHeartBeatTimer(false);
      setReviewPerspectiveActive(true);
    } else {
      setReviewPerspectiveActive(false);
    }
  }

  /**
   * No handheld keyboard manager exists for the review app, so callers receive null.
   */
  public NspireKeyboardManager getNspireKeyboardManager() {
    return null;
  }

  public DocumentRecentManager getDocumentRecentManager() {
    return mDocumentRecentManager;
  }

  /**
   * Returns the OpenedDocumentsManager associated to this component.
   *
   * @return OpenedDocumentsManager
   */
  public OpenedDocumentsManager getOpenedDocumentsManager() {
    return mOpenedDocumentsManager;
  }

  public void openDocuments(String[] aDocumentFilenameList) {
  }

  public void setEnableAllDocsExceptActive(boolean anEnableFlag) {
  }

  @Override
  public IPerspective getPerspective() {
    return myPerspective;
  }

  /**
   * ReviewApplication can only execute the ReviewDocument
   */
  public Document getNewDocument(ADocumentApplication anApplication,
      DocController aDocumentWindow, boolean isModifiable) {
    return new ReviewDocument(anApplication, aDocumentWindow, isModifiable);
  }

  @Override
  public void removeDocument(Document aDocument) {
    super.removeDocument(aDocument);
  }

  /**
   * Returns the first DocController window matching the class record event
   *
   * @param classRecordEvent the event to match
   * @return the matching DocController, or null if there is none
   */
  public synchronized DocController getNspireWindowForClassRecordEvent(ClassRecordEvent classRecordEvent) {
    DocController dc = null;

    if ((classRecordEvent != null) && (mWindows != null)) {
      for (DocController doc : mWindows) {
        if ((doc != null) && (doc.getDocument() instanceof ReviewDocument)) {
          ReviewDocument reviewDocument = (ReviewDocument) doc.getDocument();
          if (reviewDocument.getClassRecordEvent().equals(classRecordEvent)) {
            dc = doc;

            break;
          }
        }
      }
    }

    return dc;
  }

  public boolean isAppDocMode() {
    return docMode;
  }

  public void saveAppDocModeToPrefFile(DocController dc) {
  }

  /**
   * Both the changed and the opened events refresh docMode from the event's current window before
   * asking the parent to redraw its title.
   */
  public void documentChanged(DocumentChangedEvent aDocumentChangedEvent) {
    docMode = aDocumentChangedEvent.getCurrentNspireWindow().getDocumentMode()
        .isDeviceMode();

  getParentApp().updateTitle();

  }

  public void documentOpened(DocumentOpenedEvent aDocumentOpenedEvent) {
    docMode = aDocumentOpenedEvent.getCurrentNspireWindow().getDocumentMode()
        .isDeviceMode();

    getParentApp().updateTitle();
  }

  /**
   * Closing does not touch docMode; only the title is refreshed.
   */
  public void documentClosed(DocumentClosedEvent aDocumentClosedEvent) {

    getParentApp().updateTitle();
  }

  /**
   * It consults the current DocController to get the document name
   *
   * @return the app title.
   */
  public String getTitle() {
    String title = "";
    if (getFocusManager() == null){
      return title;
    }

    if (getWindowCount() > 0) {
      DocController currentWindow = ((ReviewFocusManager) getFocusManager()).getCurrentDocController();
      if (currentWindow != null) {
        title += currentWindow.getTitle() + " "+ resourceManagement.lookupMessage("app.review.perspective.title") + " - ";
      }
    }

    return title;
  }

  public boolean isDocumentOpen(File f) {
    return false;
  }

  /**
   * Returns whether to show individual student responses or just the summary of these
   */
  public boolean isShowingResponsesProperty() {
    String showing = userPropertyManagement.getUserProperty("Showing_Responses_Status");
    if (showing == null) {
      return true;
    }

    return Boolean.valueOf(showing).booleanValue();
  }

  public Boolean isReviewPerspectiveActive() {
    return reviewPerspectiveActive;
  }

  private void setReviewPerspectiveActive(Boolean reviewPerspectiveActive) {
    this.reviewPerspectiveActive = reviewPerspectiveActive;
  }

  public void statusBarPageProbItemUpdated (
      StatusBarPageProbItemUpdated aStatusBarPageProbItemUpdated) {

  }

  public void statusBarSettingsItemUpdated (
      StatusBarSettingsItemUpdated aStatusBarSettingsItemUpdated) {

  }

  public void statusBarApplicationStateItemUpdated (
      StatusBarApplicationStateItemUpdated aStatusBarApplicationStateItemUpdated) {

  }

  /**
   * The scale and boldness updates only record the new value in inherited fields; the other
   * status-bar callbacks are deliberately empty.
   */
  public void statusBarScaleItemUpdated(StatusBarScaleItemUpdated aScaleItemUpdated) {
    mHandheldScale = aScaleItemUpdated.getScaleValue();
  }

  public void statusBarBoldItemUpdated(StatusBarBoldItemUpdated aStatusBarBoldItemUpdated) {
    mBoldnessValue = aStatusBarBoldItemUpdated.getBoldValue();
  }

  public void statusBarZoomItemUpdated(StatusBarZoomItemUpdated aStatusBarZoomItemUpdated) {

  }

  public void statusBarAngleModeUpdated (
      StatusBarAngleModeUpdated aStatusBarAngleModeUpdated) {

  }

  public int getMaxHandheldScaling() {
    return HH_SCALING_MAXIMUM;
  }

  public int getMinHandheldScaling() {
    return HH_SCALING_MINIMUM;
  }

  public int getMaxBoldness() {
    return BOLDNESS_MAXIMUM;
  }

  public int getMinBoldness() {
    return BOLDNESS_MINIMUM;
  }

  /**
   * Runs only when the app is required but not yet active; initDelegate has its own guard, so
   * without networking nothing is built, though the perspective calls that follow still run.
   */
  public void didEnableClassNetwork() {
    if (!isActive && isRequired) {
      initDelegate();
      mParentApp.registerPerspective(this, myPerspective);
      mParentApp.getMainFrame().addPerspective(myPerspective);

      willOpen();
      didOpen();
    }
  }

  /**
   * Whether the network may be disabled depends on whether every review workspace agrees to close.
   */
  public boolean willDisableClassNetwork() {
    return willClose();
  }

  /**
   * Runs only while active and no longer required. didClose must come first so that preferences
   * are saved and isActive is cleared before the perspective is closed and the components are torn
   * down.
   */
  public void didDisableClassNetwork() {
    if (isActive && !isRequired) {
      didClose();
      closePerspective();
      LOG.info(getPerspective().getKey() + " has been closed");
      shutdown();
    }
  }

  public boolean isActive(){
    return isActive;
  }

  public void setIsRequired(boolean required) {
    this.isRequired = required;
  }

  /**
   * Registers on the perspective manager, document, status-bar and keyboard-focus sources; it
   * needs initDelegate to have created mFocusManager first.
   */
  public void registerListeners() {
    mParentApp.getMainFrame().getPerspectiveManager().addPerspectiveChangeListener(this);
    mFocusManager.getDocumentListenerIterator().addDocumentListenerInterface(this);
    mFocusManager.getStatusBarItemListenerIterator().addStatusBarItemListenerInterface(this);
    KeyboardFocusManager.getCurrentKeyboardFocusManager().
      addPropertyChangeListener(reviewApplicationPropertyChangeListener);
  }

  /**
   * Removes the listeners in the reverse order of registerListeners.
   */
  @Override
  public void unRegisterListeners() {

    KeyboardFocusManager.getCurrentKeyboardFocusManager().
      removePropertyChangeListener(reviewApplicationPropertyChangeListener);
    mFocusManager.getStatusBarItemListenerIterator().removeStatusBarItemListenerInterface(this);
    mFocusManager.getDocumentListenerIterator().removeDocumentListenerInterface(this);
    mParentApp.getMainFrame().getPerspectiveManager().removePerspectiveChangeListener(this);
  }

  /**
   * Unregisters and clears every subscriber under this app's name, then releases the managers and
   * the grid viewer and clears the static review state. The perspective and the focus manager are
   * shut down or kept but not nulled, so a later initDelegate reuses them instead of creating new
   * ones.
   */
  public void shutdown() {
    reviewListenerSubscriberManager.getSubscribers(getName()).forEach(listenerSubscriber -> listenerSubscriber.unRegisterListeners());
    reviewListenerSubscriberManager.clearSubscribers(getName());
    mActionManager.shutdown();
    mActionManager = null;
    mDocumentRecentManager = null;
    mOpenedDocumentsManager = null;
    mDocViewerManager = null;
    activityGridViewer.shutdown();
    activityGridViewer = null;
    myPerspective.shutdown();
    ReviewWSAPI.shutdown();
    ActivityDocumentModel.clear();
    NspireJDK.cleanActivityExtensions();
    PlugInManager.clear();
  }

  /**
   * Delegates to ReviewWSAPI to close a review workspace that has no content.
   */
  public void closeEmptyWorkspace() {
    ReviewWSAPI.closeEmptyReviewWorkspace();
  }
}
