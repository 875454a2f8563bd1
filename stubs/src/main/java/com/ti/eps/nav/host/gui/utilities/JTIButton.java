/* Stand-in for the Navigator host's JTIButton (not available): a JButton without mnemonics on the Mac. */
package com.ti.eps.nav.host.gui.utilities;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

public class JTIButton extends JButton {

    private static final long serialVersionUID = 1L;

    public JTIButton() {
        super();
    }

    public JTIButton(String text) {
        super(text);
    }

    public JTIButton(Icon icon) {
        super(icon);
    }

    public JTIButton(Action action) {
        super(action);
    }

    @Override
    public void setMnemonic(int mnemonic) {
        super.setMnemonic(isMac() ? 0 : mnemonic);
    }

    @Override
    public void setMnemonic(char mnemonic) {
        super.setMnemonic(isMac() ? ' ' : mnemonic);
    }

    private static boolean isMac() {
        return System.getProperty("os.name", "").toLowerCase().startsWith("mac");
    }
}
