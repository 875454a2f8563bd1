/* Stand-in for Live Presenter's presentation window (the maker's code, not available): shows the handheld screen image it is given, with a Stop Presentation button. */
package com.ti.et.livePresenter.gui.screenCapture;

import com.ti.et.livePresenter.gui.utilities.ScreenCaptureFrameManager;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class ScreenCaptureFrame extends JFrame {

    private static final long serialVersionUID = 1L;

    /** The frame opened last and not yet closed. */
    private static ScreenCaptureFrame current;

    private final JLabel screen = new JLabel("", SwingConstants.CENTER);
    private final JLabel status = new JLabel(" ");
    private final Action stopPresentation;
    private boolean presentationActive;
    private boolean closed;

    /** @param onStop run when the presentation is stopped (button, window closed, or the class ends) */
    public ScreenCaptureFrame(String title, final Runnable onStop) {
        super(title);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        stopPresentation = new AbstractAction("Stop Presentation") {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                presentationActive = false;
                if (onStop != null) {
                    onStop.run();
                }
                close();
            }
        };
        screen.setOpaque(true);
        screen.setBackground(Color.DARK_GRAY);
        screen.setForeground(Color.WHITE);
        JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        south.add(status);
        south.add(new JButton(stopPresentation));
        getContentPane().add(screen, BorderLayout.CENTER);
        getContentPane().add(south, BorderLayout.SOUTH);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                stopPresentation.actionPerformed(null);
            }
        });
        setSize(480, 420);
        setLocationByPlatform(true);
        synchronized (ScreenCaptureFrame.class) {
            current = this;
        }
    }

    /** The frame opened last and not yet closed, or null. */
    public static synchronized ScreenCaptureFrame getCurrent() {
        return current;
    }

    public Action getStopPresentation() {
        return stopPresentation;
    }

    public boolean isPresentationActive() {
        return presentationActive;
    }

    public void setPresentationActive(boolean active) {
        presentationActive = active;
    }

    /** Shows the text above the screen (e.g. the presenter's name) and a waiting message until an image comes. */
    public void startDownload(String text) {
        screen.setText(text);
        status.setText("Loading...");
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    /** Shows the handheld screen image (any thread). */
    public void setScreenImage(final Image image) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                screen.setIcon(image == null ? null : new ImageIcon(image));
                screen.setVerticalTextPosition(SwingConstants.BOTTOM);
                screen.setHorizontalTextPosition(SwingConstants.CENTER);
                status.setText(" ");
                unblockAll();
            }
        });
    }

    /** Shows a status text under the screen (any thread). */
    public void setStatusText(final String text) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                status.setText(text);
                unblockAll();
            }
        });
    }

    /** Ends the waiting state of the current frame. */
    public static void stopDownloadProgress() {
        ScreenCaptureFrame f = getCurrent();
        if (f != null) {
            f.status.setText(" ");
            f.unblockAll();
        }
    }

    /** Shows the warning whose text is under the key, with the error code. */
    public static void showWarningMessage(String key, String errorCode) {
        String text = MessageUtils.lookupMessage(key);
        if (errorCode != null) {
            text = text + " (" + errorCode + ")";
        }
        JOptionPane.showMessageDialog(getCurrent(), text, "Screen Capture",
                JOptionPane.WARNING_MESSAGE);
    }

    /** Gives the window back to the user after a wait. */
    public void unblockAll() {
        setCursor(Cursor.getDefaultCursor());
        getContentPane().setEnabled(true);
    }

    /** Hides and disposes the window and tells the ScreenCaptureFrameManager listeners. */
    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        presentationActive = false;
        synchronized (ScreenCaptureFrame.class) {
            if (current == this) {
                current = null;
            }
        }
        setVisible(false);
        dispose();
        ScreenCaptureFrameManager.fireWindowClosing(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
    }
}
