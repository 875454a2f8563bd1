/* Stand-in for the host program's start (the host is not available): creates the host with its three workspaces and shows the main window on the Class workspace. */
package com.ti.et.launcher;

import com.ti.et.app.nav.NavigatorApplication;
import com.ti.et.classws.ClassApplication;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.view.MainFrame;
import com.ti.et.portfoliows.PortfolioApplication;
import com.ti.et.reviewws.ReviewApplication;

import javax.swing.SwingUtilities;

public class Launcher {

    /** Creates the host, registers the delegates, enables the class network and returns the main window, not yet shown. */
    public static MainFrame start() {
        Application app = new Application();
        MainFrame frame = new MainFrame(app);
        Application.AppDelegateManager delegates = app.getAppDelegateManager();
        delegates.addDelegate("nav", new NavigatorApplication(app));
        delegates.addDelegate("nspire", new NspireApplication(app));
        delegates.addDelegate("classroom", new ClassApplication(app));
        delegates.addDelegate("portfolio", new PortfolioApplication(app));
        delegates.addDelegate("review", new ReviewApplication(app));
        app.enableClassNetwork();
        frame.getPerspectiveManager().switchPerspective("classroom");
        return frame;
    }

    public static void main(String[] args) throws Exception {
        SwingUtilities.invokeAndWait(() -> start().setVisible(true));
    }
}
