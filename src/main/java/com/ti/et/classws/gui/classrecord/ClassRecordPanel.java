package com.ti.et.classws.gui.classrecord;

import com.ti.et.phoenix.panel.GenericDockablePanel;

import javax.swing.Icon;

/**
 * ClassRecordPanel is the main window of the Class Record View and it is a JPanel
 *  
 */
public class ClassRecordPanel extends GenericDockablePanel {

	private static final long	serialVersionUID	= 1L;

	public ClassRecordPanel(String name, String viewId, Icon icon) {
		super(name, viewId, icon);
	}

}
