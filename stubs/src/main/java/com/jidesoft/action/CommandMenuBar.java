/* Stand-in for JIDE's CommandMenuBar (commercial JIDE Action Framework, not served): the CommandBar used as a window's menu bar. */
package com.jidesoft.action;

public class CommandMenuBar extends CommandBar {

    private static final long serialVersionUID = 1L;

    public CommandMenuBar() {
        super();
    }

    public CommandMenuBar(String key) {
        super(key);
    }
}
