/*
 * Builds the preview of a point-on-image question. The center area lists the question, the
 * student's chosen points, the correct points and every choice as rendered images. The right area
 * shows the item's graph background for its part. Choice texts are unwrapped from a prompt keyword
 * before rendering, and each rendered icon is reused for the choice, student and correct labels of
 * the same answer. The studentAnswersLabels field gets a new list at the start of fillCenterArea,
 * so labels from an earlier render are not carried into the next center fill.
 */
package com.ti.et.portfoliows.preview;

import com.ti.et.assessment.AnswerId;
import com.ti.et.assessment.AnswerModel;
import com.ti.et.assessment.ItemModel;

import java.awt.Font;
import java.awt.Image;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * Question preview for point image type.
 */
@SuppressWarnings("serial")
public class PointImageQuestionPreview extends AQuestionPreview {

	private static final String NAME = PointImageQuestionPreview.class
			.getSimpleName();
	private static final String CORRECT_RESPONSE_STRING = getResourcemanagement()
			.lookupMessage(
					"portfolio.previewPanel.questionPreview.correctResponseLabel");
	private static final String CORRECT_RESPONSES_STRING = getResourcemanagement()
			.lookupMessage(
					"portfolio.previewPanel.questionPreview.correctResponsesLabel");
	private static final String CHOICES_STRING = getResourcemanagement()
			.lookupMessage(
					"portfolio.previewPanel.questionPreview.choicesLabel");
	/**
	 * Localized keyword that clearAnswerString strips when it wraps a choice text as
	 * keyword(value).
	 */
	private static final String PROMPTPOINTIMAGE_STRING = getResourcemanagement()
			.lookupMessage(
					"portfolio.previewPanel.questionPreview.promptpointimageString");

	/**
	 * Holds the student-answer labels of the current center render; both fill methods replace it
	 * with a new list.
	 */
	private ArrayList<JLabel> studentAnswersLabels;

	private static final String PREVIEW = "Preview";

	@Override
	public void fillLeftArea() {
	}

	@Override
	public void fillCenterArea() {
		clearCenterArea();

		ArrayList<JLabel> choicesLabels = new ArrayList<JLabel>();

		studentAnswersLabels = new ArrayList<JLabel>();

		ArrayList<JLabel> correctAnswerLabels = new ArrayList<JLabel>();

		// Add to center area.
		// Add title to question.
		addComponentToCenterArea(addQuestionTitleLabel());
		// Add question title and explanation.
		JLabel questionLabel = getQuestionLabel();
		addComponentToCenterArea(questionLabel);

		AnswerModel[] choices = getAnswerModels();
		List<AnswerId> studentAnswerIds = new ArrayList<AnswerId>();
		AnswerId[] studentAnswerIdArray = getStudentAnswersIds();

		if (studentAnswerIdArray != null) {
			studentAnswerIds.addAll(Arrays.asList(studentAnswerIdArray));
		}
		for (int i = 0; i < choices.length; i++) {
			// Choice texts are unwrapped before rendering, and unlike the image preview, double
			// quotes are kept.
			ImageIcon choiceImage = getImageIcomFromMathRenderer(clearAnswerString(choices[i]
					.getText()));
			choicesLabels.add(new JLabel(choiceImage));
			// Contains student answers?
			if (studentAnswerIds.contains(choices[i].getAnswerId())) {
				JLabel label = new JLabel(choiceImage);
				studentAnswersLabels.add(label);
			}
			// Contains correct answers?
			if (choices[i].isCorrect()) {
				correctAnswerLabels.add(new JLabel(choiceImage));
			}
		}

		// Add student response label.
		addComponentToCenterArea(getStudentAnswerTitle());

		// Contains student answers?.
		if (studentAnswersLabels.isEmpty()) {
			// A spacer keeps the section's height when the student chose no point.
			addComponentToCenterArea(createEmptySpace());
		} else {
			for (JLabel studentAnswerLabel : studentAnswersLabels) {
				addComponentToCenterArea(studentAnswerLabel);
			}
		}

		// Multi choice question or single.
		String correctResponseLabelText = CORRECT_RESPONSE_STRING;
		// The heading depends on item type, not on how many correct labels exist, so a single
		// correct point on a MULTIPLE_CHOICE_MULTI item still gets the plural text.
		if (getItemModel().getItemType().equals(
				ItemModel.ItemType.MULTIPLE_CHOICE_MULTI)) {
			correctResponseLabelText = CORRECT_RESPONSES_STRING;
		}
		JLabel correctLabel = new JLabel(correctResponseLabelText + ":");
		correctLabel.setFont(correctLabel.getFont().deriveFont(Font.PLAIN, 14f));
		addComponentToCenterArea(correctLabel);
		// Contains correct response?
		if (correctAnswerLabels.isEmpty()) {
			addComponentToCenterArea(createEmptySpace());
		} else {
			for (JLabel correctAnswerLabel : correctAnswerLabels) {
				addComponentToCenterArea(correctAnswerLabel);
			}
		}

		// Choices.
		JLabel choiceLabel = new JLabel(CHOICES_STRING + ":");
		choiceLabel.setFont(choiceLabel.getFont().deriveFont(Font.PLAIN, 14f));
		addComponentToCenterArea(choiceLabel);

		// Every choice is shown after the correct-response section, whether or not it was picked
		// or correct.
		for (JLabel choicesImage : choicesLabels) {
			addComponentToCenterArea(choicesImage);
		}
	}

	@Override
	public void fillRightArea() {
		clearRightArea();
		// Only reassigns the field; labels already placed in the center area stay there.
		clearLabels();
		PreviewImagePanel imagePanel = new PreviewImagePanel(PREVIEW);
		imagePanel.setImageLabel(getImageFromBackground());

		addComponentToRightArea(imagePanel);
	}

	private void clearLabels() {
		studentAnswersLabels = new ArrayList<JLabel>();
	}

	@Override
	public String getQuestionPreviewName() {
		return NAME;
	}

	/**
	 * A whole-string match of keyword(inner) becomes inner; for example, keyword(3,4) becomes 3,4.
	 * Text that does not match the whole pattern is returned unchanged. The keyword is inserted as
	 * regex syntax.
	 */
	private String clearAnswerString(String answer) {
		String pureAnswerValue = answer.replaceAll("^("
				+ PROMPTPOINTIMAGE_STRING + "|" + PROMPTPOINTIMAGE_STRING
				+ "|" + PROMPTPOINTIMAGE_STRING + ")\\((.*)\\)$", "$2");
		return pureAnswerValue;
	}

	private JLabel getImageFromBackground() {

		// The part is passed to the background lookup as is, with no remapping of -1 as in the
		// image preview.
		int part = getItemModel().getItemId().getPart();
		
		PreviewImageUtils previewImageFactory = new PreviewImageUtils(
				getItemModel().getItemId(),
				getPortfolioPreviewPanel().getExecutionContext());
		// The background image is wrapped in a label aligned to the top-left, so the preview panel
		// anchors it in that corner.
		Image graphImage = previewImageFactory.getGraphBackgroundImage(part);
		ImageIcon icon = new ImageIcon(graphImage);
		JLabel imageFromBackgroundLabel = new JLabel();
		imageFromBackgroundLabel.setAlignmentY(JLabel.TOP_ALIGNMENT);
		imageFromBackgroundLabel.setAlignmentX(JLabel.LEFT_ALIGNMENT);
		imageFromBackgroundLabel.setIcon(icon);

		return imageFromBackgroundLabel;

	}

}
