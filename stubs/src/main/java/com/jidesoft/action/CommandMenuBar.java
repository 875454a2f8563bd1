/* Stand-in for the host program's CommandMenuBar (the maker's code, not available): only the members that this tree calls. */
package com.jidesoft.action;

public class CommandMenuBar {
}
