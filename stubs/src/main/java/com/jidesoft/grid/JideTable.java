/* Stand-in for JIDE's JideTable (commercial JIDE Grids, not served): a plain JTable. */
package com.jidesoft.grid;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class JideTable extends JTable {

    private static final long serialVersionUID = 1L;

    public JideTable() {
        super();
    }

    public JideTable(TableModel model) {
        super(model);
    }
}
