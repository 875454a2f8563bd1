/*
 * Runs the classroom workspace as a delegate inside a parent Application. initDelegate builds the
 * preference and resource managers, the perspective, the focus and action managers and the
 * host-event subscribers, and does nothing when networking is off. didOpen and didClose toggle the
 * isActive flag, and didClose tears everything down through shutdown. didEnableClassNetwork and
 * didDisableClassNetwork chain these steps: init, add perspective, open on enable; close
 * perspective, then close on disable. shutdown nulls every manager, so the next enable builds
 * fresh ones.
 */
package com.ti.et.classws;

import com.ti.education.utils.miscellaneous.EmptyTransferable;
import com.ti.education.utils.spacer.SpacerEvent;
import com.ti.eps.nav.integration.ResUtilsConfigurator;
import com.ti.et.classws.actions.controller.classroom.AddStudentAction;
import com.ti.et.classws.controller.ClassActionManager;
import com.ti.et.classws.gui.wizards.HandheldFolderComboBox;
import com.ti.et.classws.gui.wizards.SimpleWizardDialog;
import com.ti.et.classws.view.ClassFocusManager;
import com.ti.et.classws.view.ClassPerspective;
import com.ti.et.framework.IPerspective;
import com.ti.et.phoenix.app.AbstractApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.app.controller.IActionManager;
import com.ti.et.phoenix.app.view.IFocusManager;
import com.ti.et.phoenix.app.view.MainFrame;
import com.ti.et.phoenix.app.view.SplashScreen;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.resourceManagement.factory.ResourceManagementFactory;
import com.ti.et.userPropertyManagement.implementation.IUserPropertyManagement;
import com.ti.et.userPropertyManagement.implementation.UserPropertyManagementFactory;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The "delegate" for the Class Workspace. This class initializes and creates all necessary references
 * for the Class Workspace. It extends AbstractApplication, allowing it to be
 * integrated into the overall Application.
 */
public class ClassApplication extends AbstractApplication {
    //Log
    private static final Logger LOG =
            Logger.getLogger(ClassApplication.class.getName());

    /**
     * Host application; the main frame, splash screen and perspective registration all come from
     * it, while this delegate only holds its own managers.
     */
    private final Application mParentApp;
    private ClassPerspective myPerspective;
    private ClassActionManager mActionManager;
    private ClassFocusManager mFocusManager;

    public IResourceManagement resourceManagement;
    public IUserPropertyManagement userPropertyManagement;

    /** Name of the file where user preferences are to be stored. */
    private static final String PREF_FILE_NAME = "ClassPreferences";
    /**
     * Set only by didOpen and cleared only by didClose; initDelegate, didOpen, didClose and the
     * network enable/disable methods all check it so that setup and teardown happen once per
     * open/close cycle.
     */
    private boolean isActive = false;

    public ClassApplication(Application parentApp) {
        super();

        LOG.info("ClassApp is created!!!");

        // This name keys the subscriber lists in initDelegate and unRegisterListeners and is the
        // id AddClassesAction and AddStudentAction use to look this delegate up.
        setName("classroom");
        mParentApp = parentApp;
    }

    public void initDelegate() {
        // Skips all setup when already active or when networking is disabled; in the latter case
        // every manager getter keeps returning null.
        if (isActive || !ProductConfig.isNetworkEnabled()) {
            return;
        }

        mParentApp.setSplashScreenMessage(1, "app.splashScreen.progressTxt4");

        // Times the load; stop is inside the try, so a failed init logs the exception and leaves
        // the event unstopped.
        SpacerEvent event = new SpacerEvent("Loading WS " + getName(), LOG);
        event.start();

        try {

            Application.getINSTANCE().getListenerSubscriberManager().initSubscribers(this.getName());

            // Preferences are stored under the app preferences folder in the file named by
            // PREF_FILE_NAME.
            userPropertyManagement = UserPropertyManagementFactory.getUserPropertyManagement(
                    ProductConfig.getAppPrefsFolder(), PREF_FILE_NAME,
                    null);

            resourceManagement = ResourceManagementFactory.getResourceManagement(
                    "classroomstrings", "/classroomicons/");

            // The perspective is created and registered with the parent before the focus and
            // action managers, and each receives this delegate for access to the managers built
            // above.
            myPerspective = new ClassPerspective(this);
            mParentApp.registerPerspective(this, myPerspective);

            mFocusManager = new ClassFocusManager(this);
            mActionManager = new ClassActionManager(this);

            // initialize the ResUtils
            ResUtilsConfigurator.config(resourceManagement);

            event.stop();
        } catch (Exception ex) {
            // don't throw, but log the exception out
            LOG.log(Level.SEVERE, "can't initialize Class Application", ex);
        }
    }

