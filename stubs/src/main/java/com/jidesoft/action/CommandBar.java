/* Stand-in for the host program's CommandBar (the maker's code, not available): only the members that this tree calls. */
package com.jidesoft.action;

public class CommandBar {
}
