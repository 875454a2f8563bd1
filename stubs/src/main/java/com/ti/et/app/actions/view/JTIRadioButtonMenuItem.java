/* Stand-in for the host's JTIRadioButtonMenuItem (app framework, not available): a radio menu item bound to an action, without mnemonics on the Mac. */
package com.ti.et.app.actions.view;

import javax.swing.Action;
import javax.swing.JRadioButtonMenuItem;

public class JTIRadioButtonMenuItem extends JRadioButtonMenuItem {

    private static final long serialVersionUID = 1L;

    public JTIRadioButtonMenuItem(Action action) {
        super(action);
    }

    @Override
    public void setMnemonic(int mnemonic) {
        super.setMnemonic(JTIToggleButtonMenuItem.isMac() ? 0 : mnemonic);
    }
}
