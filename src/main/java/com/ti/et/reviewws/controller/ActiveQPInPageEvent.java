/*
 * An AWT event carrying a single qpInPage flag, fixed at construction and read back through
 * isQuestionInPage.
 */
package com.ti.et.reviewws.controller;

import java.awt.AWTEvent;

/**
 * ActiveQP Page Event 
 */

public class ActiveQPInPageEvent extends AWTEvent
{
	/**
	 * Variable for serializable usage.
	 */
	private static final long serialVersionUID = 1L;
	private boolean qpInPage;
	/**
	 * Constructor
	 */
	public ActiveQPInPageEvent(Object source, int id, boolean inPage)
	{
		super(source,id);
		qpInPage=inPage;
		
	}
	/**
	 * Returns the constructor's inPage argument unchanged.
	 */
	public boolean isQuestionInPage(){
		return qpInPage;
	}

}
