/* Stand-in for the host program's TIFileChooser (Navigator host, not available): the program's plain file chooser. */
package com.ti.et.app.nav.utilities;

import javax.swing.JFileChooser;

public class TIFileChooser extends JFileChooser {

    private static final long serialVersionUID = 1L;

    public TIFileChooser() {
        super();
    }

    /** The Swing chooser itself. */
    public JFileChooser getChooser() {
        return this;
    }
}
