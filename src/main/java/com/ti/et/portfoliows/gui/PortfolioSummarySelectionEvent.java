package com.ti.et.portfoliows.gui;

import com.ti.eps.nav.host.model.queue.ClassRecordEvent;

/**
 * Represents an event within a <code>PortfolioTable</code>.
 * 
 */
public class PortfolioSummarySelectionEvent
	extends PortfolioSelectionEvent
{
	/**
	 * Constructor.
	 *
	 */
	public PortfolioSummarySelectionEvent( 	StudentPortfolioTable source,
	                                        PortfolioSelection selection,
											boolean isPortfolioPanelShown
										 ) {
		super(  ) ;
		if (null == source ||
			null == selection )
		{
			throw new IllegalArgumentException("Source or selection can not be null");
		}
		this.source = source;
		this.selection = selection;
		this.isPortfolioPanelShown = isPortfolioPanelShown;
	}

	@Override
	public ClassRecordEvent getClassRecordEvent() {
		return this.selection.getWorkingColumnEvent();
	}

	/**
	 * Returns the source table of this event.
	 * 
	 * @return the source table
	 */
	@Override
	public StudentPortfolioTable getSource()
	{
		return (StudentPortfolioTable) this.source;
	}
	
	/**
	 * Clear the selection event
	 */
	@Override
	public void clearEvent( ) {}

}
