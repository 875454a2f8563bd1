/* Stand-in for the host program's StatusBarSettingsItemUpdated (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.phoenix.statusBar.controller;

public class StatusBarSettingsItemUpdated {
}
