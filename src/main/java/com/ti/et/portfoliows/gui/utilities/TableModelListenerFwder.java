/*
 * Relays change events from a source table model to a CustomTableModelSubset, recalculating the
 * subset's indexes before re-firing the same event on it.
 */
package com.ti.et.portfoliows.gui.utilities;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

class TableModelListenerFwder implements TableModelListener {
	private final AbstractTableModel targetModel;
	TableModelListenerFwder(AbstractTableModel targetModel) {
		this.targetModel = targetModel;
	}

	@Override
	public void tableChanged(TableModelEvent e) {
		((CustomTableModelSubset) this.targetModel).calculateIndixes();
        this.targetModel.fireTableChanged(e);
	}
}
