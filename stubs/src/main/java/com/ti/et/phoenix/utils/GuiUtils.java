/* Stand-in for the host's menu helpers (the maker's code, not available): menus and menu items built from resource keys and actions. */
package com.ti.et.phoenix.utils;

import com.ti.education.utils.gui.JTIMenu;
import com.ti.education.utils.gui.JTIMenuItem;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import javax.swing.Action;
import javax.swing.ImageIcon;

public final class GuiUtils {

    private GuiUtils() {
    }

    /** A menu whose text, name, mnemonic and icon come from key, key.name, key.mnemonic and key.smallIcon. */
    public static JTIMenu createMenu(IResourceManagement rm, String key) {
        String iconKey = key + ".smallIcon";
        String iconName = rm.lookupMessage(iconKey);
        ImageIcon icon = iconKey.equals(iconName) ? null : rm.createImageIcon(iconName);
        String name = rm.lookupMessage(key + ".name");
        return new JTIMenu(PlatformManagement.isMac(), rm.lookupMessage(key), name,
                rm.lookupMnemonic(key + ".mnemonic"), icon);
    }

    /** A menu item bound to the action (its text, icon, mnemonic and enabled state follow the action). */
    public static JTIMenuItem createMenuItem(Action action) {
        return new JTIMenuItem(action);
    }
}
