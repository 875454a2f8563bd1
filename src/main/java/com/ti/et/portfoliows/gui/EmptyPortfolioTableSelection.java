/*
 * Lazily created singleton PortfolioTableSelection built from null arguments and -1; creation is
 * guarded by the class lock so concurrent callers share one instance.
 */
package com.ti.et.portfoliows.gui;

public final class EmptyPortfolioTableSelection extends PortfolioTableSelection{

	private static EmptyPortfolioTableSelection instance;
	
	public static EmptyPortfolioTableSelection getInstance()
	{
		synchronized (EmptyPortfolioTableSelection.class) {
			if(null == instance){
				instance = new EmptyPortfolioTableSelection();
			}
		}
			
		return instance;
	}
	
	private EmptyPortfolioTableSelection(){
		super(null,-1,null,null);
	}
	
}
