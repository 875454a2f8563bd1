/*
 * Restricts a CustomTableModelSubset over a sorted portfolio table so it reports its columns only
 * while the underlying model has more columns than the subset and the student info columns
 * together.
 */
package com.ti.et.portfoliows.gui;

import com.ti.et.portfoliows.gui.utilities.CustomTableModelSubset;
import com.ti.et.portfoliows.model.PortfolioTableModel;

import javax.swing.table.TableModel;

class AverageCustomTableModelSubset extends CustomTableModelSubset{

	private static final long serialVersionUID = 5159588988722235241L;

	AverageCustomTableModelSubset(TableModel sourceTableModel, int nameColumnIndex, boolean claimedNameColumn, int levelColumnIndex, boolean claimedLevelColumn, int avgColumnIndex, boolean claimedAvgColumn, int dateColumnIndex, boolean claimedDateColumn) {
		super(sourceTableModel, nameColumnIndex, claimedNameColumn, levelColumnIndex, claimedLevelColumn, avgColumnIndex, claimedAvgColumn, dateColumnIndex, claimedDateColumn);
	}
	
	public int getColumnCount() {
    	int columnCount = super.getColumnCount();
    	
    	if(columnCount > 0){
    		// The source must be a PortfolioTableSorter wrapping a PortfolioTableModel. For
    		// example, with 3 subset columns, 2 student info columns and 6 model columns, 5 < 6
    		// returns 3; with 5 model columns it returns 0.
    		PortfolioTableSorter sourceTableModel = (PortfolioTableSorter) this.getSourceTableModel();
    		PortfolioTableModel tableModel = (PortfolioTableModel) sourceTableModel.getTableModel();
    		
    		if(columnCount + tableModel.getNumberOfStudentsInfoColummns() < tableModel.getColumnCount()){
    			return columnCount;
    		}else{
    			return 0;
    		}
    	}else{
    		return columnCount;
    	}
    }

}
