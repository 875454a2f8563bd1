/*
 * Builds the center-area preview of an equation question from the assessment model. fillCenterArea
 * reads the student's answers and the item's correct answers. It converts each stored text to rich
 * text, or falls back to stripping its prefix wrapper, then renders it to an image. Each image
 * goes into a label field chosen by the text's prefix or by whether a teacher gave the response.
 * The labels are then added to the center area in a fixed order: question, student answers,
 * correct responses, equivalent responses, and last the steps, preceded by the prompt equation.
 */
package com.ti.et.portfoliows.preview;

import com.ti.education.nspirejdk.NspireJDK;
import com.ti.education.nspirejdk.activity.IActivityTypeConverter;
import com.ti.education.nspirejdk.activity.datatypes.GenericActivityTypeConverter;
import com.ti.et.assessment.AnswerId;
import com.ti.et.assessment.AnswerModel;

import java.awt.Font;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

@SuppressWarnings("serial")
public class EquationQuestionPreview extends AQuestionPreview {

	private static final String NAME = EquationQuestionPreview.class
			.getSimpleName();

	/**
	 * This prefix and the next two are localized and classify each student answer text as prompt,
	 * steps or equation through startsWith; clearAnswerString also joins them into its pattern.
	 */
	private static final String PROMPTEQUATION_STRING = getResourcemanagement()
			.lookupMessage(
					"portfolio.previewPanel.questionPreview.promptequationString");
	private static final String STEPS_STRING = getResourcemanagement()
			.lookupMessage(
					"portfolio.previewPanel.questionPreview.stepsString");
	private static final String EQUATION_STRING = getResourcemanagement()
			.lookupMessage(
					"portfolio.previewPanel.questionPreview.equationString");

	/**
	 * Singular title, used when at most one student answer label was built; the plural one below
	 * is used for more than one.
	 */
	private static final String CORRECT_RESPONSE_STRING = getResourcemanagement()
			.lookupMessage(
					"portfolio.previewPanel.questionPreview.correctResponseLabel");

	private static final String CORRECT_RESPONSES_STRING = getResourcemanagement()
			.lookupMessage(
					"portfolio.previewPanel.questionPreview.correctResponsesLabel");

	private static final String STEPS_STRING_TITLE = getResourcemanagement()
			.lookupMessage("portfolio.previewPanel.questionPreview.stepsLabel");

	private static final String EQUIVALENT_STRING_TITLE = getResourcemanagement()
			.lookupMessage(
					"portfolio.previewPanel.questionPreview.equivalentResponseLabel");
	/**
	 * Rendered prompt equation; it is added only inside the steps section, just before the steps,
	 * so it never shows without a steps answer.
	 */
	private JLabel promptEquationLabel;
	private ArrayList<JLabel> studentAnswersLabels;
	private JLabel correctResponseTitle;
	private ArrayList<JLabel> correctResponsesLabels;
	private JLabel stepsTitle;
	/**
	 * Null rather than empty is what makes fillCenterArea skip the whole steps section; it becomes
	 * a list only when a steps answer is found.
	 */
	private ArrayList<JLabel> stepsLabels;
	/**
	 * Final and emptied in place by clearLabels, while the other lists are replaced with new
	 * instances.
	 */
	private final ArrayList<JLabel> equivalentResponsesLabels = new ArrayList<JLabel>();
	private JLabel equivalentResponseTitle;

	@Override
	public void fillLeftArea() {
	}

