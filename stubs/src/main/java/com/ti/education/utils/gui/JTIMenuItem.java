/* Stand-in for the host's JTIMenuItem (education utils, not available): a JMenuItem without mnemonics on the Mac or in locales that do not use them. */
package com.ti.education.utils.gui;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenuItem;

public class JTIMenuItem extends JMenuItem {

    private static final long serialVersionUID = 1L;

    public JTIMenuItem() {
        super();
    }

    public JTIMenuItem(String text) {
        super(text);
    }

    public JTIMenuItem(String text, Icon icon) {
        super(text, icon);
    }

    public JTIMenuItem(Action action) {
        super(action);
    }

    @Override
    public void setMnemonic(int mnemonic) {
        super.setMnemonic(JTIMenu.mnemonicsAllowed() ? mnemonic : 0);
    }

    @Override
    public void setMnemonic(char mnemonic) {
        super.setMnemonic(JTIMenu.mnemonicsAllowed() ? mnemonic : ' ');
    }
}
