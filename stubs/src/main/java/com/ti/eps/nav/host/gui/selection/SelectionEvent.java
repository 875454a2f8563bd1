/* Stand-in for the host's selection event (Navigator host, not available): the new selection and its manager. */
package com.ti.eps.nav.host.gui.selection;

import java.util.EventObject;

public class SelectionEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private final Selection selection;

    public SelectionEvent(SelectionManager source, Selection selection) {
        super(source);
        this.selection = selection;
    }

    public Selection getSelection() {
        return selection;
    }

    public SelectionManager getSelectionManager() {
        return (SelectionManager) getSource();
    }
}
