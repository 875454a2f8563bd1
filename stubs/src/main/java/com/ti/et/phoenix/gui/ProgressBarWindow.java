/* Stand-in for the host's ProgressBarWindow (app framework GUI, not available): a small undecorated window with a message and a progress bar. */
package com.ti.et.phoenix.gui;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;

public class ProgressBarWindow extends JWindow {

    private static final long serialVersionUID = 1L;

    private final JLabel message = new JLabel(" ");
    private final JProgressBar bar = new JProgressBar();

    /**
     * @param owner the window to centre on
     * @param maximum the number of steps; 0 or less for an indeterminate bar
     * @param showPercent whether to print the percentage on the bar
     */
    public ProgressBarWindow(Window owner, int maximum, boolean showPercent) {
        super(owner);
        if (maximum > 0) {
            bar.setMinimum(0);
            bar.setMaximum(maximum);
        } else {
            bar.setIndeterminate(true);
        }
        bar.setStringPainted(showPercent && maximum > 0);
        JPanel p = new JPanel(new BorderLayout(0, 6));
        p.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(java.awt.Color.GRAY),
                BorderFactory.createEmptyBorder(10, 12, 10, 12)));
        p.add(message, BorderLayout.NORTH);
        p.add(bar, BorderLayout.CENTER);
        setContentPane(p);
        setSize(360, 70);
        setLocationRelativeTo(owner);
        setVisible(true);
    }

    /** Sets the step and message and repaints at once (callers are usually busy on the event thread). */
    public void updateImmediately(int value, String text) {
        if (!bar.isIndeterminate()) {
            bar.setValue(value);
        }
        message.setText(text == null || text.isEmpty() ? " " : text);
        JPanel p = (JPanel) getContentPane();
        p.validate();
        p.paintImmediately(0, 0, p.getWidth(), p.getHeight());
    }
}
