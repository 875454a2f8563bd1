package com.ti.et.portfoliows.gui.utilities;

import javax.swing.table.TableModel;

/**
 * Wrapper class for an integer column index that can be relative to the opposite side
 * of the indices' {@link TableModel}.
 */
class ColumnIndex extends CellIndex {
	public ColumnIndex(TableModel model, int pointInSourceModel,
			boolean isRelativeToLastIndex) {
		super(model, pointInSourceModel, isRelativeToLastIndex);
	}
		
	@Override
	int getModelMaxValue() {
		return this.sourceModel.getColumnCount() - 1;
	}
	
}
