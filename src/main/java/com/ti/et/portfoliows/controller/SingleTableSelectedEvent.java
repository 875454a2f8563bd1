/*
 * AWT event carrying only a source and a numeric id, delivered to single-table selection
 * listeners.
 */
package com.ti.et.portfoliows.controller;

import java.awt.AWTEvent;

public class SingleTableSelectedEvent extends AWTEvent {
	private static final long serialVersionUID = 1L;
	
	public SingleTableSelectedEvent(Object source, int id) {
		super(source, id);
	}
}
