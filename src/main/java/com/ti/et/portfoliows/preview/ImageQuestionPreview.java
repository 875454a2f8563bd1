/*
 * Builds the preview of an image-answer question. The center area shows the question title and
 * text, then images rendered from the student's image answers and from the item's correct answers.
 * The right area shows the item's graph background image. Both non-empty fill methods first reset
 * the per-render label fields through clearLabels, so the center fill rebuilds its lists from
 * scratch instead of appending to an earlier render. Answer texts are unwrapped from a prompt
 * keyword and stripped of double quotes before being passed to the inherited math renderer.
 */
package com.ti.et.portfoliows.preview;

import com.ti.et.assessment.AnswerId;
import com.ti.et.assessment.AnswerModel;
import com.ti.et.assessment.ItemModel;

import java.awt.Font;
import java.awt.Image;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * Question preview for image type.
 */
@SuppressWarnings("serial")
public class ImageQuestionPreview extends AQuestionPreview {

	private static final String NAME = ImageQuestionPreview.class
			.getSimpleName();

	/**
	 * Localized keyword that clearAnswerString treats as the wrapper name to strip from an answer
	 * text such as keyword(value).
	 */
	private static final String PROMPTIMAGE_STRING = getResourcemanagement().lookupMessage(
			"portfolio.previewPanel.questionPreview.promptimageString");
	/**
	 * Prefix that marks a student answer as an image answer; only answers whose raw text starts
	 * with it get a rendered label.
	 */
	private static final String IMAGE_STRING = getResourcemanagement().lookupMessage(
			"portfolio.previewPanel.questionPreview.imageString");
	/**
	 * Singular heading, used when there are zero or one correct-answer labels.
	 */
	private static final String CORRECT_RESPONSE_STRING = getResourcemanagement()
			.lookupMessage("portfolio.previewPanel.questionPreview.correctResponseLabel");

	/**
	 * Plural heading, used only when more than one correct-answer label was built.
	 */
	private static final String CORRECT_RESPONSES_STRING = getResourcemanagement()
			.lookupMessage(
					"portfolio.previewPanel.questionPreview.correctResponsesLabel");

	private static final String STEPS_STRING_TITLE = getResourcemanagement()
			.lookupMessage(
					"portfolio.previewPanel.questionPreview.stepsLabel");

	/**
	 * Added to the right area during the steps section only when non-null; clearLabels resets it
	 * to null.
	 */
	private JLabel promptEquationLabel;

	private static final String PREVIEW = "Preview";

	/**
	 * Per-render label lists; clearLabels replaces the two answer lists with fresh empty lists and
	 * sets stepsLabels to null.
	 */
	private ArrayList<JLabel> studentAnswersLabels;
	private JLabel correctResponseTitle;
	private ArrayList<JLabel> correctResponsesLabels;
	private JLabel stepsTitle;
	private ArrayList<JLabel> stepsLabels;

