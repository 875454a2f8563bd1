/* Stand-in for the host program's SupportedFileTypes (the maker's code, not available): only the members that this tree calls. */
package com.ti.eps.pxconnect.gui.deviceExplorer;

public class SupportedFileTypes {
}
