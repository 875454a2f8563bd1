/* Stand-in for the host program's IPhxMenuBar (host app framework, not available): a workspace menu bar whose items the host can enable, select and look up. */
package com.ti.et.phoenix.app.view;

import com.ti.education.utils.gui.JTIMenu;

import java.util.Hashtable;

public interface IPhxMenuBar {

    void updateMenuItems(Hashtable<String, Boolean> itemState);

    void updateMenuItemsSelection(Hashtable<String, Boolean> itemState);

    void updateMenus(Hashtable<String, Boolean> menuState);

    JTIMenu getMenu(String key);
}
