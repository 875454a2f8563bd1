/* Stand-in for JIDE's SortListener (commercial JIDE Grids, not served): told before and after a SortableTableModel sorts. */
package com.jidesoft.grid;

import java.util.EventListener;

public interface SortListener extends EventListener {

    void sortChanging(SortEvent event);

    void sortChanged(SortEvent event);
}
