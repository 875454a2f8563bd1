/* Stand-in for the host program's ScreenShotWindow (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.phoenix.screenCapture;

public class ScreenShotWindow {
}
