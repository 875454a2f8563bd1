/* Stand-in for the host program's ProgressBarWindow (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.phoenix.gui;

public class ProgressBarWindow {
}
