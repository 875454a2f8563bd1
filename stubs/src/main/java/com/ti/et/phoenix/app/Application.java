/* Stand-in for the host program's Application (host app framework, not available): the host singleton holding the main window, the workspace delegates, the host actions and preferences. */
package com.ti.et.phoenix.app;

import com.ti.et.framework.IPerspective;
import com.ti.et.phoenix.app.controller.AppActionManager;
import com.ti.et.phoenix.app.controller.IActionManager;
import com.ti.et.phoenix.app.view.IFocusManager;
import com.ti.et.phoenix.app.view.MainFrame;
import com.ti.et.phoenix.app.view.SplashScreen;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.resourceManagement.factory.ResourceManagementFactory;
import com.ti.et.userPropertyManagement.implementation.IUserPropertyManagement;
import com.ti.et.userPropertyManagement.implementation.UserPropertyManagementFactory;

import java.awt.Cursor;
import java.awt.GraphicsEnvironment;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

public class Application extends AbstractApplication {

    private static final Logger LOG = Logger.getLogger(Application.class.getName());

    /** Name of the host's own preference file in the preferences folder. */
    private static final String PREF_FILE_NAME = "AppPreferences";

    private static Application INSTANCE;

    private final AppDelegateManager mDelegateManager = new AppDelegateManager();
    private final ListenerSubscriberManager mListenerSubscriberManager = new ListenerSubscriberManager();
    private final Map<String, IApplication> mPerspectiveOwners = new HashMap<String, IApplication>();
    private IResourceManagement mResourceManager;
    private IUserPropertyManagement mUserPropertyManager;
    private AppActionManager mActionManager;
    private MainFrame mMainFrame;
    private SplashScreen mSplashScreen;
    private boolean mClassNetworkEnabled;
    private boolean mHeartBeatOn = true;

    /** Creates the host; it becomes the singleton returned by {@link #getINSTANCE()}. */
    public Application() {
        setName("app");
        INSTANCE = this;
        mResourceManager = new HostResources(ResourceManagementFactory.getResourceManagement(
                ResourceManagementFactory.NAV_BUNDLE, ResourceManagementFactory.NAV_ICONS));
        mUserPropertyManager = UserPropertyManagementFactory.getUserPropertyManagement(
                ProductConfig.getAppPrefsFolder(), PREF_FILE_NAME, null);
        mActionManager = new AppActionManager(this);
    }

    public static Application getINSTANCE() {
        return INSTANCE;
    }

    public AppDelegateManager getAppDelegateManager() {
        return mDelegateManager;
    }

    public ListenerSubscriberManager getListenerSubscriberManager() {
        return mListenerSubscriberManager;
    }

    @Override
    public MainFrame getMainFrame() {
        return mMainFrame;
    }

    /** Called by the main window when it is created. */
    public void setMainFrame(MainFrame mainFrame) {
        mMainFrame = mainFrame;
    }

    @Override
    public Application getParentApp() {
        return this;
    }

    @Override
    public IResourceManagement getResourceManager() {
        return mResourceManager;
    }

    @Override
    public IUserPropertyManagement getUserPropertyManager() {
        return mUserPropertyManager;
    }

    /** The text of the key in the program's strings, or the given English text when no bundle has the key. */
    public String lookupMessage(String key, String fallback) {
        String text = mResourceManager.lookupMessage(key);
        return text == null || text.equals(key) ? fallback : text;
    }

    @Override
    public IActionManager getActionManager() {
        return mActionManager;
    }

    @Override
    public IFocusManager getFocusManager() {
        IApplication app = getApp();
        return app == this ? null : app.getFocusManager();
    }

    /** The perspective shown in the main window, or null. */
    @Override
    public IPerspective getPerspective() {
        return mMainFrame == null ? null : mMainFrame.getPerspectiveManager().getCurrentPerspective();
    }

    /** The delegate whose perspective is shown, or the host itself when none is. */
    public IApplication getApp() {
        IPerspective current = getPerspective();
        IApplication owner = current == null ? null : mPerspectiveOwners.get(current.getKey());
        return owner == null ? this : owner;
    }

    /** The document delegate of the shown perspective, else the Documents ("nspire") delegate. */
    public IDocumentApplication getDocumentApp() {
        IApplication app = getApp();
        if (app instanceof IDocumentApplication) {
            return (IDocumentApplication) app;
        }
        IApplication nspire = mDelegateManager.getDelegate("nspire");
        return nspire instanceof IDocumentApplication ? (IDocumentApplication) nspire : null;
    }

    /** Records which delegate owns the perspective (for {@link #getApp()}). */
    public void registerPerspective(IApplication owner, IPerspective perspective) {
        if (owner != null && perspective != null) {
            mPerspectiveOwners.put(perspective.getKey(), owner);
        }
    }

    /** The start-up window (null when there is no screen). */
    public SplashScreen getSplashScreen() {
        if (mSplashScreen == null && !GraphicsEnvironment.isHeadless()) {
            mSplashScreen = new SplashScreen(ProductConfig.getAppTitle());
        }
        return mSplashScreen;
    }

    /** Shows the message of the given key on the start-up window, when there is one. */
    public void setSplashScreenMessage(int step, String messageKey) {
        if (mSplashScreen != null) {
            mSplashScreen.setMessage(step, mResourceManager == null ? messageKey : mResourceManager.lookupMessage(messageKey));
        }
    }

