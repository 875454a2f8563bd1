/*
 * Shows whether the single-assignment table has keyboard focus through its border: the in-focus
 * border is set when focus is gained and an empty border when it is lost. The table reference is
 * set once, in the constructor.
 */
package com.ti.et.portfoliows.table;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

public class PortfolioSingleAssignmentTableFocusListener implements FocusListener{
	
	PortfolioSingleAssignmentTable portfolioSingleAssignmentTable;
	
	public PortfolioSingleAssignmentTableFocusListener(PortfolioSingleAssignmentTable portfolioSingleAssignmentTable){
		this.portfolioSingleAssignmentTable = portfolioSingleAssignmentTable;
	}
	
	@Override
	public void focusGained(FocusEvent focusEvent) {
		portfolioSingleAssignmentTable.setInFocusBorder();
	}
	
	@Override
	public void focusLost(FocusEvent focusEvent) {
		portfolioSingleAssignmentTable.setEmptyBorder();
	}	
}
