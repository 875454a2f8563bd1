package com.ti.et.portfoliows;

import com.ti.education.utils.spacer.SpacerEvent;
import com.ti.eps.nav.host.FileUtils;
import com.ti.eps.nav.host.model.queue.ClassRecordEvent;
import com.ti.eps.nav.host.model.queue.ClassRecordEventType;
import com.ti.et.assessment.AssessmentAnalysisTool;
import com.ti.et.framework.IPerspective;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.app.AbstractApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.app.controller.IActionManager;
import com.ti.et.phoenix.app.view.IFocusManager;
import com.ti.et.phoenix.app.view.MainFrame;
import com.ti.et.phoenix.app.view.SplashScreen;
import com.ti.et.phoenix.exceptions.BadDocumentException;
import com.ti.et.portfoliows.controller.PortfolioActionManager;
import com.ti.et.portfoliows.controller.PortfolioListenersController;
import com.ti.et.portfoliows.gui.ClassEventSaveToPortfolioHandler;
import com.ti.et.portfoliows.model.ClassEventHolder;
import com.ti.et.portfoliows.model.UserIDHolder;
import com.ti.et.portfoliows.view.PortfolioFocusManager;
import com.ti.et.portfoliows.view.PortfolioPerspective;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.resourceManagement.factory.ResourceManagementFactory;
import com.ti.et.userPropertyManagement.implementation.IUserPropertyManagement;
import com.ti.et.userPropertyManagement.implementation.UserPropertyManagementFactory;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

/**
 * PortfolioApplication - this class represents the Portfolio workspace.
 */
public class PortfolioApplication extends AbstractApplication {
    private static final Logger LOG = Logger.getLogger(PortfolioApplication.class.getName());

    private PortfolioPerspective     myPerspective;
    private PortfolioActionManager   mActionManager;
    private PortfolioFocusManager    mFocusManager;
    private IResourceManagement      resourceManagement;
    private IUserPropertyManagement  userPropertyManagement;
    private long                     emptyDocumentContext;

    private static final String PREF_FILE_NAME = "PortfolioPreferences";

    private PortfolioListenersController mListenersController;

    private final Application mParentApp;

    private ClassEventHolder     classEventHolder;
    private UserIDHolder         userIDHolder;
    private boolean              isActive = false;

    /**
     * Constructor
     *
     * @param parentApp {@link Application}
     */
    public PortfolioApplication(Application parentApp) {
        super();
        LOG.info("PortfolioApp is created!!!");
        setName("portfolio"); //$NON-NLS-1$
        mParentApp = parentApp;
    }

    /**
     * Initializes the necessary resources when class network is enabled
     */
    public void initDelegate() {
        if (ProductConfig.isNetworkEnabled() && !isActive) {
            mParentApp.setSplashScreenMessage(1, "app.splashScreen.progressTxt7"); //$NON-NLS-1$

            // Used to estimate how long it takes to load and open this workspace
            SpacerEvent spacerEvent = new SpacerEvent("Loading WS " + getName(), LOG); //$NON-NLS-1$
            spacerEvent.start();

            mParentApp.getListenerSubscriberManager().initSubscribers(getName());
            mListenersController = new PortfolioListenersController();


            userPropertyManagement = UserPropertyManagementFactory.getUserPropertyManagement(ProductConfig.getAppPrefsFolder(), PREF_FILE_NAME, null);

            // For loading the resources
            resourceManagement = ResourceManagementFactory.getResourceManagement("portfoliostrings"/* bundlesDir */, "/portfolioicons/"/* iconsSubDir */);  //$NON-NLS-1$//$NON-NLS-2$

            myPerspective = new PortfolioPerspective(this);
            mParentApp.registerPerspective(this, myPerspective);

            mFocusManager = new PortfolioFocusManager(this);
            mActionManager = new PortfolioActionManager(this);

            classEventHolder = new ClassEventHolder();
            userIDHolder = new UserIDHolder();

            // Set the application
            ClassEventSaveToPortfolioHandler.setApplication(this);
            spacerEvent.stop();
        }
    }

    /**
     * Initializes the empty document context
     *
     * @param classRecordEvent {@link ClassRecordEvent}
     *
     * @throws BadDocumentException
     * @throws IOException IOException
     */
    public void initEmptyDocumentContext(ClassRecordEvent classRecordEvent) throws BadDocumentException, IOException {
        File documentFile = new File(FileUtils.generateUniqueTmpFolder().getAbsolutePath() + File.separator + "portfolioReview.tns"); //$NON-NLS-1$

        classRecordEvent.retrievePrimaryFile(documentFile.getAbsolutePath());

        if (classRecordEvent.getClassRecordEventType() == ClassRecordEventType.COLLECT_FILE) {
            emptyDocumentContext = ((NspireApplication)mParentApp.getAppDelegateManager().getDelegate("nspire")).openViewlessDoc(documentFile).getExecContext().getId(); //$NON-NLS-1$
        }
    }

    /**
     * Gets the user property manager
     *
     * @return userPropertyManagement
     *   The userPropertyManagement
     */
    @Override
    public IUserPropertyManagement getUserPropertyManager() {
        return userPropertyManagement;
    }

