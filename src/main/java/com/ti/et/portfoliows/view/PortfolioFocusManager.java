/*
 * Holds the last non-null component passed to it and returns it on request; the constructor does
 * not keep the application it receives.
 */
package com.ti.et.portfoliows.view;

import com.ti.et.phoenix.app.view.IFocusManager;
import com.ti.et.portfoliows.PortfolioApplication;

import java.util.logging.Logger;

import javax.swing.JComponent;

/**
 * This class/component keeps track of the most recently focused component.
 */
public class PortfolioFocusManager implements IFocusManager{

	private static final Logger LOG = Logger.getLogger(PortfolioFocusManager.class.getName());

	private JComponent	mCurrentFocusedComponent;


	public PortfolioFocusManager(PortfolioApplication application) {
	}

	@Override
    public void setCurrentFocusedComponent(JComponent c) {
		// Null and repeated calls leave the stored component unchanged and skip the finer-level
		// log.
		if (c == null || mCurrentFocusedComponent == c)
			return;
		mCurrentFocusedComponent = c;
		LOG.finer("PortfolioFocusManager: SetCurrentFocusedComponent: "	+ c.toString());
	}

	@Override
    public JComponent getCurrentFocusedComponent() {
		return mCurrentFocusedComponent;
	}
}
