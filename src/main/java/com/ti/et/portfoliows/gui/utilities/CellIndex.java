package com.ti.et.portfoliows.gui.utilities;

import javax.swing.table.TableModel;

abstract class CellIndex {
    /** The source model for this {@link CellIndex}. */
    final TableModel sourceModel;
    /** The index of this {@link CellIndex} relative to the {@link #sourceModel}. */
    private final int pointInSourceModel;

    int getPointInSourceModel() {
        return pointInSourceModel;
    }

    /** Whether this {@link CellIndex} indicates the inverse of whatever position it points to in {@link #sourceModel}. */
    private final boolean isRelativeToLastIndex;

    public CellIndex(
            TableModel sourceModel,
            int pointInSourceModel,
            boolean isRelativeToLastIndex) {
        this.sourceModel = sourceModel;
        this.pointInSourceModel = pointInSourceModel;
        this.isRelativeToLastIndex = isRelativeToLastIndex;
    }

    /**
     * @return the index relative to the source table model.
     */
    public int toSourceTableModelValue() {
        int pointInSourceModel = this.pointInSourceModel;
        if (this.isRelativeToLastIndex) {
            pointInSourceModel = this.getMaximumPossibleValueInModel() - this.pointInSourceModel;
        }
        return pointInSourceModel;
    }

    /** 
     * Returns the index associated with the furthest possible position within the source model. 
     * If this number is negative for some reason, 0 will be returned.
     */
    protected int getMaximumPossibleValueInModel() {
        int modelMaxValue = this.getModelMaxValue();
        if (modelMaxValue < 0) {
            modelMaxValue = 0;
        }
        return modelMaxValue;
    }

    /** @return the index associated with the furthest possible position within the source model. */
    abstract int getModelMaxValue();
}