	@Override
	public void fillCenterArea() {
		clearCenterArea();
		clearLabels();
		// The lookup may yield null, in which case no student labels are built and the section
		// falls back to an empty spacer.
		AnswerModel[] studentAnswers = getAAM().getAnswerModels(
				getStudentAnswersIds());
		getAAM().getAnswerModels(getItemModel().getItemId());
		// Correct answers are found by item id and then resolved to models whose texts are
		// rendered below.
		AnswerId[] correctAnswers = getAAM().getCorrectAnswers(getItemModel().getItemId());
		AnswerModel[] correctAnswerModels = getAAM().getAnswerModels(correctAnswers);

		// Get answer image icons for student responses.
		if (studentAnswers != null) {
			for (AnswerModel studentAnswer : studentAnswers) {
				String studentAnswerText = studentAnswer.getText();
				// The cleaned value is what gets rendered, but the image-prefix test below runs on
				// the raw text.
				String pureAnswerValue = clearAnswerString(studentAnswerText);
				// If student selected image answer.
				if (studentAnswerText.startsWith(IMAGE_STRING)) {
					ImageIcon image = getImageIcomFromMathRenderer(pureAnswerValue);
					JLabel label = new JLabel(image);
					studentAnswersLabels.add(label);
				}
	
			}
		}
		// Get correct answers icons.
		if (correctAnswerModels != null) {
			for (AnswerModel patternAnswer : correctAnswerModels) {
				// Every correct answer is rendered with the same cleaning, with no image-prefix
				// filter.
				ImageIcon image = getImageIcomFromMathRenderer(clearAnswerString(patternAnswer.getText()));
				JLabel label = new JLabel(image);
				correctResponsesLabels.add(label);
			}
		}
		// Add to center area.
		// Add title to question.
		addComponentToCenterArea(addQuestionTitleLabel());
		// Add question title and explanation.
		JLabel questionLabel = getQuestionLabel();
		addComponentToCenterArea(questionLabel);
		// Add Student Response label.
		addComponentToCenterArea(getStudentAnswerTitle());
		// Add student response images if any.
		if (studentAnswersLabels.isEmpty()) {
			addComponentToCenterArea(createEmptySpace());
		} else {
			for (JLabel studentAnswerLabel : studentAnswersLabels) {
				addComponentToCenterArea(studentAnswerLabel);
			}
		}
		// Add correct response label.
		if (correctResponsesLabels.size() > 1) {
			correctResponseTitle = new JLabel(CORRECT_RESPONSES_STRING+":");
		} else {
			correctResponseTitle = new JLabel(CORRECT_RESPONSE_STRING+":");	
		}
		// Plain 14-point font matches the other section headings built in this class.
		correctResponseTitle.setFont(correctResponseTitle.getFont().deriveFont(
				Font.PLAIN, 14f));
		addComponentToCenterArea(correctResponseTitle);
		//If does not exist correct answer
		if (correctResponsesLabels.isEmpty()) {
			addComponentToCenterArea(createEmptySpace());
		} else {
			for (JLabel correctAnswerLabel : correctResponsesLabels) {
				addComponentToCenterArea(correctAnswerLabel);
			}
		}

		// Add steps label.
		if (stepsLabels != null) {
			stepsTitle = new JLabel(STEPS_STRING_TITLE+":");
			stepsTitle.setFont(stepsTitle.getFont().deriveFont(Font.PLAIN, 14f));
			addComponentToCenterArea(stepsTitle);
			if (promptEquationLabel != null) {
				addComponentToRightArea(promptEquationLabel);
			}
			for (JLabel stepLabel : stepsLabels) {
				addComponentToCenterArea(stepLabel);
			}
		}
	}

	/**
	 * Replaces a whole-string match of keyword(inner) with inner and then removes every double
	 * quote; text that does not match keeps its content and only loses its quotes. The keyword is
	 * inserted as regex syntax, not quoted.
	 */
	private String clearAnswerString(String answer) {
		String pureAnswerValue = answer.replaceAll(
				"^("+PROMPTIMAGE_STRING+")\\((.*)\\)$", "$2");
		pureAnswerValue=pureAnswerValue.replaceAll("\"","");
		return pureAnswerValue;
	}

	private void clearLabels() {
		promptEquationLabel = null;
		studentAnswersLabels = new ArrayList<JLabel>();
		correctResponseTitle = null;
		correctResponsesLabels = new ArrayList<JLabel>();
		stepsTitle = null;
		stepsLabels = null;
	}

	@Override
	public void fillLeftArea() {
	}

	@Override
	public void fillRightArea() {
		clearRightArea();

		// This only reassigns the label fields; components already added to the center area stay
		// where they are.
		clearLabels();
		PreviewImagePanel imagePanel = new PreviewImagePanel(PREVIEW);
		imagePanel.setImageLabel(getImageFromBackground());
		addComponentToRightArea(imagePanel);
	}

	@Override
	public String getQuestionPreviewName() {
		return NAME;
	}

	private JLabel getImageFromBackground() {

		PreviewImageUtils previewImageFactory = new PreviewImageUtils(
				getItemModel().getItemId(),
				getPortfolioPreviewPanel().getExecutionContext());

		// A part of -1 on a LABEL_ON_IMAGE item becomes 0, so the first part's background is
		// loaded. Any other type passes its part through unchanged.
		int currentPart = getItemModel().getItemId().getPart();
		// Label-on-image items without a part use the first part's background.
		if (currentPart == -1
				&& getItemModel().getItemType() == ItemModel.ItemType.LABEL_ON_IMAGE) {
			currentPart = 0;
		}
		Image graphImage = previewImageFactory
				.getGraphBackgroundImage(currentPart);
		ImageIcon icon = new ImageIcon(graphImage);
		JLabel imageFromBackgroundLabel = new JLabel();
		imageFromBackgroundLabel.setAlignmentY(JLabel.TOP_ALIGNMENT);
		imageFromBackgroundLabel.setAlignmentX(JLabel.LEFT_ALIGNMENT);
		imageFromBackgroundLabel.setIcon(icon);

		return imageFromBackgroundLabel;
	}
}
