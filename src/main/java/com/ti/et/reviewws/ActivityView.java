/*
 * Wraps an activity extension's view in a transparent BorderLayout panel and keeps the factory,
 * extension and tile model it came from, so callers can get them back from the tile. Every
 * instance reports one shared static preferred size, so a change made through setPreferredSize
 * resizes all views at once.
 */
package com.ti.et.reviewws;

import com.ti.education.nspirejdk.activity.IActivityExtension;
import com.ti.education.nspirejdk.activity.IActivityExtensionFactory;
import com.ti.et.reviewws.model.ActivityTileModel;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

public class ActivityView extends JPanel {
	private static final long serialVersionUID = 1L;
	private static final int DEFAULT_PREFERRED_WIDTH = 412;
	private static final int DEFAULT_PREFERRED_HEIGHT = 200;
	/**
	 * Shared by every ActivityView and returned as-is by getPreferredSize, so changing it through
	 * setPreferredSize affects all instances.
	 */
	private static final Dimension prefSize = new Dimension(DEFAULT_PREFERRED_WIDTH,
			DEFAULT_PREFERRED_HEIGHT);
	private IActivityExtensionFactory factory;
	private IActivityExtension extension;
	private JPanel view;
	private ActivityTileModel model;
	
	protected static void setPreferredSize(int width, int height) {
		prefSize.setSize(width, height);
	}
	protected static int getPreferredHeight() {
		return prefSize.height;
	}
	protected static int getPreferredWidth() {
		return prefSize.width;
	}
	
	public ActivityView(IActivityExtensionFactory factory, IActivityExtension extension, ActivityTileModel model, ActivityGridViewer viewer) {
		this.factory = factory;
		this.extension = extension;
		// The extension's panel is fetched once here; a different panel returned by a later
		// getView call is not added to this tile.
		this.view = extension.getView();
		this.model = model;
		setOpaque(false);
		setLayout(new BorderLayout());
		add(view, BorderLayout.CENTER);
	}
	
	/**
	 * Returns the shared Dimension itself rather than a copy, so a caller that mutates the result
	 * resizes every view.
	 */
	@Override
	public Dimension getPreferredSize() { return prefSize; }

	public ActivityTileModel getModel() {
		return model;
	}
	
	public IActivityExtensionFactory getExtensionFactory() { return factory; }
	public IActivityExtension getExtension() { return extension; }


}
