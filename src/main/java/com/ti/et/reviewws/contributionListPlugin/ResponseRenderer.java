package com.ti.et.reviewws.contributionListPlugin;

import java.awt.Font;

import javax.swing.table.TableCellRenderer;

public interface ResponseRenderer extends TableCellRenderer {
	
		
	/**
	 * Set the default font for the renderer. 
	 * 
	 * @param	font		Font to render response with
	 */
	public void setDisplayFont(Font font);
	
	
}
