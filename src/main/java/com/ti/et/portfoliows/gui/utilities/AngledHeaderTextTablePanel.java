/*
 * Lays out a table as a vertical split pane, with the table's header on top and a scroll pane
 * holding the table below. The setters forward angle, font, colour and name settings to that
 * header. The constructor calls initHeader and setBottomComponent, so subclasses can override both
 * to supply a different header or wrap the scroll pane.
 */
package com.ti.et.portfoliows.gui.utilities;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * Panel adds angled text on a table header font name etc.
 * @TODO - Add header click listener for sort events etc.
 *
 */

public  class AngledHeaderTextTablePanel extends CustomMaxMinDivderLocationSplitPane {
private static final long serialVersionUID = 1L;
	
	
	private final JScrollPane scrollPane;
	protected AngledTextTableHeader header;



	public AngledHeaderTextTablePanel(CustomHeaderViewportTable table) {
		super(JSplitPane.VERTICAL_SPLIT);
		if (null == table) throw new IllegalArgumentException();
		CustomHeaderViewportTable tbr = (CustomHeaderViewportTable)table; 
		scrollPane = new JScrollPane(tbr); 
		// initHeader must assign the header before setTableHeader installs it, or a null header
		// would be installed.
		initHeader();
		tbr.setTableHeader(header);
		// The top component is the header the table now reports, which is the one just installed.
		setTopComponent(tbr.getTableHeader());
		setBottomComponent(scrollPane);
	}

	

	protected void initHeader() {
		header = new AngledTextTableHeader();
	}

	public JScrollPane getScrollPane() {
		return this.scrollPane;
	}
	
	
	public void setHeaderTextAngle(int a) {
		if(a<0 || a > 90) throw new IllegalArgumentException("Invalid Angle value");
		// Degrees become radians, so 45 gives PI/4 and 90 gives PI/2.
		header.setAngle(Math.PI*(double)a/180);
	} 
	
	public void setHeaderFont(Font f) {
		header.setCustomFont(f);
	}

	public void setHeaderBgColor(Color c) {
		header.setCustomBgColor(c);
	}
	
	public void setHeaderTextColor(Color c) {
		header.setCustomTextColor(c);
	}
	
	public void setHeaderLineColor(Color c) {
		header.setCustomLineColor(c);
	}
	
	public void setHeaderName(String name) {
		header.setName(name);
	}
}
