/*
 * Shows whether a portfolio preview panel has focus through its border: gaining focus sets the
 * in-focus border and losing it sets an empty border. The listener acts only on the one panel
 * passed to its constructor.
 */
package com.ti.et.portfoliows.preview.listeners;

import com.ti.et.portfoliows.preview.PortfolioPreviewPanel;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

public class PortfolioPreviewPanelFocusListener implements FocusListener {

	private final PortfolioPreviewPanel portfolioPreviewPanel;
	
	public PortfolioPreviewPanelFocusListener(PortfolioPreviewPanel portfolioPreviewPanel) {
		this.portfolioPreviewPanel = portfolioPreviewPanel;
	}
	
	@Override
	public void focusGained(FocusEvent focusEvent) {
		portfolioPreviewPanel.setInFocusBorder();
	}

	@Override
	public void focusLost(FocusEvent focusEvent) {
		portfolioPreviewPanel.setEmptyBorder();
	}

}
