/* Stand-in for the host's JTIToggleButtonMenuItem (app framework, not available): a check box menu item bound to an action; follows a ToggleAbstractAction's state. */
package com.ti.et.app.actions.view;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;

public class JTIToggleButtonMenuItem extends JCheckBoxMenuItem {

    private static final long serialVersionUID = 1L;

    public JTIToggleButtonMenuItem(Action action) {
        super(action);
        if (action instanceof ToggleAbstractAction && action.getValue(Action.SELECTED_KEY) == null) {
            setSelected(((ToggleAbstractAction) action).getToggleState());
        }
    }

    @Override
    public void setMnemonic(int mnemonic) {
        super.setMnemonic(isMac() ? 0 : mnemonic);
    }

    static boolean isMac() {
        return System.getProperty("os.name", "").toLowerCase().startsWith("mac");
    }
}
