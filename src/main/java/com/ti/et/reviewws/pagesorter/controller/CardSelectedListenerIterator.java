/*
 * Keeps a list of card-selection listeners and hands each fired event to every listener in the
 * order they were added.
 */
package com.ti.et.reviewws.pagesorter.controller;

import java.util.Vector;

public class CardSelectedListenerIterator {

	private final Vector<CardSelectedListener> cardSelectedListeners = new Vector<CardSelectedListener>(); 
	
	/**
	 * Duplicates are allowed: a listener added twice is notified twice, and remove drops only one
	 * of the entries.
	 */
	public void addCardSelectedListener(CardSelectedListener listener) {
		cardSelectedListeners.add(listener);
	}
	
	public void removeCardSelectedListener(CardSelectedListener listener) {
		cardSelectedListeners.remove(listener);
	}
	
	public void fireCardSelectedChange(CardSelectedEvent evt) {
		// Iterates over a snapshot, so a listener that adds or removes listeners while being
		// notified does not change this loop.
		Object[] listeners = cardSelectedListeners.toArray();
		if(listeners!=null) {
			for(int cl = 0; cl < listeners.length; cl ++) {
				if(listeners[cl] instanceof CardSelectedListener) {
					((CardSelectedListener)listeners[cl]).cardSelectedChange(evt);
				}
			}
		}
	}	
}
