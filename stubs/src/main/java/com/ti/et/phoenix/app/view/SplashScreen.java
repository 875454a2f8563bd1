/* Stand-in for the host program's SplashScreen (host app framework, not available): a plain start-up window showing the title and the loading message. */
package com.ti.et.phoenix.app.view;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

public class SplashScreen extends JWindow {

    private static final long serialVersionUID = 1L;

    private final JLabel mMessage = new JLabel(" ", SwingConstants.CENTER);

    public SplashScreen(String title) {
        JPanel panel = new JPanel(new BorderLayout(8, 8));
        panel.setBorder(BorderFactory.createEmptyBorder(24, 32, 24, 32));
        JLabel titleLabel = new JLabel(title, SwingConstants.CENTER);
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD, 18f));
        panel.add(titleLabel, BorderLayout.CENTER);
        panel.add(mMessage, BorderLayout.SOUTH);
        getContentPane().add(panel);
        pack();
        setLocationRelativeTo(null);
    }

    /** Shows the loading message of the given start-up step. */
    public void setMessage(int step, String message) {
        mMessage.setText(message);
    }
}
