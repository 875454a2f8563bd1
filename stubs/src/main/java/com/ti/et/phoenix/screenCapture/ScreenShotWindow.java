/* Stand-in for the host's screen capture window (the maker's code, not available): a window showing the handheld screens captured in this run. */
package com.ti.et.phoenix.screenCapture;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public final class ScreenShotWindow extends JFrame {

    private static final long serialVersionUID = 1L;
    private static ScreenShotWindow instance;

    private final JPanel captures = new JPanel(new FlowLayout(FlowLayout.LEFT, 8, 8));
    private int count;

    private ScreenShotWindow() {
        super("Screen Capture");
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        getContentPane().add(new JScrollPane(captures), BorderLayout.CENTER);
        setSize(640, 420);
        setLocationByPlatform(true);
    }

    public static synchronized ScreenShotWindow getInstance() {
        if (instance == null) {
            instance = new ScreenShotWindow();
        }
        return instance;
    }

    /** Adds the captured screen to the window and shows the window (any thread). */
    public void addScreenCapture(final BufferedImage image) {
        if (image == null) {
            return;
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                count++;
                JLabel label = new JLabel(Integer.toString(count), new ImageIcon(image), JLabel.CENTER);
                label.setVerticalTextPosition(JLabel.BOTTOM);
                label.setHorizontalTextPosition(JLabel.CENTER);
                label.setBorder(BorderFactory.createEtchedBorder());
                captures.add(label);
                captures.revalidate();
                captures.repaint();
                setVisible(true);
                toFront();
            }
        });
    }
}
