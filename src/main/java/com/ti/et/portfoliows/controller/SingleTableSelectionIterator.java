/*
 * Keeps a synchronized Vector of single-table selection listeners and dispatches each event to
 * them in registration order.
 */
package com.ti.et.portfoliows.controller;

import java.util.Vector;

public class SingleTableSelectionIterator  {
	
	public final Vector<SingleTableSelectionListener> singleTableSelectedListener = new Vector<SingleTableSelectionListener>();

	public void addSingleTableSelectionListener(SingleTableSelectionListener l) {
		singleTableSelectedListener.add(l);
	}
	public void removeSingleTableSelectionListener(SingleTableSelectionListener l) {
		singleTableSelectedListener.remove(l);
	}
	
	public void fireSingleTableSelectionListener(SingleTableSelectedEvent e) {
		// Dispatch walks an array snapshot, so listeners added or removed while an event is being
		// delivered do not change the current pass; a listener registered twice is called twice.
		Object[] listeners = singleTableSelectedListener.toArray();
		if (listeners != null) { 
			for (int i = 0; i < listeners.length; i++) {
				if (listeners[i] instanceof SingleTableSelectionListener) {
					((SingleTableSelectionListener) listeners[i]).singleTableSelected(e);
				}
			}
		}
	}
	public void clear(){
		singleTableSelectedListener.removeAllElements();
	}
}
