/* Stand-in for the host's JTIMenu (education utils, not available): a JMenu without mnemonics on the Mac or in locales that do not use them. */
package com.ti.education.utils.gui;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenu;

public class JTIMenu extends JMenu {

    private static final long serialVersionUID = 1L;

    public JTIMenu() {
        super();
    }

    public JTIMenu(String text) {
        super(text);
    }

    public JTIMenu(Action action) {
        super(action);
    }

    /** A menu with text, component name, mnemonic (not used on the Mac) and icon. */
    public JTIMenu(boolean isMac, String text, String name, int mnemonic, Icon icon) {
        super(text);
        setName(name);
        if (!isMac) {
            setMnemonic(mnemonic);
        }
        setIcon(icon);
    }

    @Override
    public void setMnemonic(int mnemonic) {
        super.setMnemonic(mnemonicsAllowed() ? mnemonic : 0);
    }

    @Override
    public void setMnemonic(char mnemonic) {
        super.setMnemonic(mnemonicsAllowed() ? mnemonic : ' ');
    }

    static boolean mnemonicsAllowed() {
        return !System.getProperty("os.name", "").toLowerCase().startsWith("mac")
                && GenericUIUtils.isMnemonicEnabledByLocale();
    }
}
