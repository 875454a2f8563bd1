/*
 * AWT event holding a second integer id beside its AWT event type; getEventId returns that second
 * id, not the value of getID.
 */
package com.ti.et.portfoliows.controller;

import java.awt.AWTEvent;

public class AssignmentRemovedEvent extends AWTEvent {

	private static final long serialVersionUID = -5247701190083714408L;
	
	private final int mEventID;
	
	public AssignmentRemovedEvent(Object src, int eventId, int id) {
		super(src, eventId);
		mEventID=id;
	}
	
	public int getEventId(){
		return mEventID;
	}
}