    /**
     * Gets the resource manager
     *
     * @return resourceManagement
     *   The resourceManagement
     */
    @Override
    public IResourceManagement getResourceManager() {
        return resourceManagement;
    }

    /*
     * (non-Javadoc)
     * @see com.ti.et.framework.IWorkspace#getActionManager()
     */
    @Override
    public IActionManager getActionManager() {
        return mActionManager;
    }

    /**
     * Gets the focus manager
     *
     * @return mFocusManager
     */
    @Override
    public IFocusManager getFocusManager() {
        return mFocusManager;
    }

    /**
     * Returns the main frame in our case a {@link MainFrame}
     *
     * @return {@link MainFrame}
     */
    @Override
    public MainFrame getMainFrame() {
        return mParentApp.getMainFrame();
    }

    /**
     * Returns the parent application - {@link Application}
     *
     * @return {@link Application}
     */
    @Override
    public Application getParentApp() {
        return mParentApp;
    }

    /**
     * Gets the splash screen
     *
     * @return {@link SplashScreen}
     */
    public SplashScreen getSplashScreen() {
        return mParentApp.getSplashScreen();
    }

    /*
     * (non-Javadoc)
     * @see com.ti.et.phoenix.app.IApplication#perspectiveChanged(java.lang.String, java.lang.String)
     * (Not currently needed by WS)
     */
    public void perspectiveChanged(String oldKey, String newKey) {
    }

    /*
     * (non-Javadoc)
     * @see com.ti.et.framework.IWorkspace#getPerspective()
     * Perspective getter
     */
    @Override
    public IPerspective getPerspective() {
        return myPerspective;
    }

    /**
     * Returns the Portfolio Workspace Listeners Controller
     *
     * @return PortfolioListenersController
     *   The listeners controller
     */
    public PortfolioListenersController getPortfolioListenersController() {
        return mListenersController;
    }

    /**
     * Gives permission to leave the Portfolio WS if needed
     *
     * @return False to prevent leaving, true to exit freely
     */
    @Override
    public boolean willClose() {
        return true;
    }

    /**
     * Gives permission to leave the Portfolio WS when closing is forced
     *
     * @return boolean whether or not permission is granted to leave the WS
     */
    public boolean willForceClose() {
        return willClose();
    }

    /**
     * Gets the empty document context
     *
     * @return emptyDocumentContext
     */
    public long getEmptyDocumentContext() {
        return emptyDocumentContext;
    }

    /**
     * Marks the workspace as active when the network is enabled
     */
    public void didOpen() {
        if (ProductConfig.isNetworkEnabled()) {
            isActive = true;
        }
    }

    /**
     * Shuts down the Portfolio WS when it is about to close if for some reason this Portfolio WS didn't shutdown previously
     */
    public void didClose() {
        if (isActive) {
            // Spacer event is to estimate how long it takes to close the WS
            SpacerEvent spacerEvent = new SpacerEvent("Closing WS " + getName(), LOG); //$NON-NLS-1$
            spacerEvent.start();
            shutdown();
            isActive = false;
            spacerEvent.stop();
        }
    }

    /**
     * Shuts down the Portfolio WS
     */
    private void shutdown() {
        myPerspective.clear();
        // Unregister the listeners and remove the listener subscribers
        mParentApp.getListenerSubscriberManager().getSubscribers(getName()).forEach(er -> er.unRegisterListeners());
        mParentApp.getListenerSubscriberManager().clearSubscribers(getName());
        AssessmentAnalysisTool.clearCRECache();
        mListenersController.clearListeners();

        mActionManager.clearActions();
        mListenersController = null;
        mActionManager = null;
        userIDHolder = null;
        classEventHolder = null;
        mFocusManager = null;
        myPerspective = null;
    }

    /**
     * Gets the class event holder
     *
     * @return classEventHolder
     */
    public ClassEventHolder getClassEventHolder() {
        return classEventHolder;
    }

    /**
     * Gets the UserIDHolder
     *
     * @return userIDHolder
     */
    public UserIDHolder getUserIDHolder() {
        return userIDHolder;
    }

    /**
     * Sets the resource bundle, deals with Class Record enabled event
     */
    public void didEnableClassNetwork() {
        if (!isActive) {
            initDelegate();
            mParentApp.registerPerspective(this, myPerspective);
            mParentApp.getMainFrame().addPerspective(myPerspective);
            willOpen();
            didOpen();
        }
    }

    /**
     * Deals with Class Record disabled event
     */
    public void didDisableClassNetwork() {
        if (isActive) {
            LOG.info(getPerspective().getKey() + " is being closed"); //$NON-NLS-1$
            closePerspective();
            didClose();
        }
    }

    /**
     * Gets the isActive indicator.
     * @return isActive Indicator.
     */
    public boolean isActive(){
        return isActive;
    }

    /**
     * Checks whether the Portfolio workspace may be closed when Class Network is disabled.
     *
     * @return true if the workspace is not active, otherwise the result of {@link #willClose()}
     */
    public boolean willDisableClassNetwork() {
        // We will always get a true return if the app did not get "opened"
        boolean allowClose = true;
        if (isActive) {
            LOG.info(getPerspective().getKey() + " will be closed"); //$NON-NLS-1$
            // Checks whether or not we can close the Portfolio workspace
            allowClose = willClose();
        }
        return allowClose;
    }
}
