/*
 * Specializes CellIndex for rows by reporting the source model's highest row index as its model
 * maximum.
 */
package com.ti.et.portfoliows.gui.utilities;

import javax.swing.table.TableModel;

class RowIndex extends CellIndex {
    public RowIndex(TableModel model, int pointInSourceModel,
            boolean isRelativeToLastIndex) {
        super(model, pointInSourceModel, isRelativeToLastIndex);
    }

    @Override
    int getModelMaxValue() {
        // An empty model yields -1.
        return this.sourceModel.getRowCount() - 1;
    }
}
