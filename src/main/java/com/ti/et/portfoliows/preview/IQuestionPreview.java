/*
 * Declares what a question preview supports: setup from an assessment analysis model and a preview
 * panel, filling left, center and right areas, returning a Swing panel, and handling model and
 * name-format changes.
 */
package com.ti.et.portfoliows.preview;

import com.ti.et.assessment.AssessmentAnalysisModel;

import javax.swing.JPanel;

public interface IQuestionPreview {

	public void init(AssessmentAnalysisModel module, int index,
			int currentQuestionsIdx, PortfolioPreviewPanel baseFrame);

	public void initView();

	public void fillLeftArea();

	public void fillCenterArea();

	public void fillRightArea();

	public JPanel getView();

	public void handleAnalysisModelChange();

	public void handleNameFormatChange();

	public String getQuestionPreviewName();
}
