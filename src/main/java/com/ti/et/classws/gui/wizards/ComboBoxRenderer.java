package com.ti.et.classws.gui.wizards;

import com.ti.eps.nav.integration.NavCompLocator;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/** A class which defines a combo box cell renderer for JLabel instances.*/
class ComboBoxRenderer extends JLabel implements ListCellRenderer<Object> {
	
	private static final long serialVersionUID = 1L;

	public ComboBoxRenderer() {
		super();
		setOpaque(true);
	}
	
	static String toDisplayValue(String text) {
		String displayText = text;
		
		if (null != displayText) {
			String deviceRoot = NavCompLocator.getInstance().getSuportedFilesService().getRoot();
			
			if (!displayText.equals(deviceRoot)) {

				/** Remove the device root from the start of the path (if found) */
				if (displayText.startsWith(deviceRoot)) {
					displayText = displayText.replaceFirst(deviceRoot, "");
				}
				/** Remove the path separator from the end of the path (if found) */
				if (displayText.endsWith(NavCompLocator.getInstance().getSuportedFilesService().getPathSeparator())) {
					displayText = displayText.substring(0, displayText.lastIndexOf(NavCompLocator.getInstance().getSuportedFilesService().getPathSeparator()));
				}
			}
		}
		return displayText;
	}
	
	@Override
	public Component getListCellRendererComponent(
			JList<?> list,
			Object value,
			int index,
			boolean isSelected, 
			boolean cellHasFocus) {
		
		if (isSelected) {
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());
		} else {
			setBackground(list.getBackground());
			setForeground(list.getForeground());
		}
		
		RecentlyUsedDestinationFolder folder = (RecentlyUsedDestinationFolder) value;
		
		setText(toDisplayValue(folder.getDescription()));
		int style = Font.PLAIN;

		/** Return the class period folders bold */
		if (folder instanceof ClassPeriodRecentlyUsedFolder) {
			style = Font.BOLD;
		}  
		setFont(getFont().deriveFont(style));
		
		return this;
	}


}
