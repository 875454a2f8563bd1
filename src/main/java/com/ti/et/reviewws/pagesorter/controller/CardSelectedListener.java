/*
 * Callback contract for objects told that a card selection has changed.
 */
package com.ti.et.reviewws.pagesorter.controller;

public interface CardSelectedListener {
	
	public void cardSelectedChange(CardSelectedEvent evt);

}
