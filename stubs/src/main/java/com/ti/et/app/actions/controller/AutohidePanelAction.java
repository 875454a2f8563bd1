/* Stand-in for the host program's AutohidePanelAction (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.app.actions.controller;

public class AutohidePanelAction {
}
