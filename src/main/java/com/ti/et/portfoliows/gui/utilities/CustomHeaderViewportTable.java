package com.ti.et.portfoliows.gui.utilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableModel;

/*
 * The purpose of this class is to allow someone to pass in a viewport and then the table will set the
 * table's JScrollPane's column header viewport to that one.
 */
public class CustomHeaderViewportTable extends JTable {
	private static final long serialVersionUID = 1L;
	
	protected Component customHeaderViewPort;
	private Color viewportBGColor;
	
	/**
	 * Standard class constructor.
	 * 
	 * @param model
	 */
	public CustomHeaderViewportTable(TableModel model) {
		super(model);
	}
	
	/**
	 * Sets the viewport to use for the column header for the table.
	 * 
	 * @param customHeaderViewPort
	 */
	public void setCustomHeaderViewPort(Component customHeaderViewPort) {
		this.customHeaderViewPort = customHeaderViewPort;
	}
	
	/**
	 * Sets the background color of the viewport.
	 * 
	 * @param viewportBGColor
	 */
	public void setViewPortBGColor(Color viewportBGColor) {
		this.viewportBGColor = viewportBGColor;
	}
	
	/**
	 * Sets up the scroll pane that the table lies in.
	 */
	@Override
	protected void configureEnclosingScrollPane() {
		Container parent = getParent();
		if (parent instanceof JViewport
				&& parent.getParent() instanceof JScrollPane) {
			JScrollPane scrollPane = (JScrollPane) parent.getParent();
			JViewport viewport = scrollPane.getViewport();
			if (viewport == null || viewport.getView() != this) {
				return;
			}
			if (null != this.customHeaderViewPort) {
				JViewport customViewPort = new JViewport();
				customViewPort.setView(this.customHeaderViewPort);
				customViewPort.setPreferredSize(this.customHeaderViewPort.getPreferredSize());
				customViewPort.setMaximumSize(this.customHeaderViewPort.getPreferredSize());
				if (null != this.viewportBGColor) {
					customViewPort.setBackground(this.viewportBGColor);
				}
				scrollPane.setColumnHeader(customViewPort);
				scrollPane.getColumnHeader().addChangeListener(new ChangeListener() {
					JViewport mainView = scrollPane.getViewport();
					@Override
					public void stateChanged(ChangeEvent e) {
						JViewport headerView = (JViewport) e.getSource();
						Point columnHeaderPoint = headerView.getViewPosition(); 
						Point tableViewPoint = mainView.getViewPosition();
						if (columnHeaderPoint.x!=tableViewPoint.x) {
							tableViewPoint.x=columnHeaderPoint.x;
							mainView.setViewPosition(tableViewPoint);
						}
					}
				});
			}
		}
	}
}
