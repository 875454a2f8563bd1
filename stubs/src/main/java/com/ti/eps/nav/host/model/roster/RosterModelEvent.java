/* Stand-in for the host's roster event (Navigator host, not available): the classes or people that were inserted, changed or removed. */
package com.ti.eps.nav.host.model.roster;

import java.util.EventObject;

public class RosterModelEvent extends EventObject {
    private static final long serialVersionUID = 1L;

    private final RosterElement[] children;
    private final Object oldParent;

    public RosterModelEvent(Object source, RosterElement[] children, Object oldParent) {
        super(source);
        this.children = children;
        this.oldParent = oldParent;
    }

    /** The elements concerned; the array is a RosterElement[]. */
    public Object[] getChildren() {
        return children;
    }

    /** The class the elements were removed from, or the roster for classes. */
    public Object getOldParent() {
        return oldParent;
    }
}
