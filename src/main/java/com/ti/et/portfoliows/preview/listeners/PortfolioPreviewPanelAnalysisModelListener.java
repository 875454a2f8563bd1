/*
 * Keeps a portfolio preview panel in step with changes to the analysis model. When student results
 * are added, it replays the panel's last selection event. When analysis data changes, it asks the
 * current question preview to update. In both cases it then revalidates and repaints the preview's
 * view. Item, assignment and removal events are ignored.
 */
package com.ti.et.portfoliows.preview.listeners;

import com.ti.et.assessment.AnalysisModelEvent;
import com.ti.et.assessment.AnalysisModelListener;
import com.ti.et.portfoliows.gui.PortfolioSelectionEvent;
import com.ti.et.portfoliows.preview.PortfolioPreviewPanel;

public class PortfolioPreviewPanelAnalysisModelListener implements AnalysisModelListener {
	
	private final PortfolioPreviewPanel portfolioPreviewPanel;
	
	public PortfolioPreviewPanelAnalysisModelListener(PortfolioPreviewPanel portfolioPreviewPanel) {
		this.portfolioPreviewPanel = portfolioPreviewPanel;
	}

	@Override
	public void itemModelAdded(AnalysisModelEvent analysisModelEvent) { }

	@Override
	public void itemModelRemoved(AnalysisModelEvent analysisModelEvent) { }

	@Override
	public void studentResultsModelAdded(AnalysisModelEvent analysisModelEvent) {
		PortfolioSelectionEvent portfolioSelectionEvent = portfolioPreviewPanel.getLastEvent();
		// A null last event means no selection has been made yet, so there is nothing to replay
		// and nothing to repaint.
		if(portfolioSelectionEvent != null) {
			portfolioPreviewPanel.performCellSelectionChange(portfolioSelectionEvent);
			repaintView();
		}
	}

	@Override
	public void studentResultsModelRemoved(AnalysisModelEvent analysisModelEvent) { }

	@Override
	public void analysisDataChanged(AnalysisModelEvent analysisModelEvent) {
		if(portfolioPreviewPanel.getCurrentQuestionPreview() != null) {
			portfolioPreviewPanel.getCurrentQuestionPreview().handleAnalysisModelChange();
			repaintView();
		}
	}

	@Override
	public void assignmentChanged(AnalysisModelEvent analysisModelEvent) { }
	
	private void repaintView() {
		if(portfolioPreviewPanel.getCurrentQuestionPreview() != null) {
			// The view is validated before it is repainted, so the repaint draws the updated
			// layout.
			portfolioPreviewPanel.getCurrentQuestionPreview().getView().validate();
			portfolioPreviewPanel.getCurrentQuestionPreview().getView().repaint();
		}
	}

}
