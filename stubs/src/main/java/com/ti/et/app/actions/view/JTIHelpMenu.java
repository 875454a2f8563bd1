/* Stand-in for the host's Help menu (app framework, not available): a JTIMenu that the host's help menu factory fills. */
package com.ti.et.app.actions.view;

import com.ti.education.utils.gui.JTIMenu;
import com.ti.et.resourceManagement.exports.IResourceManagement;

public class JTIHelpMenu extends JTIMenu {

    private static final long serialVersionUID = 1L;

    /** The menu titled by the resource menuKey, named by "menuKey.name", with the mnemonic "menuKey.mnemonic". */
    public JTIHelpMenu(IResourceManagement rm, String menuKey) {
        super(rm.lookupMessage(menuKey));
        setName(rm.lookupMessage(menuKey + ".name"));
        setMnemonic(rm.lookupMnemonic(menuKey + ".mnemonic"));
    }
}