    /** Sets the main window title from the shown delegate's title. */
    public void updateTitle() {
        if (mMainFrame == null) {
            return;
        }
        IApplication app = getApp();
        String prefix = "";
        if (app != this && app instanceof AbstractApplication) {
            String title = ((AbstractApplication) app).getTitle();
            prefix = title == null ? "" : title;
        }
        mMainFrame.setTitle(prefix + ProductConfig.getAppTitle());
    }

    public void setWaitCursor() {
        if (mMainFrame != null) {
            mMainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
    }

    public void setDefaultCursor() {
        if (mMainFrame != null) {
            mMainFrame.setCursor(Cursor.getDefaultCursor());
        }
    }

    /** Turns the host's handheld heart-beat polling on or off (kept as a flag; the stand-in network needs no polling). */
    public void toggleHeartBeatTimer(boolean on) {
        mHeartBeatOn = on;
    }

    public boolean isClassNetworkEnabled() {
        return mClassNetworkEnabled;
    }

    /** Enables the class network: every delegate is told, and the workspaces add their perspectives. */
    public void enableClassNetwork() {
        if (mClassNetworkEnabled || !ProductConfig.isNetworkEnabled()) {
            return;
        }
        mClassNetworkEnabled = true;
        for (IApplication delegate : mDelegateManager.getDelegates()) {
            if (delegate instanceof AbstractApplication) {
                try {
                    ((AbstractApplication) delegate).didEnableClassNetwork();
                } catch (RuntimeException ex) {
                    LOG.log(Level.SEVERE, "enabling the class network failed in " + delegate.getName(), ex);
                }
            }
        }
        mActionManager.updateClassNetworkAction(true);
    }

    /** Disables the class network when every delegate agrees; the workspaces close their perspectives. */
    public boolean disableClassNetwork() {
        if (!mClassNetworkEnabled) {
            return true;
        }
        List<IApplication> delegates = new ArrayList<IApplication>(mDelegateManager.getDelegates());
        for (IApplication delegate : delegates) {
            if (delegate instanceof AbstractApplication
                    && !((AbstractApplication) delegate).willDisableClassNetwork()) {
                return false;
            }
        }
        mClassNetworkEnabled = false;
        Collections.reverse(delegates);
        for (IApplication delegate : delegates) {
            if (delegate instanceof AbstractApplication) {
                try {
                    ((AbstractApplication) delegate).didDisableClassNetwork();
                } catch (RuntimeException ex) {
                    LOG.log(Level.SEVERE, "disabling the class network failed in " + delegate.getName(), ex);
                }
            }
        }
        mActionManager.updateClassNetworkAction(false);
        return true;
    }

    /** Closes the program when every delegate agrees. */
    public boolean exit() {
        List<IApplication> delegates = new ArrayList<IApplication>(mDelegateManager.getDelegates());
        for (IApplication delegate : delegates) {
            if (delegate instanceof AbstractApplication && !((AbstractApplication) delegate).willForceClose()) {
                return false;
            }
        }
        Collections.reverse(delegates);
        for (IApplication delegate : delegates) {
            if (delegate instanceof AbstractApplication) {
                try {
                    ((AbstractApplication) delegate).didClose();
                } catch (RuntimeException ex) {
                    LOG.log(Level.WARNING, "closing failed in " + delegate.getName(), ex);
                }
            }
        }
        if (mMainFrame != null) {
            mMainFrame.dispose();
        }
        if (!Boolean.getBoolean("isUnitTesting")) {
            System.exit(0);
        }
        return true;
    }

    /** Called by the main window when its perspectives change, to update the host's perspective actions. */
    public void perspectivesChanged() {
        mActionManager.updatePerspectiveActions();
        updateTitle();
    }


    /** The host's strings: its own bundle, then the strings of every workspace bundle loaded so far. */
    private static final class HostResources implements IResourceManagement {

        private final IResourceManagement mOwn;

        HostResources(IResourceManagement own) {
            mOwn = own;
        }

        public String lookupMessage(String key) {
            String text = mOwn.lookupMessage(key);
            if (text == null || text.equals(key)) {
                String found = ResourceManagementFactory.findMessage(key);
                text = found == null ? key : found;
            }
            return text;
        }

        public int lookupMnemonic(String key) {
            String text = lookupMessage(key);
            return text.equals(key) ? 0 : ResourceManagementFactory.toMnemonic(text);
        }

        public String getFormattedString(String key, Object[] args) {
            return MessageFormat.format(lookupMessage(key), args);
        }

        public ImageIcon getImageIcon(String keyOrFileName) {
            return mOwn.getImageIcon(keyOrFileName);
        }

        public ImageIcon createImageIcon(String fileName) {
            return mOwn.createImageIcon(fileName);
        }

        public ImageIcon createNullIcon() {
            return mOwn.createNullIcon();
        }
    }

    /** The registered workspace delegates by key ("classroom", "portfolio", "review", "nav", "nspire"). */
    public static class AppDelegateManager {

        private final Map<String, IApplication> mDelegates = new LinkedHashMap<String, IApplication>();

        public synchronized void addDelegate(String key, IApplication delegate) {
            mDelegates.put(key, delegate);
        }

        public synchronized IApplication getDelegate(String key) {
            return mDelegates.get(key);
        }

        public synchronized Collection<IApplication> getDelegates() {
            return new ArrayList<IApplication>(mDelegates.values());
        }
    }
}
