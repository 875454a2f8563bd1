/*
 * Table cell renderer for cells holding a PortfolioItemGroup, showing the group's name instead of
 * the object itself.
 */
package com.ti.et.portfoliows.gui;

import com.ti.et.portfoliows.model.PortfolioItemGroup;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class AssignmentNameRenderer extends DefaultTableCellRenderer {
	
	private static final long serialVersionUID = 3008991174629867695L;

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		// Cell values must be PortfolioItemGroup; any other type fails this cast.
		PortfolioItemGroup group = (PortfolioItemGroup)value;
		super.getTableCellRendererComponent(table, group.getName(), isSelected, hasFocus, row, column);
		
		return this;
	}
}
