package com.ti.et.portfoliows.gui.utilities;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JSplitPane;

/* 
 * This class synchronizes the divider location between two split panes.
 */
public class SyncSplitPane extends CustomMaxMinDivderLocationSplitPane implements
		PropertyChangeListener {
	private static final long serialVersionUID = 1L;

	private final JSplitPane pane2syncWith;

	/**
	 * Standard class constructor.
	 * 
	 * @param paneToSyncWith
	 */
	public SyncSplitPane(CustomMaxMinDivderLocationSplitPane paneToSyncWith) {
		super(paneToSyncWith.getOrientation());
		this.pane2syncWith = paneToSyncWith;
		this.pane2syncWith.addPropertyChangeListener(this);
	}

	/**
	 * Sets the divider location when the property changes.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("dividerLocation")) { //$NON-NLS-1$
			this.setDividerLocation((Integer) evt.getNewValue());
		}
	}

	/**
	 * Sets the divider location for both split panes.
	 */
	@Override
	public void setDividerLocation(int location) {
		super.setDividerLocation(location);
		this.pane2syncWith.setDividerLocation(location);
	}
}
