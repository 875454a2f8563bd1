/* Stand-in for Live Presenter's present action (the maker's code, not available): keeps the selected student as the presenter and shows that handheld's screen in a window. */
package com.ti.et.livePresenter.actions;

import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.education.commproxy.ICommproxyNodeScreen;
import com.ti.et.livePresenter.gui.screenCapture.ScreenCaptureFrame;
import com.ti.et.phoenix.network.Network;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Timer;

public class LivePresenter extends AbstractAction {

    private static final long serialVersionUID = 1L;
    private static final Logger LOG = Logger.getLogger(LivePresenter.class.getName());
    /** How often the presenter's screen is captured again, in milliseconds. */
    private static final int REFRESH_MILLIS = 2000;

    private volatile Person presenter;
    private ScreenCaptureFrame frame;
    private Timer refresh;
    private volatile boolean capturing;

    public LivePresenter() {
        super("Live Presenter");
    }

    /** Makes the one selected person the presenter and opens the presentation window. */
    public void actionPerformed(ActionEvent e) {
        Person[] persons = NavCompLocator.getInstance().getAppSelectionManager().getSelectedPersons();
        if (persons == null || persons.length != 1) {
            LOG.warning("Live Presenter needs exactly one selected person");
            return;
        }
        if (presenter != null && frame != null) {
            frame.getStopPresentation().actionPerformed(null);
        }
        presenter = persons[0];
        ScreenCaptureFrame f = getFrame();
        f.setTitle("Live Presenter - " + presenter.getNickName());
        f.startDownload(String.valueOf(presenter.getNickName()));
        f.setPresentationActive(true);
        f.setVisible(true);
        if (refresh == null) {
            refresh = new Timer(REFRESH_MILLIS, new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    captureScreen();
                }
            });
        }
        refresh.start();
        captureScreen();
    }

    /** The presentation window (created when there is none). */
    public ScreenCaptureFrame getFrame() {
        if (frame == null) {
            frame = new ScreenCaptureFrame("Live Presenter", new Runnable() {
                public void run() {
                    stopPresentation();
                }
            });
        }
        return frame;
    }

    public boolean isPresenting() {
        return presenter != null;
    }

    private void stopPresentation() {
        if (refresh != null) {
            refresh.stop();
        }
        presenter = null;
        frame = null;
    }

    /** Captures the presenter's handheld screen on a worker thread and shows it. */
    private void captureScreen() {
        final Person p = presenter;
        final ScreenCaptureFrame f = frame;
        if (p == null || f == null || capturing) {
            return;
        }
        capturing = true;
        Thread worker = new Thread(new Runnable() {
            public void run() {
                try {
                    ClassSession session = ClassSession.getCurrent();
                    UserSession userSession = session == null ? null : session.findUserSession(p.getUserInfo());
                    if (userSession == null) {
                        f.setStatusText("Not logged in");
                        return;
                    }
                    ICommproxyNodeScreen screen = Network.getInstance().getCommproxy()
                            .getScreen(userSession.getNodeID(), false);
                    if (screen != null && p == presenter) {
                        f.setScreenImage((Image) screen.getScreen());
                    }
                } catch (Exception ex) {
                    LOG.log(Level.FINE, "Screen of the presenter not available", ex);
                    f.setStatusText("Screen not available");
                } finally {
                    capturing = false;
                }
            }
        }, "LivePresenterCapture");
        worker.setDaemon(true);
        worker.start();
    }
}
