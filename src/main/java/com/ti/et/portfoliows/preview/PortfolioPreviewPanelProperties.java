/*
 * Holds the resource keys that the question previews look up for labels, icons and question-type
 * strings; each value is a message key under portfolio.previewPanel.questionPreview, not the
 * display text itself.
 */
package com.ti.et.portfoliows.preview;

/**
 * Declared as an interface of constants, so every field is implicitly public static final, and any
 * class implementing it can use the keys without qualification.
 */
public interface PortfolioPreviewPanelProperties {
	
	/**
	 * Icon keys for a correct and an incorrect response.
	 */
	public static final String GREEN_CHECKMARK_KEY =  "portfolio.previewPanel.questionPreview.correct.icon"; //$NON-NLS-1$
	public static final String RED_X_KEY = "portfolio.previewPanel.questionPreview.incorrect.icon"; //$NON-NLS-1$
	
	/**
	 * The correctResponseLabel and correctResponsesLabel keys are separate entries, one singular
	 * and one plural.
	 */
	public static final String ANSWERED_LABEL_KEY = "portfolio.previewPanel.questionPreview.answeredLabel"; //$NON-NLS-1$
	public static final String CORRECT_RESPONSE_LABEL_KEY = "portfolio.previewPanel.questionPreview.correctResponseLabel"; //$NON-NLS-1$
	public static final String CORRECT_RESPONSES_LABEL_KEY = "portfolio.previewPanel.questionPreview.correctResponsesLabel"; //$NON-NLS-1$
	
	public static final String CHOICES_LABEL_KEY = "portfolio.previewPanel.questionPreview.choicesLabel"; //$NON-NLS-1$
	public static final String STEPS_LABEL_KEY = "portfolio.previewPanel.questionPreview.stepsLabel"; //$NON-NLS-1$
	public static final String QUESTION_TITLE_LABEL_KEY = "portfolio.previewPanel.questionPreview.questionTitleLabel"; //$NON-NLS-1$
	/**
	 * Per-type strings for chemistry, equation, expression, point and image questions, some with a
	 * prompt variant; TOLERANCE_LABEL_KEY is listed among them.
	 */
	public static final String CHEMISTRY_STRING = "portfolio.previewPanel.questionPreview.chemistryString"; //$NON-NLS-1$
	public static final String PROMPTEQUATION_STRING = "portfolio.previewPanel.questionPreview.promptequationString"; //$NON-NLS-1$
	public static final String STEPS_STRING = "portfolio.previewPanel.questionPreview.stepsString"; //$NON-NLS-1$
	public static final String EQUATION_STRING = "portfolio.previewPanel.questionPreview.equationString"; //$NON-NLS-1$
	public static final String POINT_STRING = "portfolio.previewPanel.questionPreview.pointString"; //$NON-NLS-1$
	public static final String PROMPTEXPRESSION_STRING = "portfolio.previewPanel.questionPreview.promptexpressionString"; //$NON-NLS-1$
	public static final String EXPRESSION_STRING = "portfolio.previewPanel.questionPreview.expressionString"; //$NON-NLS-1$
	public static final String TOLERANCE_LABEL_KEY = "portfolio.previewPanel.questionPreview.expressionToleranceLabel"; //$NON-NLS-1$
	public static final String PROMPTIMAGE_STRING = "portfolio.previewPanel.questionPreview.promptimageString"; //$NON-NLS-1$
	public static final String IMAGE_STRING = "portfolio.previewPanel.questionPreview.imageString"; //$NON-NLS-1$
	public static final String PROMPTPOINTIMAGE_STRING = "portfolio.previewPanel.questionPreview.promptpointimageString"; //$NON-NLS-1$
	/**
	 * The last two key values end in Label even though their constants are named _STRING and
	 * _RESPONSE.
	 */
	public static final String SUGGESTED_RESPONSE_STRING = "portfolio.previewPanel.questionPreview.suggestedResponseLabel"; //$NON-NLS-1$
	public static final String EQUIVALENT_RESPONSE = "portfolio.previewPanel.questionPreview.equivalentResponseLabel";//$NON-NLS-1$

}
