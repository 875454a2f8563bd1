/* Stand-in for the host program's SelectionEvent (the maker's code, not available): only the members that this tree calls. */
package com.ti.eps.nav.host.gui.selection;

public class SelectionEvent {
}
