/* Stand-in for the host program's NspireKeyboardManager (host app framework, not available): the handheld-keypad key handling of a document workspace (none in this stand-in). */
package com.ti.et.phoenix.app.view;

public class NspireKeyboardManager {
}
