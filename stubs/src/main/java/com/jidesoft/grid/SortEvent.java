/* Stand-in for JIDE's SortEvent (commercial JIDE Grids, not served): the model that sorted and the column that was clicked. */
package com.jidesoft.grid;

import java.util.EventObject;

public class SortEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private final int column;
    private final boolean ascending;

    public SortEvent(Object source, int column, boolean ascending) {
        super(source);
        this.column = column;
        this.ascending = ascending;
    }

    public int getColumn() {
        return column;
    }
}
