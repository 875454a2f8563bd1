/* Stand-in for the host's empty selection (Navigator host, not available): no student selected; the selected
 * class stays. */
package com.ti.eps.nav.host.gui.selection;

public class EmptySelection extends Selection {

    public EmptySelection() {
        super(null);
    }
}
