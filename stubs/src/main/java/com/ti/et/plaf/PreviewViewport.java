/* Stand-in for the host's PreviewViewport (look-and-feel helpers, not available): a plain viewport that takes its view's background. */
package com.ti.et.plaf;

import java.awt.Component;

import javax.swing.JViewport;

public class PreviewViewport extends JViewport {

    private static final long serialVersionUID = 1L;

    @Override
    public void setView(Component view) {
        super.setView(view);
        if (view != null) {
            setBackground(view.getBackground());
        }
    }
}