	@Override
	public void fillCenterArea() {
		// Both resets must run first, or components and labels from a previous render would be
		// shown again alongside the new ones.
		clearCenterArea();
		clearLabels();
		AnswerModel[] answers;
		AnswerModel[] correctAnswers = null;
		AnswerId[] correctAnswersIds;
		answers = getAAM().getAnswerModels(getStudentAnswersIds());

		correctAnswersIds = getAAM()
				.getCorrectAnswers(getItemModel().getItemId());
		correctAnswers = getAAM().getAnswerModels(correctAnswersIds);

		String answerString;
		// A null array skips the loop. A text that starts with none of the three prefixes is
		// converted but added to no list.
		if (answers != null) {

			for (AnswerModel answer : answers) {
				String answerText = answer.getText();
				IActivityTypeConverter ac = NspireJDK
						.getActivityTypeConverterForContribution(answerText);
				try {
					// A null converter result and an InvalidContributionException both fall back
					// to the wrapper-stripped raw text.
					answerString = ac.contributionToNspireRichText(null,
							answerText);
					if (answerString == null) {
						answerString = clearAnswerString(answerText);
					}
				} catch (IActivityTypeConverter.InvalidContributionException e) {
					answerString = clearAnswerString(answerText);
				}

				if (answerText.startsWith(PROMPTEQUATION_STRING)) {
					ImageIcon promptEquationImage = getImageIcomFromMathRenderer(answerString);

					promptEquationLabel = new JLabel(promptEquationImage);

				} else if (answerText.startsWith(STEPS_STRING)) {
					// A new list is made for each steps answer, so with several steps answers only
					// the last one's images are kept.
					stepsLabels = new ArrayList<JLabel>();
					ArrayList<ImageIcon> stepsImages = getStepsImages(answerString);
					for (ImageIcon stepImage : stepsImages) {
						JLabel imageLabel = new JLabel(stepImage);
						stepsLabels.add(imageLabel);
					}
				} else if (answerText.startsWith(EQUATION_STRING)) {

					ImageIcon studentAnswerImage = getImageIcomFromMathRenderer(answerString);

					JLabel studentAnswerLabel = new JLabel(studentAnswerImage);

					studentAnswersLabels.add(studentAnswerLabel);

				}

			}
		}

		if (correctAnswers != null) {

			for (AnswerModel correctAnswer : correctAnswers) {
				String answerText = correctAnswer.getText();
				IActivityTypeConverter ac = NspireJDK
						.getActivityTypeConverterForContribution(answerText);
				try {
					answerString = ac.contributionToNspireRichText(null,
							answerText);
				} catch (IActivityTypeConverter.InvalidContributionException e) {
					answerString = clearAnswerString(answerText);
				}

				ImageIcon ansImg = getImageIcomFromMathRenderer(answerString);

				JLabel correctResponseImage = new JLabel(ansImg);

				if (correctAnswer.isTeacherResponse()) {
					// teacher responses are listed as the correct responses
					correctResponsesLabels.add(correctResponseImage);
				} else {
					// all other correct answers are listed as equivalent
					equivalentResponsesLabels.add(correctResponseImage);
				}

			}
		}

		addComponentToCenterArea(addQuestionTitleLabel());

		addComponentToCenterArea(getQuestionLabel());

		addComponentToCenterArea(getStudentAnswerTitle());

		// With no student answers, an empty spacer takes their place under the title.
		if (studentAnswersLabels.isEmpty()) {
			addComponentToCenterArea(createEmptySpace());
		} else {
			for (JLabel studentAnswerLabel : studentAnswersLabels) {
				addComponentToCenterArea(studentAnswerLabel);
			}
		}

		// Plural title only for more than one rendered student answer; zero or one gives the
		// singular form.
		if (studentAnswersLabels.size() > 1) {

			correctResponseTitle = new JLabel(CORRECT_RESPONSES_STRING + ":");

		} else {
			correctResponseTitle = new JLabel(CORRECT_RESPONSE_STRING + ":");
		}

		correctResponseTitle.setFont(correctResponseTitle.getFont()
				.deriveFont(Font.PLAIN, 14f));
		addComponentToCenterArea(correctResponseTitle);

		if (correctResponsesLabels.isEmpty()) {
			addComponentToCenterArea(createEmptySpace());
		} else {
			for (JLabel correctResponseLabel : correctResponsesLabels) {
				addComponentToCenterArea(correctResponseLabel);
			}
		}

		if (!equivalentResponsesLabels.isEmpty()) {

			equivalentResponseTitle = new JLabel(EQUIVALENT_STRING_TITLE + ":");

			equivalentResponseTitle.setFont(equivalentResponseTitle.getFont()
					.deriveFont(Font.PLAIN, 14f));
			addComponentToCenterArea(equivalentResponseTitle);

			for (JLabel equivalentResponseLabel : equivalentResponsesLabels) {
				addComponentToCenterArea(equivalentResponseLabel);
			}
		}

		// The list can be non-null yet empty, for example from a steps answer of "{}", and then
		// the title and prompt appear with no steps below.
		if (stepsLabels != null) {
			stepsTitle = new JLabel(STEPS_STRING_TITLE + ":");
			stepsTitle.setFont(stepsTitle.getFont().deriveFont(Font.PLAIN,
					14f));
			addComponentToCenterArea(stepsTitle);
			if (promptEquationLabel != null) {
				addComponentToCenterArea(promptEquationLabel);
			}
			for (JLabel stepLabel : stepsLabels) {
				addComponentToCenterArea(stepLabel);
			}
		}
	}

	// strips the "prefix(...)" wrapper and underscores from a raw answer
	private String clearAnswerString(String answerText)
	{
		// Keeps group 2, the text inside the outer parentheses, only when the whole string is one
		// of the three prefixes followed by "(...)"; otherwise the text is unchanged. Underscores
		// are then removed everywhere, so P(x_1=2), with P one of the prefixes, becomes x1=2.
		return answerText
				.replaceAll(
						"^("+ PROMPTEQUATION_STRING + "|" + STEPS_STRING + "|"
								+ EQUATION_STRING + ")\\((.*)\\)$", "$2")
				.replaceAll("\\_", "");
	}

	/**
	 * Resets per-render state. The student and correct lists get fresh instances, the equivalent
	 * list is emptied, and steps goes back to null so its section stays hidden unless a new steps
	 * answer appears.
	 */
	private void clearLabels() {
		promptEquationLabel = null;
		studentAnswersLabels = new ArrayList<JLabel>();
		correctResponseTitle = null;
		correctResponsesLabels = new ArrayList<JLabel>();
		equivalentResponsesLabels.clear();
		stepsTitle = null;
		stepsLabels = null;
	}

	/**
	 * Drops one pair of outer braces, splits on commas, and renders each part after
	 * formatIntoMathBox. For example "{a,b}" becomes "a,b", then ["a","b"], giving two images.
	 */
	private ArrayList<ImageIcon> getStepsImages(String answerString) {
		if ((answerString.startsWith("{"))
				&& (answerString.endsWith("}")))
			answerString = answerString.substring(1,
					answerString.length() - 1);

		String[] stepsExpressions = answerString.split(",");
		ArrayList<ImageIcon> renderedImages = new ArrayList<ImageIcon>();

		// Splitting an empty string yields one empty element, so "{}" or "" produces no images
		// rather than one blank render.
		if ((stepsExpressions.length != 1)
				|| !(stepsExpressions[0].equals(""))) {
			for (String s : stepsExpressions) {

				ImageIcon studentAnswerImage = getImageIcomFromMathRenderer(GenericActivityTypeConverter
						.formatIntoMathBox(s));

				renderedImages.add(studentAnswerImage);
			}
		}
		return renderedImages;
	}

	@Override
	public void fillRightArea() {
	}

	@Override
	public String getQuestionPreviewName() {
		return NAME;
	}

}
