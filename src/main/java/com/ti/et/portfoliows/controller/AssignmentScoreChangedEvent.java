/*
 * Plain value object, not an AWT event, describing a score change on an assignment student item:
 * the item, its score before the change and an action key, all set once by the constructor.
 */
package com.ti.et.portfoliows.controller;

import com.ti.et.portfoliows.model.AssignmentStudentPortfolioItem;

import java.math.BigDecimal;

public class AssignmentScoreChangedEvent {

	private final AssignmentStudentPortfolioItem source;
	private final BigDecimal oldScore;
	private final String actionKey;
	
	/**
	 * @return the source
	 */
	public AssignmentStudentPortfolioItem getSource() {
		return source;
	}
	
	/**
	 * @return the oldScore
	 */
	public BigDecimal getOldScore() {
		return oldScore;
	}
	
	/**
	 * @return the actionKey
	 */
	public String getActionKey() {
		return actionKey;
	}

	public AssignmentScoreChangedEvent(AssignmentStudentPortfolioItem source,
			BigDecimal oldScore, String actionKey) {
		super();
		this.source = source;
		this.oldScore = oldScore;
		this.actionKey = actionKey;
	}

}
