/*
 * Adds nothing to TableSorter: each constructor forwards its arguments unchanged to the matching
 * TableSorter constructor, giving the portfolio sorter a named base to extend.
 */
package com.ti.et.portfoliows.gui;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

public class RosterSorter extends TableSorter {
    private static final long serialVersionUID = 1L;

    public RosterSorter() {}

    public RosterSorter(TableModel tableModel) {
        super(tableModel);
    }

    public RosterSorter(TableModel tableModel, JTableHeader tableHeader) {
        super(tableModel, tableHeader);
    }
}