    @Override
    public IUserPropertyManagement getUserPropertyManager() {
        return userPropertyManagement;
    }

    @Override
    public IResourceManagement getResourceManager() {
        return resourceManagement;
    }

    @Override
    public IActionManager getActionManager() {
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

    public String getApplicationName() {
        return "ClassApplication";
    }

    @Override
    public IPerspective getPerspective() {
        return myPerspective;
    }

    /**
     * Only marks the workspace active; all building happens in initDelegate, and the same network
     * check keeps it inactive when networking is off.
     */
    public void didOpen() {
        if ( isActive || !ProductConfig.isNetworkEnabled() ) {
            return;
        }

        isActive = true;
    }

    public void didClose() {
        if ( !isActive ) {
            return;
        }
        SpacerEvent event = new SpacerEvent("Closing WS " + getName() , LOG);
        event.start();
        // Teardown runs while isActive is still true, and the flag is cleared only afterwards.
        shutdown();
        isActive = false;
        event.stop();
    }

    /**
     * Shutdown all loaded actions and elements
     */
    private void shutdown() {
        // Remove any copied data
        clearClipboard();

        // Subscribers are detached before the action manager and perspective are shut down, so no
        // host event reaches them in the middle of teardown.
        unRegisterListeners();

        mActionManager.shutdown();

        myPerspective.shutdown();

        // Static state in AddStudentAction and the wizard classes outlives this instance, so it is
        // cleared explicitly here.
        clearClassActions();
        clearClassWizards();

        // Nulled so that a later didEnableClassNetwork rebuilds everything through initDelegate;
        // until then the getters return null.
        userPropertyManagement = null;
        resourceManagement = null;
        mFocusManager = null;
        mActionManager = null;
        myPerspective = null;
    }

    /**
     * Empties the system clipboard if it holds copied person or student data.
     */
    private void clearClipboard() {
        // Only the system clipboard is checked; it is replaced with an empty transferable at the
        // first flavor whose presentable name is exactly "Person" or "Student", and left alone
        // otherwise.
        Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
        DataFlavor[] availableFlavors = clip.getAvailableDataFlavors();
        for (DataFlavor flavor : availableFlavors) {
            if ("Person".equals(
                    flavor.getHumanPresentableName()) ||
                    "Student".equals(flavor.getHumanPresentableName())) {
                clip.setContents(new EmptyTransferable(), null);
                break;
            }
        }
    }

    /**
     * removes all Subscribers from listening for host events.
     */
    private void unRegisterListeners() {
        // Each subscriber detaches its own listeners, and the list is then cleared so the next
        // initSubscribers under this name starts empty.
        Application.getINSTANCE().getListenerSubscriberManager().getSubscribers(this.getName())
        .forEach(subscriber -> subscriber.unRegisterListeners());
        Application.getINSTANCE().getListenerSubscriberManager().clearSubscribers(this.getName());
    }

    /**
     *  clear up all Class Actions
     */
    private void clearClassActions() {
        AddStudentAction.shutdown();
    }

    /**
     * call each wizard's shutdown process
     */
    private void clearClassWizards() {
        SimpleWizardDialog.clear();
        HandheldFolderComboBox.clear();
    }

    /**
     * Does nothing when already active; otherwise the order is initialize, add the perspective to
     * the main frame, then willOpen and didOpen, which sets isActive.
     */
    public void didEnableClassNetwork() {
        if ( isActive )
        {
            return;
        }

        initDelegate();

        // add the class perspective
        mParentApp.getMainFrame().addPerspective(myPerspective);

        // Open the Class Perspective.
        willOpen();
        didOpen();
    }

    public String getTitle() {
        return "";
    }

    /**
     * Passes through the inherited willClose result to the caller.
     */
    public boolean willDisableClassNetwork() {
        return willClose();
    }

    public void didDisableClassNetwork() {
        if ( !isActive ) {
            return;
        }
        // The perspective is closed before didClose shuts it down and nulls it.
        closePerspective();

        didClose();
    }

    public boolean isActive() {
        return isActive;
    }
}
