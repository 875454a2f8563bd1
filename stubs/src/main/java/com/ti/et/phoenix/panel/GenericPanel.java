/* Stand-in for the host program's GenericPanel (host app framework, not available): a named, titled workspace panel that is told when its tab or frame is activated. */
package com.ti.et.phoenix.panel;

import com.ti.et.phoenix.app.IApplication;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.JPanel;

public class GenericPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final String mTitle;
    private final Icon mIcon;

    /** Laid out with a BorderLayout (the panels add their parts by border constraints). */
    public GenericPanel(String name, String title, Icon icon, IApplication application) {
        super(new BorderLayout());
        setName(name);
        mTitle = title;
        mIcon = icon;
    }

    public String getTitle() {
        return mTitle;
    }

    public Icon getIcon() {
        return mIcon;
    }

    /** The panel's tab or frame became active. */
    public void activate() {
    }

    /** The panel's tab or frame became inactive. */
    public void deactivate() {
    }

    /** The panel is about to be removed. */
    public void shutdownPanel() {
    }
}
