/*
 * Passes name format changes on to the portfolio preview panel's current question preview, which
 * then handles the new format. If no question preview is shown, the change is dropped. The new
 * NameFormat value itself is not forwarded.
 */
package com.ti.et.portfoliows.preview.listeners;

import com.ti.eps.nav.host.actionSupport.INameFormatListener;
import com.ti.eps.nav.host.actionSupport.NameFormat;
import com.ti.et.portfoliows.preview.PortfolioPreviewPanel;

public class PortfolioPreviewPanelNameFormatListener implements INameFormatListener {

	private final PortfolioPreviewPanel portfolioPreviewPanel;

	public PortfolioPreviewPanelNameFormatListener(PortfolioPreviewPanel portfolioPreviewPanel) {
		this.portfolioPreviewPanel = portfolioPreviewPanel;
	}

	@Override
	public void nameFormatChanged(NameFormat nameFormat) {
		if(portfolioPreviewPanel.getCurrentQuestionPreview() != null) {
			portfolioPreviewPanel.getCurrentQuestionPreview().handleNameFormatChange();
		}
	}

}
