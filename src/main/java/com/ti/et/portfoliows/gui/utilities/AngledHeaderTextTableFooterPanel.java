/*
 * Provides a footer form of the angled-header table panel. The superclass constructor calls the
 * overridden initHeader to install a footer header, and it also calls the overridden
 * setBottomComponent, which wraps the scroll pane in a fixed-width panel. After that, the
 * constructor links the footer header to the main table's header.
 */
package com.ti.et.portfoliows.gui.utilities;

import com.ti.et.portfoliows.gui.StudentPortfolioTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;

public class AngledHeaderTextTableFooterPanel extends AngledHeaderTextTablePanel {

	
	private static final long serialVersionUID = 1L;

	public AngledHeaderTextTableFooterPanel(CustomHeaderViewportTable table,
			AngledTextTableHeader header) {
		super(table);
		((AngledTextTableFooterHeader)this.header).setMainHeader(header);
	}
	
	@Override
	protected void initHeader() {
		header = new AngledTextTableFooterHeader();
	}
	
	@Override
	public void setBottomComponent(Component comp) {
		JPanel panel = new JPanel(new BorderLayout());
		// The preferred height of zero leaves the height to the split pane.
		panel.setPreferredSize(new Dimension(StudentPortfolioTable.eventColumnWidth,0));
		panel.add(comp, BorderLayout.CENTER);
		super.setBottomComponent(panel);
	}

}
