/* Stand-in for JIDE's TableModelWrapperUtils (commercial JIDE Grids, not served): unwraps sorting models. */
package com.jidesoft.grid;

import javax.swing.table.TableModel;

public class TableModelWrapperUtils {

    private TableModelWrapperUtils() {
    }

    /** The innermost model under any SortableTableModel wrappers. */
    public static TableModel getActualTableModel(TableModel model) {
        TableModel m = model;
        // This stub unwraps only SortableTableModel layers, unlike JIDE, which unwraps every
        // TableModelWrapper layer.
        while (m instanceof SortableTableModel) {
            m = ((SortableTableModel) m).getActualModel();
        }
        return m;
    }
}
