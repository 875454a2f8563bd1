/* Stand-in for the host program's PhxToolBar (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.phoenix.toolpalette;

public class PhxToolBar {
}
