/* Stand-in for the host program's ILeftPanelToolBox (host app framework, not available): a left panel holding tool panels as tabs. */
package com.ti.et.phoenix.app.view;

import com.ti.et.phoenix.panel.GenericPanel;

public interface ILeftPanelToolBox {

    void addPanelAsTab(GenericPanel panel);

    int getSelectedTab();

    void setSelectedTab(int index);
}
