/* Stand-in for the host program's IFocusManager (host app framework, not available): a workspace's record of its focused component. */
package com.ti.et.phoenix.app.view;

import javax.swing.JComponent;

public interface IFocusManager {

    void setCurrentFocusedComponent(JComponent component);

    JComponent getCurrentFocusedComponent();
}
