/* Stand-in for the host's selection listener (Navigator host, not available). */
package com.ti.eps.nav.host.gui.selection;

public interface SelectionListener {

    void selectionChanged(SelectionEvent event);
}
