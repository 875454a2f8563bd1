/* Stand-in for the host program's NavigatorApplication (Navigator host, not available): the "nav" delegate: the class network commands (its action manager) and the global toolbar with the class picker. */
package com.ti.et.app.nav;

import com.ti.eps.nav.host.session.ClassSession;
import com.ti.et.app.nav.view.ClassPicker;
import com.ti.et.framework.IPerspective;
import com.ti.et.phoenix.app.AbstractApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.app.controller.IActionManager;
import com.ti.et.phoenix.app.view.IFocusManager;
import com.ti.et.phoenix.app.view.MainFrame;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.resourceManagement.factory.ResourceManagementFactory;
import com.ti.et.userPropertyManagement.implementation.IUserPropertyManagement;
import com.ti.et.userPropertyManagement.implementation.UserPropertyManagementFactory;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class NavigatorApplication extends AbstractApplication {

    private static final String PREF_FILE_NAME = "NavigatorPreferences";

    private final Application mParentApp;
    private final IResourceManagement mResourceManager;
    private final IUserPropertyManagement mUserPropertyManager;
    private NavigatorActionManager mActionManager;
    private GlobalToolBar mGlobalToolBar;
    private final QuickPollController mQuickPollController = new QuickPollController();

    public NavigatorApplication(Application parentApp) {
        setName("nav");
        mParentApp = parentApp;
        mResourceManager = ResourceManagementFactory.getResourceManagement(
                ResourceManagementFactory.NAV_BUNDLE, ResourceManagementFactory.NAV_ICONS);
        mUserPropertyManager = UserPropertyManagementFactory.getUserPropertyManagement(
                ProductConfig.getAppPrefsFolder(), PREF_FILE_NAME, null);
    }

    @Override
    public IResourceManagement getResourceManager() {
        return mResourceManager;
    }

    @Override
    public IUserPropertyManagement getUserPropertyManager() {
        return mUserPropertyManager;
    }

    @Override
    public synchronized IActionManager getActionManager() {
        if (mActionManager == null) {
            mActionManager = new NavigatorActionManager(this);
        }
        return mActionManager;
    }

    @Override
    public IFocusManager getFocusManager() {
        return null;
    }

    @Override
    public MainFrame getMainFrame() {
        return mParentApp.getMainFrame();
    }

    @Override
    public Application getParentApp() {
        return mParentApp;
    }

    /** The navigator has no perspective of its own. */
    @Override
    public IPerspective getPerspective() {
        return null;
    }

    public synchronized GlobalToolBar getGlobalToolBar() {
        if (mGlobalToolBar == null) {
            mGlobalToolBar = new GlobalToolBar();
        }
        return mGlobalToolBar;
    }

    public QuickPollController getQuickPollController() {
        return mQuickPollController;
    }

    /** Shows the global toolbar (class picker, begin/end class) above the workspaces. */
    @Override
    public void didEnableClassNetwork() {
        MainFrame frame = getMainFrame();
        if (frame != null && getGlobalToolBar().getParent() == null) {
            frame.getAppToolBar().add(getGlobalToolBar());
            frame.getAppToolBar().revalidate();
        }
    }

    @Override
    public boolean willDisableClassNetwork() {
        return getGlobalToolBar().getClassActionsButton().isClassIdle();
    }

    @Override
    public void didDisableClassNetwork() {
        if (getGlobalToolBar().getParent() != null) {
            getGlobalToolBar().getParent().remove(getGlobalToolBar());
        }
    }

    /** The toolbar above the workspaces: the class picker and the begin/end class button. */
    public class GlobalToolBar extends JPanel {

        private static final long serialVersionUID = 1L;

        private final ClassPicker mClassPicker = new ClassPicker();
        private final ClassActionsButton mClassActionsButton;

        GlobalToolBar() {
            super(new FlowLayout(FlowLayout.LEFT, 4, 0));
            setName("globalToolBar");
            mClassActionsButton = new ClassActionsButton(
                    getActionManager().getAction(NavigatorActionManager.BEGIN_END_CLASS_ACTION));
            add(new JLabel(mParentApp.lookupMessage("globalToolBar.class.label", "Class:")));
            add(mClassPicker);
            add(mClassActionsButton);
        }

        public ClassPicker getClassPicker() {
            return mClassPicker;
        }

        public ClassActionsButton getClassActionsButton() {
            return mClassActionsButton;
        }
    }

    /** The begin/end class button; no class is in session while it is idle. */
    public static class ClassActionsButton extends JButton {

        private static final long serialVersionUID = 1L;

        ClassActionsButton(javax.swing.Action beginEndAction) {
            super(beginEndAction);
            setName("butnBeginEndClass");
            setFocusable(false);
        }

        public boolean isClassIdle() {
            return ClassSession.getCurrent() == null;
        }
    }

    /** The host's quick poll state as seen from a closing poll document. */
    public class QuickPollController {

        /** Asks whether the running poll may be stopped so that its document closes. */
        public boolean showCloseQuickStopPollWarningDialog(String documentTitle) {
            return JOptionPane.showConfirmDialog(getMainFrame(),
                    mParentApp.lookupMessage("quickPoll.stopWarning.text", "The poll is running. Stop the poll and close the document?"),
                    documentTitle, JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION;
        }

        /** Starts the poll when stopped, stops it when running. */
        public void toggleStartPollState() {
            getActionManager().getAction(NavigatorActionManager.START_STOP_POLL_ACTION).actionPerformed(null);
        }
    }
}
