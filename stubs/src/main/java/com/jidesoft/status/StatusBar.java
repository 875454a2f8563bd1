/* Stand-in for JIDE's StatusBar (commercial JIDE Components, not served): a row of status bar items laid out with jide-oss' JideBoxLayout. */
package com.jidesoft.status;

import com.jidesoft.swing.JideBoxLayout;


import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class StatusBar extends JPanel {

    private static final long serialVersionUID = 1L;

    public StatusBar() {
        setLayout(new JideBoxLayout(this, JideBoxLayout.X_AXIS, 2));
        setBorder(BorderFactory.createEmptyBorder(1, 2, 1, 2));
    }
}
