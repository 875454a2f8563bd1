package com.ti.et.portfoliows.gui;

import com.ti.eps.nav.host.model.database.EventUser;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.queue.ClassRecordEvent;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.portfoliows.PortfolioApplication;
import com.ti.et.portfoliows.model.AssignmentStudentPortfolioItem;
import com.ti.et.portfoliows.model.PortfolioItem;
import com.ti.et.portfoliows.table.PortfolioSingleAssignmentTable;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

/**
 * Represents an event within a <code>PortfolioTable</code>.
 * 
 */
public class PortfolioSingleAssignmentSelectionEvent
	extends PortfolioSelectionEvent
{
	
	/** The table reflected ui state */
	private JTable actualTable;
	
	/** The current row within the <code>actualTable</code> */
	private int currentRow = -1;
	
	/** The current column within the <code>actualTable</code> */
	private int currentColumn = -1;

	/**
	 * The base <code>ClassRecordEvent</code> that was selected (a single
	 * selection of one cell)
	 */
	private ClassRecordEvent cre;
	
	/** The table that was selected */
	private int selectedTable = -1;
	
	/**
	 * Constructor.
	 * 
	 * @param source
	 * @param actualTable
	 * @param point
	 * @param cre
	 * @param app
	 * @param selectedTable
	 */
	public PortfolioSingleAssignmentSelectionEvent(
													PortfolioSingleAssignmentTable source, 
													JTable actualTable,
													Point point, 
													ClassRecordEvent cre,
													PortfolioApplication app,
													int selectedTable
												  ) {
		this(source, actualTable, actualTable.rowAtPoint(point),
				actualTable.columnAtPoint(point), cre, app, selectedTable);
	}

	/**
	 * Constructor.
	 * @param source
	 * @param actualTable
	 * @param currentRow
	 * @param currentColumn
	 * @param cre
	 * @param app
	 * @param selectedTable
	 */
	public PortfolioSingleAssignmentSelectionEvent(
													PortfolioSingleAssignmentTable source, 
													JTable actualTable,
													int currentRow, 
													int currentColumn,
													ClassRecordEvent cre,
													PortfolioApplication app,
													int selectedTable
												  ) {
		super();
		this.source = source;
		this.actualTable = actualTable;
		this.currentRow = currentRow;
		this.currentColumn = currentColumn;
		this.cre = cre;
		this.setSelectedTable( selectedTable ) ;
		
		List<PortfolioItem> pis = new ArrayList<PortfolioItem>();

		// A box may be clicked but no student is assigned to that row.
		EventUser eu = source.getRowEventUser(actualTable,	this.currentRow);
		
		if (eu != null) {
			pis.add(new AssignmentStudentPortfolioItem(	eu, null,
			                                           	NavCompLocator.getInstance().getNavDataStoreService(),
														app ));
		}
		this.selection = new PortfolioSingleAssignmentSelection(	(ClassQueueHistoryElement)cre, 
																	pis, 
																	this.currentColumn,
																	new int[]{this.currentRow}
																     ) ;
	}
	
	/**
	 * Do we enable the cell?
	 * 
	 */
	public boolean getShouldEnable() {
	    boolean shouldEnable = false;
	    PortfolioSingleAssignmentTable source = getSource();

	    if ((actualTable.isCellEditable(currentRow, currentColumn))
	            || (source.isFrozenAndHasInfo(actualTable, currentRow))) {
	        shouldEnable = true;
	    }
	    return shouldEnable;
	}

	@Override
	public PortfolioSingleAssignmentTable getSource() {
		return (PortfolioSingleAssignmentTable) this.source;
	}

	/**
	 * @return the actualTable
	 */
	public JTable getActualTable() {
		return actualTable;
	}

	/**
	 * @return the currentRow
	 */
	public int getCurrentRow() {
		return currentRow;
	}

	/**
	 * @return the currentColumn
	 */
	public int getCurrentColumn() {
		return currentColumn;
	}

	@Override
	public boolean isPortfolioPanelShown() {
		return true;
	}

	@Override
	public ClassRecordEvent getClassRecordEvent() {
		return cre;
	}

	public int getSelectedTable() {
		return selectedTable;
	}

	private void setSelectedTable(int selectedTable) {
		this.selectedTable = selectedTable;
	}

	/**
	 * Clears this event
	 */
	@Override
	public void clearEvent( ) {
		this.actualTable = null ;
		this.selection = null;
		this.cre = null;
	}

}
