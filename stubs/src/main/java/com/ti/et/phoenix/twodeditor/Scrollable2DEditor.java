/* Stand-in for the host program's Scrollable2DEditor (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.phoenix.twodeditor;

public class Scrollable2DEditor {
}
