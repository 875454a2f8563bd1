/*
 * Moves keyboard focus to the preview panel's viewport on any mouse click, so clicking inside the
 * panel gives it focus. All other mouse events keep MouseAdapter's empty defaults.
 */
package com.ti.et.portfoliows.preview.listeners;

import com.ti.et.portfoliows.preview.PortfolioPreviewPanel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class PortfolioPreviewPanelMouseListener extends MouseAdapter {

	private final PortfolioPreviewPanel portfolioPreviewPanel;

	public PortfolioPreviewPanelMouseListener(PortfolioPreviewPanel portfolioPreviewPanel) {
		this.portfolioPreviewPanel = portfolioPreviewPanel;
	}

	@Override
	public void mouseClicked(MouseEvent mouseEvent) {
		portfolioPreviewPanel.getViewport().requestFocusInWindow();
	}
}
