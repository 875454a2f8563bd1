/*
 * Action built from an application and a string that are handed unchanged to the portfolio base
 * action; firing it runs an empty handler.
 */
package com.ti.et.portfoliows.actions.controller.view;

import com.ti.et.phoenix.app.IApplication;
import com.ti.et.portfoliows.controller.PortfolioBaseAbstractAction;

import java.awt.event.ActionEvent;

public class AssignmentAction extends PortfolioBaseAbstractAction {
	private static final long serialVersionUID = 4387152915994635389L;
	public AssignmentAction(final IApplication iApplication,final String s){
		super(iApplication, s);
		
	}
	public void actionPerformed(final ActionEvent event) {
	}

}
